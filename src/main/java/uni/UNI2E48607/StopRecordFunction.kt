/*
 * Stop-record callback that hands its optional, possibly null options to genStopRecordFn with its
 * captured helpers and state.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.Ref
import kotlin.reflect.KFunction
import uts.sdk.modules.DCloudUniCamera.CameraContext
import uts.sdk.modules.tuiCamera.TuiCameraFail
import uts.sdk.modules.tuiCamera.TuiCameraStopRecordOptions

/**
 * Unlike StartRecordFunction it carries no remain ref; recording and recordTimer are passed on as
 * is, so sharing one holder with a StartRecordFunction shares its state.
 */
internal class StopRecordFunction(private val getOrCreateContext: KFunction<CameraContext>, private val reportNotOpened: KFunction<Unit>, private val recording: Ref<Boolean>, private val recordTimer: kotlin.jvm.internal.Ref.ObjectRef<Number>, private val createCameraFail: KFunction<TuiCameraFail>): (TuiCameraStopRecordOptions?) -> Unit {
    override fun invoke(options: TuiCameraStopRecordOptions?) {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genStopRecordFn(getOrCreateContext, reportNotOpened, recording, recordTimer, createCameraFail, options)
    }
}
