/*
 * Carries every option of one picker as public mutable fields; only buildType is fixed, and it is
 * set at construction. Nothing here validates or links the fields: the builder writes them, the
 * view reads them, and the field initializers supply the defaults. Colors are ARGB ints.
 */
package config;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;

import java.util.Calendar;

import listener.CustomListener;
import listener.OnTimeSelectChangeListener;
import listener.OnTimeSelectListener;
import picker.OptionsSelectChangeListener;
import pickerlistener.OnOptionSelectedListener;

/**
 * Everything a picker builder sets, read by the picker view it builds. buildType is 1 for the
 * options picker and 2 for the time picker.
 */
public class PickerConfig {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public final int buildType;
    public Context context;
    public ViewGroup decorView;
    public int layoutRes;
    public CustomListener customListener;
    public View.OnClickListener cancelListener;

    // options picker
    public OnOptionSelectedListener optionsSelectListener;
    public OptionsSelectChangeListener optionsSelectChangeListener;
    public String label1, label2, label3;
    public int option1, option2, option3;
    public int xOffsetOne, xOffsetTwo, xOffsetThree;
    public boolean cyclic1, cyclic2, cyclic3;
    public boolean restoreItem;

    // time picker
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    /**
     * One flag per time wheel, six in all; by default the first three are on and the last three
     * off.
     */
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * These have no default, so date, startDate and endDate stay null until the builder sets them.
     */
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cyclic;
    public boolean lunarCalendar;
    public String labelYear, labelMonth, labelDay, labelHours, labelMinutes, labelSeconds;
    public int xOffsetYear, xOffsetMonth, xOffsetDay, xOffsetHours, xOffsetMinutes, xOffsetSeconds;

    // title bar
    public String textContentConfirm;
    public String textContentCancel;
    public String textContentTitle;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorTitle = 0xFF000000;
    public int bgColorTitle = 0xFFF5F5F5;
    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int topDividerColor = 0xFFD5D5D5;

    // wheels
    public int bgColorWheel = 0xFFFFFFFF;
    /**
     * The alpha byte 0x60 (96 of 255) makes this black about 38% opaque, unlike the other colors
     * here, which all have alpha 0xFF.
     */
    public int outSideColor = 0x60000000;
    public int textSizeContent = 18;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public float lineSpacingMultiplier = 1.6f;
    public int textGravity = Gravity.CENTER;
    public Typeface font = Typeface.DEFAULT;
    public boolean isCenterLabel = true;
    public boolean isDialog;
    public boolean cancelable = true;

    /**
     * Any int is stored unchecked, and because the field is final, a config stays one picker kind
     * for its whole life.
     */
    public PickerConfig(int buildType) {
        this.buildType = buildType;
    }
}
