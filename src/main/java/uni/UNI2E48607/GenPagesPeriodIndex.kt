package uni.UNI2E48607

import io.dcloud.uniapp.extapi.getStorageSync
import io.dcloud.uniapp.extapi.hideLoading as uni_hideLoading
import io.dcloud.uniapp.extapi.navigateBack as uni_navigateBack
import io.dcloud.uniapp.extapi.setStorageSync
import io.dcloud.uniapp.extapi.showLoading as uni_showLoading
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.withSlotCtx
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.*
import io.dcloud.uts.Map
import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEvent
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.DCloudUniShowLoading.ShowLoadingOptions
import uts.sdk.modules.mxlJlSdk.getCurrentBleDeviceId
import uts.sdk.modules.mxlJlSdk.sendRawHexToDevice

/*
 * Period calendar, opened from the warm belt page. It shows one month at a time (buttons, a date
 * picker and left/right swipes move it), lets the user set the last period's start, its length and
 * the cycle length, and mark or unmark period days. The cycle is computed by the backend
 * (/new-menstrual); its answer colours the days (predicted periods, fertile window, ovulation day)
 * and is sent to the belt as the 5555 07 cycle frame. Settings, marked days and the last answer
 * are kept in storage, so they are back when the page is opened again.
 */
open class GenPagesPeriodIndex : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        onLoad(fun(_: OnLoadOptions) {
            loadStoredData()
            initCalendar()
            // Refresh the cycle for today; the stored answer stays shown if the request fails.
            requestCycle(false)
        }, __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        val _component_picker = resolveComponent("picker")
        val r = _ctx.cycleResult
        return _cE("scroll-view", _uM("class" to "page period-page", "scroll-y" to "true"), _uA(
            _cE("view", _uM("class" to "header"), _uA(
                _cE("view", _uM("class" to "header-side", "onClick" to _ctx.closePage), _uA(
                    _cE("image", _uM("class" to "header-back-icon", "src" to "/static/assets/icons/return-left.png", "mode" to "aspectFit"))
                ), 8, _uA("onClick")),
                _cE("text", _uM("class" to "header-title"), "经期记录"),
                _cE("view", _uM("class" to "header-side"))
            )),
            _cE("view", _uM("class" to "calendar-card"), _uA(
                _cE("view", _uM("class" to "month-bar"), _uA(
                    _cE("text", _uM("class" to "month-btn", "onClick" to _ctx.prevYear), "«", 8, _uA("onClick")),
                    _cE("text", _uM("class" to "month-btn", "onClick" to _ctx.prevMonth), "‹", 8, _uA("onClick")),
                    _cV(_component_picker, _uM("mode" to "date", "value" to _ctx.selectedDate, "onChange" to _ctx.onPickDateChange), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                        return _uA(
                            _cE("text", _uM("class" to "month-title"), _tD(_ctx.year) + "年" + _tD(_ctx.month) + "月", 1)
                        )
                    }), "_" to 1), 8, _uA("value", "onChange")),
                    _cE("text", _uM("class" to "month-btn", "onClick" to _ctx.nextMonth), "›", 8, _uA("onClick")),
                    _cE("text", _uM("class" to "month-btn", "onClick" to _ctx.nextYear), "»", 8, _uA("onClick")),
                    _cE("text", _uM("class" to "today-btn", "onClick" to _ctx.goToToday), "今天", 8, _uA("onClick"))
                )),
                _cE("view", _uM("class" to "week-row"), _uA(
                    _cE(Fragment, null, RenderHelpers.renderList(_ctx.weekLabels, fun(label, index, __index, _cached): Any {
                        return _cE("text", _uM("key" to index, "class" to "week-cell"), _tD(label), 1)
                    }), 128)
                )),
                _cE("view", _uM("class" to "day-grid", "onTouchstart" to _ctx.onSwipeStart, "onTouchend" to _ctx.onSwipeEnd), _uA(
                    _cE(Fragment, null, RenderHelpers.renderList(_ctx.days, fun(day, index, __index, _cached): Any {
                        if (!day.inMonth) {
                            return _cE("view", _uM("key" to day.key, "class" to "day-cell"))
                        }
                        return _cE("view", _uM("key" to day.key, "class" to _nC(_uA("day-cell", if (day.type.length > 0) "day-" + day.type else "", if (day.isToday) "is-today" else "", if (day.isSelected) "is-selected" else "")), "style" to _nS(_ctx.getDayCellStyle(day)), "onClick" to fun() {
                            _ctx.selectDay(day)
                        }), _uA(
                            _cE("text", _uM("class" to "day-num", "style" to _nS(_ctx.getDayTextStyle(day))), _tD(day.day), 5),
                            if (_ctx.dayMark(day).length > 0) {
                                _cE("text", _uM("key" to 0, "class" to "day-mark", "style" to _nS(_ctx.getDayTextStyle(day))), _tD(_ctx.dayMark(day)), 5)
                            } else {
                                _cC("v-if", true)
                            }
                        ), 12, _uA("onClick"))
                    }), 128)
                ), 40, _uA("onTouchstart", "onTouchend")),
                _cE("view", _uM("class" to "legend-row"), _uA(
                    _cE("view", _uM("class" to "legend-item"), _uA(
                        _cE("view", _uM("class" to "legend-dot", "style" to _nS(_uM("backgroundColor" to COLOR_PERIOD))), null, 4),
                        _cE("text", _uM("class" to "legend-text"), "经期")
                    )),
                    _cE("view", _uM("class" to "legend-item"), _uA(
                        _cE("view", _uM("class" to "legend-dot", "style" to _nS(_uM("backgroundColor" to COLOR_PREDICTED))), null, 4),
                        _cE("text", _uM("class" to "legend-text"), "预测经期")
                    )),
                    _cE("view", _uM("class" to "legend-item"), _uA(
                        _cE("view", _uM("class" to "legend-dot", "style" to _nS(_uM("backgroundColor" to COLOR_FERTILE))), null, 4),
                        _cE("text", _uM("class" to "legend-text"), "易孕期")
                    )),
                    _cE("view", _uM("class" to "legend-item"), _uA(
                        _cE("view", _uM("class" to "legend-dot", "style" to _nS(_uM("backgroundColor" to COLOR_OVULATION))), null, 4),
                        _cE("text", _uM("class" to "legend-text"), "排卵日")
                    ))
                ))
            )),
            _cE("view", _uM("class" to "info-card"), _uA(
                _cE("view", _uM("class" to "info-row"), _uA(
                    _cE("text", _uM("class" to "info-label"), _tD(_ctx.selectedDate), 1),
                    _cE("text", _uM("class" to "info-value"), _tD(_ctx.selectedTypeText), 1)
                )),
                _cE("view", _uM("class" to "mark-btn", "onClick" to _ctx.toggleMenstrual), _uA(
                    _cE("text", _uM("class" to "mark-btn-text"), if (isTrue(_ctx.isMenstrual)) "取消经期标记" else "标记为经期", 1)
                ), 8, _uA("onClick"))
            )),
            _cE("view", _uM("class" to "info-card"), _uA(
                _cV(_component_picker, _uM("mode" to "date", "value" to _ctx.lastMenstrualDate, "end" to _ctx.todayStr, "onChange" to _ctx.onDayimaDateChange), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                    return _uA(
                        _cE("view", _uM("class" to "info-row"), _uA(
                            _cE("text", _uM("class" to "info-label"), "上次经期开始"),
                            _cE("text", _uM("class" to "info-value"), _tD(_ctx.lastMenstrualDate), 1)
                        ))
                    )
                }), "_" to 1), 8, _uA("value", "end", "onChange")),
                _cV(_component_picker, _uM("mode" to "selector", "range" to _ctx.menstrualDayOptions, "value" to (_ctx.menstrualDays - MIN_MENSTRUAL_DAYS), "onChange" to _ctx.onMenstrualDayChange), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                    return _uA(
                        _cE("view", _uM("class" to "info-row"), _uA(
                            _cE("text", _uM("class" to "info-label"), "经期长度"),
                            _cE("text", _uM("class" to "info-value"), _tD(_ctx.menstrualDays) + "天", 1)
                        ))
                    )
                }), "_" to 1), 8, _uA("range", "value", "onChange")),
                _cV(_component_picker, _uM("mode" to "selector", "range" to _ctx.roundOptions, "value" to (_ctx.cycleDays - MIN_CYCLE_DAYS), "onChange" to _ctx.onRoundChange), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                    return _uA(
                        _cE("view", _uM("class" to "info-row"), _uA(
                            _cE("text", _uM("class" to "info-label"), "周期长度"),
                            _cE("text", _uM("class" to "info-value"), _tD(_ctx.cycleDays) + "天", 1)
                        ))
                    )
                }), "_" to 1), 8, _uA("range", "value", "onChange"))
            )),
            if (r != null) {
                _cE("view", _uM("key" to 0, "class" to "info-card"), _uA(
                    _cE("text", _uM("class" to "result-text"), "本次经期：" + _tD(r.bcjq), 1),
                    _cE("text", _uM("class" to "result-text"), "下次经期：" + _tD(r.xcjq), 1),
                    _cE("text", _uM("class" to "result-text"), "排卵日：" + _tD(r.bcplr), 1),
                    _cE("text", _uM("class" to "result-text"), "易孕期：" + _tD(r.bcplBegin) + " 至 " + _tD(r.bcplEnd), 1),
                    _cE("text", _uM("class" to "result-text"), "周期第 " + _tD(r.dayInCycle) + " 天，距下次经期 " + _tD(r.daysToNextMenstrual) + " 天", 1)
                ))
            } else {
                _cC("v-if", true)
            },
            _cE("view", _uM("class" to "btn-row"), _uA(
                _cE("button", _uM("class" to "action-btn", "onClick" to _ctx.calcMenstrualData), "计算周期", 8, _uA("onClick")),
                _cE("button", _uM("class" to "action-btn", "onClick" to _ctx.sendBleCycleCommand), "同步到暖宫带", 8, _uA("onClick"))
            ))
        ))
    }
    open var year: Number by `$data`
    open var month: Number by `$data`
    open var days: UTSArray<PeriodDay> by `$data`
    open var weekLabels: UTSArray<String> by `$data`
    open var todayStr: String by `$data`
    open var selectedDate: String by `$data`
    open var lastMenstrualDate: String by `$data`
    open var menstrualDays: Number by `$data`
    open var cycleDays: Number by `$data`
    open var menstrualDayOptions: UTSArray<String> by `$data`
    open var roundOptions: UTSArray<String> by `$data`
    open var periodDates: UTSArray<String> by `$data`
    open var predictedDates: UTSArray<String> by `$data`
    open var fertileDates: UTSArray<String> by `$data`
    open var ovulationDate: String by `$data`
    open var cycleResult: MenstrualApiResult? by `$data`
    open var isMenstrual: Boolean by `$data`
    open var selectedTypeText: String by `$data`
    open var touchStartX: Number by `$data`
    open var touchStartY: Number by `$data`
    override fun data(): Map<String, Any?> {
        val now = Date()
        val today = formatDateStr(now)
        return _uM("year" to now.getFullYear(), "month" to (now.getMonth() + 1), "days" to UTSArray<PeriodDay>(), "weekLabels" to _uA("日", "一", "二", "三", "四", "五", "六"), "todayStr" to today, "selectedDate" to today, "lastMenstrualDate" to getLastMonthStr(), "menstrualDays" to DEFAULT_MENSTRUAL_DAYS, "cycleDays" to DEFAULT_CYCLE_DAYS, "menstrualDayOptions" to buildDayOptions(MIN_MENSTRUAL_DAYS, MAX_MENSTRUAL_DAYS), "roundOptions" to buildDayOptions(MIN_CYCLE_DAYS, MAX_CYCLE_DAYS), "periodDates" to UTSArray<String>(), "predictedDates" to UTSArray<String>(), "fertileDates" to UTSArray<String>(), "ovulationDate" to "", "cycleResult" to null as MenstrualApiResult?, "isMenstrual" to false, "selectedTypeText" to "", "touchStartX" to 0, "touchStartY" to 0)
    }
    open var initCalendar = ::gen_initCalendar_fn
    open fun gen_initCalendar_fn() {
        val now = Date()
        todayStr = formatDateStr(now)
        year = now.getFullYear()
        month = now.getMonth() + 1
        selectedDate = todayStr
        buildDays()
        updateDateType()
    }
    open var buildDays = ::gen_buildDays_fn
    open fun gen_buildDays_fn() {
        val cells = UTSArray<PeriodDay>()
        // Sunday-first grid: blank cells up to the weekday of the 1st.
        val first = weekdayOf(year, month, 1)
        var i: Number = 0
        while (i < first) {
            cells.push(PeriodDay("blank-" + i.toString(10), 0, false, false, false, ""))
            i++
        }
        val total = monthLength(year, month)
        var d: Number = 1
        while (d <= total) {
            val key = ymdToKey(year, month, d)
            cells.push(PeriodDay(key, d, true, key == todayStr, key == selectedDate, dayTypeOf(key)))
            d++
        }
        days = cells
    }
    open var prevMonth = ::gen_prevMonth_fn
    open fun gen_prevMonth_fn() {
        if (numberEquals(month, 1)) {
            year = year - 1
            month = 12
        } else {
            month = month - 1
        }
        buildDays()
    }
    open var nextMonth = ::gen_nextMonth_fn
    open fun gen_nextMonth_fn() {
        if (numberEquals(month, 12)) {
            year = year + 1
            month = 1
        } else {
            month = month + 1
        }
        buildDays()
    }
    open var prevYear = ::gen_prevYear_fn
    open fun gen_prevYear_fn() {
        year = year - 1
        buildDays()
    }
    open var nextYear = ::gen_nextYear_fn
    open fun gen_nextYear_fn() {
        year = year + 1
        buildDays()
    }
    open var goToToday = ::gen_goToToday_fn
    open fun gen_goToToday_fn() {
        initCalendar()
    }
    open var onSwipeStart = ::gen_onSwipeStart_fn
    open fun gen_onSwipeStart_fn(e: UniTouchEvent) {
        val touches = e.touches
        if (numberEquals(touches.length, 0)) {
            return
        }
        touchStartX = touches[0].pageX
        touchStartY = touches[0].pageY
    }
    open var onSwipeEnd = ::gen_onSwipeEnd_fn
    open fun gen_onSwipeEnd_fn(e: UniTouchEvent) {
        val changes = e.changedTouches
        if (numberEquals(changes.length, 0)) {
            return
        }
        val dx = changes[0].pageX - touchStartX
        val dy = changes[0].pageY - touchStartY
        // A mostly horizontal move of at least 50px turns the month: left = next, right = previous.
        if (Math.abs(dx) < 50 || Math.abs(dx) < Math.abs(dy)) {
            return
        }
        if (dx < 0) {
            nextMonth()
        } else {
            prevMonth()
        }
    }
    open var selectDay = ::gen_selectDay_fn
    open fun gen_selectDay_fn(day: PeriodDay) {
        if (!day.inMonth) {
            return
        }
        selectedDate = day.key
        buildDays()
        updateDateType()
    }
    open var getDayCellStyle = ::gen_getDayCellStyle_fn
    open fun gen_getDayCellStyle_fn(day: PeriodDay): Any? {
        // An ordinary day keeps the cell's own look.
        if (!day.inMonth || (day.type.length == 0 && !day.isToday && !day.isSelected)) {
            return null
        }
        var bg = "#ffffff"
        if (day.type == "period") {
            bg = COLOR_PERIOD
        } else if (day.type == "predicted") {
            bg = COLOR_PREDICTED
        } else if (day.type == "ovulation") {
            bg = COLOR_OVULATION
        } else if (day.type == "fertile") {
            bg = COLOR_FERTILE
        }
        // The selected day gets a blue ring, today an orange one.
        var ring = bg
        if (day.isSelected) {
            ring = "#2d91fd"
        } else if (day.isToday) {
            ring = "#ffa328"
        }
        return _uM("backgroundColor" to bg, "borderWidth" to "4rpx", "borderStyle" to "solid", "borderColor" to ring)
    }
    open var getDayTextStyle = ::gen_getDayTextStyle_fn
    open fun gen_getDayTextStyle_fn(day: PeriodDay): Any? {
        if (!day.inMonth || (day.type.length == 0 && !day.isToday && !day.isSelected)) {
            return null
        }
        var color = "#333333"
        if (day.type == "period" || day.type == "ovulation") {
            color = "#ffffff"
        } else if (day.type == "predicted") {
            color = "#d6336c"
        } else if (day.type == "fertile") {
            color = "#7048e8"
        } else if (day.isToday) {
            color = "#ffa328"
        }
        return _uM("color" to color, "fontWeight" to (if (day.isSelected || day.isToday) 700 else 400))
    }
    open var onPickDateChange = ::gen_onPickDateChange_fn
    open fun gen_onPickDateChange_fn(e: UniPickerChangeEvent) {
        // "YYYY-MM-DD" shows that month and selects the day; "YYYY-MM" only shows the month.
        val parts = ("" + e.detail.value).split("-")
        if (parts.length < 2) {
            return
        }
        val y = parseInt(parts[0], 10)
        val m = parseInt(parts[1], 10)
        if (isNaN(y) || isNaN(m) || m < 1 || m > 12) {
            return
        }
        year = y
        month = m
        if (parts.length >= 3) {
            val d = parseInt(parts[2], 10)
            if (!isNaN(d) && d >= 1 && d <= monthLength(y, m)) {
                selectedDate = ymdToKey(y, m, d)
            }
        }
        buildDays()
        updateDateType()
    }
    open var onDayimaDateChange = ::gen_onDayimaDateChange_fn
    open fun gen_onDayimaDateChange_fn(e: UniPickerChangeEvent) {
        val text = "" + e.detail.value
        if (!isDateText(text)) {
            return
        }
        if (isBefore(todayStr, text)) {
            uni_showToast(ShowToastOptions(title = "不能选择未来的日期", icon = "none"))
            return
        }
        lastMenstrualDate = text
        // The period that starts there counts as marked, for its set length (up to today).
        periodDates = markRun(periodDates, text, menstrualDays)
        saveData()
        buildDays()
        updateDateType()
        calcMenstrualData()
    }
    open var onMenstrualDayChange = ::gen_onMenstrualDayChange_fn
    open fun gen_onMenstrualDayChange_fn(e: UniPickerChangeEvent) {
        val index = pickerIndex(e.detail.value)
        if (index < 0 || index > MAX_MENSTRUAL_DAYS - MIN_MENSTRUAL_DAYS) {
            return
        }
        menstrualDays = MIN_MENSTRUAL_DAYS + index
        // A marked last period follows the new length.
        if (arrayContains(periodDates, lastMenstrualDate)) {
            periodDates = markRun(removeRun(periodDates, lastMenstrualDate), lastMenstrualDate, menstrualDays)
        }
        saveData()
        buildDays()
        updateDateType()
        calcMenstrualData()
    }
    open var onRoundChange = ::gen_onRoundChange_fn
    open fun gen_onRoundChange_fn(e: UniPickerChangeEvent) {
        val index = pickerIndex(e.detail.value)
        if (index < 0 || index > MAX_CYCLE_DAYS - MIN_CYCLE_DAYS) {
            return
        }
        cycleDays = MIN_CYCLE_DAYS + index
        saveData()
        calcMenstrualData()
    }
    open var toggleMenstrual = ::gen_toggleMenstrual_fn
    open fun gen_toggleMenstrual_fn() {
        setMenstrual(!isMenstrual)
    }
    open var setMenstrual = ::gen_setMenstrual_fn
    open fun gen_setMenstrual_fn(enabled: Boolean) {
        val date = selectedDate
        var startChanged = false
        if (enabled) {
            if (isBefore(todayStr, date)) {
                uni_showToast(ShowToastOptions(title = "不能标记未来的日期", icon = "none"))
                return
            }
            if (arrayContains(periodDates, date)) {
                return
            }
            if (arrayContains(periodDates, shiftDate(date, -1))) {
                // The day after a marked day extends that period.
                val marked = copyDates(periodDates)
                marked.push(date)
                periodDates = marked
            } else {
                // A new period starts here; a later start than the set one becomes the last period,
                // and so does the day just before the set start (that period began a day earlier).
                periodDates = markRun(periodDates, date, menstrualDays)
                if (isBefore(lastMenstrualDate, date) || shiftDate(date, 1) == lastMenstrualDate) {
                    lastMenstrualDate = date
                    startChanged = true
                }
            }
        } else {
            if (!arrayContains(periodDates, date)) {
                return
            }
            // Unmarking a day ends the period there: it and the marked days after it go.
            periodDates = removeRun(periodDates, date)
        }
        saveData()
        buildDays()
        updateDateType()
        if (startChanged) {
            calcMenstrualData()
        }
    }
    open var updateDateType = ::gen_updateDateType_fn
    open fun gen_updateDateType_fn() {
        isMenstrual = arrayContains(periodDates, selectedDate)
        val type = dayTypeOf(selectedDate)
        if (type == "period") {
            selectedTypeText = "经期"
        } else if (type == "predicted") {
            selectedTypeText = "预测经期"
        } else if (type == "ovulation") {
            selectedTypeText = "排卵日"
        } else if (type == "fertile") {
            selectedTypeText = "易孕期"
        } else if (inComputedCycle(selectedDate)) {
            selectedTypeText = "安全期"
        } else if (cycleResult != null) {
            selectedTypeText = "无预测"
        } else {
            selectedTypeText = "未计算周期"
        }
    }
    open var calcMenstrualData = ::gen_calcMenstrualData_fn
    open fun gen_calcMenstrualData_fn() {
        requestCycle(true)
    }
    open var requestCycle = ::gen_requestCycle_fn
    open fun gen_requestCycle_fn(sendToBelt: Boolean) {
        if (!isDateText(lastMenstrualDate)) {
            uni_showToast(ShowToastOptions(title = "请先设置上次经期开始日期", icon = "none"))
            return
        }
        // Not signed in: the anonymous id the app keeps stands in for the uid.
        var uid = getUid()
        if (uid.length == 0) {
            uid = currentUserKey()
        }
        val params = _uO("uid" to uid, "lastMenstrualDate" to lastMenstrualDate, "menstrualDays" to menstrualDays.toString(10), "cycleDays" to cycleDays.toString(10))
        uni_showLoading(ShowLoadingOptions(title = "计算中"))
        fetchMenstrualData(params, fun(result: MenstrualApiResult) {
            uni_hideLoading(null)
            applyMenstrualResponse(result)
            // A connected belt gets the new cycle at once.
            if (sendToBelt && getCurrentBleDeviceId().length > 0) {
                sendBleCycleCommand()
            }
        }, fun(message: String) {
            uni_hideLoading(null)
            uni_showToast(ShowToastOptions(title = message, icon = "none"))
        })
    }
    open var applyMenstrualResponse = ::gen_applyMenstrualResponse_fn
    open fun gen_applyMenstrualResponse_fn(result: MenstrualApiResult) {
        cycleResult = result
        // This cycle's period and the next one, each for the set period length.
        val predicted = UTSArray<String>()
        if (isDateText(result.bcjq)) {
            val run = getNextDays(result.bcjq, menstrualDays)
            var i: Number = 0
            while (i < run.length) {
                predicted.push(run[i])
                i++
            }
        }
        if (isDateText(result.xcjq)) {
            val run = getNextDays(result.xcjq, menstrualDays)
            var i: Number = 0
            while (i < run.length) {
                predicted.push(run[i])
                i++
            }
        }
        predictedDates = predicted
        if (isDateText(result.bcplBegin) && isDateText(result.bcplEnd)) {
            fertileDates = getDaysInRange(result.bcplBegin, result.bcplEnd)
        } else {
            fertileDates = UTSArray<String>()
        }
        ovulationDate = if (isDateText(result.bcplr)) result.bcplr else ""
        saveData()
        buildDays()
        updateDateType()
    }
    open var loadStoredData = ::gen_loadStoredData_fn
    open fun gen_loadStoredData_fn() {
        try {
            val raw = getStorageSync(STORAGE_KEY_PERIOD_SETTINGS)
            if (raw != null && raw.toString().length > 0) {
                val obj = JSON.parse(raw.toString()) as UTSJSONObject
                val date = readStr(obj, "lastMenstrualDate")
                if (isDateText(date)) {
                    lastMenstrualDate = date
                }
                val len = readNum(obj, "menstrualDays")
                if (len >= MIN_MENSTRUAL_DAYS && len <= MAX_MENSTRUAL_DAYS) {
                    menstrualDays = len
                }
                val cycle = readNum(obj, "cycleDays")
                if (cycle >= MIN_CYCLE_DAYS && cycle <= MAX_CYCLE_DAYS) {
                    cycleDays = cycle
                }
            }
        } catch (e: Throwable) {
            // Unreadable settings leave the defaults.
        }
        try {
            val raw = getStorageSync(STORAGE_KEY_PERIOD_MARKED)
            if (raw != null && raw.toString().length > 0) {
                val list = JSON.parse(raw.toString()) as UTSArray<Any?>
                val marked = UTSArray<String>()
                var i: Number = 0
                while (i < list.length) {
                    val item = list[i]
                    if (item != null && isDateText(item.toString())) {
                        marked.push(item.toString())
                    }
                    i++
                }
                periodDates = marked
            }
        } catch (e: Throwable) {
            // Unreadable marks are dropped.
        }
        // The last answer is kept in the backend's own shape, so it is read back by its parser.
        val stored = parseMenstrualResponse(getStorageSync(STORAGE_KEY_PERIOD_RESULT))
        if (stored != null) {
            applyMenstrualResponse(stored)
        }
    }
    open var saveData = ::gen_saveData_fn
    open fun gen_saveData_fn() {
        setStorageSync(STORAGE_KEY_PERIOD_SETTINGS, JSON.stringify(_uO("lastMenstrualDate" to lastMenstrualDate, "menstrualDays" to menstrualDays, "cycleDays" to cycleDays)))
        setStorageSync(STORAGE_KEY_PERIOD_MARKED, JSON.stringify(periodDates))
        val r = cycleResult
        if (r != null) {
            setStorageSync(STORAGE_KEY_PERIOD_RESULT, JSON.stringify(_uO("state" to 1, "info" to _uO("bcjq" to r.bcjq, "xcjq" to r.xcjq, "bcpl-begin" to r.bcplBegin, "bcpl-end" to r.bcplEnd, "bcplr" to r.bcplr, "dayInCycle" to r.dayInCycle, "daysToNextMenstrual" to r.daysToNextMenstrual))))
        }
    }
    open var sendBleCycleCommand = ::gen_sendBleCycleCommand_fn
    open fun gen_sendBleCycleCommand_fn() {
        val parts = lastMenstrualDate.split("-")
        if (!isDateText(lastMenstrualDate) || parts.length < 3) {
            uni_showToast(ShowToastOptions(title = "请先设置上次经期开始日期", icon = "none"))
            return
        }
        if (getCurrentBleDeviceId().length == 0) {
            uni_showToast(ShowToastOptions(title = "蓝牙未连接", icon = "none"))
            return
        }
        // 5555 07 05 YY MM DD LL CC AAAA + CRC: last period start, its length, the cycle length.
        val cmd = "55550705" + toHex2__2(parseInt(parts[0], 10) - 2000) + toHex2__2(parseInt(parts[1], 10)) + toHex2__2(parseInt(parts[2], 10)) + toHex2__2(menstrualDays) + toHex2__2(cycleDays) + "AAAA"
        val frame = (cmd + crc16Hex(cmd)).toUpperCase()
        val result = sendRawHexToDevice(frame)
        if (result.success) {
            uni_showToast(ShowToastOptions(title = "周期已同步到暖宫带", icon = "none"))
        } else {
            uni_showToast(ShowToastOptions(title = "周期同步失败: " + result.message, icon = "none"))
            console.log("[PERIOD] sendBleCycleCommand 失败: " + result.message)
        }
    }
    open var closePage = ::gen_closePage_fn
    open fun gen_closePage_fn() {
        uni_navigateBack(null)
    }
    // Short label under the day number, so the day's kind also reads without colours.
    private fun dayMark(day: PeriodDay): String {
        if (day.type == "period") {
            return "经"
        }
        if (day.type == "predicted") {
            return "预"
        }
        if (day.type == "ovulation") {
            return "排"
        }
        if (day.type == "fertile") {
            return "孕"
        }
        if (day.isToday) {
            return "今"
        }
        return ""
    }
    private fun dayTypeOf(key: String): String {
        if (arrayContains(periodDates, key)) {
            return "period"
        }
        if (arrayContains(predictedDates, key)) {
            return "predicted"
        }
        if (ovulationDate.length > 0 && key == ovulationDate) {
            return "ovulation"
        }
        if (arrayContains(fertileDates, key)) {
            return "fertile"
        }
        return ""
    }
    // Whether the date lies in the computed cycle (this period's start to the next period's end).
    private fun inComputedCycle(key: String): Boolean {
        val r = cycleResult ?: return false
        if (!isDateText(r.bcjq) || !isDateText(r.xcjq)) {
            return false
        }
        return !isBefore(key, r.bcjq) && isBefore(key, shiftDate(r.xcjq, menstrualDays))
    }
    // The dates with the run starting at start added (len days, none after today).
    private fun markRun(list: UTSArray<String>, start: String, len: Number): UTSArray<String> {
        val marked = copyDates(list)
        val run = getNextDays(start, len)
        var i: Number = 0
        while (i < run.length) {
            val d = run[i]
            if (!isBefore(todayStr, d) && !arrayContains(marked, d)) {
                marked.push(d)
            }
            i++
        }
        return marked
    }
    // The dates without start and the consecutive marked days that follow it.
    private fun removeRun(list: UTSArray<String>, start: String): UTSArray<String> {
        val removed = UTSArray<String>()
        var d = start
        while (arrayContains(list, d)) {
            removed.push(d)
            d = shiftDate(d, 1)
        }
        val kept = UTSArray<String>()
        var i: Number = 0
        while (i < list.length) {
            if (!arrayContains(removed, list[i])) {
                kept.push(list[i])
            }
            i++
        }
        return kept
    }
    private fun copyDates(list: UTSArray<String>): UTSArray<String> {
        val copy = UTSArray<String>()
        var i: Number = 0
        while (i < list.length) {
            copy.push(list[i])
            i++
        }
        return copy
    }
    // Noon of the day is used, so a daylight-saving hour cannot move the result to another day.
    private fun shiftDate(dateStr: String, n: Number): String {
        val base = Date(dateStr.replace(UTSRegExp("-", "g"), "/"))
        return formatDateStr(Date(base.getTime() + 43200000 + n * 86400000))
    }
    private fun isDateText(text: String): Boolean {
        return UTSRegExp("^\\d{4}-\\d{2}-\\d{2}$", "").test(text)
    }
    private fun pickerIndex(value: Any?): Number {
        if (value == null) {
            return -1
        }
        if (UTSAndroid.`typeof`(value) == "number") {
            return value as Number
        }
        val n = parseInt(value.toString(), 10)
        return if (isNaN(n)) -1 else n
    }
    private fun monthLength(y: Number, m: Number): Number {
        if (numberEquals(m, 2)) {
            val leap = (numberEquals(y % 4, 0) && !numberEquals(y % 100, 0)) || numberEquals(y % 400, 0)
            return if (leap) 29 else 28
        }
        if (numberEquals(m, 4) || numberEquals(m, 6) || numberEquals(m, 9) || numberEquals(m, 11)) {
            return 30
        }
        return 31
    }
    // Day of the week, 0 = Sunday (Sakamoto's method), so no time zone is involved.
    private fun weekdayOf(y: Number, m: Number, d: Number): Number {
        val t = _uA<Number>(0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4)
        var yy = y
        if (m < 3) {
            yy = yy - 1
        }
        return (yy + Math.floor(yy / 4) - Math.floor(yy / 100) + Math.floor(yy / 400) + t[m - 1] + d) % 7
    }
    private fun buildDayOptions(min: Number, max: Number): UTSArray<String> {
        val options = UTSArray<String>()
        var n = min
        while (n <= max) {
            options.push(n.toString(10) + "天")
            n++
        }
        return options
    }
    companion object {
        val STORAGE_KEY_PERIOD_SETTINGS = "mxl_period_settings"
        val STORAGE_KEY_PERIOD_MARKED = "mxl_period_marked"
        val STORAGE_KEY_PERIOD_RESULT = "mxl_period_result"
        val MIN_MENSTRUAL_DAYS: Number = 2
        val MAX_MENSTRUAL_DAYS: Number = 15
        val DEFAULT_MENSTRUAL_DAYS: Number = 5
        val MIN_CYCLE_DAYS: Number = 20
        val MAX_CYCLE_DAYS: Number = 45
        val DEFAULT_CYCLE_DAYS: Number = 28
        val COLOR_PERIOD = "#ff6b81"
        val COLOR_PREDICTED = "#ffd6de"
        val COLOR_FERTILE = "#e5dbff"
        val COLOR_OVULATION = "#9775fa"
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("period-page" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "paddingTop" to "48rpx", "paddingRight" to "24rpx", "paddingBottom" to "48rpx", "paddingLeft" to "24rpx", "backgroundColor" to "#edf3f8")), "header" to _pS(_uM("marginTop" to "32rpx", "width" to "100%", "flexDirection" to "row", "justifyContent" to "space-between", "alignItems" to "center")), "header-side" to _pS(_uM("width" to "60rpx", "height" to "40rpx", "justifyContent" to "center")), "header-back-icon" to _pS(_uM("width" to "15rpx", "height" to "26rpx")), "header-title" to _pS(_uM("fontSize" to "48rpx", "fontWeight" to 700, "color" to "#2D91FD")), "calendar-card" to _pS(_uM("marginTop" to "32rpx", "paddingTop" to "24rpx", "paddingRight" to "16rpx", "paddingBottom" to "24rpx", "paddingLeft" to "16rpx", "borderTopLeftRadius" to "22rpx", "borderTopRightRadius" to "22rpx", "borderBottomRightRadius" to "22rpx", "borderBottomLeftRadius" to "22rpx", "backgroundColor" to "#ffffff")), "month-bar" to _pS(_uM("flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between", "paddingLeft" to "8rpx", "paddingRight" to "8rpx")), "month-btn" to _pS(_uM("width" to "56rpx", "textAlign" to "center", "fontSize" to "40rpx", "color" to "#2D91FD")), "month-title" to _pS(_uM("fontSize" to "34rpx", "fontWeight" to 700, "color" to "#333333")), "today-btn" to _pS(_uM("fontSize" to "26rpx", "color" to "#ffa328")), "week-row" to _pS(_uM("marginTop" to "20rpx", "flexDirection" to "row")), "week-cell" to _pS(_uM("width" to "14.28%", "textAlign" to "center", "fontSize" to "24rpx", "color" to "#8d8d8d")), "day-grid" to _pS(_uM("marginTop" to "12rpx", "flexDirection" to "row", "flexWrap" to "wrap")), "day-cell" to _pS(_uM("width" to "14.28%", "height" to "92rpx", "alignItems" to "center", "justifyContent" to "center", "borderTopLeftRadius" to "46rpx", "borderTopRightRadius" to "46rpx", "borderBottomRightRadius" to "46rpx", "borderBottomLeftRadius" to "46rpx")), "day-num" to _pS(_uM("fontSize" to "28rpx")), "day-mark" to _pS(_uM("fontSize" to "18rpx")), "legend-row" to _pS(_uM("marginTop" to "20rpx", "flexDirection" to "row", "justifyContent" to "space-around")), "legend-item" to _pS(_uM("flexDirection" to "row", "alignItems" to "center")), "legend-dot" to _pS(_uM("width" to "20rpx", "height" to "20rpx", "marginRight" to "8rpx", "borderTopLeftRadius" to "10rpx", "borderTopRightRadius" to "10rpx", "borderBottomRightRadius" to "10rpx", "borderBottomLeftRadius" to "10rpx")), "legend-text" to _pS(_uM("fontSize" to "22rpx", "color" to "#666666")), "info-card" to _pS(_uM("marginTop" to "24rpx", "paddingTop" to "16rpx", "paddingRight" to "28rpx", "paddingBottom" to "16rpx", "paddingLeft" to "28rpx", "borderTopLeftRadius" to "22rpx", "borderTopRightRadius" to "22rpx", "borderBottomRightRadius" to "22rpx", "borderBottomLeftRadius" to "22rpx", "backgroundColor" to "#ffffff")), "info-row" to _pS(_uM("height" to "88rpx", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between")), "info-label" to _pS(_uM("fontSize" to "30rpx", "color" to "#333333")), "info-value" to _pS(_uM("fontSize" to "30rpx", "color" to "#2D91FD")), "mark-btn" to _pS(_uM("marginTop" to "8rpx", "marginBottom" to "8rpx", "height" to "80rpx", "alignItems" to "center", "justifyContent" to "center", "borderTopLeftRadius" to "40rpx", "borderTopRightRadius" to "40rpx", "borderBottomRightRadius" to "40rpx", "borderBottomLeftRadius" to "40rpx", "backgroundColor" to "#ff6b81")), "mark-btn-text" to _pS(_uM("fontSize" to "30rpx", "color" to "#ffffff", "fontWeight" to 700)), "result-text" to _pS(_uM("marginTop" to "8rpx", "marginBottom" to "8rpx", "fontSize" to "28rpx", "color" to "#4a4a4a")), "btn-row" to _pS(_uM("marginTop" to "32rpx", "flexDirection" to "row", "justifyContent" to "space-between")), "action-btn" to _pS(_uM("width" to "48%", "height" to "88rpx", "borderTopLeftRadius" to "44rpx", "borderTopRightRadius" to "44rpx", "borderBottomRightRadius" to "44rpx", "borderBottomLeftRadius" to "44rpx", "backgroundColor" to "#2d91fd", "color" to "#ffffff", "fontSize" to "30rpx", "fontWeight" to 700)))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
