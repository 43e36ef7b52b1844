/*
 * Carries five string fields, among them a begin/end pair, plus the day within the cycle and days
 * to the next menstrual period as numbers.
 */
package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MenstrualApiResult (
    @JsonNotNull
    open var bcjq: String,
    @JsonNotNull
    open var xcjq: String,
    @JsonNotNull
    open var bcplBegin: String,
    @JsonNotNull
    open var bcplEnd: String,
    @JsonNotNull
    open var bcplr: String,
    @JsonNotNull
    open var dayInCycle: Number,
    @JsonNotNull
    open var daysToNextMenstrual: Number,
) : UTSObject()
