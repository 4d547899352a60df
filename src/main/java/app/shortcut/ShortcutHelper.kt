/*
 * Wraps the Android ShortcutManager for creating, listing, replacing, updating and removing
 * launcher shortcuts. Every public method first checks for API 25 (N_MR1) and returns null or
 * false, or does nothing, on older systems. The manager is fetched lazily from the first context
 * passed in and kept in a static field. Exceptions from the system calls are printed and turned
 * into null or false results. createShortcut and createShortcutFromBundle build through the
 * matching builder methods, and the Bundle variant gets its launch intent from DeskHelper.
 */
package app.shortcut

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import com.tormelin.desk.DeskHelper

object ShortcutHelper {

    /**
     * The first non-null manager is reused for every later context. If getSystemService returns
     * null, the next call asks again.
     */
    @SuppressLint("StaticFieldLeak")
    private var shortcutManager: ShortcutManager? = null

    /**
     * 获取快捷方式管理器
     */
    private fun getShortcutManager(context: Context): ShortcutManager? {
        // ShortcutManager exists only from API 25, so older systems get null and the callers'
        // null-safe calls skip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null
        }

        if (shortcutManager == null) {
            shortcutManager = context.getSystemService(ShortcutManager::class.java)
        }
        return shortcutManager
    }

    /**
     * 设置动态快捷方式
     */
    fun setDynamicShortcuts(context: Context, list: List<ShortcutInfo?>): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false
        }

        var result = false
        // Stays false when the manager is missing or the call throws. The framework also returns
        // false when the app is rate-limited.
        val shortcutManager = getShortcutManager(context)
        if (shortcutManager != null) {
            try {
                // 设置动态快捷方式，会清空原动态快捷方式列表，和清单配置的快捷方式无关
                result = shortcutManager.setDynamicShortcuts(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * 获取静态快捷方式
     */
    fun getManifestShortcuts(context: Context): List<ShortcutInfo>? {
        // Manifest shortcuts are the static ones declared in the app's resources; this gives null
        // on old systems or on failure.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null
        }

        try {
            val shortcutManager = getShortcutManager(context)
            return shortcutManager?.manifestShortcuts
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取动态快捷方式
     */
    fun getDynamicShortcuts(context: Context): List<ShortcutInfo>? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null
        }

        try {
            val shortcutManager = getShortcutManager(context)
            return shortcutManager?.dynamicShortcuts
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 创建应用快捷方式
     */
    fun createShortcut(context: Context,
                       id: String,
                       iconResId: Int,
                       showLabel: String,
                       intent: Intent): ShortcutInfo? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null
        }

        // A null builder means construction failed, so build() is skipped.
        val builder = createShortcutBuilder(context, id, iconResId, showLabel, intent)
        return builder?.build()
    }

    /**
     * 通过 Bundle 创建应用快捷方式
     */
    fun createShortcutFromBundle(context: Context,
                                 id: String,
                                 iconResId: Int,
                                 showLabel: String,
                                 bundle: Bundle): ShortcutInfo? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null
        }

        val builder = createShortcutBuilderFromBundle(context, id, iconResId, showLabel, bundle)
        return builder?.build()
    }

    /**
     * 创建应用快捷方式-快捷方式信息构造器
     */
    fun createShortcutBuilder(context: Context,
                              id: String,
                              iconResId: Int,
                              showLabel: String,
                              intent: Intent): ShortcutInfo.Builder? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null
        }

        try {
            // The same text serves as both long and short label. If the id or label is empty, the
            // framework builder throws, and the catch turns that into null.
            return ShortcutInfo.Builder(context, id)
                .setIcon(Icon.createWithResource(context, iconResId))
                .setLongLabel(showLabel)
                .setShortLabel(showLabel)
                .setIntent(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 通过 Bundle 创建应用快捷方式-快捷方式信息构造器
     */
    fun createShortcutBuilderFromBundle(context: Context,
                                        id: String,
                                        iconResId: Int,
                                        showLabel: String,
                                        bundle: Bundle): ShortcutInfo.Builder? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null
        }

        try {
            // A failure while building the intent from the bundle also ends in a null result.
            val intent = DeskHelper.createLaunchIntent(context, bundle)
            return ShortcutInfo.Builder(context, id)
                .setIcon(Icon.createWithResource(context, iconResId))
                .setLongLabel(showLabel)
                .setShortLabel(showLabel)
                .setIntent(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 删除所有动态快捷方式
     */
    fun removeAllDynamicShortcuts(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return
        }

        try {
            val shortcutManager = getShortcutManager(context)
            // Clears only dynamic shortcuts; the manifest shortcuts remain.
            shortcutManager?.removeAllDynamicShortcuts()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新快捷方式
     */
    fun updateShortcuts(context: Context, list: List<ShortcutInfo>): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false
        }

        var result = false
        val shortcutManager = getShortcutManager(context)
        if (shortcutManager != null) {
            try {
                // Updates existing shortcuts that have the same ids and ignores the others. It
                // returns false on failure or rate limiting.
                result = shortcutManager.updateShortcuts(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result

    }
}
