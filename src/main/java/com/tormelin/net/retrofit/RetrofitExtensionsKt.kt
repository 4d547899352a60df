/*
 * Wraps a Retrofit call in a ResultCallAdapter, returned as Cancelable.
 */
package com.tormelin.net.retrofit

import app.response.Cancelable
import retrofit2.Call

fun <T> Call<T>.toResultCall(): Cancelable {
    return ResultCallAdapter(this)
}
