// Stand-in for DCloudUniCamera's CameraContext (uni.createCameraContext): a plain camera that
// writes its photos (solid-colour 640x480 PNGs) and placeholder recordings into the cache dir.
package uts.sdk.modules.DCloudUniCamera

import android.os.SystemClock
import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.extapi.UniApiHost
import io.dcloud.uts._uO
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

class CameraContextTakePhotoOptions(
    val quality: String? = null,
    val selfieMirror: Boolean? = null,
    val success: ((CameraContextTakePhotoResult) -> Unit)? = null,
    val fail: ((UniError) -> Unit)? = null
)

class CameraContextTakePhotoResult(val tempImagePath: String?)

class CameraContextSetZoomOptions(val zoom: Number)

class CameraContextStartRecordOptions(
    val timeoutCallback: ((Any) -> Unit)? = null,
    val timeout: Number? = null,
    val selfieMirror: Boolean? = null,
    val success: ((Any) -> Unit)? = null,
    val fail: ((UniError) -> Unit)? = null
)

class CameraContextStartRecordTimeoutResult(val tempVideoPath: String)

class CameraContextStopRecordOptions(
    val compressed: Boolean? = null,
    val success: ((CameraContextStopRecordResult) -> Unit)? = null,
    val fail: ((UniError) -> Unit)? = null
)

class CameraContextStopRecordResult(val tempVideoPath: String)

// Every context drives the one camera of the phone, whose state is kept in the companion.
class CameraContext {
    // The photo's colour follows the lens (warm for "front", cool for "back") and a shot counter.
    fun takePhoto(options: CameraContextTakePhotoOptions) {
        if (!running) {
            UniApiHost.post { options.fail?.invoke(UniError("takePhoto:fail camera not running")) }
            return
        }
        photos++
        val shade = (photos * 40) % 256
        val rgb = if (devicePosition == "front") (230 shl 16) or (shade shl 8) or 80 else (40 shl 16) or (shade shl 8) or 230
        val image = BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 480) for (x in 0 until 640) image.setRGB(x, y, rgb)
        val file = UniApiHost.newCacheFile("uni-camera", "photo", ".png")
        ImageIO.write(image, "png", file)
        UniApiHost.post { options.success?.invoke(CameraContextTakePhotoResult(file.absolutePath)) }
    }

    fun setZoom(options: CameraContextSetZoomOptions) {
        zoom = options.zoom
    }

    // Records until stopRecord or until the timeout (seconds, default 30) runs out.
    fun startRecord(options: CameraContextStartRecordOptions) {
        if (!running) {
            UniApiHost.post { options.fail?.invoke(UniError("startRecord:fail camera not running")) }
            return
        }
        if (recording != null) {
            UniApiHost.post { options.fail?.invoke(UniError("startRecord:fail already recording")) }
            return
        }
        recordStart = SystemClock.uptimeMillis()
        val token = Any()
        recording = token
        UniApiHost.postDelayed(((options.timeout ?: 30).toDouble() * 1000).toLong()) {
            if (recording === token) {
                recording = null
                options.timeoutCallback?.invoke(CameraContextStartRecordTimeoutResult(writeRecording()))
            }
        }
        UniApiHost.post { options.success?.invoke(_uO("errMsg" to "startRecord:ok")) }
    }

    fun stopRecord(options: CameraContextStopRecordOptions) {
        if (recording == null) {
            UniApiHost.post { options.fail?.invoke(UniError("stopRecord:fail not recording")) }
            return
        }
        recording = null
        val path = writeRecording()
        UniApiHost.post { options.success?.invoke(CameraContextStopRecordResult(path)) }
    }

    private fun writeRecording(): String {
        val file = UniApiHost.newCacheFile("uni-camera", "video", ".mp4")
        file.writeText("placeholder video, $devicePosition camera, ${SystemClock.uptimeMillis() - recordStart} ms\n")
        return file.absolutePath
    }

    companion object {
        // The device-position of the <camera> element on the page ("back" | "front"); the page
        // host sets it when it renders one.
        var devicePosition: String = "back"
        // The largest zoom, for the initdone event the page host sends.
        val maxZoom: Number = 10
        var zoom: Number = 1
        private var photos = 0
        // Whether a <camera> element is on screen (the page host starts and stops the camera).
        var running = false
        // The running recording, or null.
        private var recording: Any? = null
        private var recordStart = 0L

        // The camera as at boot (for the host, between runs).
        fun reset() {
            devicePosition = "back"
            zoom = 1
            photos = 0
            stop()
        }

        // The <camera> element went away: the camera stops, and a recording with it.
        fun stop() {
            running = false
            recording = null
        }
    }
}
