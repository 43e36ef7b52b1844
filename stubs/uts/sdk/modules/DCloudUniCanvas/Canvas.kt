// Stands in for uni-app x's canvas context API (uts.sdk.modules.DCloudUniCanvas): a plain context per <canvas id>.
package uts.sdk.modules.DCloudUniCanvas

import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.runtime.CanvasRenderingContext2D
import io.dcloud.uniapp.runtime.UniImageElementImpl

class CanvasContext(val context2d: CanvasRenderingContext2D) {
    fun getContext(type: String): CanvasRenderingContext2D? = if (type == "2d") context2d else null

    fun createImage(): UniImageElementImpl = UniImageElementImpl()
}

class CreateCanvasContextAsyncOptions(
    val id: String,
    val component: Any? = null,
    val success: ((CanvasContext) -> Unit)? = null,
    val fail: ((UniError) -> Unit)? = null
)
