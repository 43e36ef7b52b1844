// Stand-in for DCloudUniOpenAppAuthorizeSetting: options and results of uni.openAppAuthorizeSetting.
package uts.sdk.modules.DCloudUniOpenAppAuthorizeSetting

class OpenAppAuthorizeSettingOptions(
    val success: ((OpenAppAuthorizeSettingSuccess) -> Unit)? = null,
    val fail: ((OpenAppAuthorizeSettingFail) -> Unit)? = null
)

class OpenAppAuthorizeSettingSuccess

class OpenAppAuthorizeSettingFail(val errMsg: String)
