/*
 * Static helper that builds an Android BlendModeColorFilter from a color int and a blend mode.
 */
package graphics;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public final class BlendModeFilters {
    public static BlendModeColorFilter createColorFilter(final int color,final BlendMode mode){
        return new BlendModeColorFilter(color,mode);
    }
}
