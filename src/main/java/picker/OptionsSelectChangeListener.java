package picker;

/**
 * Told each time a wheel of the options picker settles: the positions of the three wheels.
 */
public interface OptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
