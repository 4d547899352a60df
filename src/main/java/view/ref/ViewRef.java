/*
 * Weak reference wrapper for a View; get returns null once collected.
 */
package view.ref;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 用于防止内存泄露
 */
public class ViewRef extends WeakReference<View> {
    public ViewRef(View referent) {
        super(referent);
    }
}
