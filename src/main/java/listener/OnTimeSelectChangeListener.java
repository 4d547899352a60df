package listener;

/**
 * The time picker's wheel-change listener, kept by TimePickerBuilder. No time picker view in the
 * project calls it yet.
 */
public interface OnTimeSelectChangeListener {
}
