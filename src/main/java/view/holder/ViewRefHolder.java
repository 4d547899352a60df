/*
 * Weak View reference; holding it does not keep the view from being collected.
 */
package view.holder;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 用于防止内存泄露
 */
public class ViewRefHolder extends WeakReference<View> {
    public ViewRefHolder(View referent) {
        super(referent);
    }
}
