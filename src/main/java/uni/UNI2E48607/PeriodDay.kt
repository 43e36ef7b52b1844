package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * One cell of the period calendar grid. Blank cells before the first day of the month have
 * inMonth false and day 0. key is the date as YYYY-MM-DD (or "blank-N" for a blank cell), type is
 * "period" (marked), "predicted", "ovulation", "fertile" or "" for an ordinary day.
 */
open class PeriodDay(
    @JsonNotNull
    open var key: String,
    @JsonNotNull
    open var day: Number,
    @JsonNotNull
    open var inMonth: Boolean,
    @JsonNotNull
    open var isToday: Boolean,
    @JsonNotNull
    open var isSelected: Boolean,
    @JsonNotNull
    open var type: String
) : UTSObject()
