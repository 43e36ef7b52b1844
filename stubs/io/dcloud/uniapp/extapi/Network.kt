// Stand-in for uni.request and uni.downloadFile: real HTTP with HttpURLConnection, made at once on
// the calling thread after the uniapp.urlmap rewrite; the callbacks are posted to the main looper.
package io.dcloud.uniapp.extapi

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import io.dcloud.uts.JSON
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import uts.sdk.modules.DCloudUniNetwork.DownloadFileFail
import uts.sdk.modules.DCloudUniNetwork.DownloadFileOptions
import uts.sdk.modules.DCloudUniNetwork.DownloadFileSuccess
import uts.sdk.modules.DCloudUniNetwork.RequestFail
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestSuccess

/**
 * Returns nothing here, while uni.request hands back a RequestTask through which the call can be
 * aborted.
 */
fun <T> request(options: RequestOptions<T>) {
    val method = (options.method ?: "GET").uppercase()
    val headers = fieldsOf(options.header)
    val contentType = headers.entries.firstOrNull { it.key.equals("content-type", true) }?.value
    var url = options.url
    var body: String? = null
    val data = options.data
    if (data != null && method == "GET") {
        val query = formText(data)
        if (query.isNotEmpty()) url += (if (url.contains('?')) "&" else "?") + query
    } else if (data != null) {
        if (contentType?.contains("x-www-form-urlencoded", true) == true) {
            body = formText(data)
        } else {
            body = if (data is String) data else JSON.stringify(data)
            if (contentType == null) headers["Content-Type"] = "application/json"
        }
    }
    try {
        val (code, bytes) = httpCall(method, UniApiHost.mapUrl(url), headers, body)
        val text = String(bytes, Charsets.UTF_8)
        val trimmed = text.trim()
        var result: Any? = text
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try { result = JSON.parse(text) } catch (e: Throwable) { }
        }
        @Suppress("UNCHECKED_CAST")
        val success = RequestSuccess(code, result as T?)
        UniApiHost.post { options.success?.invoke(success) }
    } catch (e: Exception) {
        val fail = RequestFail("request:fail " + (e.message ?: e.javaClass.simpleName))
        UniApiHost.post { options.fail?.invoke(fail) }
    }
}

fun downloadFile(options: DownloadFileOptions) {
    try {
        val (code, bytes) = httpCall("GET", UniApiHost.mapUrl(options.url), mutableMapOf(), null)
        val file = UniApiHost.newCacheFile("uni-download", "download", UniApiHost.extensionOf(options.url))
        file.writeBytes(bytes)
        val success = DownloadFileSuccess(code, file.absolutePath)
        UniApiHost.post { options.success?.invoke(success) }
    } catch (e: Exception) {
        val fail = DownloadFileFail("downloadFile:fail " + (e.message ?: e.javaClass.simpleName))
        UniApiHost.post { options.fail?.invoke(fail) }
    }
}

private fun httpCall(method: String, url: String, headers: Map<String, String>, body: String?): Pair<Int, ByteArray> {
    val conn = URL(url).openConnection() as HttpURLConnection
    try {
        conn.requestMethod = method
        // These timeouts are fixed here, whereas uni.request takes its timeout from the timeout
        // field of its options, 60000 ms when none is given.
        conn.connectTimeout = 10000
        conn.readTimeout = 60000
        for ((key, value) in headers) conn.setRequestProperty(key, value)
        if (body != null) {
            conn.doOutput = true
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        }
        val code = conn.responseCode
        val stream = if (code >= 400) conn.errorStream else conn.inputStream
        return code to (stream?.use { it.readBytes() } ?: ByteArray(0))
    } finally {
        conn.disconnect()
    }
}

// The top-level fields of a JSON-able value (a UTSJSONObject) as texts, in order.
private fun fieldsOf(value: Any?): MutableMap<String, String> {
    val fields = LinkedHashMap<String, String>()
    if (value == null) return fields
    val tree = JsonParser.parseString(JSON.stringify(value))
    if (tree.isJsonObject) {
        for ((key, element) in tree.asJsonObject.entrySet()) fields[key] = textOf(element)
    }
    return fields
}

private fun textOf(element: JsonElement): String = when (element) {
    is JsonNull -> ""
    is JsonPrimitive -> element.asString
    else -> element.toString()
}

private fun formText(data: Any): String {
    if (data is String) return data
    return fieldsOf(data).entries.joinToString("&") { encode(it.key) + "=" + encode(it.value) }
}

private fun encode(text: String): String = URLEncoder.encode(text, "UTF-8").replace("+", "%20")
