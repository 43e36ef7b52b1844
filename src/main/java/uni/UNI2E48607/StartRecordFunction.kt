/*
 * Start-record callback that passes its optional options, unchanged and possibly null, to
 * genStartRecordFn together with its captured collaborators.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.Ref
import kotlin.reflect.KFunction
import uts.sdk.modules.DCloudUniCamera.CameraContext
import uts.sdk.modules.tuiCamera.TuiCameraFail
import uts.sdk.modules.tuiCamera.TuiCameraStartRecordOptions

/**
 * The KFunction references are never invoked here; they and the recording, remain and timer
 * holders are passed on as they are, in constructor order.
 */
internal class StartRecordFunction(private val getOrCreateContext: KFunction<CameraContext>, private val reportNotOpened: KFunction<Unit>, private val recording: Ref<Boolean>, private val remain: Ref<Number>, private val recordTimer: kotlin.jvm.internal.Ref.ObjectRef<Number>, private val createCameraFail: KFunction<TuiCameraFail>): (TuiCameraStartRecordOptions?) -> Unit {
    override fun invoke(options: TuiCameraStartRecordOptions?) {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genStartRecordFn(getOrCreateContext, reportNotOpened, recording, remain, recordTimer, createCameraFail, options)
    }
}
