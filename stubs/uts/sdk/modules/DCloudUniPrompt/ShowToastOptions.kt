// Stand-in for the options of uni.showToast (DCloudUniPrompt).
package uts.sdk.modules.DCloudUniPrompt

class ShowToastOptions(val title: String, val icon: String? = null)
