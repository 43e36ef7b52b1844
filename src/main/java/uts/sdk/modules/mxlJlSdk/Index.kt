/*
 * Bridges a UTS plugin to the JL Bluetooth and watch SDK on Android. It creates one shared
 * BluetoothManager, routes its connection and data events, runs RCSP authentication and MTU
 * negotiation, and sends dial images or dial files to the watch. All state lives in top-level vars
 * shared by every function, so initBle or initJlSdk must run before scanning, connecting or
 * transferring, and initJlSdk also needs a connected device. Images are turned into clipped files
 * under the app cache "watch" folder, then converted and written through the watch bridge. Only
 * one dial transfer runs at a time, guarded by _jlTransferring and a wake lock that the wrapped
 * completion callback releases.
 */
package uts.sdk.modules.mxlJlSdk

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import android.net.Uri
import android.os.PowerManager

import com.jieli.bluetooth_connect.bean.BluetoothOption
import com.jieli.bluetooth_connect.impl.BluetoothManager
import com.jieli.bluetooth_connect.interfaces.callback.BluetoothEventCallback
import com.jieli.bmp_convert.BmpConvert
import com.jieli.jl_fatfs.utils.FatUtil
import com.jieli.jl_rcsp.impl.RcspAuth
import com.jieli.jl_rcsp.impl.WatchOpImpl
import com.jieli.jl_rcsp.model.device.settings.v0.DialExpandInfo

import io.dcloud.uts.*
import io.dcloud.uts.Math

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import uts.sdk.modules.mxlBle.MxlBleConnectOptions
import uts.sdk.modules.mxlBle.MxlBleDataOptions
import uts.sdk.modules.mxlBle.MxlBleResult
import uts.sdk.modules.mxlBle.MxlBleScanOptions

/**
 * Moves the downloaded dial file to a file named GIF_DIAL_FILE_NAME, with no extension, in the
 * same folder and returns its absolute path. For example, /x/dl/a.gif becomes /x/dl/watch1. On the
 * rename path the source stops existing under its old name. If the file or its parent is missing,
 * or if both the rename and the copy fail, the original path is returned unchanged.
 */
fun prepareCleanFilePath(downloadedPath: String): String {
	val context = UTSAndroid.getAppContext() ?: return downloadedPath
	val file = File(downloadedPath)
	if (!file.exists()) return downloadedPath
	val parent = file.getParentFile()
	if (parent == null || !parent.exists()) return downloadedPath

	// 用 watch1 作为文件名，不加后缀
	val cleanFile = File(parent.getPath() + "/" + GIF_DIAL_FILE_NAME)

	// 源文件已是 watch1 路径时直接返回，避免下面的删除把源文件删掉
	if (file.getAbsolutePath() == cleanFile.getAbsolutePath()) {
		console.log("[JL-DEBUG] prepareCleanFilePath 文件已为 watch1，跳过更名: " + cleanFile.getAbsolutePath())
		return cleanFile.getAbsolutePath()
	}

	// 如果目标已存在但不是源文件，先删
	if (cleanFile.exists()) {
		// Removing a leftover watch1 from an earlier run means the rename, or the copy below,
		// always starts from an empty target.
		cleanFile.delete()
	}

	// 原地重命名（不生成副本）
	val renamed = file.renameTo(cleanFile)
	if (renamed && cleanFile.exists()) {
		console.log("[JL-DEBUG] prepareCleanFilePath 原地改名成功: " + cleanFile.getAbsolutePath() + " size=" + cleanFile.length())
		return cleanFile.getAbsolutePath()
	}

	// renameTo 失败时回退到 copy
	console.log("[JL-DEBUG] prepareCleanFilePath 原地改名失败，回退到 copy: " + downloadedPath + " → " + cleanFile.getAbsolutePath())
	// The fallback copy works in 8 KB chunks, and read returning -1 at end of stream is caught by
	// the len <= 0 test. Unlike the rename path, a successful copy leaves the source file in
	// place.
	val buf = ByteArray(8192)
	val fis = FileInputStream(file)
	val fos = FileOutputStream(cleanFile)
	var len: Int = 0
	try {
		while (true) {
			len = fis.read(buf)
			if (len <= 0) break
			fos.write(buf, 0, len)
		}
		fos.flush()
	} finally {
		fos.close()
		fis.close()
	}
	// A copy counts only if the target exists and is non-empty, so a zero-byte source falls
	// through and the original path is returned.
	val copied = cleanFile.exists() && cleanFile.length() > 0
	if (copied) {
		console.log("[JL-DEBUG] prepareCleanFilePath 复制成功: " + cleanFile.getAbsolutePath() + " size=" + cleanFile.length())
		return cleanFile.getAbsolutePath()
	}
	return downloadedPath
}

// ===== WAKE_LOCK（表盘传输期间持有）=====
var wakeLock: PowerManager.WakeLock? = null

/**
 * Keeps the screen on during a dial transfer; the flag is deprecated, hence the suppression. A
 * lock that is still held is reused. A lock whose timeout has passed reports isHeld false and is
 * replaced. The 10-minute timeout (600000 ms) lets the system drop the lock by itself if the
 * transfer's completion never arrives. Failures are only logged, so the transfer goes on without a
 * lock.
 */
@Suppress("DEPRECATION")
fun acquireWakeLock() {
	try {
		if (wakeLock != null && wakeLock!!.isHeld()) return
		val context = UTSAndroid.getAppContext() ?: return
		val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MxlDialTransfer")
		wakeLock!!.acquire(10 * 60 * 1000L /* 10分钟超时 */)
		console.log("晨曦 WakeLock 已获取")
	} catch (e: Exception) {
		console.log("晨曦 WakeLock 获取失败: " + e.message)
	}
}
/**
 * Calls release only while the lock is still held, so a lock the timeout already dropped is
 * skipped. The reference is always cleared, so the next acquireWakeLock builds a fresh lock. Both
 * transfer functions call this from their wrapped onComplete, and destroyJlBle on its teardown.
 */
fun releaseWakeLock() {
	try {
		if (wakeLock != null && wakeLock!!.isHeld()) {
			wakeLock!!.release()
			console.log("晨曦 WakeLock 已释放")
		}
		wakeLock = null
	} catch (e: Exception) {
		console.log("晨曦 WakeLock 释放失败: " + e.message)
	}
}

// ===== 图片裁剪工具 =====
fun cropToCenterSquare(sourcePath: String): String? {
	// Takes the largest centred square of the image, decodes it at about 800 px a side or more,
	// and writes it as crop_input.png in the watch folder, returning that path or null. The first
	// decode reads only the bounds. If the path is not a plain file, a ContentResolver read fills
	// the same options object.
	console.log("[IMG-DEBUG] cropToCenterSquare sourcePath=" + sourcePath)
	val options = BitmapFactory.Options()
	options.inJustDecodeBounds = true
	BitmapFactory.decodeFile(sourcePath, options)
	if (options.outWidth <= 0 || options.outHeight <= 0) {
		console.log("[IMG-DEBUG] cropToCenterSquare decodeFile 获取尺寸失败 (w=" + options.outWidth + " h=" + options.outHeight + ")，尝试 ContentResolver 路线")
		if (tryDecodeBoundsViaContentResolver(sourcePath, options) == null) {
			console.log("[IMG-DEBUG] cropToCenterSquare ContentResolver 路线也失败")
			return null
		}
	}
	// The square's side is the shorter edge, centred along the longer one. For example, 4000x3000
	// gives side 3000, left 500 and top 0.
	val side = if (options.outWidth < options.outHeight) options.outWidth else options.outHeight
	val left = (options.outWidth - side) / 2
	val top = (options.outHeight - side) / 2
	// 按 800 边长计算采样率
	val maxDecodeSide: Number = 800
	// Number division keeps the fraction and toInt truncates it; the loop below then rounds up to
	// a power of two. For example, side 3000 gives 3000/800 = 3.75, which becomes 3. inSampleSize
	// then goes 1, 2, 4, so the decoded image is 1000x750.
	val requiredSample = if (side > maxDecodeSide) (side / maxDecodeSide).toInt() else 1
	options.inJustDecodeBounds = false
	options.inSampleSize = 1
	while (options.inSampleSize < requiredSample) {
		options.inSampleSize *= 2
	}
	var decoded = BitmapFactory.decodeFile(sourcePath, options)
	if (decoded == null) {
		console.log("[IMG-DEBUG] cropToCenterSquare decodeFile 返回 null，尝试 ContentResolver 路线")
		decoded = tryDecodeBitmapViaContentResolver(sourcePath, options)
	}
	if (decoded == null) {
		console.log("[IMG-DEBUG] cropToCenterSquare 无法解码图片")
		return null
	}
	// Crop coordinates are divided by the same sample size. With side 3000 and sample 4, the crop
	// is 750x750 starting at (125, 0).
	val scaledLeft = left / options.inSampleSize
	val scaledTop = top / options.inSampleSize
	val scaledSide = side / options.inSampleSize
	val cropped = Bitmap.createBitmap(decoded, scaledLeft, scaledTop, scaledSide, scaledSide)
	// createBitmap 可能直接返回源图，此时不能回收
	if (cropped !== decoded) {
		decoded.recycle()
	}
	val watchDir = getWatchDirectory()
	if (watchDir == null) {
		cropped.recycle()
		console.log("[IMG-DEBUG] cropToCenterSquare watchDir 为 null")
		return null
	}
	// The file name is fixed, so each call overwrites the previous crop_input.png. The quality
	// value 100 has no effect on lossless PNG output.
	val outPath = File(watchDir, "crop_input.png").absolutePath
	val fos = FileOutputStream(outPath)
	val success = cropped.compress(Bitmap.CompressFormat.PNG, 100, fos)
	fos.flush()
	fos.close()
	cropped.recycle()
	console.log("[IMG-DEBUG] cropToCenterSquare 完成 success=" + success + " outPath=" + outPath)
	if (success) {
		return outPath
	}
	return null
}
fun readExifOrientation(sourcePath: String): Int {
	try {
		val exif: ExifInterface
		if (sourcePath.startsWith("content://")) {
			val context = UTSAndroid.getAppContext() ?: return 1
			val input = context.getContentResolver().openInputStream(Uri.parse(sourcePath)) ?: return 1
			exif = ExifInterface(input)
			input.close()
		} else if (sourcePath.startsWith("file://")) {
			exif = ExifInterface(sourcePath.substring(7))
		} else {
			exif = ExifInterface(sourcePath)
		}
		val orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION)
		if (orientation != null && orientation.length != 0) {
			return parseInt(orientation).toInt()
		}
		return 1
	} catch (e: Throwable) {
		console.log("[IMG-DEBUG] readExifOrientation 异常：" + (e.message ?: ""))
		return 1
	}
}
/**
 * Returns a path to an image that is upright and readable from the local file system. That is the
 * input path itself when no work is needed, or a new JPEG in the watch folder after a rotation or
 * copy. It returns null when the watch folder is unavailable or the write fails. Failures to read
 * or decode fall back to returning the path rather than null.
 */
