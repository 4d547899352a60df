package listener;

import android.view.View;

/**
 * Given the picker's own layout (set with setLayoutRes) once it is inflated, to wire its views.
 */
public interface CustomListener {
    void customLayout(View v);
}
