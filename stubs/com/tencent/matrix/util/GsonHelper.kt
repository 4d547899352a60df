// Stand-in for Tencent Matrix (com.tencent.matrix:matrix-android-lib / matrix-trace-canary, not
// served by Maven Central), for the project's partial copy of it
// (src/main/java/com/tencent/matrix): objects as JSON (a Kotlin object, as Java callers use its
// INSTANCE and Kotlin callers call it directly).
package com.tencent.matrix.util

import com.google.gson.Gson

object GsonHelper {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)
}
