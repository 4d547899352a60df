/*
 * Resolves a string key to a view in a NativeAdView via the int id a Bundle stores under that key.
 */
package app.ads.nativeview;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class ViewFinder {
    public final Bundle viewIds;

    public ViewFinder(Bundle viewIds) {
        this.viewIds = viewIds;
    }

    public final View findView(NativeAdView nativeAdView, String key) {
        // An absent key gives null; findViewById also gives null when the id is not in this
        // hierarchy.
        if (viewIds.containsKey(key)) {
            int viewId = viewIds.getInt(key);
            View view = nativeAdView.findViewById(viewId);

            return view;
        } else {
            return null;
        }
    }
}
