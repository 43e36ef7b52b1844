/*
 * A function object taking fail and complete callbacks; it forwards them, with createCameraFail, a
 * reference to a function yielding TuiCameraFail, and the component instance, to
 * genReportNotOpenedFn.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.ComponentInternalInstance
import kotlin.reflect.KFunction
import uts.sdk.modules.tuiCamera.TuiCameraFail

internal class ReportNotOpenedFunction(private val createCameraFail: KFunction<TuiCameraFail>, private val ins: ComponentInternalInstance): Function2<(error: TuiCameraFail) -> Unit, (res: Any) -> Unit, Unit> {
    override fun invoke(fail: (error: TuiCameraFail) -> Unit, complete: (res: Any) -> Unit) {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genReportNotOpenedFn(createCameraFail, ins, fail, complete)
    }
}
