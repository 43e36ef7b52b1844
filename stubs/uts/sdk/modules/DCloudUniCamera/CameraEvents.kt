// Stand-in for DCloudUniCamera's events of the <camera> element, sent by the page host to the
// handlers the page binds (onInitdone, onError, onScancode, onStop).
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.UTSArray

class UniCameraInitDoneEventDetail(val maxZoom: Number?)

class UniCameraInitDoneEvent(val detail: UniCameraInitDoneEventDetail)

class UniCameraErrorEventDetail(val errMsg: String?, val errSubject: String?, val errCode: Number?)

class UniCameraErrorEvent(val detail: UniCameraErrorEventDetail)

class UniCameraScanCodeEventDetail(
    val type: String?,
    val result: String?,
    val rawData: String?,
    val charSet: String?,
    val scanArea: UTSArray<Number>?
)

class UniCameraScanCodeEvent(val detail: UniCameraScanCodeEventDetail)

class UniCameraStopEventDetail(val errCode: Number?, val errSubject: String?, val errMsg: String?, val errorCause: Any?)

class UniCameraStopEvent(val detail: UniCameraStopEventDetail)
