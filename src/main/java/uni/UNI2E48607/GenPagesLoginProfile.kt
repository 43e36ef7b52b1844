/*
 * Profile settings page that lets a signed-in user pick a birthday and a region, shows the age
 * derived from the birthday, and submits age and city. On load it requires a cached login user,
 * fills the form from that cache, and fills it again from a server refresh. Each time the page
 * shows, it reloads the form from the cache. Filling the form also starts the region data load.
 * Until that load succeeds, a tappable placeholder row stands in for the region picker and
 * submission is refused. Submitting saves the merged user locally and relaunches to the home page
 * whether the server update succeeds or fails.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.extapi.reLaunch as uni_reLaunch
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onPageShow
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.withSlotCtx
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.padStart
import io.dcloud.uts.plus
import io.dcloud.uts.toString

import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEvent
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

open class GenPagesLoginProfile : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        onLoad(fun(_: OnLoadOptions){
            // today's date as yyyy-MM-dd, used as the latest selectable birthday
            val today = Date()
            // getMonth is zero-based, so 1 is added. padStart makes single digits two wide, so
            // month index 2 becomes "03" and day 7 becomes "07", giving the yyyy-MM-dd text the
            // date picker expects.
            val year = today.getFullYear().toString(10)
            val month = (today.getMonth() + 1).toString(10).padStart(2, "0")
            val day = today.getDate().toString(10).padStart(2, "0")
            this.todayValue = "" + year + "-" + month + "-" + day

            val cachedUser = getLoginUserInfo()
            // Without a cached user the form cannot be filled, so the visitor is sent to login and
            // the refresh is skipped.
            if (cachedUser == null) {
                uni_navigateTo(NavigateToOptions(
                    url = "/pages/login/login"
                ))
                return
            }

            this.loadProfileFromUser(cachedUser)
            // The cached user fills the form at once, and the refreshed user overwrites it when
            // the refresh succeeds. A refresh failure is ignored, so the cached values stay.
            refreshLoginUserInfo(fun(updatedUser: LoginUserInfo){
                this.loadProfileFromUser(updatedUser)
            }, fun(_: String){})
        }, __ins)
        onPageShow(fun(){
            // Reloading from the cache here makes changes saved while the page was hidden appear.
            // With no cached user it does nothing and leaves redirecting to onLoad.
            val cachedUser = getLoginUserInfo() ?: return
            this.loadProfileFromUser(cachedUser)
        }, __ins)
    }
    override fun `$render`(): Any {
        with(this) {
            val _component_picker = resolveComponent("picker")
            val _component_mxehl_region_picker = resolveComponent("mxehl-region-picker")
            // The date picker is keyed by birthdayValue, so any birthday change recreates it
            // showing the new value. Its end is todayValue, so future dates cannot be chosen.
            return _cE("scroll-view", _uM("class" to "page profile-page", "scroll-y" to "true"), _uA(
                _cE("view", _uM("class" to "top-visual-wrap"), _uA(
                    _cE("image", _uM("class" to "top-visual", "src" to "/static/assets/icons/topFlag.png", "mode" to "aspectFit"))
                )),
                _cE("view", _uM("class" to "content-card"), _uA(
                    _cE("text", _uM("class" to "page-title"), "个人信息设置"),
                    _cV(_component_picker, _uM("mode" to "date", "key" to this.birthdayValue, "value" to this.birthdayValue, "end" to this.todayValue, "onChange" to this.onBirthdayChange), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                        return _uA(
                            _cE("view", _uM("class" to "select-row"), _uA(
                                _cE("text", _uM("class" to "label"), "年龄"),
                                _cE("text", _uM("class" to "value"), _tD(this.age), 1)
                            ))
                        )
                    }), "_" to 1), 8, _uA(
                        "value",
                        "end",
                        "onChange"
                    )),
                    if (isTrue(this.regionReady)) {
                        // Keys 0 and 1 let the renderer tell the real region picker from the
                        // placeholder row, so flipping regionReady replaces one with the other
                        // instead of patching it.
                        _cV(_component_mxehl_region_picker, _uM("key" to 0, "value" to this.city, "ready" to this.regionReady, "onChange" to this.onRegionChange, "onFail" to this.onRegionFail), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                            return _uA(
                                _cE("view", _uM("class" to "select-row"), _uA(
                                    _cE("text", _uM("class" to "label"), "地区"),
                                    _cE("text", _uM("class" to "value"), _tD(this.city), 1)
                                ))
                            )
                        }), "_" to 1), 8, _uA(
                            "value",
                            "ready",
                            "onChange",
                            "onFail"
                        ))
                    } else {
                        // Shown while regions load or after a load failure. Tapping it calls
                        // reloadRegions to try again, and regionHint shows either the loading text
                        // or the failure message.
                        _cE("view", _uM("key" to 1, "class" to "select-row", "onClick" to this.reloadRegions), _uA(
                            _cE("text", _uM("class" to "label"), "地区"),
                            _cE("text", _uM("class" to "value placeholder-text"), _tD(this.regionHint), 1)
                        ), 8, _uA("onClick"))
                    },
                    _cE("button", _uM("class" to "primary-button", "onClick" to this.submitUserInfo), "更新个人信息", 8, _uA("onClick"))
                ))
            ))
        }
    }
    /**
     * These fields read and write the page's reactive data, so assigning them re-renders the page.
     * Their starting values come from data().
     */
    open var age: String by `$data`
    open var city: String by `$data`
    open var birthdayValue: String by `$data`
    open var todayValue: String by `$data`
    open var regionReady: Boolean by `$data`
    open var regionHint: String by `$data`
    override fun data(): Map<String, Any?> {
        // These defaults remain when a user has neither a valid birthday nor an age, and city
        // remains when the user's city is empty. regionReady starts false, so the placeholder row
        // renders first.
        return _uM("age" to "30", "city" to "北京市", "birthdayValue" to birthdayFromAge("30"), "todayValue" to "", "regionReady" to false, "regionHint" to "地区数据加载中")
    }
    /**
     * Each handler is held in an overridable property pointing at its gen_ function, so the
     * template binds the property and a subclass can swap the function.
     */
    open var loadProfileFromUser = ::gen_loadProfileFromUser_fn
    open fun gen_loadProfileFromUser_fn(user: LoginUserInfo) {
        this.applyBirthdayFromUser(user)
        if (user.city.length > 0) {
            this.city = user.city
        }
        // The region load starts only while regions are not ready. Once they are loaded, later
        // calls from onPageShow or the refresh do not reload them.
        if (!this.regionReady) {
            this.initRegionPicker()
        }
    }
    open var applyBirthdayFromUser = ::gen_applyBirthdayFromUser_fn
    open fun gen_applyBirthdayFromUser_fn(user: LoginUserInfo) {
        // A valid stored birthday takes precedence. It sets the picker, and the age is recomputed
        // from it; the previous age is kept if the computed text is empty.
        if (isValidBirthday(user.birthday)) {
            this.birthdayValue = user.birthday
            val birthdayAge = calculateAgeFromBirthday(user.birthday)
            if (birthdayAge.length > 0) {
                this.age = birthdayAge
            }
            return
        }
        // Otherwise a non-empty age is used as given. A birthday derived from it is applied only
        // if it passes the same validity check; if not, birthdayValue keeps its previous value.
        if (user.age.length > 0) {
            this.age = user.age
            val derivedBirthday = birthdayFromAge(user.age)
            if (isValidBirthday(derivedBirthday)) {
                this.birthdayValue = derivedBirthday
            }
        }
    }
    open var initRegionPicker = ::gen_initRegionPicker_fn
    open fun gen_initRegionPicker_fn() {
        // Resetting regionReady first swaps the picker back to the placeholder row for the
        // duration of the load, which matters when this runs from reloadRegions.
        this.regionReady = false
        this.regionHint = "地区数据加载中"
        loadChinaRegions(fun(){
            this.regionReady = true
        }, fun(message: String){
            // On failure regionReady stays false, so the placeholder row shows this message and
            // can be tapped to retry.
            this.regionHint = message
            uni_showToast(ShowToastOptions(
                title = message,
                icon = "none"
            ))
        })
    }
    open var reloadRegions = ::gen_reloadRegions_fn
    open fun gen_reloadRegions_fn() {
        this.initRegionPicker()
    }
    open var onRegionChange = ::gen_onRegionChange_fn
    open fun gen_onRegionChange_fn(cityText: String) {
        // The picker reports the chosen region as display text, which becomes the city both shown
        // and submitted.
        this.city = cityText
    }
    open var onRegionFail = ::gen_onRegionFail_fn
    open fun gen_onRegionFail_fn(message: String) {
        // Failures reported by the picker itself only set the hint and show a toast. regionReady
        // stays true, so the picker stays in place and the hint is not visible until a reload.
        this.regionHint = message
        uni_showToast(ShowToastOptions(
            title = message,
            icon = "none"
        ))
    }
    open var onBirthdayChange = ::gen_onBirthdayChange_fn
    open fun gen_onBirthdayChange_fn(event: UniPickerChangeEvent) {
        // In date mode the picker's value is the chosen date as a string, cast here. It is cached
        // with saveCachedBirthday right away, before any submit. The age changes only if
        // calculateAgeFromBirthday returns non-empty text.
        val selectedBirthday = event.detail.value as String
        this.birthdayValue = selectedBirthday
        saveCachedBirthday(selectedBirthday)
        val selectedAge = calculateAgeFromBirthday(selectedBirthday)
        if (selectedAge.length > 0) {
            this.age = selectedAge
        }
    }
    open var submitUserInfo = ::gen_submitUserInfo_fn
    open fun gen_submitUserInfo_fn() {
        // Submission waits for region data, so the city always comes from a loaded picker.
        if (!this.regionReady) {
            uni_showToast(ShowToastOptions(title = "地区数据加载中，请稍后", icon = "none"))
            return
        }

        val cachedUser = getLoginUserInfo()
        // If the login has disappeared since the page loaded, the user is sent back to the login
        // page.
        if (cachedUser == null) {
            uni_showToast(ShowToastOptions(title = "请先登录", icon = "none"))
            uni_navigateTo(NavigateToOptions(url = "/pages/login/login"))
            return
        }

        // uid, mobile and sex are carried over from the cache, while age, birthday and city come
        // from the form.
        val updatedUser = LoginUserInfo(
            uid = cachedUser.uid,
            age = this.age,
            birthday = this.birthdayValue,
            city = this.city,
            mobile = cachedUser.mobile,
            sex = cachedUser.sex
        )

        // Saving and relaunching are shared by both outcomes. reLaunch closes the page stack, so
        // the user cannot navigate back to this form.
        val navigateHome = fun() {
            saveLoginUserInfo(updatedUser)
            uni_reLaunch(ReLaunchOptions(url = "/pages/home/index"))
        }

        // Only uid, age and city are sent to the server; the birthday reaches only the local copy
        // saved in navigateHome. On success the returned message is toasted after the relaunch
        // starts. On failure the message is dropped, but the local save and relaunch still happen.
        updateUserInfo(UpdateUserInfoParams(
            uid = cachedUser.uid,
            age = this.age,
            city = this.city
        ), fun(message: String){
            navigateHome()
            uni_showToast(ShowToastOptions(
                title = message,
                icon = "none"
            ))
        }, fun(_: String){
            navigateHome()
        })
    }
    companion object {
        /**
         * Built once, on first use, by normalizing styles0.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        /**
         * A getter, so each read builds a new map; styles reads it only once. Sizes are in rpx.
         */
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("profile-page" to _pS(_uM("backgroundColor" to "#edf3f8", "flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%")), "top-visual-wrap" to _pS(_uM("width" to "100%", "height" to "420rpx", "flexDirection" to "column", "alignItems" to "center", "justifyContent" to "flex-end")), "top-visual" to _pS(_uM("width" to "100%", "height" to "360rpx", "alignSelf" to "stretch")), "content-card" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "paddingTop" to "24rpx", "paddingRight" to "60rpx", "paddingBottom" to "60rpx", "paddingLeft" to "60rpx", "borderTopLeftRadius" to "36rpx", "borderTopRightRadius" to "36rpx", "backgroundColor" to "#ffffff")), "page-title" to _pS(_uM("marginBottom" to "70rpx", "textAlign" to "center", "fontSize" to "48rpx", "fontWeight" to 700, "color" to "#2d91fd")), "select-row" to _pS(_uM("height" to "116rpx", "marginBottom" to "24rpx", "paddingLeft" to "30rpx", "paddingRight" to "30rpx", "borderTopWidth" to "4rpx", "borderRightWidth" to "4rpx", "borderBottomWidth" to "4rpx", "borderLeftWidth" to "4rpx", "borderTopColor" to "#2d91fd", "borderRightColor" to "#2d91fd", "borderBottomColor" to "#2d91fd", "borderLeftColor" to "#2d91fd", "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopLeftRadius" to "30rpx", "borderTopRightRadius" to "30rpx", "borderBottomRightRadius" to "30rpx", "borderBottomLeftRadius" to "30rpx", "backgroundColor" to "#ffffff", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between")), "label" to _pS(_uM("fontSize" to "32rpx", "color" to "#333333")), "value" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "textAlign" to "right", "fontSize" to "32rpx", "color" to "#666666")), "placeholder-text" to _pS(_uM("color" to "#999999")), "primary-button" to _pS(_uM("marginTop" to "40rpx", "height" to "116rpx", "borderTopLeftRadius" to "30rpx", "borderTopRightRadius" to "30rpx", "borderBottomRightRadius" to "30rpx", "borderBottomLeftRadius" to "30rpx", "backgroundColor" to "#2d91fd", "color" to "#ffffff", "fontSize" to "40rpx", "fontWeight" to 700)))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys = UTSArray<String>()
        /**
         * Registers the region picker under the name that the template resolves as
         * mxehl-region-picker.
         */
        var components: Map<String, CreateVueComponent> = _uM("MxehlRegionPicker" to GenComponentsMxehlMxehlRegionPickerClass)
    }
}
