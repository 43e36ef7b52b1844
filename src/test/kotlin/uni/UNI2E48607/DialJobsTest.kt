/*
 * Drives the dial flows end to end through AppHost. Each step (tap, wait, modal, touch, back)
 * returns the screen as text, and the tests match on that text. The outcome is checked on screen
 * and also on what sim.Devices says the cup or belt holds: bmpPixel decodes the stored BMP and
 * assertColor compares colours within a tolerance. Some tests rewrite the "uniapp.urlmap" system
 * property with remap before the step that makes the request, which sends the backend or the image
 * host to an address that fails. Photos for the crop page are drawn into a TemporaryFolder, so
 * each test writes fresh files.
 */
package uni.UNI2E48607

import android.content.Context
import android.media.ExifInterface
import host.AppHost
import io.dcloud.uts.JSON
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

// The dial jobs: the dial page from the cup and the belt (C13, W9), the library (D1), a library dial (D2),
// the default dial (D3), an own photo through the crop page (D4, CR1) and back (D5).
@RunWith(RobolectricTestRunner::class)
class DialJobsTest {
    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so the photo files
     * never carry over between tests.
     */
    @get:Rule
    val temp = TemporaryFolder()

    @Before
    fun boot() {
        // Runs before each test, so every test starts from a freshly booted app rather than from
        // the screen a previous test left.
        bootAndAgree()
    }

    private val cup = "MLC-A1"
    private val belt = "MLC-01A1"
    /**
     * Resolved against the working directory. It holds the reference images (ocean.png,
     * default.png, wave.gif), and the library test checks that each built-in cover URL names a
     * file here.
     */
    private val dialFolder = File("stubs/backend/dial")

    /**
     * The cup page reaches the dials through its "表盘设置" card and the belt page through its
     * add_photo.png image. Callers that only need to be on the dial page ignore the returned
     * screen.
     */
    private fun dialPage(name: String): String {
        connect(name)
        tap(if (name == cup) "表盘设置" else "add_photo.png")
        return AppHost.run("wait 1")
    }

    // The app's URL map with the target of PREFIX replaced (the backend or the image host going away).
    private fun remap(prefix: String, target: String) {
        // The property is expected to exist; `!!` fails the test at once if it is missing.
        val map = System.getProperty("uniapp.urlmap")!!
        System.setProperty("uniapp.urlmap", map.replace(Regex(Regex.escape(prefix) + "=>[^;]+"), "$prefix=>$target"))
    }

    // ARGB of pixel (x, y) of the bottom-up BMP the device holds (24 or 32 bits a pixel).
    private fun bmpPixel(path: String, x: Int, y: Int): Int {
        // BMP header fields are little-endian: the pixel data offset is at byte 10, the width at
        // 18, the height at 22 and the bits per pixel at 28.
        val b = File(path).readBytes()
        fun u8(at: Int) = b[at].toInt() and 0xFF
        fun u32(at: Int) = u8(at) or (u8(at + 1) shl 8) or (u8(at + 2) shl 16) or (u8(at + 3) shl 24)
        val w = u32(18)
        val h = u32(22)
        // 24 bits per pixel gives 3 bytes and 32 gives 4. Only the 4-byte form has an alpha
        // channel.
        val bytes = u8(28) / 8
        // Every dial the tests read is 240 by 240, so a wrong size fails here before any offset is
        // computed.
        assertEquals("BMP size", listOf(240, 240), listOf(w, h))
        // Rows are stored bottom-up and padded to a multiple of 4 bytes, so pixel (x, y) lies in
        // row h-1-y. For 240 pixels at 24 bits a row is 720 bytes, already aligned, so (60, 60)
        // sits at offset + 179*720 + 180.
        val at = u32(10) + (h - 1 - y) * ((w * bytes + 3) and 3.inv()) + x * bytes
        // Bytes are stored as B, G, R (and A). For 24-bit data the pixel is taken as fully opaque.
        return ((if (bytes == 4) u8(at + 3) else 0xFF) shl 24) or (u8(at + 2) shl 16) or (u8(at + 1) shl 8) or u8(at)
    }

