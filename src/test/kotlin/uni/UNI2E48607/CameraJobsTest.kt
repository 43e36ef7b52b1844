/*
 * Exercises the cup's remote camera through AppHost commands on a Robolectric runtime. boot links
 * MLC-A1 through the search page and waits until the cup page is on top. Each test then opens the
 * camera from the more sheet or through the cup's open button, answers the CAMERA permission with
 * grant or deny, and reads the screen dump. Saved photos are checked by listing the public
 * DCIM/Camera folder, and commands the app sent to the cup through sim.Devices.received; frame
 * parsing is checked directly through parseCupCameraBleAction.
 */
package uni.UNI2E48607

import android.os.Environment
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

// The cup's remote camera: opened from the cup page (C11, C12) and used on the camera page (K1-K6).
@RunWith(RobolectricTestRunner::class)
class CameraJobsTest {
    private val cup = "MLC-A1"
    /**
     * The app saves photos into this folder, and photoTheAlbumCannotTakeIsReported puts a plain
     * file at this path to block it.
     */
    private val album = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")

    @Before
    fun boot() {
        bootAndAgree()
        AppHost.run("advertise $cup")
        AppHost.run("tap " + AppHost.find("搜索设备"))
        AppHost.run("tap " + AppHost.find(cup))
        // Two waits of two seconds each; the second's screen must be the cup page, so the link has
        // up to four seconds to come up.
        AppHost.run("wait 2")
        assertTrue(AppHost.run("wait 2").startsWith("== pages/device/cup/index"))
    }

    /** More functions → "遥控拍照": the camera page opens over the cup page. */
    private fun openFromMoreSheet(): String {
        AppHost.run("tap " + AppHost.find("更多功能"))
        return AppHost.run("tap " + AppHost.find("遥控拍照"))
    }

    /** Opens the camera from the more-sheet with the permission granted and waits until it can shoot. */
    private fun openReadyCamera(): String {
        openFromMoreSheet()
        // grant answers the permission request raised when the page opened, and the one-second
        // wait lets the preview start.
        AppHost.run("grant CAMERA")
        return AppHost.run("wait 1")
    }

    /**
     * A missing folder gives an empty list, and names are sorted so the order is stable.
     */
    private fun photos(): List<String> = album.listFiles()?.map { it.name }?.sorted() ?: emptyList()

    @Test
    fun moreSheetOpensTheCamera() {
        val screen = openFromMoreSheet()
        assertTrue(screen, screen.startsWith("== pages/camera/index  (over pages/device/search < pages/device/cup/index)"))
        assertTrue(screen.contains("相机启动中…"))
        assertTrue(screen.contains("permission request: CAMERA"))
    }

    @Test
    fun cupButtonOpensTheCamera() {
        // This simulates the cup's own open button; the camera page only shows once the permission
        // is granted.
        var screen = AppHost.run("button $cup open")
        assertTrue(screen, screen.startsWith("== pages/device/cup/index"))
        assertTrue(screen.contains("permission request: CAMERA"))
        AppHost.run("grant CAMERA")
        screen = AppHost.run("wait 1")
        assertTrue(screen, screen.startsWith("== pages/camera/index"))
        assertTrue(screen.contains("camera.tui-camera-preview device-position=back flash=off mode=normal"))
        assertTrue(screen.contains("take-picture.png"))
        // The cup opened it, so it is not told again.
        assertFalse(sim.Devices.received(cup).contains(CUP_CMD_TAKE_PHOTO))
    }

    @Test
    fun openWithPermissions() {
        val screen = openReadyCamera()
        assertTrue(screen, screen.contains("camera.tui-camera-preview device-position=back"))
        assertTrue(screen.contains("text.back-text \"返回\""))
        assertFalse(screen.contains("相机启动中…"))
        assertFalse(screen.contains("permission request"))
    }

    @Test
    fun refusedCameraPermissionLeadsToTheSettings() {
        openFromMoreSheet()
        var screen = AppHost.run("deny CAMERA")
        assertTrue(screen, screen.contains("modal: 权限提示 | 请在设置中授权相机权限"))
        // Not allowed in the settings either: back to the cup.
        screen = AppHost.run("modal ok")
        assertTrue(screen, screen.startsWith("== pages/device/cup/index"))
        // Allowed in the settings this time: the camera starts.
        openFromMoreSheet()
        // The permission is granted before the modal's OK, so it is already given when the modal
        // closes.
        AppHost.run("deny CAMERA")
        AppHost.run("grant CAMERA")
        AppHost.run("modal ok")
        screen = AppHost.run("wait 1")
        assertTrue(screen, screen.startsWith("== pages/camera/index"))
        assertTrue(screen.contains("take-picture.png"))
    }

