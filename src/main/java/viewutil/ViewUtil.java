package viewutil;

import android.view.View;

import java.util.Objects;

public class ViewUtil {

    /**
     * A view to work on must be given.
     */
    public static void check(View view) {
        Objects.requireNonNull(view, "view");
    }
}
