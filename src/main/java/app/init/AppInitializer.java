/*
 * Contract for a setup step that is handed an Android Context to initialize against.
 */
package app.init;

import android.content.Context;

public interface AppInitializer {

    void init(Context context);
}
