/*
 * Stateless singleton whose every call delegates to genGetOrCreateContextFn, passing no arguments,
 * to obtain a CameraContext.
 */
package uni.UNI2E48607

import uts.sdk.modules.DCloudUniCamera.CameraContext

internal object GetOrCreateContextFunction: () -> CameraContext {
    override fun invoke(): CameraContext {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genGetOrCreateContextFn()
    }
}
