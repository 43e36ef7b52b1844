// Stand-in for the options of uni.showLoading (DCloudUniShowLoading).
package uts.sdk.modules.DCloudUniShowLoading

class ShowLoadingOptions(val title: String)
