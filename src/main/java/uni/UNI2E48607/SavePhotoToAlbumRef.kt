/*
 * Wraps the page as a function passing each path to gen_savePhotoToAlbum_fn.
 */
package uni.UNI2E48607

internal class SavePhotoToAlbumRef(private val page: GenPagesCameraIndex) : Function1<String, Unit> {
    override fun invoke(path: String) {
        page.gen_savePhotoToAlbum_fn(path)
    }
}