fun fixImageOrientation(sourcePath: String): String? {
	var path = sourcePath
	console.log("[IMG-DEBUG] fixImageOrientation sourcePath=" + sourcePath)
	if (sourcePath.startsWith("file://")) {
		path = sourcePath.substring(7)
		console.log("[IMG-DEBUG] fixImageOrientation 去除 file:// 前缀 path=" + path)
	}
	val orientation = readExifOrientation(path)
	val options = BitmapFactory.Options()
	options.inJustDecodeBounds = true
	BitmapFactory.decodeFile(path, options)
	val localDecodable = options.outWidth > 0 && options.outHeight > 0
	if (!localDecodable) {
		console.log("[IMG-DEBUG] fixImageOrientation 原路径非本地文件，尝试 ContentResolver")
		if (tryDecodeBoundsViaContentResolver(path, options) == null) {
			console.log("[IMG-DEBUG] fixImageOrientation 无法读取尺寸，返回原路径")
			return path
		}
	}
	val isLandscape = options.outWidth > options.outHeight
	// 3 旋转 180；6、8 仅在横图时分别旋转 90、270
	val rotateDeg = if (orientation == 3) 180 else if (orientation == 6 && isLandscape) 90 else if (orientation == 8 && isLandscape) 270 else 0
	console.log("[IMG-DEBUG] fixImageOrientation 尺寸=" + options.outWidth + "x" + options.outHeight + " orientation=" + orientation + " rotateDeg=" + rotateDeg)
	// Returns early only when both conditions hold. An image that decodes only through
	// ContentResolver carries on, so it gets copied to a local file even when no rotation is
	// needed.
	if (rotateDeg == 0 && localDecodable) {
		console.log("[IMG-DEBUG] fixImageOrientation 无需旋转且本地可解码，返回原路径")
		return path
	}
	// 按 4096 长边计算采样率
	val maxDecodeSide: Number = 4096
	val longSide = if (options.outWidth > options.outHeight) options.outWidth else options.outHeight
	// The sample size is the largest power of two not above longSide/4096. For example, a long
	// side of 10000 gives 2.44, so 2, while 5000 gives 1.22, so 1. The decoded image can therefore
	// still be longer than 4096 pixels.
	var sampleSize = 1
	while (sampleSize * 2 <= longSide / maxDecodeSide) {
		sampleSize *= 2
	}
	options.inJustDecodeBounds = false
	options.inSampleSize = sampleSize
	var decoded = BitmapFactory.decodeFile(path, options)
	if (decoded == null) {
		console.log("[IMG-DEBUG] fixImageOrientation decodeFile 返回 null，尝试 ContentResolver")
		decoded = tryDecodeBitmapViaContentResolver(path, options)
	}
	if (decoded == null) {
		console.log("[IMG-DEBUG] fixImageOrientation 无法解码，返回原路径")
		return path
	}
	if (rotateDeg == 0) {
		// 非本地路径：复制一份本地缓存
		val watchDir = getWatchDirectory()
		if (watchDir == null) {
			decoded.recycle()
			return null
		}
		// The name carries a timestamp, so repeated calls leave separate files in the watch
		// folder. bitmapToFile picks JPEG from the .jpg extension, and 95 is the JPEG quality.
		val cachePath = File(watchDir, "local_cache_" + Date.now().toString(10) + ".jpg").absolutePath
		val success = bitmapToFile(decoded, cachePath, 95)
		decoded.recycle()
		console.log("[IMG-DEBUG] fixImageOrientation 复制缓存完成 success=" + success + " outPath=" + cachePath)
		if (success) {
			return cachePath
		}
		return null
	}
	val width = decoded.getWidth()
	val height = decoded.getHeight()
	console.log("[IMG-DEBUG] fixImageOrientation 按 EXIF 旋转 rotateDeg=" + rotateDeg + " 像素=" + width + "x" + height)
	var rotated: Bitmap? = null
	try {
		val matrix = Matrix()
		matrix.postRotate(rotateDeg.toFloat())
		// createBitmap with a rotation matrix swaps width and height for 90 and 270 degrees. An
		// out-of-memory error is a Throwable, so it lands in the catch and the original path is
		// returned.
		rotated = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, true)
	} catch (e: Throwable) {
		console.log("[IMG-DEBUG] fixImageOrientation 旋转异常：" + (e.message ?: ""))
		rotated = null
	}
	decoded.recycle()
	if (rotated == null) {
		console.log("[IMG-DEBUG] fixImageOrientation 旋转失败，返回原路径")
		return path
	}
	val watchDir = getWatchDirectory()
	if (watchDir == null) {
		rotated.recycle()
		return null
	}
	val fixedPath = File(watchDir, "orientation_fixed_" + Date.now().toString(10) + ".jpg").absolutePath
	val success = bitmapToFile(rotated, fixedPath, 95)
	rotated.recycle()
	console.log("[IMG-DEBUG] fixImageOrientation 方向修正完成 success=" + success + " outPath=" + fixedPath)
	if (success) {
		return fixedPath
	}
	return null
}
/**
 * Cuts a size×size square whose top-left corner (left, top) is given in original-image pixels. The
 * square is scaled by the decode sample, shifted to fit inside the image, and saved as a
 * timestamped PNG. Returns null for size <= 0, an unreadable image, a square larger than the
 * decoded image, or a failed write.
 */
fun cropImageRegion(sourcePath: String, left: Number, top: Number, size: Number): String? {
	console.log("[IMG-DEBUG] cropImageRegion sourcePath=" + sourcePath + " left=" + left.toString(10) + " top=" + top.toString(10) + " size=" + size.toString(10))
	if (size <= 0) {
		console.log("[IMG-DEBUG] cropImageRegion size 无效")
		return null
	}
	val options = BitmapFactory.Options()
	options.inJustDecodeBounds = true
	BitmapFactory.decodeFile(sourcePath, options)
	if (options.outWidth <= 0 || options.outHeight <= 0) {
		console.log("[IMG-DEBUG] cropImageRegion decodeFile 获取尺寸失败，尝试 ContentResolver")
		if (tryDecodeBoundsViaContentResolver(sourcePath, options) == null) {
			console.log("[IMG-DEBUG] cropImageRegion 无法读取尺寸")
			return null
		}
	}
	// 按 800 裁剪边长计算采样率
	val maxDecodeSide: Number = 800
	// The sample is the largest power of two with sample*2 <= size/800. For example, size 2000
	// gives 2.5, so sample 2, while size 1500 gives 1.875, so sample 1.
	var sampleSize = 1
	while (sampleSize * 2 <= size / maxDecodeSide) {
		sampleSize *= 2
	}
	options.inJustDecodeBounds = false
	options.inSampleSize = sampleSize
	var decoded = BitmapFactory.decodeFile(sourcePath, options)
	if (decoded == null) {
		console.log("[IMG-DEBUG] cropImageRegion decodeFile 返回 null，尝试 ContentResolver")
		decoded = tryDecodeBitmapViaContentResolver(sourcePath, options)
	}
	if (decoded == null) {
		console.log("[IMG-DEBUG] cropImageRegion 无法解码")
		return null
	}
	// Example with sample 2: left 101, top 50 and size 2000 give cropLeft round(50.5) = 51,
	// cropTop 25 and cropSize 1000.
	var cropLeft = Math.round(left / options.inSampleSize).toInt()
	var cropTop = Math.round(top / options.inSampleSize).toInt()
	val cropSize = Math.max(1, Math.round(size / options.inSampleSize)).toInt()
	// The clamps move the square back inside the bitmap rather than shrinking it. If cropSize is
	// larger than a bitmap side, maxLeft or maxTop is negative and the clamp leaves cropLeft or
	// cropTop negative. The check below then yields null.
	val maxLeft = decoded.getWidth() - cropSize
	val maxTop = decoded.getHeight() - cropSize
	if (cropLeft < 0) {
		cropLeft = 0
	}
	if (cropTop < 0) {
		cropTop = 0
	}
	if (cropLeft > maxLeft) {
		cropLeft = maxLeft
	}
	if (cropTop > maxTop) {
		cropTop = maxTop
	}
	val cropped = if (cropLeft >= 0 && cropTop >= 0 && cropSize > 0 && cropSize <= decoded.getWidth() && cropSize <= decoded.getHeight()) Bitmap.createBitmap(decoded, cropLeft, cropTop, cropSize, cropSize) else null
	// createBitmap 可能直接返回源图，此时不能回收
	if (cropped !== decoded) {
		decoded.recycle()
	}
	if (cropped == null) {
		console.log("[IMG-DEBUG] cropImageRegion 裁剪失败（区域越界）")
		return null
	}
	val watchDir = getWatchDirectory()
	if (watchDir == null) {
		cropped.recycle()
		return null
	}
	val outPath = File(watchDir, "manual_crop_" + Date.now().toString(10) + ".png").absolutePath
	val success = bitmapToFile(cropped, outPath, 100)
	cropped.recycle()
	console.log("[IMG-DEBUG] cropImageRegion 完成 success=" + success + " outPath=" + outPath)
	if (success) {
		return outPath
	}
	return null
}
/**
 * Rotates the whole decoded image by angleDeg about its centre onto a canvas large enough to hold
 * it. It then maps the given crop centre, in original-image pixels, into that canvas and cuts an
 * axis-aligned size×size square there. The result is saved as a timestamped PNG. Returns null for
 * size <= 0, an undecodable image, or a failed write.
 */
fun cropImageRegionRotated(sourcePath: String, angleDeg: Number, centerX: Number, centerY: Number, size: Number): String? {
	console.log("[IMG-DEBUG] cropImageRegionRotated sourcePath=" + sourcePath + " angle=" + angleDeg.toString(10) + " centerX=" + centerX.toString(10) + " centerY=" + centerY.toString(10) + " size=" + size.toString(10))
	if (size <= 0) {
		console.log("[IMG-DEBUG] cropImageRegionRotated size 无效")
		return null
	}
	val options = BitmapFactory.Options()
	options.inJustDecodeBounds = true
	BitmapFactory.decodeFile(sourcePath, options)
	if (options.outWidth <= 0 || options.outHeight <= 0) {
		console.log("[IMG-DEBUG] cropImageRegionRotated decodeFile 获取尺寸失败，尝试 ContentResolver")
		if (tryDecodeBoundsViaContentResolver(sourcePath, options) == null) {
			return null
		}
	}
	// 按 800 裁剪边长计算采样率
	val maxDecodeSide: Number = 800
	// Uses the same power-of-two sampling as cropImageRegion, driven by the crop size rather than
	// the image size.
	var sampleSize = 1
	while (sampleSize * 2 <= size / maxDecodeSide) {
		sampleSize *= 2
	}
	options.inJustDecodeBounds = false
	options.inSampleSize = sampleSize
	var decoded = BitmapFactory.decodeFile(sourcePath, options)
	if (decoded == null) {
		console.log("[IMG-DEBUG] cropImageRegionRotated decodeFile 返回 null，尝试 ContentResolver")
		decoded = tryDecodeBitmapViaContentResolver(sourcePath, options)
	}
	if (decoded == null) {
		console.log("[IMG-DEBUG] cropImageRegionRotated 无法解码")
		return null
	}
	val width = decoded.getWidth()
	val height = decoded.getHeight()
	val scaledCenterX = centerX / options.inSampleSize
	val scaledCenterY = centerY / options.inSampleSize
	val scaledSize = size / options.inSampleSize
	val radians = angleDeg * Math.PI / 180.0
	// The absolute sine and cosine give the bounding box of the rotated rectangle. For example,
	// 1000x500 at 90° gives 500x1000, and at 45° both sides are round(1500 × 0.7071) = 1061.
	val cosAbs = Math.abs(Math.cos(radians))
	val sinAbs = Math.abs(Math.sin(radians))
	// 旋转后能容纳整张图的画布尺寸
	val rotatedWidth = Math.round(width * cosAbs + height * sinAbs).toInt()
	val rotatedHeight = Math.round(width * sinAbs + height * cosAbs).toInt()
	val rotated = Bitmap.createBitmap(rotatedWidth, rotatedHeight, Bitmap.Config.ARGB_8888)
	val canvas = Canvas(rotated)
	val matrix = Matrix()
	// The order matters: move the image centre to the origin, rotate, then move it to the canvas
	// centre. The rotation is therefore about the image centre and the result is centred on the
	// canvas.
	matrix.postTranslate((-width / 2.0).toFloat(), (-height / 2.0).toFloat())
	matrix.postRotate(angleDeg.toFloat())
	val halfRotatedWidth = rotatedWidth / 2.0
	val halfRotatedHeight = rotatedHeight / 2.0
	matrix.postTranslate(halfRotatedWidth.toFloat(), halfRotatedHeight.toFloat())
	val paint = Paint()
	paint.setAntiAlias(true)
	paint.setFilterBitmap(true)
	canvas.drawBitmap(decoded, matrix, paint)
	// The source is recycled once drawn; only the rotated canvas bitmap is used after this.
	decoded.recycle()
	// 把裁剪中心映射到旋转后的画布坐标
	val dx = scaledCenterX - width / 2.0
	val dy = scaledCenterY - height / 2.0
	// Applies the same rotation as the matrix to the offset from the image centre. For example,
	// angle 90 with dx 100 and dy 0 maps to (halfRotatedWidth, halfRotatedHeight + 100).
	val rotatedCenterX = halfRotatedWidth + dx * Math.cos(radians) - dy * Math.sin(radians)
	val rotatedCenterY = halfRotatedHeight + dx * Math.sin(radians) + dy * Math.cos(radians)
	val halfSize = scaledSize / 2.0
	// The crop origin truncates toward zero while cropSize rounds; the clamps then keep the square
	// inside the canvas.
	var cropLeft = (rotatedCenterX - halfSize).toInt()
	var cropTop = (rotatedCenterY - halfSize).toInt()
	val cropSize = Math.max(1, Math.round(scaledSize)).toInt()
	val maxLeft = rotatedWidth - cropSize
	val maxTop = rotatedHeight - cropSize
	if (cropLeft < 0) {
		cropLeft = 0
	}
	if (cropTop < 0) {
		cropTop = 0
	}
	if (cropLeft > maxLeft) {
		cropLeft = maxLeft
	}
	if (cropTop > maxTop) {
		cropTop = maxTop
	}
	// Only the size is checked. When the size fits, maxLeft and maxTop are at least 0, so the
	// clamped origin is never negative.
	val cropped = if (cropSize > 0 && cropSize <= rotatedWidth && cropSize <= rotatedHeight) Bitmap.createBitmap(rotated, cropLeft, cropTop, cropSize, cropSize) else null
	rotated.recycle()
	if (cropped == null) {
		console.log("[IMG-DEBUG] cropImageRegionRotated 裁剪失败（区域越界）")
		return null
	}
	val watchDir = getWatchDirectory()
	if (watchDir == null) {
		cropped.recycle()
		return null
	}
	val outPath = File(watchDir, "manual_crop_" + Date.now().toString(10) + ".png").absolutePath
	val success = bitmapToFile(cropped, outPath, 100)
	cropped.recycle()
	console.log("[IMG-DEBUG] cropImageRegionRotated 完成 success=" + success + " outPath=" + outPath)
	if (success) {
		return outPath
	}
	return null
}
/**
 * Fills options by reading a ContentResolver stream, for content URIs and other paths that
 * BitmapFactory.decodeFile cannot open. Returns the same options object only when positive bounds
 * came back. The caller's inJustDecodeBounds setting decides whether pixels are decoded. Any
 * failure, including a missing app context, yields null.
 */