    private fun assertColor(what: String, expected: Int, argb: Int) {
        // Compares the blue, green, red and alpha bytes (shifts 0, 8, 16 and 24) separately and
        // allows each to differ by up to 16. This absorbs scaling and compression noise: expected
        // FF1E90FF still matches FF2080F0.
        val close = (0..24 step 8).all { s -> Math.abs(((expected ushr s) and 0xFF) - ((argb ushr s) and 0xFF)) <= 16 }
        assertTrue("$what: expected %08X, got %08X".format(expected, argb), close)
    }

    // A photo: left half red, right half blue.
    private fun photo(name: String, width: Int, height: Int): File {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        // With a width of 600, columns 0 to 299 are red and columns 300 to 599 are blue.
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, if (x < width / 2) RED else BLUE)
        val file = temp.newFile(name)
        // ImageIO names the JPEG writer "jpeg", so a .jpg file is mapped to that name. A .png file
        // passes through as "png".
        ImageIO.write(image, file.extension.replace("jpg", "jpeg"), file)
        return file
    }

    /**
     * Takes the preview image's source path and requires the "(found)" marker. Without a preview
     * the failure message shows the whole screen.
     */
    private fun previewPath(screen: String): String =
        Regex("image.preview-image src=(\\S+) \\(found\\)").find(screen)?.groupValues?.get(1) ?: throw AssertionError("no preview\n$screen")

    @Test
    fun cupDialCardOpensTheCupDialsAndKeepsTheCupLinked() {
        connect(cup)
        tap("表盘设置")
        val screen = AppHost.run("wait 1")
        // The breadcrumb shows the dial page stacked over the search page and the cup page, so
        // back leads to the cup page.
        assertTrue(screen, screen.startsWith("== pages/dial/index  (over pages/device/search < pages/device/cup/index)"))
        // Only the cup's dial is listed. "落日" belongs to the belt's list, so its absence shows the
        // list is chosen by device type.
        assertTrue(screen, screen.contains("text.dial-name \"海洋\"") && !screen.contains("落日"))
        // The cup must stay connected while its dial page is open.
        assertTrue(screen, Regex("device: $cup \\S+ connected ").containsMatchIn(screen))
        assertTrue(screen, !screen.contains("toast:"))
    }

    @Test
    fun beltImageOpensTheBeltDials() {
        connect(belt)
        tap("add_photo.png")
        val screen = AppHost.run("wait 1")
        assertTrue(screen, screen.startsWith("== pages/dial/index  (over pages/device/search < pages/device/warm/index)"))
        // The belt lists four dials, and the cup's "海洋" must not appear among them.
        for (title in listOf("落日", "玫瑰", "可可", "波浪")) assertTrue(screen, screen.contains("text.dial-name \"$title\""))
        assertTrue(screen, !screen.contains("海洋"))
    }

    @Test
    fun dialLibraryFallsBackToTheBuiltInDialsWhenTheBackendFails() {
        connect(cup)
        // Only the backend entry is redirected, so the image host still serves the built-in
        // covers.
        remap("https://app-api.example", "http://127.0.0.1:9/app-api")
        tap("表盘设置")
        val screen = AppHost.run("wait 1")
        val covers = Regex("image.dial-cover src=(\\S+)").findAll(screen).map { it.groupValues[1] }.toList()
        // Exactly four built-in dials appear, under the "推荐表盘" category.
        assertEquals(screen, 4, covers.size)
        assertTrue(screen, screen.contains("text.category-title \"推荐表盘\""))
        for (title in listOf("海洋", "树叶", "夜空", "波浪")) assertTrue(screen, screen.contains("text.dial-name \"$title\""))
        // Each built-in dial is a file the image host serves.
        for (url in covers) {
            assertTrue(url, url.startsWith("https://img.app-api.example/dial/"))
            assertTrue(url, File(dialFolder, url.substringAfterLast('/')).isFile)
        }
    }

    @Test
    fun libraryDialReachesTheCupWithProgressAndShowsOnTheCard() {
        dialPage(cup)
        tap("海洋")
        AppHost.run("modal ok")
        var screen = AppHost.run("wait 1")
        // A missing progress message gives -1, which fails the 1..99 range check below.
        val percent = Regex("text.transfer-message \"上传中 (\\d+)%\"").find(screen)?.groupValues?.get(1)?.toInt() ?: -1
        // The progress bar width must match the percentage in the text, which shows both come from
        // the same progress value.
        assertTrue(screen, percent in 1..99 && screen.contains("progress-fill style=width:$percent%"))
        screen = AppHost.run("wait 10")
        // After the transfer ends, the success toast shows and the transfer mask is gone.
        assertTrue(screen, screen.contains("toast: 设置成功") && !screen.contains("transfer-mask"))
        // The device holds the ocean dial, clipped to its round screen.
        val ocean = ImageIO.read(File(dialFolder, "ocean.png"))
        val held = sim.Devices.dialFile(cup)!!
        // The dial is 240 pixels wide with a circle of radius 120 centred at (120, 120). Point
        // (60, 60) is about 85 from the centre, so it is inside.
        assertColor("inside", ocean.getRGB(60, 60), bmpPixel(held, 60, 60))
        // Point (120, 10) is 110 from the centre, just inside the rim.
        assertColor("edge", ocean.getRGB(120, 10), bmpPixel(held, 120, 10))
        // Point (20, 20) is about 141 from the centre, outside the circle, so its alpha is 0. This
        // also requires the held BMP to be 32-bit.
        assertEquals("outside the circle", 0, bmpPixel(held, 20, 20) ushr 24)
        screen = AppHost.run("back")
        // The "mxl_dial_image" storage key holds the local file that the device page card shows.
        val card = storage("mxl_dial_image")!!
        assertTrue(screen, screen.contains("image.dial-card-img src=$card (found)"))
        assertColor("card", ocean.getRGB(60, 60), ImageIO.read(File(card)).getRGB(60, 60))
    }

    @Test
    fun restoreDefaultPutsTheDefaultDialOnTheBelt() {
        dialPage(belt)
        tap("恢复默认")
        var screen = AppHost.run("modal ok")
        // The confirm modal starts the transfer, and its title shows at once.
        assertTrue(screen, screen.contains("text.transfer-title \"表盘设置中\""))
        screen = AppHost.run("wait 10")
        assertTrue(screen, screen.contains("toast: 设置成功"))
        val held = sim.Devices.dialFile(belt)!!
        val default = ImageIO.read(File(dialFolder, "default.png"))
        assertColor("centre", default.getRGB(120, 120), bmpPixel(held, 120, 120))
        // The belt's dial is a rounded rectangle: its corner is cut, the rest of the square kept.
        assertColor("near the corner", default.getRGB(30, 30), bmpPixel(held, 30, 30))
        assertEquals("corner", 0, bmpPixel(held, 1, 1) ushr 24)
    }

    @Test
    fun ownPhotoIsCroppedWhereDraggedAndSentToTheCup() {
        dialPage(cup)
        // AppHost is given the photo before the upload button is tapped. The first sheet entry is
        // then chosen to pick it.
        AppHost.run("image " + photo("photo.png", 600, 300).path)
        tap("上传图片")
        AppHost.run("sheet 0")
        var screen = AppHost.run("wait 1")
        assertTrue(screen, screen.startsWith("== pages/dial/crop"))
        // Dragging right as far as it goes puts the photo's left (red) square under the circle.
        AppHost.run("touch " + AppHost.find("cropCanvas") + " 100,300 200,300 300,300 300,300")
        screen = tap("确定")
        assertTrue(screen, screen.startsWith("== pages/dial/index"))
        val crop = ImageIO.read(File(previewPath(screen)))
        // The crop is 300 by 300, the full height of the 600 by 300 photo.
        assertEquals(listOf(300, 300), listOf(crop.width, crop.height))
        // Column 295 of the crop is still red, so the crop covers photo columns 0 to 299.
        assertColor("crop right edge", RED, crop.getRGB(295, 150))
        tap("确认上传")
        screen = AppHost.run("wait 10")
        assertTrue(screen, screen.contains("toast: 设置成功"))
        val held = sim.Devices.dialFile(cup)!!
        // Both sides of the cup's dial are red, so the cup got the dragged crop and not the
        // centred one.
        assertColor("left", RED, bmpPixel(held, 60, 120))
        assertColor("right", RED, bmpPixel(held, 200, 120))
        assertEquals("outside the circle", 0, bmpPixel(held, 20, 20) ushr 24)
        screen = AppHost.run("back")
        assertTrue(screen, screen.contains("image.dial-card-img src=" + storage("mxl_dial_image") + " (found)"))
        // The card shows the manual crop file and not a library image.
        assertTrue(screen, storage("mxl_dial_image")!!.contains("manual_crop_"))
    }

    @Test
    fun backFromTheDialsReturnsToTheLinkedCup() {
        dialPage(cup)
        var screen = tap("return-left.png")
        assertTrue(screen, screen.startsWith("== pages/device/cup/index"))
        // Only frames received after returning to the cup page count, so anything sent earlier is
        // skipped with drop(before).
        val before = sim.Devices.received(cup).size
        screen = AppHost.run("wait 4")
        assertTrue(screen, Regex("device: $cup \\S+ connected ").containsMatchIn(screen))
        // The cup page polls again: battery and temperature requests reach the cup.
        assertTrue(sim.Devices.received(cup).drop(before).toString(), sim.Devices.received(cup).drop(before).any { it.startsWith("1F0303") })
    }

    @Test
    fun dialCategoriesKeepWhatCanBeShown() {
        // Item 1 carries both "typename" and "typeName", and "typename" wins.
        val item = """{"title":"海","img":"https://i/a.png","typename":"cup","typeName":"x","bpurl":""}"""
        val list = """[{"title":"","list":[$item,{"title":"no image","img":""},{"title":"camel","img":"https://i/b.png","typeName":"warm"},{"title":7,"img":"https://i/c.png"}]},
            {"title":"empty","list":[{"title":"no image"}]}, 5, {"title":"no list"}]"""
        // The same categories come from a parsed array, a parsed object with a "data" array and
        // the raw JSON string.
        for (shape in listOf(JSON.parse(list), JSON.parse("""{"data":$list}"""), list)) {
            val cats = parseDialCategories(shape, "belt")
            // Only the first category survives. The second has no item with an image, 5 is not an
            // object, and "no list" has no list.
            assertEquals(1, cats.length)
            // An empty category title falls back to "推荐表盘".
            assertEquals("推荐表盘", cats[0].title)
            // Items with an empty or missing image are dropped. The numeric title 7 becomes "7".
            // The type comes from "typename", else from "typeName", else from the device type
            // argument ("belt").
            assertEquals(listOf("海|cup", "camel|warm", "7|belt"), cats[0].list.map { it.title + "|" + it.typename })
        }
        for (bad in listOf(null, "not json", JSON.parse("""{"state":0,"message":"未知的设备类型"}"""), JSON.parse("""{"data":{}}"""))) {
            // A null value, text that is not JSON, an error object and a "data" that is not an
            // array each yield no categories.
            assertEquals(0, parseDialCategories(bad, "cup").length)
        }
    }

    @Test
    fun gifDialGoesToTheDeviceUnchangedAndTheCardShowsIt() {
        dialPage(belt)
        tap("波浪")
        AppHost.run("modal ok")
        val screen = AppHost.run("wait 5")
        assertTrue(screen, screen.contains("toast: 设置成功"))
        // The GIF reaches the belt byte for byte, with no conversion to BMP.
        assertArrayEquals(File(dialFolder, "wave.gif").readBytes(), File(sim.Devices.dialFile(belt)!!).readBytes())
        assertTrue(screen, screen.contains("watch=/WATCH1"))
        assertEquals("true", storage("mxl_dial_is_gif"))
        // For a GIF the card shows the remote URL rather than a local file.
        assertTrue(AppHost.run("back").contains("image.deviceImg src=https://img.app-api.example/dial/wave.gif"))
    }

    @Test
    fun failedDownloadFailsTheTransferAndATryAfterwardsWorks() {
        dialPage(cup)
        val map = System.getProperty("uniapp.urlmap")!!
        // The image host is sent to the target of the map's last entry with "/gone" appended, so
        // the download fails while the backend still answers.
        remap("https://img.app-api.example", map.substringAfterLast("=>") + "/gone")
        tap("夜空")
        AppHost.run("modal ok")
        var screen = AppHost.run("wait 1")
        assertTrue(screen, screen.contains("toast: 设置失败，请重试"))
        // A failed download leaves no dial on the cup and no card image in storage.
        assertNull(sim.Devices.dialFile(cup))
        assertNull(storage("mxl_dial_image"))
        // The map is restored directly, undoing remap. The retry then succeeds, so a failed
        // transfer leaves nothing that blocks the next one.
        System.setProperty("uniapp.urlmap", map)
        tap("夜空")
        AppHost.run("modal ok")
        screen = AppHost.run("wait 10")
        assertTrue(screen, screen.contains("toast: 设置成功"))
        assertNotNull(sim.Devices.dialFile(cup))
    }

    @Test
    fun dialAfterTheLinkDroppedStartsAsSoonAsTheCupIsBack() {
        dialPage(cup)
        AppHost.run("bluetooth off")
        AppHost.run("bluetooth on")
        tap("海洋")
        AppHost.run("modal ok")
        // The page relinks the cup by itself; the transfer then runs without a second, forced reconnect.
        var screen = AppHost.run("wait 3")
        // The pattern accepts 1 to 99 percent. It must already show within 3 seconds, which leaves
        // no time for a second, forced reconnect.
        assertTrue(screen, Regex("text.transfer-message \"上传中 [1-9]\\d?%\"").containsMatchIn(screen))
        screen = AppHost.run("wait 10")
        assertTrue(screen, screen.contains("toast: 设置成功"))
    }

    // A dial asked for while an earlier wait's relink of the away cup runs is turned away; once that relink ends,
    // the next dial relinks the cup by itself and reaches it.
    @Test
    fun dialAfterAnOverlappingRelinkRelinksTheCupAndGoesThrough() {
        connect(cup)
        AppHost.run("back")
        // The cup stops advertising, so any relink attempt cannot find it.
        sim.Devices.stopAdvertising(cup)
        val done = mutableListOf<String>()
        // Only the third callback, the finish callback, is recorded, as the tag and whether it
        // succeeded.
        fun listener(tag: String) = DialTransferListener({ _ -> }, { _, _ -> }, { ok, _ -> done.add("$tag $ok") })
        // The device type is set before any dial call, so the service works on the cup.
        dialDeviceService.setDeviceType(DEVICE_TYPE_CUP)
        dialDeviceService.resetDefaultDial(listener("first"))
        dialDeviceService.resetDefaultDial(listener("second"))
        AppHost.run("wait 16")
        AppHost.run("advertise $cup")
        dialDeviceService.resetDefaultDial(listener("third"))
        AppHost.run("wait 15")
        // Only the third call reports completion. The first and second never call their finish
        // callback within the waits, and the third succeeds.
        assertEquals(listOf("third true"), done)
        assertNotNull(sim.Devices.dialFile(cup))
    }

    // A cup linked after another one dropped gets a watch bridge of its own, not the first cup's.
    @Test
    fun cupLinkedAfterAnotherDroppedGetsItsOwnWatchSystem() {
        connect(cup)
        AppHost.run("bluetooth off")
        AppHost.run("bluetooth on")
        // A second cup named "MLC-A2" appears after the link to the first one dropped.
        val other = sim.Devices.advertise("MLC-A2", -50)
        // The second cup is linked through the SDK's own connect call, not through the pages.
        uts.sdk.modules.mxlJlSdk.connectBleDevice(uts.sdk.modules.mxlBle.MxlBleConnectOptions(uts.sdk.modules.mxlBle.MxlBleDevice(other, "MLC-A2", 0)) { })
        AppHost.run("wait 2")
        // The SDK is initialised after the second cup's link, so the watch system it reports
        // belongs to that cup.
        uts.sdk.modules.mxlJlSdk.initJlSdk()
        AppHost.run("wait 2")
        assertTrue(uts.sdk.modules.mxlJlSdk.isJlWatchSystemReady())
    }

    @Test
    fun pinchZoomsTheCropInAndNeverBelowTheFit() {
        dialPage(cup)
        AppHost.run("image " + photo("wide.png", 600, 300).path)
        tap("上传图片")
        AppHost.run("sheet 0")
        AppHost.run("wait 1")
        val canvas = AppHost.find("cropCanvas")
        // Fingers spread from 75 to 150 apart about the circle's centre: twice the zoom, half the square.
        AppHost.run("touch $canvas 150,333.5+225,333.5 112.5,333.5+262.5,333.5 112.5,333.5+262.5,333.5")
        var screen = tap("确定")
        var crop = ImageIO.read(File(previewPath(screen)))
        assertEquals(listOf(150, 150), listOf(crop.width, crop.height))
        // Red at crop column 10 and blue at column 140 show the square straddles the photo's
        // red/blue border, so the zoom kept the middle.
        assertColor("left", RED, crop.getRGB(10, 75))
        assertColor("right", BLUE, crop.getRGB(140, 75))
        // Cropping again starts from the fit; pinching in stops at it.
        tap("preview-image")
        AppHost.run("wait 1")
        // Fingers 175 apart close to 15 apart, which would shrink below the fit.
        AppHost.run("touch $canvas 100,333.5+275,333.5 180,333.5+195,333.5 180,333.5+195,333.5")
        screen = tap("确定")
        crop = ImageIO.read(File(previewPath(screen)))
        // The crop stays at the fit of 300 by 300, so zoom never goes under 1.
        assertEquals(listOf(300, 300), listOf(crop.width, crop.height))
    }

    @Test
    fun sidewaysCameraPhotoIsTurnedUpright() {
        dialPage(cup)
        // A landscape JPEG that the camera marks "rotate 90° clockwise": red ends up on top.
        val jpeg = photo("camera.jpg", 600, 300)
        // The EXIF tag is written into the saved JPEG, while the pixels stay landscape.
        ExifInterface(jpeg.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        AppHost.run("image " + jpeg.path)
        tap("上传图片")
        AppHost.run("sheet 0")
        AppHost.run("wait 1")
        // No drag or pinch is made, so the fitted crop is confirmed as it is.
        tap("确定")
        tap("确认上传")
        val screen = AppHost.run("wait 10")
        assertTrue(screen, screen.contains("toast: 设置成功"))
        val held = sim.Devices.dialFile(cup)!!
        // Turning clockwise moves the photo's left (red) half to the top and the right (blue) half
        // to the bottom.
        assertColor("top", RED, bmpPixel(held, 120, 60))
        assertColor("bottom", BLUE, bmpPixel(held, 120, 180))
    }

    private companion object {
        /**
         * The hex literals are Long because they exceed Int. toInt() keeps the same bits as opaque
         * ARGB ints.
         */
        const val RED = 0xFFFF0000.toInt()
        const val BLUE = 0xFF0000FF.toInt()
    }
}
