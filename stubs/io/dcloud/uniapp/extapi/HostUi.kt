// Stand-in state of the phone's system UI (toasts, loading, modal, action sheet, image picker),
// kept for the text screen: the uni APIs write it, the typed commands answer it.
package io.dcloud.uniapp.extapi

object HostUi {
    class Modal(
        val title: String,
        val content: String,
        val showCancel: Boolean,
        val confirmText: String,
        val cancelText: String,
        val answer: (confirm: Boolean) -> Unit
    )

    class ActionSheet(val items: List<String>, val answer: (index: Int) -> Unit)

    // Toasts shown since the screen last printed them; the screen takes them out.
    val toasts = mutableListOf<String>()
    // Title of the loading indicator while one shows.
    var loading: String? = null
    // Dialogs waiting for an answer, newest last.
    val modals = mutableListOf<Modal>()
    // -1 answers a cancel.
    val sheets = mutableListOf<ActionSheet>()
    // The file the next chooseImage gives, set by the `image PATH` command.
    var pickedImage: String? = null

    fun reset() {
        toasts.clear()
        loading = null
        modals.clear()
        sheets.clear()
        pickedImage = null
    }
}
