/*
 * Root app component: on launch it sends the user to the splash page unless the stored privacy
 * flag reads exactly "1", and its show and hide hooks switch the foreground service off and on.
 * Each hook calls its handleAppShow or handleAppHide helper, then broadcasts "appForeground" (true
 * on show, false on hide) so pages can follow the app's visibility. The companion holds the global
 * style classes.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.extapi.`$emit` as uni__emit
import io.dcloud.uniapp.extapi.reLaunch as uni_reLaunch
import io.dcloud.uniapp.framework.BaseApp
import io.dcloud.uniapp.framework.OnLaunchOptions
import io.dcloud.uniapp.framework.OnShowOptions
import io.dcloud.uniapp.framework.onAppHide
import io.dcloud.uniapp.framework.onAppShow
import io.dcloud.uniapp.framework.onLaunch
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._pS
import io.dcloud.uts.Map
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.console
import uts.sdk.modules.mxlForegroundService.startForegroundService
import uts.sdk.modules.mxlForegroundService.stopForegroundService

open class GenApp : BaseApp {
    constructor(__ins: ComponentInternalInstance) : super(__ins) {
        onLaunch(fun(_options: OnLaunchOptions) {
            console.log("App Launch")
            // The app is used only after the privacy consent, which is asked for until given.
            if (readString(STORAGE_KEY_PRIVACY_ACCEPTED) != "1") {
                // reLaunch closes every open page before opening the splash, so there is no back
                // step into the app without consent.
                uni_reLaunch(ReLaunchOptions(url = "/pages/splash/index"))
            }
        }, __ins)
        onAppShow(fun(_options: OnShowOptions) {
            console.log("App Show")
            // Back in front: the keep-alive service is no longer needed.
            stopForegroundService()
            handleAppShow()
            // The event is sent only after handleAppShow has been called, so any listener runs
            // after that helper.
            uni__emit("appForeground", true)
        }, __ins)
        onAppHide(fun() {
            console.log("App Hide")
            // In the background the foreground service keeps the process (and the BLE link) alive.
            startForegroundService()
            handleAppHide()
            uni__emit("appForeground", false)
        }, __ins)
    }
    companion object {
        /**
         * Global classes shared by the pages and components.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                // "page" lets each page fill the screen, and the two mxl-soft-card classes are
                // combined on the search page's buttons and device rows.
                return _uM("page" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "backgroundColor" to "#edf3f8")), "mxl-soft-card" to _pS(_uM("backgroundColor" to "#ffffff", "boxShadow" to "0rpx 18rpx 30rpx #C7D6FF42")), "mxl-soft-card-radius-8" to _pS(_uM("borderTopLeftRadius" to 8, "borderTopRightRadius" to 8, "borderBottomRightRadius" to 8, "borderBottomLeftRadius" to 8)))
            }
    }
}
