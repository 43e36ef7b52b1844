// Stand-in for the options and result of uni.showActionSheet (DCloudUniActionSheet).
package uts.sdk.modules.DCloudUniActionSheet

import io.dcloud.uts.UTSArray

class ShowActionSheetOptions(val itemList: UTSArray<String>, val success: ((ShowActionSheetSuccess) -> Unit)? = null)

class ShowActionSheetSuccess(val tapIndex: Number)
