/*
 * Package-only helper, never instantiated, that pulls the item id out of an action URL for the
 * price button classes.
 */
package com.tormelin.local.price.button;

import android.text.TextUtils;

import com.tormelin.commonlib.ndaction.NdAction;

final class NdActionUtils {

    private NdActionUtils() {
    }

    /**
     * 从 action 中取 itemid / itemId 参数, 没有时返回空串
     */
    static String getItemIdFromAction(String action) {
        NdAction.NdActionUrl actionUrl = NdAction.NdActionUrl.parse(action);
        if (actionUrl == null) {
            return "";
        }
        // The lowercase key wins; "itemId" is tried only when "itemid" is missing or empty, and
        // the result is never null.
        String itemId = actionUrl.getParam("itemid");
        if (TextUtils.isEmpty(itemId)) {
            itemId = actionUrl.getParam("itemId");
        }
        return TextUtils.isEmpty(itemId) ? "" : itemId;
    }
}
