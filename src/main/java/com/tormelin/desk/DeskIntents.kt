/*
 * Builds explicit intents that open GuideActivity with ACTION_MAIN, carrying an ndaction URI under
 * URI_KEY and a source tag under FROM_KEY. Shortcuts and the widget both build their intents here.
 */
package com.tormelin.desk

import android.content.Intent
import android.os.Bundle
import com.tormelin.frame.UiTasks
import com.tormelin.reader.activity.GuideActivity

object DeskIntents {
    fun buildExtras(changduUri: String, from: String): Bundle {
        val bundle = Bundle()
        bundle.putString(DeskConstants.URI_KEY, changduUri)
        bundle.putString(DeskConstants.FROM_KEY, from)
        return bundle
    }

    fun buildIntent(changduUri: String, from: String): Intent {
        val extras = buildExtras(changduUri, from)
        // Uses the application context from UiTasks, so no caller context is needed.
        val intent = Intent(UiTasks.appContext, GuideActivity::class.java)
        intent.setAction(Intent.ACTION_MAIN)
        intent.putExtras(extras)
        return intent
    }
}
