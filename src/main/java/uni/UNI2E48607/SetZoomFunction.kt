/*
 * Forwards each zoom value to genSetZoomFn together with getOrCreateContext, a reference yielding
 * a CameraContext, and the mutable currentZoom box.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction
import uts.sdk.modules.DCloudUniCamera.CameraContext

internal class SetZoomFunction(private val getOrCreateContext: KFunction<CameraContext>, private val currentZoom: Ref.ObjectRef<Number>): Function1<Number, Unit> {
    override fun invoke(zoom: Number) {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genSetZoomFn(getOrCreateContext, currentZoom, zoom)
    }
}
