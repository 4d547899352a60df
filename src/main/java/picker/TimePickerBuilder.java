/*
 * Fluent builder that fills a PickerConfig for a time picker. The constructor creates the config
 * and stores the context and the selection listener in it. Each setter then writes one or a few
 * fields and returns this same builder so that calls chain. Nothing is validated or copied here,
 * so object arguments such as the type array or the Calendar values stay shared with the caller.
 */
package picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.contrarywind.view.WheelView;

import config.PickerConfig;
import listener.CustomListener;
import listener.OnTimeSelectChangeListener;
import listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerBuilder {
    /**
     * Created in the constructor, so setters never see it null.
     */
    private PickerConfig config;

    /**
     * The listener passed here goes to timeSelectListener; setTimeSelectListener fills the
     * separate timeSelectChangeListener field.
     */
    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        config = new PickerConfig(2);
        config.context = context;
        config.timeSelectListener = listener;
    }

    /**
     * Six column offsets, year through seconds, written together; pass the current value for any
     * column that should stay unchanged.
     */
    public TimePickerBuilder setTimeOffsets(int xoffset_year, int xoffset_month, int xoffset_day, int x_offset_hours, int x_offset_minutes, int x_offset_seconds) {
        config.xOffsetYear = xoffset_year;
        config.xOffsetMonth = xoffset_month;
        config.xOffsetDay = xoffset_day;
        config.xOffsetHours = x_offset_hours;
        config.xOffsetMinutes = x_offset_minutes;
        config.xOffsetSeconds = x_offset_seconds;
        return this;
    }

    public TimePickerBuilder setTimeSelectListener(OnTimeSelectChangeListener listener) {
        config.timeSelectChangeListener = listener;
        return this;
    }

    public TimePickerBuilder setBgColorTitle(int bgColor) {
        config.bgColorTitle = bgColor;
        return this;
    }

    public TimePickerBuilder setTextColorTitle(int textColor) {
        config.textColorTitle = textColor;
        return this;
    }

    public TimePickerBuilder setTextSizeTitle(int textSize) {
        config.textSizeTitle = textSize;
        return this;
    }

    public TimePickerBuilder setTextContentTitle(String textContent) {
        config.textContentTitle = textContent;
        return this;
    }

    /**
     * The array reference is stored, not copied, so changing its elements after this call also
     * changes the config; its length is not checked here.
     */
    public TimePickerBuilder setType(boolean[] type) {
        config.type = type;
        return this;
    }

    public TimePickerBuilder setCancelListener(View.OnClickListener cancelListener) {
        config.cancelListener = cancelListener;
        return this;
    }

    public TimePickerBuilder setCenterLabel(boolean enable) {
        config.isCenterLabel = enable;
        return this;
    }

    /**
     * A single flag covers every wheel, unlike the per-wheel flags in OptionsPickerBuilder.
     */
    public TimePickerBuilder setCyclic(boolean enable) {
        config.cyclic = enable;
        return this;
    }

    public TimePickerBuilder setDialog(boolean enable) {
        config.isDialog = enable;
        return this;
    }

    /**
     * Writes outSideColor, the same field as setOutSideColor, so the later of the two calls wins.
     */
    @Deprecated
    public TimePickerBuilder setBackgroundId(int outSizeColor) {
        config.outSideColor = outSizeColor;
        return this;
    }

    public TimePickerBuilder setBgColorWheel(int bgColor) {
        config.bgColorWheel = bgColor;
        return this;
    }

    public TimePickerBuilder setTextColorCancel(int textColor) {
        config.textColorCancel = textColor;
        return this;
    }

    public TimePickerBuilder setTextContentCancel(String textContent) {
        config.textContentCancel = textContent;
        return this;
    }

    public TimePickerBuilder setTextSizeContent(int textSize) {
        config.textSizeContent = textSize;
        return this;
    }

    /**
     * The Calendar is stored by reference, so later changes to that same object show through in
     * the config.
     */
    public TimePickerBuilder setDate(Calendar date) {
        config.date = date;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        config.decorView = decorView;
        return this;
    }

    public TimePickerBuilder setDividerColor(@ColorInt int dividerColor) {
        config.dividerColor = dividerColor;
        return this;
    }

    public TimePickerBuilder setDividerType(WheelView.DividerType dividerType) {
        config.dividerType = dividerType;
        return this;
    }

    /**
     * Stored as textGravity.
     */
    public TimePickerBuilder setGravity(int gravity) {
        config.textGravity = gravity;
        return this;
    }

    /**
     * The parameter label_minus fills labelMinutes; the six labels follow the same year-to-seconds
     * order as setTimeOffsets.
     */
    public TimePickerBuilder setLabels(String label_year, String label_month, String label_day, String label_hours, String label_minus, String label_seconds) {
        config.labelYear = label_year;
        config.labelMonth = label_month;
        config.labelDay = label_day;
        config.labelHours = label_hours;
        config.labelMinutes = label_minus;
        config.labelSeconds = label_seconds;
        return this;
    }

    /**
     * The resource and its listener are set as a pair, so a second call replaces both.
     */
    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        config.layoutRes = res;
        config.customListener = customListener;
        return this;
    }


    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        config.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public TimePickerBuilder setLunarCalendar(boolean lunarCalendar) {
        config.lunarCalendar = lunarCalendar;
        return this;
    }


    public TimePickerBuilder setCancelable(boolean cancelable) {
        config.cancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setOutSideColor(@ColorInt int color) {
        config.outSideColor = color;
        return this;
    }

    /**
     * Both ends are stored as given, by reference, with no check that either one is non-null or
     * that startDate comes before endDate.
     */
    public TimePickerBuilder setRange(Calendar startDate, Calendar endDate) {
        config.startDate = startDate;
        config.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setTextSizeSubmitCancel(int textSize) {
        config.textSizeSubmitCancel = textSize;
        return this;
    }

    public TimePickerBuilder setTextColorConfirm(int textColor) {
        config.textColorConfirm = textColor;
        return this;
    }

    public TimePickerBuilder setTextContentConfirm(String textContent) {
        config.textContentConfirm = textContent;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(@ColorInt int textColor) {
        config.textColorCenter = textColor;
        return this;
    }

    public TimePickerBuilder setTextColorOut(@ColorInt int textColor) {
        config.textColorOut = textColor;
        return this;
    }
}
