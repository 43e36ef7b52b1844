// Stand-in for DCloudUniNetwork: the options and results of uni.request and uni.downloadFile, and
// the NetworkManager the compiled code calls (same effect as uni.request).
package uts.sdk.modules.DCloudUniNetwork

import io.dcloud.uts.UTSJSONObject
import java.lang.reflect.Type

class RequestOptions<T>(
    val url: String,
    val data: Any? = null,
    val header: UTSJSONObject? = null,
    val method: String? = null,
    val success: ((RequestSuccess<T>) -> Unit)? = null,
    val fail: ((RequestFail) -> Unit)? = null
)

// data: the parsed JSON (UTSJSONObject/UTSArray) when the body is JSON text, else the text.
class RequestSuccess<T>(val statusCode: Number, val data: T?)

class RequestFail(val errMsg: String)

class RequestNetworkListener<T>(val options: RequestOptions<T>, val type: Type, val typeName: String)

class NetworkManager private constructor() {
    fun <T> request(options: RequestOptions<T>, listener: RequestNetworkListener<T>) {
        io.dcloud.uniapp.extapi.request(options)
    }

    companion object {
        private val instance = NetworkManager()
        fun getInstance(): NetworkManager = instance
    }
}

class DownloadFileOptions(
    val url: String,
    val success: ((DownloadFileSuccess) -> Unit)? = null,
    val fail: ((DownloadFileFail) -> Unit)? = null
)

class DownloadFileSuccess(val statusCode: Number, val tempFilePath: String)

class DownloadFileFail(val errMsg: String)
