// Stand-in for uni.chooseImage (a copy of the file HostUi.pickedImage names), uni.getImageInfo
// (the file's real size), uni.saveImageToPhotosAlbum (a copy in the album folder),
// uni.openAppAuthorizeSetting, uni.getWindowInfo and uni.createCameraContext.
package io.dcloud.uniapp.extapi

import android.os.Environment
import io.dcloud.uts._uA
import java.io.File
import javax.imageio.ImageIO
import uts.sdk.modules.DCloudUniCamera.CameraContext
import uts.sdk.modules.DCloudUniMedia.ChooseImageOptions
import uts.sdk.modules.DCloudUniMedia.ChooseImageSuccess
import uts.sdk.modules.DCloudUniMedia.GetImageInfoOptions
import uts.sdk.modules.DCloudUniMedia.GetImageInfoSuccess
import uts.sdk.modules.DCloudUniMedia.IMediaError
import uts.sdk.modules.DCloudUniMedia.SaveImageToPhotosAlbumOptions
import uts.sdk.modules.DCloudUniMedia.SaveImageToPhotosAlbumSuccess
import uts.sdk.modules.DCloudUniOpenAppAuthorizeSetting.OpenAppAuthorizeSettingOptions
import uts.sdk.modules.DCloudUniOpenAppAuthorizeSetting.OpenAppAuthorizeSettingSuccess

// "album" and "camera" alike give the picked file once; with none picked the user cancelled.
fun chooseImage(options: ChooseImageOptions) {
    val picked = HostUi.pickedImage
    HostUi.pickedImage = null
    val source = if (picked == null) null else UniApiHost.localFile(picked)
    if (source == null || !source.isFile) {
        val error = IMediaError(if (picked == null) "chooseImage:fail cancel" else "chooseImage:fail file not found")
        UniApiHost.post { options.fail?.invoke(error) }
        return
    }
    val copy = UniApiHost.newCacheFile("uni-media", "image", UniApiHost.extensionOf(source.name))
    source.copyTo(copy, true)
    UniApiHost.post { options.success?.invoke(ChooseImageSuccess(_uA(copy.absolutePath))) }
}

fun getImageInfo(options: GetImageInfoOptions) {
    val file = UniApiHost.localFile(options.src)
    val image = try { if (file.isFile) ImageIO.read(file) else null } catch (e: Exception) { null }
    if (image == null) {
        val error = IMediaError(if (file.isFile) "getImageInfo:fail image not readable" else "getImageInfo:fail file not found")
        UniApiHost.post { options.fail?.invoke(error) }
        return
    }
    val info = GetImageInfoSuccess(image.width, image.height)
    UniApiHost.post { options.success?.invoke(info) }
}

fun saveImageToPhotosAlbum(options: SaveImageToPhotosAlbumOptions) {
    val source = UniApiHost.localFile(options.filePath)
    if (!source.isFile) {
        val error = IMediaError("saveImageToPhotosAlbum:fail file not found")
        UniApiHost.post { options.fail?.invoke(error) }
        return
    }
    // The copy goes to DCIM/Camera under Robolectric's external storage folder, not through the
    // system media store. A name that already exists gets _1, _2 and so on added before its
    // extension.
    val album = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
    album.mkdirs()
    var target = File(album, source.name)
    var n = 1
    while (target.exists()) target = File(album, source.nameWithoutExtension + "_" + n++ + UniApiHost.extensionOf(source.name))
    try {
        source.copyTo(target)
    } catch (e: java.io.IOException) {
        UniApiHost.post { options.fail?.invoke(IMediaError("saveImageToPhotosAlbum:fail " + e.message)) }
        return
    }
    UniApiHost.post { options.success?.invoke(SaveImageToPhotosAlbumSuccess(target.absolutePath)) }
}

fun openAppAuthorizeSetting(options: OpenAppAuthorizeSettingOptions) {
    // Success is reported at once and no settings page opens, so every permission stays as it was.
    UniApiHost.post { options.success?.invoke(OpenAppAuthorizeSettingSuccess()) }
}

class GetWindowInfoResult(val pixelRatio: Number, val windowWidth: Number, val windowHeight: Number)

/**
 * The window info is fixed, whatever the device is. The real uni.getWindowInfo reports the actual
 * device's window.
 */
fun getWindowInfo(): GetWindowInfoResult = GetWindowInfoResult(2, 375, 812)

// The phone has a camera, so there is always a context.
fun createCameraContext(): CameraContext? = CameraContext()
