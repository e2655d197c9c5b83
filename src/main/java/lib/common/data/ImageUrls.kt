package lib.common.data

import app.api.ApiClient

/**
 * The two sample site photos of the process-manager menu, served by the backend beside the API
 * ("photos/{name}" under the API base). Empty while the API client is not set up.
 */
object ImageUrls {

    @JvmStatic
    fun firstUrl(): String = url("process-1.jpg")

    @JvmStatic
    fun secondUrl(): String = url("process-2.jpg")

    private fun url(name: String): String =
        ApiClient.instance.callFactory?.resolve("photos/$name")?.toString() ?: ""
}