fun tryDecodeBoundsViaContentResolver(uriString: String, options: BitmapFactory.Options): BitmapFactory.Options? {
	try {
		val context = UTSAndroid.getAppContext() ?: return null
		val input = context.getContentResolver().openInputStream(Uri.parse(uriString)) ?: return null
		BitmapFactory.decodeStream(input, null, options)
		input.close()
		if (options.outWidth > 0 && options.outHeight > 0) {
			return options
		}
	} catch (e: Throwable) {
		console.log("[IMG-DEBUG] tryDecodeBoundsViaContentResolver 异常：" + (e.message ?: ""))
	}
	return null
}
/**
 * Decodes pixels through ContentResolver using the caller's options, so the caller's inSampleSize
 * applies. Returns null when there is no context or stream, or on any exception.
 */
fun tryDecodeBitmapViaContentResolver(uriString: String, options: BitmapFactory.Options): Bitmap? {
	try {
		val context = UTSAndroid.getAppContext() ?: return null
		val input = context.getContentResolver().openInputStream(Uri.parse(uriString)) ?: return null
		val bitmap = BitmapFactory.decodeStream(input, null, options)
		input.close()
		return bitmap
	} catch (e: Throwable) {
		console.log("[IMG-DEBUG] tryDecodeBitmapViaContentResolver 异常：" + (e.message ?: ""))
		return null
	}
}
/**
 * Longest side, in pixels, that decodeImageWithLimit and compressDownloadedImage use to choose a
 * decode sample size.
 */
val MAX_IMAGE_DIMENSION: Number = 2048
/**
 * Doubles the sample while half of each dimension, divided by the sample, still meets the required
 * size, so the decode never ends up smaller than requested on either side. Example: an 8000x6000
 * image (width x height) with a 2048x1536 request has halves 4000 and 3000. These pass at sample
 * 1, giving 2. At sample 2 they become 2000 and 1500, which fail, so 2 is returned and the decode
 * is 4000x3000.
 */
fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Number, reqHeight: Number): Int {
	val height = options.outHeight
	val width = options.outWidth
	var inSampleSize = 1
	if (height > reqHeight || width > reqWidth) {
		val halfHeight = height / 2
		val halfWidth = width / 2
		while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
			inSampleSize *= 2
		}
	}
	return inSampleSize
}
/**
 * Decodes the whole file, then draws it into a new targetWidth×targetHeight bitmap scaled by the
 * smaller of the two ratios and anchored at the top-left. The aspect ratio is kept and any
 * leftover strip stays transparent. For example, 480x360 into 240x240 uses scale 0.5, drawing
 * 240x180 and leaving the bottom 60 rows empty. A bitmap already at the target size is returned as
 * decoded.
 */
@Suppress("DEPRECATION")
fun createScaleBitmap(sourcePath: String, targetWidth: Int, targetHeight: Int): Bitmap? {
	var bitmap = BitmapFactory.decodeFile(sourcePath)
	if (bitmap == null) {
		return null
	}
	val width = bitmap.getWidth()
	val height = bitmap.getHeight()
	if (width != targetWidth || height != targetHeight) {
		val scaleWidth = targetWidth.toFloat() / width
		val scaleHeight = targetHeight.toFloat() / height
		var scale = scaleWidth
		if (!(scaleWidth < scaleHeight)) {
			scale = scaleHeight
		}
		val scaleMatrix = Matrix()
		scaleMatrix.postScale(scale, scale, 0f, 0f)
		val targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(targetBitmap)
		val paint = Paint()
		paint.setFlags(Paint.ANTI_ALIAS_FLAG)
		canvas.drawBitmap(bitmap, scaleMatrix, paint)
		bitmap.recycle()
		bitmap = targetBitmap
	}
	return bitmap
}
/**
 * Returns a new square bitmap whose side is the shorter source edge, with everything outside the
 * inscribed circle transparent. The source's top-left square is used, not a centred one: a 300x200
 * source keeps columns 0 to 199. The circle is drawn on a double-size canvas with SRC_IN, so only
 * pixels inside it take the image, and that canvas is then filtered down to the final size.
 */
fun clipCircleBitmap(srcBitmap: Bitmap, recycleSource: Boolean): Bitmap {
	var width = srcBitmap.getWidth()
	val height = srcBitmap.getHeight()
	if (width >= height) {
		width = height
	}
	val squareBitmap = Bitmap.createBitmap(width * 2, width * 2, Bitmap.Config.ARGB_8888)
	val canvas = Canvas(squareBitmap)
	val paint = Paint()
	paint.setAntiAlias(true)
	canvas.drawARGB(0, 0, 0, 0)

	// 在两倍尺寸画布上绘制圆形
	canvas.drawCircle(width.toFloat(), width.toFloat(), width.toFloat(), paint)
	paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
	val src = Rect(0, 0, width, width)
	val dst = Rect(0, 0, width * 2, width * 2)
	canvas.drawBitmap(srcBitmap, src, dst, paint)
	val circleBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
	val canvas2 = Canvas(circleBitmap)
	val paint2 = Paint()
	paint2.setAntiAlias(true)
	paint2.setFilterBitmap(true)
	val src2 = Rect(0, 0, width * 2, width * 2)
	val dst2 = Rect(0, 0, width, width)
	canvas2.drawBitmap(squareBitmap, src2, dst2, paint2)
	squareBitmap.recycle()
	if (recycleSource && !srcBitmap.isRecycled()) {
		srcBitmap.recycle()
	}
	return circleBitmap
}
/**
 * Uses the same SRC_IN masking as clipCircleBitmap, at full source size. The rounded rectangle
 * with the given corner radius is drawn first, and the image is kept only where that shape has
 * alpha. recycleSource lets the caller hand over ownership of the source bitmap.
 */
fun clipRoundBitmap(srcBitmap: Bitmap, radius: Int, recycleSource: Boolean): Bitmap {
	val roundBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888)
	val canvas = Canvas(roundBitmap)
	val paint = Paint(Paint.ANTI_ALIAS_FLAG)
	val rect = RectF(0f, 0f, srcBitmap.getWidth().toFloat(), srcBitmap.getHeight().toFloat())
	canvas.drawARGB(0, 0, 0, 0)
	canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
	paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
	canvas.drawBitmap(srcBitmap, 0f, 0f, paint)
	if (recycleSource && !srcBitmap.isRecycled()) {
		srcBitmap.recycle()
	}
	return roundBitmap
}
/**
 * Uses PNG for a path ending in .png in any letter case and JPEG for everything else, so the
 * extension decides the format. Quality only matters for JPEG. The return value is compress's
 * result; a path that cannot be opened throws from FileOutputStream instead of returning false.
 */
