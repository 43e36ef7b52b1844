// Stands in for the events of uni-app x's built-in picker (uts.sdk.modules.DCloudUniPicker).
package uts.sdk.modules.DCloudUniPicker

import io.dcloud.uniapp.runtime.UniEvent

/** value: the index (selector), the "i,j" indexes as UTSArray<Number> (multiSelector), or the text (date/time). */
class UniPickerChangeEventDetail(val value: Any)

class UniPickerChangeEvent(val detail: UniPickerChangeEventDetail) : UniEvent("change")

class UniPickerColumnChangeEventDetail(val column: Number, val value: Number)

class UniPickerColumnChangeEvent(val detail: UniPickerColumnChangeEventDetail) : UniEvent("columnchange")
