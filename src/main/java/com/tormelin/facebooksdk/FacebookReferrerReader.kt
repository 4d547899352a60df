package com.tormelin.facebooksdk

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.tormelin.analytics.AnalyticsFacade
import com.tormelin.changdulib.LogHelper

/**
 * Reads the Meta install referrer from the InstallReferrerProvider content provider
 * of the Facebook, Instagram or Facebook Lite app.
 */
object FacebookReferrerReader {

    private val AUTHORITIES = arrayOf(
        "com.facebook.katana.provider.InstallReferrerProvider",
        "com.instagram.contentprovider.InstallReferrerProvider",
        "com.facebook.lite.provider.InstallReferrerProvider"
    )

    /**
     * Queries the first available install referrer provider.
     *
     * @param context       Context used to resolve and query the provider.
     * @param facebookAppId Meta App ID appended to the provider URI.
     * @return referrer, install timestamp and click-through flag, or null if none is found or the query fails.
     */
    fun queryInstallReferrerDetail(context: Context, facebookAppId: String): MetaInstallReferrerDetail? {
        var cursor: Cursor? = null
        return try {
            val columns = arrayOf("install_referrer", "is_ct", "actual_timestamp")

            // Authorities are tried in array order, so the Facebook provider wins over Instagram
            // and Facebook Lite when several are installed.
            val authority = findAvailableAuthority(context) ?: return null
            val uri = Uri.parse("content://$authority/$facebookAppId")

            val cr = context.contentResolver
            cursor = cr.query(uri, columns, null, null, null) ?: return null
            // An empty cursor means no referrer row for this app ID, which is reported as null
            // rather than as an error.
            if (!cursor.moveToFirst()) return null

            // getColumnIndex returns -1 for a missing column; the getter then throws and the catch
            // below turns it into a null result.
            val referrerIndex   = cursor.getColumnIndex("install_referrer")
            val timestampIndex  = cursor.getColumnIndex("actual_timestamp")
            val isCtIndex       = cursor.getColumnIndex("is_ct")

            val referrer       = cursor.getString(referrerIndex)
            val installTime    = cursor.getLong(timestampIndex)
            val isClickThrough = cursor.getInt(isCtIndex)

            MetaInstallReferrerDetail(
                installReferrerUrl = referrer,
                installTimestamp   = installTime,
                isCt               = isClickThrough
            )
        } catch (e: Exception) {
            LogHelper.logException(e)
            AnalyticsFacade.reportException(e)
            null
        } finally {
            // Runs on every return path, including the early returns inside try, so the cursor is
            // never left open.
            cursor?.close()
        }
    }

    private fun findAvailableAuthority(context: Context): String? {
        return AUTHORITIES.firstOrNull { authority ->
            context.packageManager.resolveContentProvider(authority, 0) != null
        }
    }
}