fun bitmapToFile(bitmap: Bitmap, outputPath: String, quality: Int): Boolean {
	val fos = FileOutputStream(outputPath)
	@Suppress("DEPRECATION")
	val format = if (outputPath.lowercase().endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
	val success = bitmap.compress(format, quality, fos)
	fos.flush()
	fos.close()
	return success
}
/**
 * Returns the app cache subfolder "watch", creating it if needed; it is null only when there is no
 * app context. All intermediate images and the converted dial are written here.
 */
fun getWatchDirectory(): File? {
	val context = UTSAndroid.getAppContext() ?: return null
	val watchDir = File(context.getCacheDir(), "watch")
	if (!watchDir.exists()) {
		watchDir.mkdirs()
	}
	return watchDir
}
/**
 * Clips the bitmap to the dial shape from the connected device's watch configuration. With no
 * device, configuration or expand info, the bitmap comes back unchanged. When a clip happens the
 * source is recycled, so callers must use only the returned bitmap.
 */
fun getCropBitmap(sourceBitmap: Bitmap, bridge: WatchOpImpl): Bitmap {
	var cropBitmap = sourceBitmap
	val dialExpandInfo = getDialExpandInfo(bridge)
	if (dialExpandInfo != null) {
		// shape 为 1 裁圆形，为 2 或非正值不裁剪，其余裁圆角
		val shape = dialExpandInfo.shape
		when {
			shape == 1 -> {
				cropBitmap = clipCircleBitmap(cropBitmap, true)
			}
			shape > 0 && shape != 2 -> {
				cropBitmap = clipRoundBitmap(cropBitmap, dialExpandInfo.radius, true)
			}
		}
	}
	return cropBitmap
}
/**
 * Applies the same shape rule as getCropBitmap. prepareDialFillBitmap calls it on getCropBitmap's
 * result, and each clip recycles the bitmap it was given.
 */
fun getFillBitmap(cropBitmap: Bitmap, bridge: WatchOpImpl): Bitmap {
	var fillBitmap = cropBitmap
	val dialExpandInfo = getDialExpandInfo(bridge)
	if (dialExpandInfo != null) {
		// shape 为 1 裁圆形，为 2 或非正值不裁剪，其余裁圆角
		val shape = dialExpandInfo.shape
		when {
			shape == 1 -> {
				fillBitmap = clipCircleBitmap(fillBitmap, true)
			}
			shape > 0 && shape != 2 -> {
				fillBitmap = clipRoundBitmap(fillBitmap, dialExpandInfo.radius, true)
			}
		}
	}
	return fillBitmap
}
/**
 * Returns null unless the bridge has a connected device and a watch configuration for it; the
 * expand info itself may also be null.
 */
fun getDialExpandInfo(bridge: WatchOpImpl): DialExpandInfo? {
	val device = bridge.getConnectedDevice()
	if (device != null) {
		val watchConfigure = bridge.getWatchConfigure(device)
		if (watchConfigure != null) {
			return watchConfigure.getDialExpandInfo()
		}
	}
	return null
}
/**
 * Watch-side path that the static image flow selects as the current dial before converting and
 * writing.
 */
val STATIC_CURRENT_WATCH_PATH = "/WATCH1"
/**
 * Local file name that prepareCleanFilePath gives to dial files; it has no extension.
 */
val GIF_DIAL_FILE_NAME = "watch1"
fun buildResult(success: Boolean, deviceId: String, message: String): JlOperationResult {
	return JlOperationResult(success = success, deviceId = deviceId, message = message)
}
/**
 * Class names that initJlSdk loads by reflection. Any that fail to load are listed in its error
 * message and block initialization.
 */
val REQUIRED_JL_CLASSES: UTSArray<String> = _uA(
	"com.jieli.bluetooth_connect.impl.BluetoothManager",
	"com.jieli.jl_rcsp.impl.RcspAuth",
	"com.jieli.jl_rcsp.impl.WatchOpImpl",
	"com.jieli.jl_fatfs.model.FatFile",
	"com.jieli.jl_fatfs.utils.FatUtil",
	"com.jieli.bmp_convert.BmpConvert",
)
/**
 * Drops everything from the last dot onward, so /c/watch/bgp_w001.png becomes /c/watch/bgp_w001. A
 * path with no dot is returned as is.
 */
fun getOutPath(path: String): String {
	val index = path.lastIndexOf(".")
	if (index >= 0) {
		return path.substring(0, index)
	} else {
		return path
	}
}
fun deleteFileIfExists(path: String) {
	val file = File(path)
	if (file.exists()) {
		file.delete()
	}
}
/**
 * Any Throwable from Class.forName, not only ClassNotFoundException, counts the class as missing.
 */
fun getMissingJlClasses(): UTSArray<String> {
	val missing = UTSArray<String>()
	for (className in REQUIRED_JL_CLASSES) {
		try {
			Class.forName(className)
		} catch (error: Throwable) {
			missing.push(className)
		}
	}
	return missing
}
/**
 * An empty list gives an empty string. Otherwise the names follow a fixed prefix, joined by the
 * ideographic comma, so two names give "prefix a、b".
 */
fun buildMissingSdkMessage(missing: UTSArray<String>): String {
	if (missing.size == 0) {
		return ""
	}

	var message = "缺少杰理 Android 授权 SDK："
	for (index in 0 until missing.size) {
		if (index > 0) {
			message += "、"
		}
		message += missing[index]
	}
	return message
}

// ===== 全局状态 =====
var _jlTransferring = false
/**
 * Set by initJlSdk once a connected device is found. Cleared by releaseJlSdk, or when no device is
 * connected. Transfers refuse to start while it is false.
 */
var isJlInitialized = false
/**
 * Cleared on a fresh init and on disconnect (status 0 in publishConnectionStatus). While it is
 * false, handleReceiveRawData passes incoming data to rcspAuth instead of the watch bridge.
 */
var isDeviceAuthed = false
/**
 * Address that the current SDK state belongs to; initJlSdk reuses its state only when the
 * connected address matches.
 */
var currentJlDeviceId = ""
var rcspAuth: RcspAuth? = null
var watchBridge: MxlWatchBridge? = null

fun buildNotReadyResult(deviceId: String, message: String): JlOperationResult {
	return buildResult(false, deviceId, message)
}

/**
 * Unlike the two checks below, this one does not call the callback, so the transfer functions call
 * onComplete themselves for this case.
 */
fun ensureInitialized(deviceId: String): JlOperationResult? {
	if (!isJlInitialized) {
		return buildNotReadyResult(deviceId, "请先初始化杰理 SDK")
	}
	return null
}

/**
 * Returns null when authentication is done. Otherwise it reports the failure to
 * callback.onComplete itself and also returns it, so callers must only return it and not call
 * onComplete again.
 */
fun ensureDeviceAuthed(deviceId: String, callback: JlDialTransferOptions): JlOperationResult? {
	if (!isDeviceAuthed) {
		val result = buildNotReadyResult(deviceId, "设备 RCSP 认证未完成，请稍后重试")
		callback.onComplete(result)
		return result
	}
	return null
}

/**
 * Same contract as ensureDeviceAuthed, using isJlWatchSystemReady, which also needs authentication
 * and a bridge.
 */
fun ensureWatchSystemReady(deviceId: String, callback: JlDialTransferOptions): JlOperationResult? {
	if (!isJlWatchSystemReady()) {
		val result = buildNotReadyResult(deviceId, "手表系统初始化中，请稍后重试")
		callback.onComplete(result)
		return result
	}
	return null
}

/**
 * Sets up or reuses the SDK state for the currently connected BLE device. The order is: check the
 * required classes, create the shared manager and callback if absent, and require a connected
 * device. It then either reports the existing state for the same device, or builds a new bridge,
 * registers the watch callback and starts RCSP authentication. A true result means authentication
 * started or is done, not that the watch system is ready.
 */
fun initJlSdk(): JlConnectionState {
	console.log("[JL-DEBUG] ========== initJlSdk 开始 ==========")
	val context = UTSAndroid.getAppContext()
	if (context == null) {
		console.log("[JL-DEBUG] initJlSdk 失败：Android 上下文不可用")
		return JlConnectionState(false, deviceId = "", message = "Android 上下文不可用，杰理 SDK 初始化失败")
	}
	// 校验授权类是否存在
	val missingClasses = getMissingJlClasses()
	if (missingClasses.size > 0) {
		console.log("[JL-DEBUG] initJlSdk 失败：缺少授权类 " + JSON.stringify(missingClasses))
		isJlInitialized = false
		isDeviceAuthed = false
		return JlConnectionState(false, deviceId = "", message = buildMissingSdkMessage(missingClasses))
	}
	console.log("[JL-DEBUG] initJlSdk 授权类检测通过")
	// 初始化 BluetoothManager（单例）
	if (mBluetoothManager === null) {
		// Uses the same options as initBle, so whichever runs first creates the manager and the
		// other reuses it. The MTU is requested separately by negotiateBleMtu.
		val bleOption = BluetoothOption.createDefaultOption()
			.setPriority(0)
			.setMtu(509)
			.setNeedChangeBleMtu(false)
			.setUseDeviceAuth(true)
		mBluetoothManager = BluetoothManager(context, bleOption)
		console.log("[JL-DEBUG] initJlSdk BluetoothManager 已创建, MTU=509")
	}
	// 注册蓝牙回调（只注册一次）
	if (mBluetoothCallback === null) {
		mBluetoothCallback = createBluetoothCallback()
		mBluetoothManager!!.registerBluetoothCallback(mBluetoothCallback!!)
		console.log("[JL-DEBUG] initJlSdk BluetoothCallback 已注册")
	}
	val connectedDevice = mBluetoothManager!!.getConnectedDevice()
	val deviceId = if (connectedDevice != null) connectedDevice.getAddress() else ""
	console.log("[JL-DEBUG] initJlSdk 当前连接设备ID：" + deviceId)
	// With no connected device there is nothing to bind to. Every flag is reset, so later
	// transfers fail at ensureInitialized.
	if (deviceId.length == 0) {
		isJlInitialized = false
		isDeviceAuthed = false
		currentJlDeviceId = ""
		return JlConnectionState(false, deviceId = deviceId, message = "BLE 未连接，请先在搜索页连接设备")
	}
	// Repeated calls for the same device return the current status without restarting
	// authentication.
	if (isJlInitialized && deviceId == currentJlDeviceId && watchBridge !== null) {
		console.log("[JL-DEBUG] initJlSdk 已初始化，isDeviceAuthed=" + isDeviceAuthed + ", isWatchSystemOk=" + watchBridge!!.isWatchSystemOk())
		if (isDeviceAuthed && !watchBridge!!.isWatchSystemOk()) {
			return JlConnectionState(true, deviceId = deviceId, message = "手表系统初始化中...")
		}
		return JlConnectionState(true, deviceId = deviceId, message = if (!isDeviceAuthed) "Android 杰理 SDK 认证中" else "Android 杰理 SDK 已认证")
	}
	console.log("[JL-DEBUG] initJlSdk 全新初始化，deviceId=" + deviceId)
	// From here isDeviceAuthed is false, so authentication is always restarted for a fresh bridge.
	isJlInitialized = true
	isDeviceAuthed = false
	currentJlDeviceId = deviceId
	// 创建 WatchBridge; a bridge left from an earlier init is released below, with its callback.
	val oldBridge = watchBridge
	watchBridge = MxlWatchBridge(deviceId)
	console.log("[JL-DEBUG] initJlSdk MxlWatchBridge 已创建，FUNC_WATCH=1")

	// MTU 已在 WatchBridge 创建前协商完成时，这里补激活一次
	if (mPendingWatchActivationDevice !== null && mMtuNegotiatedDeviceId == deviceId) {
		activateWatchBridge(mPendingWatchActivationDevice!!)
	}
	// 注册系统初始化回调
	if (watchSystemCallback !== null) {
		oldBridge?.unregisterOnWatchCallback(watchSystemCallback!!)
		watchSystemCallback = null
	}
	oldBridge?.release()
	watchSystemCallback = MxlWatchSystemCallback()
	watchBridge!!.registerOnWatchCallback(watchSystemCallback!!)
	console.log("[JL-DEBUG] initJlSdk OnWatchCallback 已注册")
	if (rcspAuth === null) {
		rcspAuth = RcspAuth(MxlRcspAuthOp(), MxlRcspAuthListener())
		console.log("[JL-DEBUG] initJlSdk RcspAuth 已创建")
	}
	if (isDeviceAuthed) {
		if (connectedDevice != null) {
			watchBridge!!.setTargetDevice(connectedDevice)
			console.log("[JL-DEBUG] initJlSdk 已认证，setTargetDevice 完成")
		}
	} else {
		// connectedDevice is non-null here because deviceId was non-empty. Any running
		// authentication is stopped first, so startAuth begins a new exchange.
		rcspAuth!!.stopAuth(connectedDevice!!, false)
		console.log("[JL-DEBUG] initJlSdk 启动 RCSP startAuth...")
		val started = rcspAuth!!.startAuth(connectedDevice)
		console.log("[JL-DEBUG] initJlSdk startAuth 结果=" + started)
		if (!started) {
			// Not initialized, so the next call starts authentication again.
			isJlInitialized = false
			return JlConnectionState(false, deviceId = deviceId, message = "设备 RCSP 认证启动失败")
		}
	}
	console.log("[JL-DEBUG] initJlSdk 完成，isDeviceAuthed=" + isDeviceAuthed)
	return JlConnectionState(true, deviceId = deviceId, message = if (!isDeviceAuthed) "Android 杰理 SDK 认证中" else "Android 杰理 SDK 已认证")
}
fun isJlDeviceAuthed(): Boolean {
	console.log("[JL-DEBUG] isJlDeviceAuthed=" + isDeviceAuthed)
	return isDeviceAuthed
}
/**
 * False until authentication has finished and a bridge exists; after that, the bridge's own
 * watch-system flag decides.
 */
fun isJlWatchSystemReady(): Boolean {
	if (isDeviceAuthed && watchBridge !== null) {
		val ready = watchBridge!!.isWatchSystemOk()
		console.log("[JL-DEBUG] isJlWatchSystemReady=" + ready)
		return ready
	}
	console.log("[JL-DEBUG] isJlWatchSystemReady=false (authed=" + isDeviceAuthed + " bridge=" + (watchBridge !== null) + ")")
	return false
}
/**
 * Reads the screen size from the device's external flash info. If any step yields nothing or a
 * non-positive size, 240x240 is returned, so callers always get positive numbers.
 */
fun getJlWatchSize(): JlWatchSize {
	if (watchBridge != null) {
		val connectedDevice = watchBridge!!.getConnectedDevice()
		if (connectedDevice != null) {
			val flashMsg = watchBridge!!.getExternalFlashMsg(connectedDevice)
			if (flashMsg != null) {
				val screenWidth = flashMsg.getScreenWidth()
				val screenHeight = flashMsg.getScreenHeight()
				if (screenWidth > 0 && screenHeight > 0) {
					console.log("[JL-DEBUG] getJlWatchSize 从设备读取：" + screenWidth + "x" + screenHeight)
					return JlWatchSize(width = screenWidth, height = screenHeight)
				}
			}
		}
	}
	console.log("[JL-DEBUG] getJlWatchSize 回退默认值：240x240")
	return JlWatchSize(width = 240, height = 240)
}
/**
 * Starts a static image dial transfer and returns at once. A successful return only means the
 * transfer started; the outcome arrives through callback.onComplete. Each early failure calls
 * onComplete once and returns the same result.
 */
fun transferJlDialImage(options: JlDialImageOptions, callback: JlDialTransferOptions): JlOperationResult {
	console.log("[JL-DEBUG] ========== transferJlDialImage 开始 ==========")
	console.log("[JL-DEBUG] transferJlDialImage deviceId=" + options.deviceId + ", imagePath=" + options.imagePath)
	// Checked before anything else, so a second request cannot overlap the first. The flag is
	// cleared only by the wrapped onComplete, releaseJlSdk or destroyJlBle.
	if (_jlTransferring) {
		console.log("[JL-DEBUG] transferJlDialImage 失败：已有表盘传输进行中")
		val result = buildResult(false, options.deviceId, "上一个表盘传输未完成，请稍候再试")
		callback.onComplete(result)
		return result
	}
	ensureInitialized(options.deviceId)?.let { result ->
		console.log("[JL-DEBUG] transferJlDialImage 失败：SDK未初始化 " + result.message)
		callback.onComplete(result)
		return result
	}
	ensureDeviceAuthed(options.deviceId, callback)?.let {
		console.log("[JL-DEBUG] transferJlDialImage 失败：认证未完成")
		return it
	}
	ensureWatchSystemReady(options.deviceId, callback)?.let {
		console.log("[JL-DEBUG] transferJlDialImage 失败：手表系统未就绪")
		return it
	}
	if (watchBridge === null) {
		console.log("[JL-DEBUG] transferJlDialImage 失败：watchBridge 为 null")
		val result = buildNotReadyResult(options.deviceId, "杰理 WatchBridge 未就绪")
		callback.onComplete(result)
		return result
	}
	console.log("[JL-DEBUG] transferJlDialImage 认证和系统均就绪，开始传输")
	_jlTransferring = true
	acquireWakeLock()
	// Wraps onComplete so the busy flag and wake lock are reset before the caller hears the
	// result, on every completion path of the transfer.
	val wrappedCallback = JlDialTransferOptions(
		onStart = callback.onStart,
		onProgress = callback.onProgress,
		onComplete = fun(result: JlOperationResult) {
			_jlTransferring = false
			releaseWakeLock()
			callback.onComplete(result)
		}
	)
	try {
		startStaticDialTransfer(watchBridge!!, options.deviceId, options.imagePath, wrappedCallback)
	} catch (e: Throwable) {
		// Image preparation failed; the wrapped onComplete resets the busy flag and wake lock.
		console.log("[JL-DEBUG] transferJlDialImage 失败：图片处理异常 " + e)
		val result = buildResult(false, options.deviceId, "图片处理失败")
		wrappedCallback.onComplete(result)
		return result
	}
	return buildResult(true, options.deviceId, "表盘图片传输已发起")
}
/**
 * Sends a ready-made dial file in steps: rename it to watch1, list the watch's dial files, create
 * the file on the watch, then make it the current dial. As with the image transfer, the return
 * value only confirms the start.
 */
fun transferJlDialFile(options: JlDialFileOptions, callback: JlDialTransferOptions): JlOperationResult {
	console.log("[JL-DEBUG] ========== transferJlDialFile 开始 ==========")
	console.log("[JL-DEBUG] transferJlDialFile deviceId=" + options.deviceId + ", filePath=" + options.filePath)
	if (_jlTransferring) {
		console.log("[JL-DEBUG] transferJlDialFile 失败：已有表盘传输进行中")
		val result = buildResult(false, options.deviceId, "上一个表盘传输未完成，请稍候再试")
		callback.onComplete(result)
		return result
	}
	ensureInitialized(options.deviceId)?.let { result ->
		console.log("[JL-DEBUG] transferJlDialFile 失败：SDK未初始化")
		callback.onComplete(result)
		return result
	}
	ensureDeviceAuthed(options.deviceId, callback)?.let {
		console.log("[JL-DEBUG] transferJlDialFile 失败：认证未完成")
		return it
	}
	ensureWatchSystemReady(options.deviceId, callback)?.let {
		console.log("[JL-DEBUG] transferJlDialFile 失败：手表系统未就绪")
		return it
	}
	if (watchBridge === null) {
		console.log("[JL-DEBUG] transferJlDialFile 失败：watchBridge 为 null")
		val result = buildNotReadyResult(options.deviceId, "杰理 WatchBridge 未就绪")
		callback.onComplete(result)
		return result
	}
	console.log("[JL-DEBUG] transferJlDialFile 认证和系统均就绪，开始传输")
	val originalPath = options.filePath
	// Runs before the busy flag is set. If the move fails, the original path, extension included,
	// is sent instead.
	val cleanPath = prepareCleanFilePath(originalPath)
	console.log("[JL-DEBUG] transferJlDialFile cleanPath=" + cleanPath)
	_jlTransferring = true
	acquireWakeLock()
	val wrappedCallback = JlDialTransferOptions(
		onStart = callback.onStart,
		onProgress = callback.onProgress,
		onComplete = fun(result: JlOperationResult) {
			_jlTransferring = false
			releaseWakeLock()
			callback.onComplete(result)
		}
	)

	// 先串行查询 WATCH 文件列表，全部完成后 createWatchFile，成功后激活该表盘
	console.log("[JL-DEBUG] transferJlDialFile 开始串行查询 WATCH 文件列表")
	// Each step runs from the previous step's callback. Listing therefore finishes before
	// createWatchFile starts, and the current-dial switch happens only after the file is written.
	watchBridge!!.listWatchList(MxlListWatchChainCallback(options.deviceId, watchBridge!!, wrappedCallback, cleanPath, { ->
		console.log("[JL-DEBUG] transferJlDialFile WATCH 查询全部完成，开始 createWatchFile cleanPath=" + cleanPath)
		watchBridge!!.createWatchFile(cleanPath, true, MxlFatProgressListener(options.deviceId, wrappedCallback, { ->
			val fatPath = FatUtil.getFatFilePath(cleanPath)
			console.log("[JL-DEBUG] transferJlDialFile createWatchFile 成功，开始激活当前表盘 " + fatPath)
			// The local watch1 file is deleted once the watch has it. The FAT path derived from it
			// is what setCurrentWatchInfo receives.
			deleteFileIfExists(cleanPath)
			watchBridge!!.setCurrentWatchInfo(fatPath, MxlWatchOpFatFileCallback(options.deviceId, wrappedCallback, "表盘设置成功"))
		}, { ->
			console.log("[JL-DEBUG] transferJlDialFile 命中 12293 特判，直接按成功完成并关闭弹窗")
			// Second handler given to MxlFatProgressListener. It finishes the transfer as a
			// success, at progress 100, without switching the current dial.
			deleteFileIfExists(cleanPath)
			wrappedCallback.onProgress(100)
			wrappedCallback.onComplete(buildResult(true, options.deviceId, "表盘设置成功"))
		}))
		// Logged when createWatchFile returns; the write itself continues through the listener.
		console.log("[JL-DEBUG] transferJlDialFile createWatchFile 返回（同步）")
	}))
	return buildResult(true, options.deviceId, "GIF/bin 表盘传输已发起")
}
/**
 * Always returns a failure result: either the not-initialized one, or a message pointing the
 * caller to the static image transfer.
 */
fun resetJlDial(deviceId: String): JlOperationResult {
	val notInitResult = ensureInitialized(deviceId)
	if (notInitResult !== null) {
		return notInitResult
	}
	return buildNotReadyResult(deviceId, "请先通过表盘页下载默认图片，再调用静态图表盘传输")
}
/**
 * Tears down authentication, the watch callback and the bridge, then resets every SDK flag and the
 * MTU bookkeeping. It does nothing while a transfer is running, so destroyJlBle clears
 * _jlTransferring first to force the teardown. The BluetoothManager stays alive.
 */
fun releaseJlSdk() {
	console.log("[JL-DEBUG] releaseJlSdk 开始，_jlTransferring=" + _jlTransferring)
	// 传输进行中不销毁 SDK
	if (_jlTransferring) {
		console.log("[JL-DEBUG] releaseJlSdk 传输进行中，延迟释放")
		return
	}
	// rcspAuth is stopped when the bridge still has a connected device, and destroyed either way
	// before the reference is dropped below.
	if (rcspAuth !== null) {
		val connectedDevice = watchBridge?.getConnectedDevice()
		if (connectedDevice != null) {
			rcspAuth!!.stopAuth(connectedDevice, false)
		}
		rcspAuth!!.destroy()
		console.log("[JL-DEBUG] releaseJlSdk rcspAuth 已销毁")
	}
	if (watchBridge !== null && watchSystemCallback !== null) {
		watchBridge!!.unregisterOnWatchCallback(watchSystemCallback!!)
		watchSystemCallback = null
		console.log("[JL-DEBUG] releaseJlSdk watchSystemCallback 已注销")
	}
	if (watchBridge !== null) {
		watchBridge!!.release()
		console.log("[JL-DEBUG] releaseJlSdk WatchOpImpl 已释放")
	}
	rcspAuth = null
	watchBridge = null
	isDeviceAuthed = false
	mMtuNegotiatedDeviceId = ""
	mMtuNegotiatingDeviceId = ""
	mPendingWatchActivationDevice = null
	isJlInitialized = false
	_jlTransferring = false
	currentJlDeviceId = ""
	console.log("[JL-DEBUG] releaseJlSdk 完成")
}
/**
 * Full teardown: SDK state via releaseJlSdk, then the Bluetooth callback and manager, pending
 * connect timers, data callbacks and all connection bookkeeping. After this, initBle or initJlSdk
 * must run again.
 */
fun destroyJlBle() {
	console.log("[JL-DEBUG] destroyJlBle 开始")
	_jlTransferring = false
	releaseWakeLock()
	releaseJlSdk()
	if (mBluetoothCallback !== null && mBluetoothManager !== null) {
		mBluetoothManager!!.unregisterBluetoothCallback(mBluetoothCallback!!)
		mBluetoothCallback = null
	}
	if (mBluetoothManager !== null) {
		mBluetoothManager!!.destroy()
		mBluetoothManager = null
		console.log("[JL-DEBUG] destroyJlBle BluetoothManager 已销毁")
	}
	// Timer ids use 0 to mean no timer, and numberEquals compares them as Number values.
	if (!numberEquals(mConnectCheckIntervalId, 0)) {
		clearInterval(mConnectCheckIntervalId)
		mConnectCheckIntervalId = 0
	}
	if (!numberEquals(mConnectTimeoutId, 0)) {
		clearTimeout(mConnectTimeoutId)
		mConnectTimeoutId = 0
	}
	mCupDataCallbacks = UTSArray<MxlBleDataOptions>()
	mScanCallback = null
	mBleConnected = false
	mConnectingDeviceId = ""
	mMtuNegotiatedDeviceId = ""
	mMtuNegotiatingDeviceId = ""
	mPendingDisconnectDeviceId = ""
	mPendingDisconnectCallback = null
	console.log("[JL-DEBUG] destroyJlBle 完成")
}
fun isJlTransferring(): Boolean {
	return _jlTransferring
}

/**
 * Creates the shared BluetoothManager and registers the event callback once. If a manager already
 * exists, it reports success with the connected device's address, or an empty string when nothing
 * is connected. Exceptions from the SDK become a failure result.
 */
fun initBle(): MxlBleResult {
	console.log("[JL-DEBUG] initBle 开始")
	if (mBluetoothManager != null) {
		return MxlBleResult(success = true, message = "BLE 已初始化", deviceId = getCurrentBleDeviceId())
	}
	val context = UTSAndroid.getAppContext()
	if (context === null) {
		return MxlBleResult(success = false, message = "Android 上下文不可用", deviceId = "")
	}
	try {
		val bleOption = BluetoothOption.createDefaultOption()
			.setPriority(0)
			.setMtu(509)
			.setNeedChangeBleMtu(false)
			.setUseDeviceAuth(true)
		mBluetoothManager = BluetoothManager(context, bleOption)
		console.log("[JL-DEBUG] initBle BluetoothManager 创建成功")
		if (mBluetoothCallback == null) {
			mBluetoothCallback = createBluetoothCallback()
			console.log("[JL-DEBUG] initBle callback 创建成功")
			mBluetoothManager!!.registerBluetoothCallback(mBluetoothCallback!!)
			console.log("[JL-DEBUG] initBle callback 注册成功")
		}
		console.log("[JL-DEBUG] initBle 完成，成功")
		return MxlBleResult(success = true, message = "BLE 初始化成功", deviceId = "")
	} catch (e: Throwable) {
		console.log("[JL-DEBUG] initBle 异常：" + e)
		return MxlBleResult(success = false, message = "BLE 初始化失败", deviceId = "")
	}
}
/**
 * Starts a scan lasting options.scanTime ms and returns immediately. Only the latest options
 * object is held in mScanCallback. The scan stops automatically after scanTime, and onComplete
 * reports success only if a start attempt succeeded.
 */
fun startBleScan(options: MxlBleScanOptions): MxlBleResult {
	console.log("[JL-DEBUG] startBleScan 开始, timeout=" + options.scanTime.toString(10))
	if (mBluetoothManager === null) {
		return MxlBleResult(success = false, message = "BLE 未初始化，请先调用 initBle", deviceId = "")
	}
	mScanCallback = options
	var scanStarted = false

	// 首次启动扫描失败时短延时重试，最多 FIRST_SCAN_MAX_RETRY 次
	fun launchScan(firstScanRetry: Number) {
		// Stops retries from an older request once a newer scan or stopBleScan has replaced
		// mScanCallback.
		if (mScanCallback !== options) {
			return
		}

		if (mBluetoothManager!!.startBLEScan(options.scanTime.toLong())) {
			scanStarted = true
			return
		}

		// With FIRST_SCAN_MAX_RETRY at 4 there are at most five attempts, numbered 0 to 4 and 400
		// ms apart, about 1.6 s in all. The fifth failure reports a failed start.
		if (firstScanRetry < FIRST_SCAN_MAX_RETRY) {
			console.log("[JL-DEBUG] startBleScan 启动失败，准备第" + (firstScanRetry + 1).toString(10) + "次重试")
			setTimeout(fun(): Unit {
				launchScan(firstScanRetry + 1)
			}, FIRST_SCAN_RETRY_DELAY_MS)
			return
		}

		if (mScanCallback === options) {
			mScanCallback = null
		}

		if (options.onComplete != null) {
			options.onComplete(MxlBleResult(success = false, message = "BLE 扫描启动失败", deviceId = ""))
		}
	}

	// The stop timer below counts scanTime from this call, not from a successful start, so retries
	// shorten the scan. scanStarted keeps a failed start from also reporting success.
	launchScan(0)
	// scanTime 后自动停止扫描
	setTimeout(fun(): Unit {
		// A newer scan has replaced this one: it keeps running until its own timer.
		if (mScanCallback === options) {
			stopBleScan()
		}
		if (options.onComplete !== null && scanStarted) {
			options.onComplete(MxlBleResult(success = true, message = "扫描完成", deviceId = ""))
		}
	}, options.scanTime)
	return MxlBleResult(success = true, message = "正在搜索附近设备", deviceId = "")
}
/**
 * Clearing mScanCallback also ends any pending launchScan retries.
 */
fun stopBleScan(): MxlBleResult {
	console.log("[JL-DEBUG] stopBleScan")
	mScanCallback = null
	mBluetoothManager?.stopBLEScan()
	return MxlBleResult(success = true, message = "扫描已停止", deviceId = "")
}
/**
 * Starts a connection and returns a "connecting" result immediately. The final result reaches
 * options.onComplete either from the 500 ms poll once mBleConnected turns true, or from the 15 s
 * timeout; each of the two cancels the other. If another device is connected, it is disconnected
 * and the SDK state is released first. The target is connected only after the old link is gone.
 */
fun connectBleDevice(options: MxlBleConnectOptions): MxlBleResult {
	console.log("[JL-DEBUG] connectBleDevice deviceId=" + options.device.deviceId + " name=" + options.device.name)
	if (mBluetoothManager === null) {
		val result = MxlBleResult(success = false, message = "BLE 未初始化", deviceId = options.device.deviceId)
		options.onComplete(result)
		return result
	}
	val adapter = BluetoothAdapter.getDefaultAdapter()
	if (adapter === null) {
		val result = MxlBleResult(success = false, message = "蓝牙不可用", deviceId = options.device.deviceId)
		options.onComplete(result)
		return result
	}

	// 旧设备仍连接时轮询等待其断开，再连接目标设备
	fun connectTarget(targetDeviceId: String, targetAdapter: BluetoothAdapter) {
		// Returns if BLE was destroyed or a newer connect request changed mConnectingDeviceId,
		// which ends the 300 ms wait loop.
		if (mBluetoothManager === null || mConnectingDeviceId != targetDeviceId) {
			return
		}
		val connectedDevice = mBluetoothManager!!.getConnectedDevice()
		if (connectedDevice != null && connectedDevice.getAddress() != targetDeviceId) {
			console.log("[JL-DEBUG] connectBleDevice 等待旧设备断开 old=" + connectedDevice.getAddress() + ", new=" + targetDeviceId)
			setTimeout(fun(): Unit {
				connectTarget(targetDeviceId, targetAdapter)
			}, 300)
			return
		}
		val remoteDevice = targetAdapter.getRemoteDevice(targetDeviceId)
		console.log("[JL-DEBUG] connectBleDevice 发起目标连接 deviceId=" + targetDeviceId)
		mBluetoothManager!!.connectBtDevice(remoteDevice, 0)
	}

	// 清理可能存在的旧定时器
	if (!numberEquals(mConnectCheckIntervalId, 0)) {
		clearInterval(mConnectCheckIntervalId)
		mConnectCheckIntervalId = 0
	}
	if (!numberEquals(mConnectTimeoutId, 0)) {
		clearTimeout(mConnectTimeoutId)
		mConnectTimeoutId = 0
	}
	try {
		val deviceId = options.device.deviceId
		mConnectingDeviceId = deviceId

		// 多设备切换时，若已连接其他设备，先发起断开，再连接目标设备。
		val currentPreConnected = mBluetoothManager!!.getConnectedDevice()
		if (currentPreConnected !== null && currentPreConnected.getAddress() != deviceId) {
			val oldDeviceId = currentPreConnected.getAddress()
			console.log("[JL-DEBUG] connectBleDevice 发现已连接其他设备，先断开 old=" + oldDeviceId + " new=" + deviceId)
			// Marked disconnected before the request, so the poll below cannot mistake the old
			// link for success.
			mBleConnected = false
			mBluetoothManager!!.disconnectBtDevice(currentPreConnected)
			// 销毁旧 SDK 上下文（MTU 状态、WatchBridge 引用等）
			releaseJlSdk()
			setTimeout(fun(): Unit {
				connectTarget(deviceId, adapter)
			}, 300)
		} else {
			connectTarget(deviceId, adapter)
		}

		// 全局 15s 超时：未连接成功则返回超时，释放轮询句柄。
		mConnectTimeoutId = setTimeout(fun(): Unit {
			if (!numberEquals(mConnectCheckIntervalId, 0)) {
				clearInterval(mConnectCheckIntervalId)
				mConnectCheckIntervalId = 0
			}
			mConnectTimeoutId = 0
			// Reports a timeout only if the link never came up. mConnectingDeviceId is cleared
			// only when no newer request has taken it over, which also stops connectTarget's
			// waiting.
			if (!mBleConnected) {
				if (mConnectingDeviceId == deviceId) {
					mConnectingDeviceId = ""
				}
				options.onComplete(MxlBleResult(success = false, message = "连接超时", deviceId = options.device.deviceId))
			}
		}, 15000)

		// mBleConnected is set by handleDeviceConnected. This poll turns it into a single success
		// report and cancels the timeout.
		mConnectCheckIntervalId = setInterval(fun(): Unit {
			if (mBleConnected) {
				clearInterval(mConnectCheckIntervalId)
				mConnectCheckIntervalId = 0
				clearTimeout(mConnectTimeoutId)
				mConnectTimeoutId = 0
				// A device other than the one the SDK was set up for needs a fresh initJlSdk.
				if (currentJlDeviceId != options.device.deviceId) {
					isJlInitialized = false
				}
				currentJlDeviceId = options.device.deviceId
				mConnectingDeviceId = options.device.deviceId
				options.onComplete(MxlBleResult(success = true, message = "连接成功", deviceId = options.device.deviceId))
			}
		}, 500)
	} catch (error: Throwable) {
		val result = MxlBleResult(success = false, message = "连接失败：" + (error.message ?: "未知错误"), deviceId = options.device.deviceId)
		options.onComplete(result)
		return result
	}
	return MxlBleResult(success = true, message = "正在连接...", deviceId = options.device.deviceId)
}
/**
 * Only requests the disconnect and returns; no flags are changed here.
 */
fun disconnectBleDevice(): MxlBleResult {
	console.log("[JL-DEBUG] disconnectBleDevice")
	if (mBluetoothManager === null) {
		return MxlBleResult(success = false, message = "BLE 未初始化", deviceId = "")
	}
	val connectedDevice = mBluetoothManager!!.getConnectedDevice()
	if (connectedDevice != null) {
		mBluetoothManager!!.disconnectBtDevice(connectedDevice)
		return MxlBleResult(success = true, message = "正在断开...", deviceId = connectedDevice.getAddress())
	}
	return MxlBleResult(success = true, message = "无已连接设备", deviceId = "")
}

/**
 * Disconnects the current device, fully destroys BLE, then calls onComplete exactly once.
 * Completion comes from whichever happens first: mPendingDisconnectCallback being invoked, the 100
 * ms poll finding no connected device, or 5 s passing. Every outcome reports success, including
 * the forced timeout.
 */
fun prepareBleForDeviceSwitch(onComplete: (result: MxlBleResult) -> Unit) {
	if (mBluetoothManager === null) {
		onComplete(MxlBleResult(success = true, message = "旧 BLE 未初始化", deviceId = ""))
		return
	}
	val connectedDevice = mBluetoothManager!!.getConnectedDevice()
	if (connectedDevice === null) {
		destroyJlBle()
		onComplete(MxlBleResult(success = true, message = "无旧设备连接，清理完成", deviceId = ""))
		return
	}
	val oldDeviceId = connectedDevice.getAddress()
	console.log("[JL-DEBUG] prepareBleForDeviceSwitch 请求断开旧设备 deviceId=" + oldDeviceId)
	mBleConnected = false

	// completed guards finish, so the callback path and the poll cannot both destroy BLE and
	// report twice.
	var completed = false
	val finish = fun(message: String) {
		if (completed) {
			return
		}
		completed = true
		mPendingDisconnectCallback = null
		mPendingDisconnectDeviceId = ""
		destroyJlBle()
		onComplete(MxlBleResult(success = true, message = message, deviceId = oldDeviceId))
	}
	mPendingDisconnectDeviceId = oldDeviceId
	mPendingDisconnectCallback = { _: String ->
		console.log("[JL-DEBUG] prepareBleForDeviceSwitch 收到旧设备断开回调 deviceId=" + oldDeviceId)
		finish("旧设备已断开，清理完成")
	}

	mBluetoothManager!!.disconnectBtDevice(connectedDevice)

	var elapsedMs: Number = 0
	fun waitForDisconnected() {
		if (completed) {
			return
		}

		val currentDevice = mBluetoothManager?.getConnectedDevice()
		if (currentDevice === null) {
			console.log("[JL-DEBUG] prepareBleForDeviceSwitch 旧设备已断开 deviceId=" + oldDeviceId)
			finish("旧设备已断开，清理完成")
			return
		}

		// elapsedMs grows by 100 per poll, so the timeout is reached after about 50 polls.
		if (elapsedMs >= 5000) {
			console.log("[JL-DEBUG] prepareBleForDeviceSwitch 等待断开超时，强制销毁旧 BLE deviceId=" + oldDeviceId)
			finish("旧设备断开超时，已强制清理")
			return
		}

		elapsedMs += 100
		setTimeout(fun(): Unit {
			waitForDisconnected()
		}, 100)
	}

	waitForDisconnected()
}
/**
 * These return fixed values: there is no write queue here, and every write goes straight to
 * sendDataToDevice.
 */
fun getBleWriteQueueLength(): Number {
	return 0
}
fun isBleWriteQueueBusy(): Boolean {
	return false
}
/**
 * 获取当前连接的 BLE 设备 ID（MAC 地址），未连接时返回空串
 */
fun getCurrentBleDeviceId(): String {
	val mgr = mBluetoothManager ?: return ""
	val device = mgr.getConnectedDevice()
	if (device != null) {
		return device.getAddress()
	} else {
		return ""
	}
}
/**
 * Needs both the local flag and the manager's view of a connected device; either one alone is not
 * enough.
 */
fun isBleConnected(): Boolean {
	if (mBleConnected && mBluetoothManager !== null && mBluetoothManager!!.getConnectedDevice() != null) {
		return true
	}
	return false
}
/**
 * True only after the link is up and RCSP authentication has finished.
 */
fun isBleChannelReady(): Boolean {
	return mBleConnected && isDeviceAuthed
}
/**
 * An empty id never matches, even when mMtuNegotiatedDeviceId is also empty.
 */
fun isBleMtuReady(deviceId: String): Boolean {
	return deviceId.length > 0 && mMtuNegotiatedDeviceId == deviceId
}
/**
 * Registration is by object identity. The same options object added twice is stored once, but two
 * separate objects with equal fields are both kept. Registered handlers receive only packets that
 * isMxlCustomBlePacket accepts.
 */
fun onBleDataReceived(options: MxlBleDataOptions): MxlBleResult {
	var index: Number = 0
	while (index < mCupDataCallbacks.size) {
		if (mCupDataCallbacks[index] === options) {
			return MxlBleResult(success = true, message = "回调已存在", deviceId = getCurrentBleDeviceId())
		}
		index++
	}
	mCupDataCallbacks.push(options)
	return MxlBleResult(success = true, message = "BLE 数据回调已注册", deviceId = getCurrentBleDeviceId())
}
/** 注销数据回调 */
fun offBleDataReceived(options: MxlBleDataOptions): MxlBleResult {
	// Removes the first identical entry. An entry that is not found still returns success, with a
	// different message.
	var index: Number = 0
	while (index < mCupDataCallbacks.size) {
		if (mCupDataCallbacks[index] === options) {
			mCupDataCallbacks.splice(index, 1)
			return MxlBleResult(success = true, message = "BLE 数据回调已移除", deviceId = getCurrentBleDeviceId())
		}
		index++
	}
	return MxlBleResult(success = true, message = "回调未找到", deviceId = getCurrentBleDeviceId())
}
/** 发送原始 hex 数据到设备 */
fun sendRawHexToDevice(hex: String): MxlBleResult {
	// Spaces are allowed in the hex, so "ab cd" sends two bytes. An odd character count or empty
	// input is rejected before anything is sent. The result mirrors sendDataToDevice's return
	// value.
	if (mBluetoothManager === null) {
		return MxlBleResult(success = false, message = "BLE 未初始化", deviceId = "")
	}
	val currentDevice = mBluetoothManager!!.getConnectedDevice()
	if (currentDevice === null) {
		return MxlBleResult(success = false, message = "BLE 未连接", deviceId = "")
	}
	val data = hexToByteArray(hex)
	if (data === null) {
		return MxlBleResult(success = false, message = "数据格式错误", deviceId = currentDevice.getAddress())
	}
	val sent = mBluetoothManager!!.sendDataToDevice(currentDevice, data)
	return MxlBleResult(success = sent, message = if (sent) "写入成功" else "写入失败", deviceId = currentDevice.getAddress())
}

/**
 * Single shared manager. initBle and initJlSdk create it and destroyJlBle destroys it; most
 * functions return early while it is null.
 */
var mBluetoothManager: BluetoothManager? = null
var mBluetoothCallback: BluetoothEventCallback? = null
/**
 * Set true by handleDeviceConnected and false on disconnect or device switch; connectBleDevice
 * polls it to report success.
 */
var mBleConnected = false
/**
 * Target of the newest connect request; older connectTarget loops and timeouts compare against it.
 */
var mConnectingDeviceId = ""
/** 已完成 MTU 协商的设备 ID，设备断开后重置 */
var mMtuNegotiatedDeviceId = ""
/**
 * Device whose MTU request is in flight; negotiateBleMtu skips that device to avoid duplicate
 * requests.
 */
var mMtuNegotiatingDeviceId = ""
/**
 * Timer ids for connectBleDevice, where 0 means no timer.
 */
var mConnectTimeoutId: Number = 0
var mConnectCheckIntervalId: Number = 0
/**
 * Device waiting for setTargetDevice because the bridge was missing or bound to another device;
 * initJlSdk retries it after building a bridge.
 */
var mPendingWatchActivationDevice: BluetoothDevice? = null

// 多设备切换时，记录正在断开的旧设备及其断开回调
var mPendingDisconnectDeviceId = ""
/**
 * Set by prepareBleForDeviceSwitch for the disconnect handler to call. Cleared by its finish step
 * and by destroyJlBle.
 */
var mPendingDisconnectCallback: ((String) -> Unit)? = null

// BLE 扫描回调
var mScanCallback: MxlBleScanOptions? = null
val FIRST_SCAN_RETRY_DELAY_MS: Number = 400
val FIRST_SCAN_MAX_RETRY: Number = 4

/**
 * Watch-system callback registered on the current bridge. initJlSdk replaces it and releaseJlSdk
 * unregisters it.
 */
var watchSystemCallback: MxlWatchSystemCallback? = null

// 数据回调列表（注册多个）
var mCupDataCallbacks = UTSArray<MxlBleDataOptions>()

/**
 * Each call builds a new callback object. initBle and initJlSdk call it only when
 * mBluetoothCallback is null, so one callback stays registered.
 */
fun createBluetoothCallback(): BluetoothEventCallback {
	return MxlBluetoothEventCallback()
}

/**
 * Removes spaces only, upper-cases, and parses each two-character pair as base 16. For example,
 * "0a ff" becomes "0AFF", giving bytes 10 and -1 (0xFF as a signed byte).
 */
fun hexToByteArray(hex: String): ByteArray? {
	val cleanHex = hex.split(" ").join("").uppercase()
	if (cleanHex.length == 0 || cleanHex.length % 2 != 0) {
		return null
	}
	return ByteArray(cleanHex.length / 2) { index ->
		parseInt(cleanHex.substring(index * 2, index * 2 + 2), 16).and(255).toByte()
	}
}
/**
 * Compares the first two bytes, four hex characters, with a fixed prefix, ignoring case and
 * spaces. Shorter input is never a match.
 */
fun isMxlCustomBlePacket(hex: String): Boolean {
	val cleanHex = hex.split(" ").join("").uppercase()
	if (cleanHex.length < 4) {
		return false
	}

	return cleanHex.substring(0, 4) == "1F03"
}
/** JL 协议包摘要，供 [JL-PROTO] 日志使用 */
fun jlPacketSummary(hex: String): String {
	// Reads fields at fixed offsets in the hex string, two characters per byte. For hex whose
	// characters 6–7 are C0, 8–9 are 05, 10–13 are 0004 and 14–17 are 0012, the summary reads
	// "TX-CMD cmd=0x05 len=4 seq=18". Inputs under 12 characters only report their length.
	if (hex.length < 12) {
		return "hex(" + hex.length + ")"
	}
	// 第 4 字节为包类型，第 5 字节为命令号，随后依次为 2 字节长度、2 字节序号
	val flag = hex.substring(6, 8)
	val cmd = hex.substring(8, 10)
	val flagName = when (flag) {
		"00" -> "RX-ACK"
		"80" -> "DATA"
		"C0" -> "TX-CMD"
		else -> "?"
	}
	// 以 Number 下标截取，包长不足时不抛异常
	val msgLen = parseInt(hex.substring(10 as Number, 14 as Number), 16)
	val seqNum = parseInt(hex.substring(14 as Number, 18 as Number), 16)
	val totalLen = hex.length / 2
	return "$flagName cmd=0x$cmd len=${msgLen.toString(10)} seq=${seqNum.toString(10)} total=${totalLen}B"
}
/** 根据当前 WatchBridge 的 sdkType + supportDialExpandInfo 得到 bmp 转换类型。
 *  基于 RCSP 上报的设备能力决定。
 */
fun resolveBmpConvertType(bridge: MxlWatchBridge): Int {
	// Falls back to 0 when the device or device info is missing, or when the sdk type is not one
	// of the two handled. For those two types, dial expand support chooses between a pair of
	// values.
	val device = bridge.getConnectedDevice()
	if (device === null) {
		console.log("[JL-DEBUG] resolveBmpConvertType 设备为空，回退 TYPE_695N_RBG")
		return 0
	}
	val deviceInfo = bridge.getDeviceInfo(device)
	if (deviceInfo === null) {
		console.log("[JL-DEBUG] resolveBmpConvertType deviceInfo为空，回退 TYPE_695N_RBG")
		return 0
	}
	val sdkType = deviceInfo.getSdkType()
	val cfg = bridge.getWatchConfigure(device)
	// A missing watch configuration counts as no expand support.
	val supportDialExpand = cfg != null && cfg.getFunctionOption().isSupportDialExpandInfo()
	console.log("[JL-DEBUG] resolveBmpConvertType sdkType=" + sdkType + " supportDialExpand=" + supportDialExpand)
	when (sdkType) {
		9 -> {
			return if (supportDialExpand) 2 else 1
		}
		13 -> {
			return if (supportDialExpand) 6 else 5
		}
		else -> {
			return 0
		}
	}
}
/**
 * Logs the header fields of a BMP and returns nothing. Files under 54 bytes and short reads are
 * skipped, and errors are only logged.
 */
fun readBmpDimensions(path: String): Unit {
	try {
		val file = File(path)
		if (!file.exists() || file.length() < 54L) {
			console.log("[JL-DEBUG] readBmpDimensions 文件不存在或过小，跳过")
			return
		}
		val fis = FileInputStream(file)
		val header = ByteArray(54)
		val bytesRead = fis.read(header, 0, 54)
		fis.close()
		if (bytesRead < 54) {
			console.log("[JL-DEBUG] readBmpDimensions 读取不足 54 字节，跳过")
			return
		}
		// BMP 文件头 14 字节 + DIB header 40 字节
		val isBM = (header[0].toInt() and 0xFF) == 0x42 && (header[1].toInt() and 0xFF) == 0x4D
		// DIB header biWidth 在偏移 18（4字节）
		val w = (header[18].toInt() and 0xFF) or ((header[19].toInt() and 0xFF) shl 8) or ((header[20].toInt() and 0xFF) shl 16) or ((header[21].toInt() and 0xFF) shl 24)
		// Both fields are little-endian, so bytes 00 01 00 00 read as 256. Shifting the top byte
		// by 24 fills the sign bit, so a negative height, which marks a top-down BMP, stays
		// negative.
		val h = (header[22].toInt() and 0xFF) or ((header[23].toInt() and 0xFF) shl 8) or ((header[24].toInt() and 0xFF) shl 16) or ((header[25].toInt() and 0xFF) shl 24)
		// DIB header biBitCount 在偏移 28（2字节）
		val bpp = (header[28].toInt() and 0xFF) or ((header[29].toInt() and 0xFF) shl 8)
		console.log("[JL-DEBUG] readBmpDimensions isBM=" + isBM + " width=" + w + " height=" + h + " bpp=" + bpp)
	} catch (e: Throwable) {
		console.log("[JL-DEBUG] readBmpDimensions 异常：" + e)
	}
}
/**
 * BLE MTU 协商（RCSP 通道激活前提）。
 * 派发规则：
 *  - 已协商过且 BLE 未重连 → 跳过
 *  - 已发起协商但未收到确认 → 跳过
 */
fun negotiateBleMtu(device: BluetoothDevice) {
	// publishConnectionStatus clears both MTU ids for this device when it disconnects, so a
	// reconnect negotiates again.
	val deviceId = device.getAddress()
	// 已结束本轮协商，避免重复请求；重新认证后新建的 WatchBridge 仍需激活。
	if (mMtuNegotiatedDeviceId == deviceId) {
		activateWatchBridge(device)
		return
	}
	// 正在等待回调时直接跳过，防止重复触发 requestBleMtu。
	if (mMtuNegotiatingDeviceId == deviceId) {
		return
	}
	if (mBluetoothManager === null) {
		return
	}
	// 当前 MTU 已达标时直接标记完成并激活 WatchBridge
	val currentMtu = mBluetoothManager!!.getBleMtu(device)
	console.log("[JL-DEBUG] negotiateBleMtu current=" + currentMtu + ", target=509")
	if (currentMtu >= 509) {
		mMtuNegotiatedDeviceId = deviceId
		activateWatchBridge(device)
		return
	}
	// 发起 MTU 协商，等待回调 onMtuChanged 再标记为已协商。
	val ok = mBluetoothManager!!.requestBleMtu(device, 509)
	console.log("[JL-DEBUG] negotiateBleMtu requestBleMtu=" + ok)
	if (ok) {
		mMtuNegotiatingDeviceId = deviceId
	} else {
		// 请求失败时视为本轮协商结束，直接激活 WatchBridge
		mMtuNegotiatedDeviceId = deviceId
		activateWatchBridge(device)
	}
}
/**
 * The device is recorded first, so it stays pending whenever setTargetDevice cannot run yet. It is
 * cleared only after setTargetDevice runs on a bridge whose connected device has the same address.
 */
fun activateWatchBridge(device: BluetoothDevice) {
	mPendingWatchActivationDevice = device
	val wb = watchBridge
	if (wb === null) {
		// WatchBridge 尚未创建，记录设备，等待 initJlSdk 创建后补激活
		console.log("[JL-DEBUG] activateWatchBridge 延后：WatchBridge 尚未创建 device=" + device.getAddress())
		return
	}
	if (wb.getConnectedDevice() != null && wb.getConnectedDevice()!!.getAddress() == device.getAddress()) {
		console.log("[JL-DEBUG] RcspAuthListener 调用 setTargetDevice（MTU 已就绪，开始 RCSP 初始化）")
		wb.setTargetDevice(device)
		mPendingWatchActivationDevice = null
	} else {
		console.log("[JL-DEBUG] activateWatchBridge 延后：WatchBridge 设备不匹配 device=" + device.getAddress())
	}
}
/**
 * When authentication is pending and rcspAuth exists, the link is not marked connected here.
 * mBleConnected is set only if startAuth fails, treating the device as a plain BLE peer. When
 * already authenticated, or with no rcspAuth, the link is marked connected at once, which ends
 * connectBleDevice's poll.
 */
fun handleDeviceConnected(device: BluetoothDevice) {
	console.log("[JL-DEBUG] handleDeviceConnected device=" + device.getAddress())
	// 状态 2 表示已连接
	if (!isDeviceAuthed && rcspAuth !== null) {
		rcspAuth!!.stopAuth(device, false)
		val started = rcspAuth!!.startAuth(device)
		console.log("[JL-DEBUG] handleDeviceConnected startAuth=" + started)
		if (!started) {
			console.log("[JL-DEBUG] handleDeviceConnected RCSP 认证启动失败，可能为非 RCSP 设备（暖宫带），继续保持连接")
			mBleConnected = true
			publishConnectionStatus(device, BluetoothProfile.STATE_CONNECTED)
		}
	} else {
		mBleConnected = true
		publishConnectionStatus(device, BluetoothProfile.STATE_CONNECTED)
	}
}
fun publishConnectionStatus(device: BluetoothDevice, status: Int) {
	// 状态 0 表示已断开
	if (status == BluetoothProfile.STATE_DISCONNECTED) {
		// Only status 0 reaches this block; any other status, including the 2 from
		// handleDeviceConnected, leaves all state untouched. Clearing isDeviceAuthed sends later
		// incoming data to rcspAuth instead of the bridge.
		isDeviceAuthed = false
		mBleConnected = false

		// 重置 MTU 状态，使下次连接能重新协商 MTU
		val deviceId = device.getAddress()
		if (mMtuNegotiatedDeviceId == deviceId) {
			mMtuNegotiatedDeviceId = ""
		}
		if (mMtuNegotiatingDeviceId == deviceId) {
			mMtuNegotiatingDeviceId = ""
		}

		// Copied to a local so the null check covers the call, since top-level vars do not
		// smart-cast.
		val bridge = watchBridge
		if (bridge != null) {
			bridge.notifyBtDeviceConnection(device, status)
		}
	}
}
/**
 * Routes each non-empty packet. Custom-prefix packets always go to every registered data handler.
 * Before authentication, every packet, custom or not, goes to rcspAuth; after it, only non-custom
 * packets go to the watch bridge as hex. Empty arrays are dropped.
 */
fun handleReceiveRawData(device: BluetoothDevice, rawData: ByteArray) {
	if (rawData.isNotEmpty()) {
		val hex = byteArrayToHex(rawData)
		val isMxlPacket = isMxlCustomBlePacket(hex)
		if (isMxlPacket) {
			var idx: Number = 0
			while (idx < mCupDataCallbacks.size) {
				mCupDataCallbacks[idx].onData(hex)
				idx++
			}
		}
		if (!isDeviceAuthed) {
			if (rcspAuth !== null) {
				console.log("[JL-DEBUG] BLE RX → rcspAuth.handleAuthData, hex前20=" + hex.substring(0, minOf(20, hex.length)))
				rcspAuth!!.handleAuthData(device, rawData)
			}
		} else if (!isMxlPacket && watchBridge !== null) {
			console.log("[JL-PROTO] RX " + jlPacketSummary(hex) + " (→watchBridge.receiveHex)")
			watchBridge!!.receiveHex(hex)
		}
	}
}
/**
 * Produces uppercase hex, two characters per byte with no separators, matching what
 * isMxlCustomBlePacket and hexToByteArray expect. For example, bytes -1 and 10 give "FF0A".
 */
fun byteArrayToHex(data: ByteArray): String {
	var result = ""
	for (index in data.indices) {
		var value = data[index].toInt()
		if (value < 0) {
			value += 256
		}
		var chunk = value.toString(16).uppercase()
		if (chunk.length == 1) {
			chunk = "0" + chunk
		}
		result += chunk
	}
	return result
}
/**
 * Turns the chosen image into the dial image. It decodes with a size limit, saves bgp_w001.png,
 * rescales that file to the watch size and reloads it, clips it to the dial shape, and saves
 * cut_fill.png, whose path is returned. Each bitmap is recycled once the next stage has its own.
 * Both file names are fixed, so every call overwrites the previous files.
 */
fun prepareDialFillBitmap(bridge: WatchOpImpl, imagePath: String, targetWidth: Number, targetHeight: Number): String? {
	console.log("[IMG-DEBUG] prepareDialFillBitmap 开始 imagePath=" + imagePath + " target=" + targetWidth.toString(10) + "x" + targetHeight.toString(10))
	val watchDir = getWatchDirectory()
	if (watchDir == null) {
		console.log("[IMG-DEBUG] prepareDialFillBitmap 失败：watchDir 为 null")
		return null
	}
	val workingPath = File(watchDir, "bgp_w001.png").absolutePath
	console.log("[IMG-DEBUG] prepareDialFillBitmap workingPath=" + workingPath)
	val decoded = decodeImageWithLimit(imagePath)
	if (decoded == null) {
		console.log("[IMG-DEBUG] prepareDialFillBitmap 失败：decodeImageWithLimit 返回 null")
		return null
	}
	console.log("[IMG-DEBUG] prepareDialFillBitmap 解码成功 w=" + decoded.getWidth() + " h=" + decoded.getHeight())
	if (!bitmapToFile(decoded, workingPath, 100)) {
		console.log("[IMG-DEBUG] prepareDialFillBitmap 失败：bitmapToFile(第1次) 失败")
		decoded.recycle()
		return null
	}
	decoded.recycle()
	val width = targetWidth.toInt()
	val height = targetHeight.toInt()
	console.log("[IMG-DEBUG] prepareDialFillBitmap 缩放至 " + width + "x" + height)
	val scaled = createScaleBitmap(workingPath, width, height)
	if (scaled == null) {
		console.log("[IMG-DEBUG] prepareDialFillBitmap 失败：createScaleBitmap 返回 null")
		return null
	}
	console.log("[IMG-DEBUG] prepareDialFillBitmap 缩放成功")
	if (!bitmapToFile(scaled, workingPath, 100)) {
		console.log("[IMG-DEBUG] prepareDialFillBitmap 失败：bitmapToFile(第2次) 失败")
		scaled.recycle()
		return null
	}
	scaled.recycle()
	// The scaled result is read back from disk, so clipping works on the PNG exactly as saved.
	val reloaded = BitmapFactory.decodeFile(workingPath)
	if (reloaded == null) {
		console.log("[IMG-DEBUG] prepareDialFillBitmap 失败：decode workingPath 返回 null")
		return null
	}
	console.log("[IMG-DEBUG] prepareDialFillBitmap 开始裁剪...")
	val cropBitmap = getCropBitmap(reloaded, bridge)
	console.log("[IMG-DEBUG] prepareDialFillBitmap 裁剪完成，开始填充...")
	// Both clip steps may recycle their input; only fillBitmap is used from here.
	val fillBitmap = getFillBitmap(cropBitmap, bridge)
	console.log("[IMG-DEBUG] prepareDialFillBitmap 填充完成")
	val fillPath = File(watchDir, "cut_fill.png").absolutePath
	if (!bitmapToFile(fillBitmap, fillPath, 100)) {
		console.log("[IMG-DEBUG] prepareDialFillBitmap 失败：bitmapToFile fillBitmap 失败")
		if (!fillBitmap.isRecycled()) {
			fillBitmap.recycle()
		}
		return null
	}
	if (!fillBitmap.isRecycled()) {
		fillBitmap.recycle()
	}
	console.log("[IMG-DEBUG] prepareDialFillBitmap 成功 fillPath=" + fillPath)
	return fillPath
}
/**
 * Shrinks the request to fit MAX_IMAGE_DIMENSION while keeping the aspect ratio, then decodes with
 * calculateInSampleSize. For example, 8000x6000 targets 2048x1536, sample 2, giving 4000x3000. An
 * unreadable file leaves 0x0 bounds, and decodeFile then returns null.
 */
fun decodeImageWithLimit(imagePath: String): Bitmap? {
	val options = BitmapFactory.Options()
	options.inJustDecodeBounds = true
	BitmapFactory.decodeFile(imagePath, options)
	val width = options.outWidth
	val height = options.outHeight
	var targetWidth = width
	var targetHeight = height
	if (width > MAX_IMAGE_DIMENSION || height > MAX_IMAGE_DIMENSION) {
		val scaleWidth = MAX_IMAGE_DIMENSION.toFloat() / width
		val scaleHeight = MAX_IMAGE_DIMENSION.toFloat() / height
		var scale = scaleWidth
		if (!(scaleWidth < scaleHeight)) {
			scale = scaleHeight
		}
		targetWidth = (options.outWidth * scale).toInt()
		targetHeight = (options.outHeight * scale).toInt()
	}
	options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight)
	options.inJustDecodeBounds = false
	return BitmapFactory.decodeFile(imagePath, options)
}
/**
 * Uses the same limited decode as decodeImageWithLimit and writes the result as PNG to
 * bgp_w001.png in the watch folder, the same file prepareDialFillBitmap uses. Returns null if the
 * bounds cannot be read, decoding fails or the write fails.
 */
