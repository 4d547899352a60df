/*
 * Fluent builder for an options picker. The constructor creates a PickerConfig and stores the
 * context and the selection listener in it. Each setter writes one or a few config fields and
 * returns this same builder so that calls chain. build() passes the collected config to a new
 * OptionsPickerView. No value is checked here: each one reaches the config exactly as given, and a
 * later setter overwrites an earlier one that writes the same field.
 */
package picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.tormelin.commonlib.picker.view.OptionsPickerView;
import com.contrarywind.view.WheelView;

import config.PickerConfig;
import listener.CustomListener;
import pickerlistener.OnOptionSelectedListener;

public class OptionsPickerBuilder {
    /**
     * Created in the constructor, so it is never null when a setter runs.
     */
    private PickerConfig config;

    public OptionsPickerBuilder(Context context, OnOptionSelectedListener listener) {
        config = new PickerConfig(1);
        config.context = context;
        config.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        config.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(@ColorInt int textColorOut) {
        config.textColorOut = textColorOut;
        return this;
    }

    /**
     * One horizontal offset for each of the three wheels; all three are written at once, so pass
     * the current value for any wheel that should not change.
     */
    public OptionsPickerBuilder setXOffsets(int xoffset_one, int xoffset_two, int xoffset_three) {
        config.xOffsetOne = xoffset_one;
        config.xOffsetTwo = xoffset_two;
        config.xOffsetThree = xoffset_three;
        return this;
    }

    public OptionsPickerBuilder setBgColorTitle(int bgColor) {
        config.bgColorTitle = bgColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorTitle(int textColor) {
        config.textColorTitle = textColor;
        return this;
    }

    public OptionsPickerBuilder setTextSizeTitle(int textSize) {
        config.textSizeTitle = textSize;
        return this;
    }

    public OptionsPickerBuilder setTextContentTitle(String textContent) {
        config.textContentTitle = textContent;
        return this;
    }

    public OptionsPickerBuilder setTopDividerColor(int dividerColor) {
        config.topDividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setTypeface(Typeface typeface) {
        config.font = typeface;
        return this;
    }

    public OptionsPickerBuilder setCancelListener(View.OnClickListener cancelListener) {
        config.cancelListener = cancelListener;
        return this;
    }

    /**
     * The type parameter T is inferred from the caller's assignment target; nothing in this
     * builder ties it to the options later shown.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(config);
    }

    public OptionsPickerBuilder setCenterLabel(boolean enable) {
        config.isCenterLabel = enable;
        return this;
    }

    public OptionsPickerBuilder setDialog(boolean enable) {
        config.isDialog = enable;
        return this;
    }

    public OptionsPickerBuilder setRestoreItem(boolean enable) {
        config.restoreItem = enable;
        return this;
    }

    /**
     * Despite its name, this writes outSideColor, the same field that setOutSideColor writes, so
     * whichever of the two runs last decides the value.
     */
    @Deprecated
    public OptionsPickerBuilder setBackgroundId(int resolId) {
        config.outSideColor = resolId;
        return this;
    }

    public OptionsPickerBuilder setBgColorWheel(int bgColor) {
        config.bgColorWheel = bgColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorCancel(int textColor) {
        config.textColorCancel = textColor;
        return this;
    }

    public OptionsPickerBuilder setTextContentCancel(String textContent) {
        config.textContentCancel = textContent;
        return this;
    }

    public OptionsPickerBuilder setTextSizeContent(int textSize) {
        config.textSizeContent = textSize;
        return this;
    }

    /**
     * One cyclic flag for each of wheels one to three, always written together as a group.
     */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        config.cyclic1 = cyclic1;
        config.cyclic2 = cyclic2;
        config.cyclic3 = cyclic3;
        return this;
    }

    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        config.decorView = decorView;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(@ColorInt int color) {
        config.dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setDividerType(WheelView.DividerType dividerType) {
        config.dividerType = dividerType;
        return this;
    }

    /**
     * One label for each of the three wheels; null or empty strings are stored unchanged.
     */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        config.label1 = label1;
        config.label2 = label2;
        config.label3 = label3;
        return this;
    }

    /**
     * The layout resource and its CustomListener are always set as a pair, so a second call
     * replaces both of them.
     */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener customListener) {
        config.layoutRes = res;
        config.customListener = customListener;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        config.lineSpacingMultiplier = multiplier;
        return this;
    }

    /**
     * This fills optionsSelectChangeListener, a field separate from the optionsSelectListener
     * given to the constructor, so both listeners can be set at the same time.
     */
    public OptionsPickerBuilder setSelectListener(OptionsSelectChangeListener listener) {
        config.optionsSelectChangeListener = listener;
        return this;
    }

    public OptionsPickerBuilder setCancelable(boolean cancelable) {
        config.cancelable = cancelable;
        return this;
    }

    /**
     * Shares its field with setBackgroundId.
     */
    public OptionsPickerBuilder setOutSideColor(int color) {
        config.outSideColor = color;
        return this;
    }

    /**
     * Only option1 changes; option2 and option3 keep whatever earlier calls or the config's
     * defaults gave them. For example, setOptions1To3(2, 5, 1) followed by setOption1(0) leaves 0,
     * 5 and 1.
     */
    public OptionsPickerBuilder setOption1(int item) {
        config.option1 = item;
        return this;
    }

    /**
     * Sets the first two indices and leaves option3 as it was.
     */
    public OptionsPickerBuilder setOptions1And2(int item1, int item2) {
        config.option1 = item1;
        config.option2 = item2;
        return this;
    }

    /**
     * Overwrites all three indices, including any set earlier by setOption1 or setOptions1And2.
     */
    public OptionsPickerBuilder setOptions1To3(int item1, int item2, int item3) {
        config.option1 = item1;
        config.option2 = item2;
        config.option3 = item3;
        return this;
    }

    public OptionsPickerBuilder setTextSizeSubmitCancel(int textSize) {
        config.textSizeSubmitCancel = textSize;
        return this;
    }

    public OptionsPickerBuilder setTextColorConfirm(int textColor) {
        config.textColorConfirm = textColor;
        return this;
    }

    public OptionsPickerBuilder setTextContentConfirm(String textContent) {
        config.textContentConfirm = textContent;
        return this;
    }
}
