/*
 * Turns a Uri into a filesystem path. A file-scheme Uri returns its own path. Any other Uri is
 * copied byte for byte into a file under the app cache directory. getPathFromUri decides which
 * case applies. getFileFromContentUri takes an extension from the MIME type or the path, builds
 * the cache file name, and copies the stream through copyStream.
 */
@file:JvmName("UriFileUtils")

package file.uri

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Returns null when the type or extension cannot be found.
 */
private fun getFileExtensionFromUri(
    context: Context,
    uri: Uri
): String? {
    // Case 1: Content URI
    if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        val mimeType = context.contentResolver.getType(uri)
        return MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(mimeType)
    }

    // Case 2: File URI
    val path = uri.path
    if (path != null) {
        val fileUri = Uri.fromFile(File(path))
        // For a path such as /a/b.jpg, this yields jpg.
        return MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())
    }

    return null
}


private fun getFileFromContentUri(
    context: Context,
    uri: Uri,
    haveSuffix: Boolean
): File {
    val suffix = getFileExtensionFromUri(context, uri) ?: ""

    val dataStr = SimpleDateFormat(
        "yyyyMMdd_HHmmss",
        Locale.getDefault()
    ).format(Date())

    // Example: with haveSuffix true and jpg, the name is temp_file_ followed by a timestamp and
    // .jpg. With false it is temp_file_.jpg, so each such call reuses and overwrites the same
    // file. A missing extension leaves a trailing dot.
    val fileName =
        "temp_file_${if (haveSuffix) dataStr else ""}.$suffix"

    val file = File(
        context.cacheDir,
        fileName
    )

    // If the file already exists this returns false, and FileOutputStream then truncates it.
    file.createNewFile()

    var inputStream: InputStream? = null
    var outputStream: FileOutputStream? = null

    // Errors are only printed, so the returned file may be empty or partly written.
    try {
        outputStream = FileOutputStream(file)
        inputStream = context.contentResolver.openInputStream(uri)

      inputStream?.let { copyStream(it, outputStream) }
        outputStream.flush()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        inputStream?.close()
        outputStream?.close()
    }

    return file
}

private fun copyStream(
    sourceStream: InputStream,
    targetStream: OutputStream
) {
    val buf = ByteArray(8192)
    while (true) {
        val sz = sourceStream.read(buf)
        // read returns -1 at end of stream. A zero-length read also stops the copy.
        if (sz <= 0) break
        targetStream.write(buf, 0, sz)
    }
}


// Returns the path as is when it starts with "file://", otherwise copies the content into a cache file
fun getPathFromUri(context: Context, uri: Uri, haveSuffix: Boolean): String {
    val uriPath = uri.path
    if (uriPath != null) { // file:/// 开头的一般是实际存在的,content:// 则是媒体格式的
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uriPath
        }
    }
    // Non-file schemes, and any Uri whose path is null, take this copy path.
    val file = getFileFromContentUri(context, uri, haveSuffix)
    return file.path
}
