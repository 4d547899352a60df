/*
 * Wraps raw bytes as an OkHttp request body labelled form-urlencoded, sending the bytes exactly as
 * given without encoding them.
 */
package app.net.body

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ByteArrayRequestBody(private val byteArray: ByteArray) : BodyCreator {

    override fun toRequestBody(): RequestBody {
        val contentType = "application/x-www-form-urlencoded".toMediaType()
        return byteArray.toRequestBody(contentType)
    }

}
