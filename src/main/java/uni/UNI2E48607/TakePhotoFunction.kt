/*
 * Photo-capture callback that forwards its optional, possibly null options to genTakePhotoFn along
 * with its captured context getter, not-opened reporter, camera position ref, component instance
 * and fail factory.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.Ref
import kotlin.reflect.KFunction
import uts.sdk.modules.DCloudUniCamera.CameraContext
import uts.sdk.modules.tuiCamera.TuiCameraFail
import uts.sdk.modules.tuiCamera.TuiCameraTakePhotoOptions

/**
 * None of the captured KFunction references is called here; the arguments reach genTakePhotoFn in
 * constructor order, with options last.
 */
internal class TakePhotoFunction(private val getOrCreateContext: KFunction<CameraContext>, private val reportNotOpened: KFunction<Unit>, private val cameraPosition: Ref<String>, private val instance: ComponentInternalInstance, private val createCameraFail: KFunction<TuiCameraFail>): (TuiCameraTakePhotoOptions?) -> Unit {
    override fun invoke(options: TuiCameraTakePhotoOptions?) {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genTakePhotoFn(getOrCreateContext, reportNotOpened, cameraPosition, instance, createCameraFail, options)
    }
}
