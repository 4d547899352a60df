/*
 * Holds a View weakly, so this reference does not keep it from being collected.
 */
package app.ref;

import android.view.View;

import java.lang.ref.WeakReference;

public class WeakViewRef extends WeakReference<View> {

    public WeakViewRef(View view) {
        super(view);
    }

}