fun compressDownloadedImage(sourcePath: String): String? {
	val watchDir = getWatchDirectory() ?: return null
	val targetPath = File(watchDir, "bgp_w001.png").absolutePath
	val options = BitmapFactory.Options()
	options.inJustDecodeBounds = true
	BitmapFactory.decodeFile(sourcePath, options)
	val width = options.outWidth
	val height = options.outHeight
	if (width > 0 && height > 0) {
		var targetWidth = width
		var targetHeight = height
		if (width > MAX_IMAGE_DIMENSION || height > MAX_IMAGE_DIMENSION) {
			val scaleWidth = MAX_IMAGE_DIMENSION.toFloat() / width
			val scaleHeight = MAX_IMAGE_DIMENSION.toFloat() / height
			var scale = scaleWidth
			if (!(scaleWidth < scaleHeight)) {
				scale = scaleHeight
			}
			targetWidth = (options.outWidth * scale).toInt()
			targetHeight = (options.outHeight * scale).toInt()
		}
		options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight)
		options.inJustDecodeBounds = false
		BitmapFactory.decodeFile(sourcePath, options)?.let { bitmap ->
			if (!bitmapToFile(bitmap, targetPath, 100)) {
				bitmap.recycle()
				return null
			}
			bitmap.recycle()
			console.log("晨曦 下载图片已压缩：" + sourcePath + " -> " + targetPath)
			return targetPath
		}
	}
	return null
}
/**
 * Runs the static image flow. It reads the screen size, prepares the clipped fill image and picks
 * the conversion type. It then lists the watch's dials, selects STATIC_CURRENT_WATCH_PATH, and
 * converts the fill image into outPath. Failures before listing are reported through the callback;
 * later outcomes come from the listener objects.
 */
