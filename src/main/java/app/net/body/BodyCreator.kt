/*
 * Lets a request's data build its own OkHttp request body.
 */
package app.net.body

import okhttp3.RequestBody

interface BodyCreator {

    fun toRequestBody(): RequestBody
}
