// Stand-in for the options and result of uni.showModal (DCloudUniModal).
package uts.sdk.modules.DCloudUniModal

class ShowModalOptions(
    val title: String? = null,
    val content: String? = null,
    val showCancel: Boolean? = null,
    val cancelText: String? = null,
    val confirmText: String? = null,
    val success: ((ShowModalSuccess) -> Unit)? = null
)

class ShowModalSuccess(val confirm: Boolean, val cancel: Boolean)
