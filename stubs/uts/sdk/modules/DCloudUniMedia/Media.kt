// Stand-in for DCloudUniMedia: options and results of uni.chooseImage, uni.getImageInfo and
// uni.saveImageToPhotosAlbum.
package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uts.UTSArray

open class IMediaError(val errMsg: String)

class ChooseImageOptions(
    val count: Number? = null,
    val sourceType: UTSArray<String>? = null,
    val success: ((ChooseImageSuccess) -> Unit)? = null,
    val fail: ((IMediaError) -> Unit)? = null
)

class ChooseImageSuccess(val tempFilePaths: UTSArray<String>)

class GetImageInfoOptions(
    val src: String,
    val success: ((GetImageInfoSuccess) -> Unit)? = null,
    val fail: ((IMediaError) -> Unit)? = null
)

/**
 * Carries only width and height; uni-app x's result also gives the path, orientation and type.
 */
class GetImageInfoSuccess(val width: Number, val height: Number)

class SaveImageToPhotosAlbumOptions(
    val filePath: String,
    val success: ((SaveImageToPhotosAlbumSuccess) -> Unit)? = null,
    val fail: ((IMediaError) -> Unit)? = null
)

// path: the copy in the album folder.
class SaveImageToPhotosAlbumSuccess(val path: String)
