/*
 * A stateless object of static helpers, exposed to Java through @JvmStatic, covering JSON value
 * conversion, loose type coercion, URL and URI handling, base64 and hex encoding, unit conversion,
 * collection merging, system service lookup, stream copying, color and rectangle math. Many
 * members only forward to helper functions defined elsewhere and add no logic of their own. The
 * only state is the two immutable hex digit tables, which are shared by both hex formatters. No
 * call order is required between members.
 */
package io.bidmachine.util

import android.Manifest
import android.app.DownloadManager
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Rect
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.annotation.ColorRes
import androidx.annotation.RequiresPermission

import java.io.Closeable
import java.io.File
import java.io.Flushable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONArray
import org.json.JSONObject

object CommonUtils {

    /**
     * The action runs only when input is non-null, so the consumer never receives null and a null
     * input does nothing.
     */
    @JvmStatic
    fun <T> executeIfNotNull(input: T?, action: InputConsumer<T>) {
        if (input != null) action.execute(input)
    }

    /**
     * JSONObject.NULL is treated like a Kotlin null. Objects go to jsonToMap, arrays go to
     * jsonToList, and any other value is returned unchanged.
     */
    @JvmStatic
    fun fromJsonValue(value: Any?): Any? {
        val nonNull = value ?: return null
        if (nonNull == JSONObject.NULL) return null
        return when (nonNull) {
            is JSONObject -> jsonToMap(nonNull)
            is JSONArray -> jsonToList(nonNull)
            else -> nonNull
        }
    }

    /**
     * This is the reverse of fromJsonValue: lists go to listToJson, maps go to mapToJson, and null
     * or any other value passes through unchanged.
     */
    @JvmStatic
    fun toJsonValue(value: Any?): Any? {
        val nonNull = value ?: return null
        return when (nonNull) {
            is List<*> -> listToJson(nonNull)
            is Map<*, *> -> mapToJson(nonNull)
            else -> nonNull
        }
    }

    @JvmStatic
    fun asInt(value: Any?, defaultVal: Int? = null): Int? = convertToInt(value, defaultVal)

    @JvmStatic
    fun asLong(value: Any?, defaultVal: Long? = null): Long? = convertToLong(value, defaultVal)

    @JvmStatic
    fun asFloat(value: Any?, defaultVal: Float? = null): Float? = convertToFloat(value, defaultVal)

    @JvmStatic
    fun asDouble(value: Any?, defaultVal: Double? = null): Double? = convertToDouble(value, defaultVal)

    @JvmStatic
    fun asBoolean(value: Any?, defaultVal: Boolean? = null): Boolean? = convertToBoolean(value, defaultVal)

    @JvmStatic
    fun asString(value: Any?, defaultVal: String? = null): String? = convertToString(value, defaultVal)

    /**
     * Each OrNull variant calls the matching asX with no default, so it behaves the same as
     * asX(value, null).
     */
    @JvmStatic fun toIntOrNull(value: Any?): Int? = asInt(value)
    @JvmStatic fun toLongOrNull(value: Any?): Long? = asLong(value)
    @JvmStatic fun toFloatOrNull(value: Any?): Float? = asFloat(value)
    @JvmStatic fun toDoubleOrNull(value: Any?): Double? = asDouble(value)
    @JvmStatic fun toBooleanOrNull(value: Any?): Boolean? = asBoolean(value)
    @JvmStatic fun toStringOrNull(value: Any?): String? = asString(value)
    @JvmStatic fun stringOrDefault(value: String?, defaultValue: String): String = valueOrDefault(value, defaultValue)
    @JvmStatic fun toJsonArray(list: List<*>): JSONArray = listToJson(list)
    @JvmStatic fun toJsonObject(map: Map<*, *>): JSONObject = mapToJson(map)
    @JvmStatic fun toList(jsonArray: JSONArray): List<Any?> = jsonToList(jsonArray)
    @JvmStatic fun toMap(jsonObject: JSONObject): Map<String, Any?> = jsonToMap(jsonObject)
    @JvmStatic fun capitalize(value: String) = value.substring(0, 1).uppercase(Locale.getDefault()) +
            value.substring(1).lowercase(Locale.getDefault())

