package com.tormelin.extend

import app.net.body.BodyCreator
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Multipart form body made of request params only (an upload without a file): text values as
 * form fields, ByteArray and File values as binary parts named after their key. Null values are
 * left out.
 */
class FormParamsBody(private val params: Map<String, Any?>?) : BodyCreator {

    override fun toRequestBody(): RequestBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val octet = "application/octet-stream".toMediaTypeOrNull()
        var parts = 0
        params?.forEach { (key, value) ->
            when (value) {
                null -> {}
                is ByteArray -> { builder.addFormDataPart(key, key, value.toRequestBody(octet)); parts++ }
                is File -> { builder.addFormDataPart(key, value.name, value.asRequestBody(octet)); parts++ }
                else -> { builder.addFormDataPart(key, value.toString()); parts++ }
            }
        }
        // MultipartBody needs at least one part.
        if (parts == 0) {
            builder.addFormDataPart("", "")
        }
        return builder.build()
    }
}
