/*
 * Logs the watch system initialization code and adds a second message for any nonzero code; no
 * other watch event is handled here.
 */
package uts.sdk.modules.mxlJlSdk

import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback

import io.dcloud.uts.console

open class MxlWatchSystemCallback: OnWatchCallback() {

override fun onWatchSystemInit(code: Int) {
 
console.log("[JL-DEBUG] MxlWatchSystemCallback.onWatchSystemInit code=${code} (0=成功)");
        if (code != 0) {
            console.log("[JL-DEBUG] 手表系统初始化失败，code=${code}，请检查蓝牙通信是否正常");
        }
 

}

}
