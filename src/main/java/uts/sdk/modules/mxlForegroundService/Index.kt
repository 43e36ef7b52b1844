package uts.sdk.modules.mxlForegroundService

import android.content.Context
import android.content.Intent
import android.os.Build
import io.dcloud.uts.UTSAndroid

/**
 * 前台服务通知渠道 ID。
 */
val CHANNEL_ID: String = "mxl_foreground_service"

/**
 * 前台服务通知渠道名称（显示在系统设置中）。
 */
val CHANNEL_NAME: String = "星帆后台服务"

/**
 * 前台服务常驻通知 ID。
 */
val NOTIFICATION_ID: Int = 1001

/**
 * 启动 Android 前台服务。
 * 显示一个常驻通知，防止系统在后台时杀死 App 进程。
 */
fun startForegroundService() {
	// With no application context this returns without starting anything, and the caller gets no
	// signal that it did nothing.
	val context = UTSAndroid.getAppContext() ?: return  // 获取全局 Application Context（APP 初始化后可用）

	val intent = Intent(context, MxlForegroundService::class.java)  // 构造 Intent，指向前台服务类

	// Android 8.0（API 26）起必须使用 startForegroundService 以后台方式启动前台服务
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		// From API 26 a service started this way must call startForeground soon after it starts,
		// or the system stops it; MxlForegroundService does this on every onStartCommand.
		context.startForegroundService(intent)  // 启动前台服务（Android 8.0+）
	} else {
		// 低版本直接 startService 即可
		context.startService(intent)
	}
}

/**
 * 停止 Android 前台服务。
 * 在 App 退出或不再需要后台运行时调用。
 */
fun stopForegroundService() {
	val context = UTSAndroid.getAppContext() ?: return  // 获取全局 Application Context
	// Stopping a service that is not running does nothing, so repeat calls cause no harm.
	context.stopService(Intent(context, MxlForegroundService::class.java))  // 停止前台服务，系统移除常驻通知
}