    @Test
    fun takenPhotoIsInTheAlbum() {
        openReadyCamera()
        val screen = AppHost.run("tap " + AppHost.find("take-picture.png"))
        assertTrue(screen, screen.contains("toast: 拍照成功"))
        assertTrue(screen.contains("toast: 已保存到相册"))
        val saved = photos()
        assertEquals(saved.toString(), 1, saved.size)
        // Saved names start with CUP_ and end in .png.
        assertTrue(saved[0], saved[0].startsWith("CUP_") && saved[0].endsWith(".png"))
        // The take-photo command is the last one sent to the cup after the shutter.
        assertEquals(CUP_CMD_TAKE_PHOTO, sim.Devices.received(cup).last())
    }

    @Test
    fun photoTheAlbumCannotTakeIsReported() {
        album.parentFile!!.mkdirs()
        // A plain file where the Camera folder belongs keeps that folder from being created.
        album.writeText("a file where the album folder should be")
        openReadyCamera()
        val screen = AppHost.run("tap " + AppHost.find("take-picture.png"))
        // The shot itself still succeeds; only saving it fails.
        assertTrue(screen, screen.contains("toast: 拍照成功"))
        assertTrue(screen.contains("toast: 保存失败"))
        assertFalse(screen.contains("已保存到相册"))
    }

    @Test
    fun shutterAndCloseOnTheCup() {
        openReadyCamera()
        // The shutter is pressed on the cup, and the wait lets the photo be taken and saved.
        AppHost.run("button $cup take")
        val screen = AppHost.run("wait 1")
        assertTrue(screen, screen.contains("toast: 已保存到相册"))
        assertEquals(1, photos().size)
        assertTrue(AppHost.run("button $cup close").startsWith("== pages/device/cup/index"))
    }

    @Test
    fun flipSwitchesTheLens() {
        openReadyCamera()
        var screen = AppHost.run("tap " + AppHost.find("camera-switch.png"))
        assertTrue(screen, screen.contains("device-position=front"))
        screen = AppHost.run("tap " + AppHost.find("camera-switch.png"))
        assertTrue(screen, screen.contains("device-position=back"))
    }

    @Test
    fun flashGoesOffTorchOnAuto() {
        openReadyCamera()
        // From off the flash cycles through torch, on, auto and back to off; torch and on share
        // the same icon. Each tap finds the flash icon by its path prefix, whatever state it
        // shows.
        for ((mode, icon) in listOf("torch" to "flash-on.png", "on" to "flash-on.png", "auto" to "flash-auto.png", "off" to "flash-off.png")) {
            val screen = AppHost.run("tap " + AppHost.find("/static/assets/camera/flash-"))
            assertTrue(screen, screen.contains("flash=$mode mode=normal"))
            assertTrue(screen, screen.contains(icon))
        }
    }

    @Test
    fun exitTellsTheCup() {
        openReadyCamera()
        val before = sim.Devices.received(cup).size
        val screen = AppHost.run("tap " + AppHost.find("返回"))
        assertTrue(screen, screen.startsWith("== pages/device/cup/index"))
        // Only commands sent after the tap are checked, so an earlier close command cannot satisfy
        // it.
        assertTrue(sim.Devices.received(cup).drop(before).contains(CUP_CMD_CLOSE_CAMERA))
        assertTrue(screen, screen.contains("camera=closed"))
    }

    @Test
    fun cameraFramesFromTheCupAreReadByTheirStatus() {
        assertEquals("open", parseCupCameraBleAction(CUP_CAMERA_BLE_OPEN))
        // Lowercase input is accepted, so matching ignores letter case.
        assertEquals("take", parseCupCameraBleAction(CUP_CAMERA_BLE_TAKE.lowercase()))
        assertEquals("close", parseCupCameraBleAction("1F030B0100FFFF"))
        // A frame differing from the known ones, or too short, or of another layout gives none
        // rather than an error.
        assertEquals("none", parseCupCameraBleAction("1F030B0103FFFF"))
        assertEquals("none", parseCupCameraBleAction("1F03030150"))
        assertEquals("none", parseCupCameraBleAction("1F030B01"))
    }

    @Test
    fun slowPermissionTimesOutAndRetryRecovers() {
        openFromMoreSheet()
        // Nine seconds with the permission unanswered passes the start timeout.
        var screen = AppHost.run("wait 9")
        assertTrue(screen, screen.contains("相机启动超时"))
        // Retried while the permission is still unanswered: the camera cannot start.
        AppHost.run("tap " + AppHost.find("重试"))
        screen = AppHost.run("wait 1")
        assertTrue(screen, screen.contains("相机启动超时"))
        // Once granted, the next retry starts the camera and both the starting and timeout texts
        // are gone.
        AppHost.run("grant CAMERA")
        AppHost.run("wait 1")
        AppHost.run("tap " + AppHost.find("重试"))
        screen = AppHost.run("wait 1")
        assertFalse(screen, screen.contains("相机启动"))
        assertTrue(screen.contains("take-picture.png"))
    }
}
