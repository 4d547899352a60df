/*
 * Publishes three dynamic launcher shortcuts, for search, sign-in and last read. Each shortcut
 * opens GuideActivity through DeskIntents with its own URI and label. The work runs on
 * Dispatchers.IO in DeskHelper's shared scope, so any failure goes to its handler, which swallows
 * it. A version number kept in MMKV forces one rebuild whenever the stored value is lower than
 * shortcutsVersion. Otherwise shortcuts are rebuilt only when forced or when none are currently
 * published.
 */
package com.tormelin.desk

import android.content.Context
import android.content.pm.ShortcutInfo
import android.os.Build
import app.shortcut.ShortcutHelper
import com.tormelin.commonlib.AppPrefs
import com.tormelin.commonlib.common.ResourceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ChangduShortcutsManager {
    private val TAG = "ChangduShortcutsManager"

    private const val shortcutsVersionKey = "KEY_SHORTCUTS_VERSION"
    /**
     * Raising this number makes every install whose stored value is lower rebuild its shortcuts
     * once on the next initShortcuts.
     */
    private const val shortcutsVersion = 2

    private const val shortcutsCacheFile = "SHORTCUTS_CACHE_FILE"

    private fun createLastReadShortcut(context: Context): ShortcutInfo? {
        val title = ResourceUtil.getString(R.string.menu_lastread_book)
        return ShortcutHelper.createShortcut(
            context,
            DeskConstants.SHORTCUT_LAST_READ,
            R.drawable.ic_launcher_last_read,
            title,
            DeskIntents.buildIntent(DeskConstants.ACTION_LAST_READ, DeskConstants.LABEL_LAST_READ)
        )
    }

    private fun createSearchShortcut(context: Context): ShortcutInfo? {
        val title = ResourceUtil.getString(R.string.menu_search)
        return ShortcutHelper.createShortcut(
            context,
            DeskConstants.SHORTCUT_SEARCH,
            R.drawable.ic_launcher_search,
            title,
            DeskIntents.buildIntent(DeskConstants.ACTION_SEARCH, DeskConstants.LABEL_SEARCH)
        )
    }

    private fun createSigninShortcut(context: Context): ShortcutInfo? {
        val title = ResourceUtil.getString(R.string.menu_signin)
        return ShortcutHelper.createShortcut(
            context,
            DeskConstants.SHORTCUT_SIGNIN,
            R.drawable.ic_launcher_signin,
            title,
            DeskIntents.buildIntent(DeskConstants.ACTION_SIGNIN, DeskConstants.LABEL_SIGNIN)
        )
    }

    /**
     * The list order is search, sign-in, last read; each call sets the whole dynamic set at once.
     */
    private fun publishShortcuts(context: Context) {
        val shortcuts: MutableList<ShortcutInfo?> = ArrayList()
        shortcuts.add(createSearchShortcut(context))
        shortcuts.add(createSigninShortcut(context))
        shortcuts.add(createLastReadShortcut(context))

        ShortcutHelper.setDynamicShortcuts(context, shortcuts)
    }

    /**
     * Does nothing below API 25 (N_MR1), where dynamic shortcuts are not available. isNeed is
     * written inside the coroutine, so the decision below depends only on the version check and
     * the force flag.
     */
    private fun createShortcuts(context: Context, isForce: Boolean = false) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return
        }
        var isNeed = isForce
        // Example: the stored value is missing and so reads as 0, which is less than 2. isNeed
        // becomes true and 2 is stored, so later non-forced calls skip this branch. A forced call
        // does not update the stored version.
        DeskHelper.getScope().launch(Dispatchers.IO) {
            // A newer shortcuts version than the one stored forces a rebuild once
            if (!isForce && AppPrefs.getDefaultMmkv()
                    .getInt(shortcutsVersionKey, 0) < shortcutsVersion
            ) {
                isNeed = true
                AppPrefs.getDefaultMmkv().putInt(shortcutsVersionKey, shortcutsVersion)
            }
            val myShortcuts = ShortcutHelper.getDynamicShortcuts(context)
            val isEmpty: Boolean = myShortcuts.isNullOrEmpty()
            // Not forced, version current and shortcuts already present: nothing changes.
            if (!isNeed && !isEmpty) {
                return@launch
            }
            // Existing shortcuts are removed before publishing, so the published set is replaced
            // rather than merged.
            if (!isEmpty || isNeed) {
                ShortcutHelper.removeAllDynamicShortcuts(context)
            }
            publishShortcuts(context)
        }
    }

    /**
     * Both entry points pass the application context, because the coroutine can outlive the
     * caller's context.
     */
    fun initShortcuts(context: Context) {
        createShortcuts(context.applicationContext)
    }

    fun forceInitShortcuts(context: Context) {
        createShortcuts(context.applicationContext, true)
    }
}
