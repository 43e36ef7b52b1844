// Stand-in for uni.showToast, showLoading/hideLoading, showModal and showActionSheet: they write
// HostUi for the text screen; a typed answer calls the caller's success on the main looper.
package io.dcloud.uniapp.extapi

import uts.sdk.modules.DCloudUniActionSheet.ShowActionSheetOptions
import uts.sdk.modules.DCloudUniActionSheet.ShowActionSheetSuccess
import uts.sdk.modules.DCloudUniModal.ShowModalOptions
import uts.sdk.modules.DCloudUniModal.ShowModalSuccess
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.DCloudUniShowLoading.ShowLoadingOptions

fun showToast(options: ShowToastOptions) {
    HostUi.toasts.add(options.title)
}

fun showLoading(options: ShowLoadingOptions) {
    HostUi.loading = options.title
}

fun hideLoading(options: Any? = null) {
    HostUi.loading = null
}

fun showModal(options: ShowModalOptions) {
    lateinit var modal: HostUi.Modal
    modal = HostUi.Modal(
        options.title ?: "", options.content ?: "", options.showCancel ?: true,
        options.confirmText ?: "确定", options.cancelText ?: "取消"
    ) { confirm ->
        HostUi.modals.remove(modal)
        UniApiHost.post { options.success?.invoke(ShowModalSuccess(confirm, !confirm)) }
    }
    HostUi.modals.add(modal)
}

// A cancel (index -1) closes the sheet without a callback: the callers give no fail.
fun showActionSheet(options: ShowActionSheetOptions) {
    lateinit var sheet: HostUi.ActionSheet
    sheet = HostUi.ActionSheet(options.itemList.toList()) { index ->
        HostUi.sheets.remove(sheet)
        if (index >= 0) UniApiHost.post { options.success?.invoke(ShowActionSheetSuccess(index)) }
    }
    HostUi.sheets.add(sheet)
}
