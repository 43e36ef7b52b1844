/*
 * Stateless singleton that turns an error code and message into a TuiCameraFail by delegating to
 * genCreateCameraFailFn.
 */
package uni.UNI2E48607

import uts.sdk.modules.tuiCamera.TuiCameraFail

internal object CreateCameraFailFunction: (Number, String) -> TuiCameraFail {
    override fun invoke(errCode: Number, errMsg: String): TuiCameraFail {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genCreateCameraFailFn(errCode, errMsg)
    }
}
