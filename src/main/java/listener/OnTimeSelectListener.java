package listener;

/**
 * The time picker's confirm listener, kept by TimePickerBuilder. No time picker view in the
 * project calls it yet.
 */
public interface OnTimeSelectListener {
}