fun startStaticDialTransfer(bridge: MxlWatchBridge, deviceId: String, imagePath: String, callback: JlDialTransferOptions) {
	console.log("[JL-DEBUG] ========== startStaticDialTransfer 开始 ==========")
	console.log("[JL-DEBUG] startStaticDialTransfer deviceId=" + deviceId + ", imagePath=" + imagePath)
	val dialSize = getJlWatchSize()
	console.log("[JL-DEBUG] getJlWatchSize = " + dialSize.width.toString(10) + "x" + dialSize.height.toString(10))
	if (dialSize.width <= 0 || dialSize.height <= 0) {
		console.log("[JL-DEBUG] startStaticDialTransfer 失败：屏幕尺寸无效")
		callback.onComplete(buildResult(false, deviceId, "无法读取手表屏幕尺寸"))
		return
	}
	console.log("[JL-DEBUG] startStaticDialTransfer 开始 prepareDialFillBitmap...")
	val fillBitmapPath = prepareDialFillBitmap(bridge, imagePath, dialSize.width, dialSize.height)
	if (fillBitmapPath == null) {
		console.log("[JL-DEBUG] startStaticDialTransfer 失败：图片处理失败")
		callback.onComplete(buildResult(false, deviceId, "图片处理失败"))
		return
	}
	console.log("[JL-DEBUG] startStaticDialTransfer fillBitmapPath=" + fillBitmapPath)
	val fillFile = File(fillBitmapPath)
	console.log("[JL-DEBUG] startStaticDialTransfer 输入文件大小=" + if (fillFile.exists()) ((fillFile.length() / 1024L).toFixed(1) + " KB (" + fillFile.length() + " bytes)") else "不存在")
	// outPath is the watch folder's bgp_w001 with the extension removed, so it sits next to the
	// bgp_w001.png work file without overwriting it.
	val outPath = getOutPath(File(fillFile.getParentFile(), "bgp_w001.png").absolutePath)
	console.log("[JL-DEBUG] startStaticDialTransfer outPath=" + outPath)
	// BmpConvert 目标格式由 sdkType + 是否支持 DialExpandInfo 决定
	val bmpType = resolveBmpConvertType(bridge)
	console.log("[JL-DEBUG] startStaticDialTransfer bmpType=" + bmpType)
	// WATCH 查询全部完成后再执行 bitmapConvert
	val onConvertThenCreateFile: () -> Unit = { ->
		console.log("[JL-DEBUG] startStaticDialTransfer 开始 bitmapConvert（等待 WATCH 查询完成后执行）...")
		BmpConvert().bitmapConvert(bmpType, fillBitmapPath, outPath, MxlConvertListener(deviceId, bridge, callback))
		console.log("[JL-DEBUG] startStaticDialTransfer bitmapConvert 已发起")
	}
	// 先串行查询 WATCH 文件列表，完成后 setCurrentWatchInfo /WATCH1，再转换并写入
	console.log("[JL-DEBUG] startStaticDialTransfer 开始串行查询 WATCH 文件列表")
	bridge.listWatchList(MxlListWatchChainCallback(deviceId, bridge, callback, outPath, fun(): Unit {
		console.log("[JL-DEBUG] startStaticDialTransfer WATCH 查询全部完成，开始 setCurrentWatchInfo " + STATIC_CURRENT_WATCH_PATH)
		bridge.setCurrentWatchInfo(STATIC_CURRENT_WATCH_PATH, MxlWatchSelectCallback({ ->
			console.log("[JL-DEBUG] setCurrentWatchInfo " + STATIC_CURRENT_WATCH_PATH + " 成功")
		}, { error: String ->
			console.log("[JL-DEBUG] setCurrentWatchInfo " + STATIC_CURRENT_WATCH_PATH + " 失败：" + error)
		}))
		// Conversion starts right after setCurrentWatchInfo is issued, not from its success
		// handler; that call's outcome is only logged.
		onConvertThenCreateFile()
	}))
}
