/*
 * Builds a multipart form upload. The file is wrapped in a progress-reporting body and added as
 * one part, then each entry of the optional field map is added as a plain text part.
 */
package app.net.body

import app.network.callback.LoadingListener
import com.tormelin.net.retrofit.ProgressRequestBody
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class FileMultipartBody(
        private val file: File,
        private val fieldName: String? = "file",
        private val fields: HashMap<String, Any>?,
        private val progressListener: LoadingListener? = null) : BodyCreator {

    override fun toRequestBody(): RequestBody {
        val requestBody = file.asRequestBody(MultipartBody.FORM)
        val progressRequestBody = ProgressRequestBody(requestBody, progressListener)
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // A null fieldName falls back to "file", and the part's filename is the file's own name,
        // for example "a.png".
        builder.addFormDataPart(fieldName ?: "file", file.name, progressRequestBody)
        fields?.let {
            val iterator: MutableIterator<MutableMap.MutableEntry<String, Any>> = it.entries.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // Values are sent as their toString() text, so an Int 3 becomes the part value
                // "3".
                builder.addFormDataPart(next.key, next.value.toString())
            }
        }
        return builder.build()
    }

}
