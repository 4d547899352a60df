package pickerlistener;

import android.view.View;

/**
 * Told when the options picker is confirmed: the picked positions of the three wheels and the
 * button that confirmed it.
 */
public interface OnOptionSelectedListener {
    void onOptionSelected(int options1, int options2, int options3, View v);
}
