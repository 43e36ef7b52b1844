package uts.sdk.modules.mxlForegroundService

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

/**
 * Android 前台服务。
 * 显示常驻通知，防止系统在后台/息屏时杀死 App 进程。
 */
@Suppress("DEPRECATION")
open class MxlForegroundService : Service() {
	/**
	 * 服务启动命令回调。
	 * 创建通知渠道、构建前台通知，调用 startForeground 保持进程存活。
	 *
	 * @param intent 启动 Intent（服务被系统重建时可能为 null）
	 * @param flags 附加标志
	 * @param startId 服务启动 ID
	 * @return START_STICKY：服务被系统杀死后自动重建
	 */
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		// Android 8.0（API 26）+ 必须创建通知渠道，否则通知不显示
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			val channel = NotificationChannel(
				CHANNEL_ID,                                      // 渠道 ID（与通知关联）
				CHANNEL_NAME,                                    // 渠道名称（显示在系统设置中）
				NotificationManager.IMPORTANCE_LOW                  // 低重要性，静默显示，不打扰用户
			)
			// Re-creating a channel with an existing ID does not make a duplicate, so running this
			// on every start command is harmless.
			notificationManager.createNotificationChannel(channel)  // 注册通知渠道
		}

		// 读取当前应用图标资源 ID，用作通知小图标（缺省时 icon = 0）
		val notificationIcon = this.applicationInfo.icon

		// 构建常驻通知（前台服务必须显示通知）
		val builder: Notification.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel ID must match the channel registered above, or on API 26+ the
			// notification is not shown.
			Notification.Builder(this, CHANNEL_ID)    // Android 8.0+ 使用 Channel 构造器
		} else {
			@Suppress("DEPRECATION")
			Notification.Builder(this)                      // 旧版本兼容构造器
		}
		builder.setContentTitle("星帆")              // 通知标题
		builder.setContentText("正在后台运行")           // 通知正文
		// 仅在图标资源 ID 有效时才设置小图标，避免系统拒绝无效 resId
		if (notificationIcon != 0) {
			builder.setSmallIcon(notificationIcon)
		}
		val notification = builder.build()           // 构建通知实体

		// A fixed non-zero ID means repeat start commands replace the single ongoing notification
		// rather than adding new ones.
		startForeground(NOTIFICATION_ID, notification)  // 将服务提升为前台服务，通知菜单保持可见
		// On a sticky restart the intent is null; it is never read here, so both the first start
		// and a restart take the same path.
		return Service.START_STICKY  // 系统杀死服务后自动重建（onStartCommand 将再次被调用）
	}

	/**
	 * Bind 回调，本服务不支持绑定，返回 null。
	 */
	override fun onBind(intent: Intent): IBinder? {
		return null
	}

	/**
	 * 服务销毁回调（无额外资源需要释放）。
	 */
	override fun onDestroy() {
		super.onDestroy()
	}
}
