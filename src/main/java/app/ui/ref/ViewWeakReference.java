/*
 * Weak reference to a View that does not stop the view from being garbage collected.
 */
package app.ui.ref;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewWeakReference extends WeakReference<View> {

    public ViewWeakReference(View referent) {
        super(referent);
    }
}