    /**
     * A string is valid only when it is non-empty and java.net.URL can construct it, which needs a
     * protocol the runtime has a handler for.
     */
    @JvmStatic fun isValidUrl(url: String?) = !url.isNullOrEmpty() && runCatching { URL(url) }.isSuccess

    @JvmStatic
    fun decodeUrl(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        if (isValidUrl(url)) return url
        return try {
            URLDecoder.decode(url, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            url
        } catch (e: IllegalArgumentException) {
            url
        }
    }

    /**
     * Input is passed through decodeUrl first, so encoded strings are parsed in decoded form.
     * runCatching turns any exception thrown while parsing into null.
     */
    @JvmStatic fun parseUri(uri: String?): Uri? = runCatching { Uri.parse(decodeUrl(uri)) }.getOrNull()
    @JvmStatic fun isHttpUri(uri: Uri?): Boolean = uri != null && isHttpUrl(uri.toString())
    @JvmStatic fun isHttpUrl(url: String): Boolean = url.startsWith("http://") || url.startsWith("https://")

    @JvmStatic fun decodeString(value: String): String = decodeStringValue(value)
    @JvmStatic fun normalizeString(value: String): String = normalizeStringValue(value)

    @JvmStatic
    @JvmOverloads
    fun base64Between(base64: String, flags: Int = 2): ByteArray? = base64ToBytes(base64, flags)

    @JvmStatic
    @JvmOverloads
    fun encodeBase64String2(bytes: ByteArray, flags: Int = 2): ByteArray? = encodeBytesBase64(bytes, flags)

    @JvmStatic
    @JvmOverloads
    fun encodeBase64String(data: String, flags: Int = 2): String? = encodeStringBase64(data, flags)

    @JvmStatic
    @JvmOverloads
    fun encodeBase64String(bytes: ByteArray, flags: Int = 2): String? = encodeBytesBase64String(bytes, flags)

    @JvmStatic
    @JvmOverloads
    fun encodeBytesToString(bytes: ByteArray, flags: Int = 2): String? = bytesToEncodedString(bytes, flags)

    @JvmStatic fun dpToPx(context: Context, dp: Float): Int = convertDpToPx(context, dp)
    @JvmStatic fun spToPx(context: Context, sp: Float): Int = convertSpToPx(context, sp)
    @JvmStatic fun dipToPx(context: Context, dip: Float): Int = convertDipToPx(context, dip)
    @JvmStatic fun dimenToPixels(context: Context, n: Int, defaultValue: Float): Int = convertDimenToPx(context, n, defaultValue)
    /**
     * Adding 0.5 before truncation rounds half up for positive quotients. For example, divisor 2
     * and value 5 give 2.5 + 0.5 = 3.0, which becomes 3.
     */
    @JvmStatic fun divideAndRound(divisor: Float, value: Float): Int = (value / divisor + 0.5f).toInt()

    @JvmStatic fun <T> appendAll(to: MutableCollection<T>, collection: Collection<T>?) = addAllIfNotNull(to, collection)
    @JvmStatic fun <T> replaceAll(to: MutableCollection<T>, collection: Collection<T>?) = replaceCollection(to, collection)
    @JvmStatic fun <K, V> mergeMaps(to: MutableMap<K, V>, map: Map<K, V>?) = putAllIfNotNull(to, map)
    @JvmStatic fun <K, V> replaceEntries(to: MutableMap<K, V>, map: Map<K, V>?) = replaceMap(to, map)
    @JvmStatic fun <T : Identifiable> findEnumValue(value: String?, from: Array<T>): T? = findMatching(from, value)

    // Sorts an array copy and writes the elements back into the list in order.
    @JvmStatic
    inline fun <reified T> sort(list: CopyOnWriteArrayList<T>, comparator: Comparator<T>) {
        // T is reified so that toTypedArray can build a real Array<T>. Writing back by index keeps
        // the caller's list instance in place instead of replacing it.
        val array = list.toTypedArray()
        Arrays.sort(array, comparator)
        for (i in array.indices) {
            list[i] = array[i]
        }
    }

    @JvmStatic fun flushQuietly(closable: Flushable?) = flushSilently(closable)
    @JvmStatic fun closeQuietly(closable: Closeable?) = closeSilently(closable)
    @JvmStatic fun closeQuietly(closable: OutputStream?) = closeStreamSilently(closable)
    @JvmStatic fun isAppInstalled(context: Context, packageString: String?): Boolean = isPackageInstalled(context, packageString)
    @JvmStatic fun getAudioManager(context: Context): AudioManager? = audioManagerOf(context)
    @JvmStatic fun getBluetoothManager(context: Context): BluetoothManager? = bluetoothManagerOf(context)
    @JvmStatic fun getClipboardManager(context: Context): ClipboardManager? = clipboardManagerOf(context)
    @JvmStatic fun getColor(context: Context, @ColorRes id: Int): Int = colorOf(context, id)
    @JvmStatic fun getConnectivityManager(context: Context): ConnectivityManager? = connectivityManagerOf(context)
    @JvmStatic fun getDownloadManager(context: Context): DownloadManager? = downloadManagerOf(context)
    @JvmStatic fun getInputMethodManager(context: Context): InputMethodManager? = inputMethodManagerOf(context)
    @JvmStatic fun getTelephonyManager(context: Context): TelephonyManager? = telephonyManagerOf(context)
    @JvmStatic fun getLocationManager(context: Context): LocationManager? = locationManagerOf(context)
    @JvmStatic fun getPowerManager(context: Context): PowerManager? = powerManagerOf(context)
    @JvmStatic fun getSensorManager(context: Context): SensorManager? = sensorManagerOf(context)
    @JvmStatic fun getWindowManager(context: Context): WindowManager? = windowManagerOf(context)
    @JvmStatic fun getRedNormalized(color: Int): Float = fraction(Color.red(color), 255.0f)
    @JvmStatic fun getGreenNormalized(color: Int): Float = fraction(Color.green(color), 255.0f)
    @JvmStatic fun getBlueNormalized(color: Int): Float = fraction(Color.blue(color), 255.0f)

    // Fraction of mainRect's area that is not covered by coverRect.
    @JvmStatic
    fun getIntersectionRatio(mainRect: Rect, coverRect: Rect): Float {
        // Worked example: main (0,0,10,10) has area 100 and cover (5,0,20,10) overlaps a 5 by 10
        // strip. The intersection is 50, so the result is (100 - 50) / 100 = 0.5.
        val mainArea = mainRect.width() * mainRect.height()
        // An empty main rect returns 0 early, which avoids dividing by zero.
        if (mainArea == 0) return 0.0f
        val right = minOf(mainRect.right, coverRect.right)
        val left = maxOf(mainRect.left, coverRect.left)
        val bottom = minOf(mainRect.bottom, coverRect.bottom)
        val top = maxOf(mainRect.top, coverRect.top)
        // maxOf(0, ...) clamps negative spans, so disjoint rects give an intersection of 0 and a
        // ratio of 1.
        val intersectArea = maxOf(0, right - left) * maxOf(0, bottom - top)
        return (mainArea - intersectArea).toFloat() / mainArea
    }

    /**
     * The conditional permission annotation tells lint that callers may need coarse location
     * access before calling this.
     */
    @JvmStatic
    @RequiresPermission(conditional = true, value = Manifest.permission.ACCESS_COARSE_LOCATION)
    fun getLastLocation(context: Context): Location? = lastKnownLocationOf(context)

    /**
     * Only the fully mounted state counts, so read-only or removed storage returns false.
     */
    @JvmStatic fun isExternalStorageMounted() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    /**
     * Both variants share the private formatter below. For bytes 0x0A and 0xFF, this one gives
     * "0aff" and the colon variant gives "0A:FF".
     */
    @JvmStatic fun toHexString(bytes: ByteArray?): String?  = toHexString(bytes, HEX_DIGITS_LOWER, false)
    @JvmStatic fun toColonHexString(bytes: ByteArray?): String? = toHexString(bytes, HEX_DIGITS_UPPER, true)
    @JvmStatic fun readAsset(assetManager: AssetManager, fileName: String): String? = readAssetFile(assetManager, fileName)
    @JvmStatic fun readStreamToString(inputStream: InputStream): String? = readStreamText(inputStream)
    /**
     * The handler is bound to the calling thread's Looper when that thread has one; otherwise it
     * uses the main Looper.
     */
    @JvmStatic fun createMainHandler() = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    @JvmStatic fun copyToFile(inputStream: InputStream, file: File): Long = writeToFile(inputStream, file)

    /**
     * Returns the number of bytes copied. Neither stream is closed or flushed here, and read or
     * write errors propagate as IOException.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyStream(inputStream: InputStream, outputStream: OutputStream, bufferSize: Int = 1024): Long {
        val buffer = ByteArray(bufferSize)
        var bytesRead: Int
        var totalSize = 0L
        // The loop stops when read returns -1 at end of stream or 0. With a bufferSize of 0, read
        // returns 0 at once, so nothing is copied and the result is 0.
        while (inputStream.read(buffer).also { bytesRead = it } > 0) {
            outputStream.write(buffer, 0, bytesRead)
            totalSize += bytesRead
        }
        return totalSize
    }

    @JvmStatic fun toDisplayString(value: Any): String = displayStringOf(value)

    @JvmStatic fun compressBytes(bytes: ByteArray): ByteArray? = compressByteArray(bytes)

    /**
     * A null input gives null without parsing. Strings that Color.parseColor rejects also give
     * null instead of throwing.
     */
    @JvmStatic fun parseColorOrNull(colorString: String?) = colorString?.let { runCatching { Color.parseColor(it) }.getOrNull() }
    /**
     * The public parameter order (receiver, context) differs from the helper's (context,
     * receiver), so keep them matched when editing.
     */
    @JvmStatic fun registerReceiver(receiver: BroadcastReceiver, context: Context, intentFilter: IntentFilter): Intent? = registerReceiverCompat(context, receiver, intentFilter)
    @JvmStatic fun registerStickyReceiver(context: Context, intentFilter: IntentFilter): Intent? = registerStickyReceiverCompat(context, intentFilter)

    /**
     * Returns null for null input and "" for an empty array before sizing the buffer. This matters
     * because the colon size formula would be -1 for zero bytes.
     */
    private fun toHexString(bytes: ByteArray?, hexDigits: CharArray, useColon: Boolean): String? {
        if (bytes == null) return null
        if (bytes.isEmpty()) return ""
        var value: Int
        val sb: CharArray = if (useColon) {
            // Each byte needs two digits, plus a separator between neighbours only. For example, 3
            // bytes need 3 * 3 - 1 = 8 chars, as in "0A:FF:10".
            CharArray(bytes.size * 3 - 1)
        } else {
            CharArray(bytes.size * 2)
        }
        var i = 0
        var j = 0
        for (b: Byte in bytes) {
            // Masking with 0xFF undoes sign extension, so byte -1 becomes 255 rather than -1. The
            // value ushr 4 then selects the high nibble and "and 0x0F" selects the low nibble,
            // each in 0..15.
            value = (b.toInt()) and 0xFF
            sb[j++] = hexDigits[value ushr 4]
            sb[j++] = hexDigits[value and 0x0F]
            // No colon is written after the last byte, which matches the buffer length exactly.
            if (useColon && i < bytes.size - 1) {
                sb[j++] = ':'
            }
            i++
        }
        return String(sb)
    }

    /**
     * These tables are indexed by nibble value 0..15 and differ only in letter case.
     */
    private val HEX_DIGITS_LOWER = "0123456789abcdef".toCharArray()
    private val HEX_DIGITS_UPPER = "0123456789ABCDEF".toCharArray()

}
