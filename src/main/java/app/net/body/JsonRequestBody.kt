/*
 * Sends a JSON string as the request body under a UTF-8 JSON content type, passing the text
 * through as given.
 */
package app.net.body

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class JsonRequestBody(private val json: String) : BodyCreator {

    override fun toRequestBody(): RequestBody {
        val mediaType = "application/json;charset=UTF-8".toMediaType()
        return json.toRequestBody(mediaType)
    }

}
