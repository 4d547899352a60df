/*
 * Builds the whole picker once, in the constructor, from a PickerConfig and keeps it as a detached
 * view tree. show attaches that tree full-screen to a parent view and dismiss detaches it, so the
 * showing state is simply whether the root has a parent. The config supplies every color, text,
 * size and listener, while WheelOptions owns the wheels' data and positions. Either the built-in
 * layout with its title bar or a caller's layout fills the content container, and in both cases
 * WheelOptions is created over that container afterwards.
 */
package com.tormelin.commonlib.picker.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.commonlib.R;
import com.tormelin.commonlib.databinding.IncludePickerviewTopbarBinding;
import com.tormelin.commonlib.databinding.LayoutBasepickerviewBinding;
import com.tormelin.commonlib.databinding.PickerviewOptionsBinding;

import java.util.List;

import config.PickerConfig;

/**
 * The options picker built by OptionsPickerBuilder: a panel at the foot of the screen with a title
 * bar (cancel, title, confirm) over up to three wheels, which WheelOptions drives. Confirm hands
 * the wheels' positions to the builder's listener and closes it; cancel, or a tap outside the
 * panel when cancelable, closes it.
 */
public class OptionsPickerView<T> implements View.OnClickListener {
    private final PickerConfig config;
    private final ViewGroup rootView;
    private final WheelOptions<T> wheelOptions;

    public OptionsPickerView(PickerConfig config) {
        this.config = config;
        LayoutInflater inflater = LayoutInflater.from(config.context);
        LayoutBasepickerviewBinding base = LayoutBasepickerviewBinding.inflate(inflater);
        rootView = base.getRoot();
        rootView.setBackgroundColor(config.outSideColor);
        // The root fills the screen behind the panel, so a click on it is a tap outside the panel;
        // onClick closes the picker on such a tap only when cancelable.
        rootView.setOnClickListener(this);
        // Making the panel clickable makes it consume its own taps, so they do not fall through to
        // the root and close the picker.
        base.contentContainer.setClickable(true);
        // A layoutRes of 0 means the built-in layout; any other value is inflated instead, and the
        // title bar setup below is skipped.
        if (config.layoutRes == 0) {
            PickerviewOptionsBinding options = PickerviewOptionsBinding.inflate(inflater, base.contentContainer, true);
            IncludePickerviewTopbarBinding topbar = IncludePickerviewTopbarBinding.bind(options.getRoot().findViewById(R.id.rv_topbar));
            topbar.btnSubmit.setOnClickListener(this);
            topbar.btnCancel.setOnClickListener(this);
            // Null button texts keep the layout's own labels, while the title is always set, even
            // when null.
            if (config.textContentConfirm != null) {
                topbar.btnSubmit.setText(config.textContentConfirm);
            }
            if (config.textContentCancel != null) {
                topbar.btnCancel.setText(config.textContentCancel);
            }
            topbar.tvTitle.setText(config.textContentTitle);
            topbar.btnSubmit.setTextColor(config.textColorConfirm);
            topbar.btnCancel.setTextColor(config.textColorCancel);
            topbar.tvTitle.setTextColor(config.textColorTitle);
            topbar.btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSizeSubmitCancel);
            topbar.btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSizeSubmitCancel);
            topbar.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSizeTitle);
            topbar.rvTopbar.setBackgroundColor(config.bgColorTitle);
            options.titleDivider.setBackgroundColor(config.topDividerColor);
            options.optionspicker.setBackgroundColor(config.bgColorWheel);
        } else {
            inflater.inflate(config.layoutRes, base.contentContainer, true);
            // The custom listener gets the container's first child, which is the root of the
            // inflated custom layout.
            if (config.customListener != null) {
                config.customListener.customLayout(base.contentContainer.getChildAt(0));
            }
        }
        // Created only after the content container holds its layout, and it receives that
        // container together with restoreItem.
        wheelOptions = new WheelOptions<>(base.contentContainer, config.restoreItem);
        wheelOptions.setOptionsSelectChangeListener(config.optionsSelectChangeListener);
        wheelOptions.setTextSize(config.textSizeContent);
        wheelOptions.setLabels(config.label1, config.label2, config.label3);
        wheelOptions.setTextXOffset(config.xOffsetOne, config.xOffsetTwo, config.xOffsetThree);
        wheelOptions.setCyclicEach(config.cyclic1, config.cyclic2, config.cyclic3);
        wheelOptions.setTypeface(config.font);
        wheelOptions.setDividerColor(config.dividerColor);
        wheelOptions.setDividerType(config.dividerType);
        wheelOptions.setLineSpacingMultiplier(config.lineSpacingMultiplier);
        wheelOptions.setTextColorOut(config.textColorOut);
        wheelOptions.setTextColorCenter(config.textColorCenter);
        wheelOptions.setCenterLabel(config.isCenterLabel);
    }

    /** Three separate lists, one a wheel; a null list hides its wheel. */
    public void setOptions(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        // Linkage is turned off first, so the three lists are shown independently rather than
        // nested.
        wheelOptions.setLinkageEnabled(false);
        wheelOptions.setNonLinkageItems(options1Items, options2Items, options3Items);
        // Initial positions come from config.option1 to option3.
        wheelOptions.setCurrentItems(config.option1, config.option2, config.option3);
    }

    /** Turns the first wheel to the given position. */
    public void setSelectedOption(int option1) {
        // Only the first wheel takes the new value; the other two go back to the configured
        // option2 and option3, not to their current positions.
        wheelOptions.setCurrentItems(option1, config.option2, config.option3);
    }

    /** Lays the picker over the builder's decor view, or else over the activity's content. */
    public void show() {
        // This guard is needed because adding a view that already has a parent throws.
        if (isShowing()) {
            return;
        }
        ViewGroup decorView = config.decorView;
        if (decorView == null) {
            // Without a decor view the context must be an Activity, or this cast fails.
            decorView = ((Activity) config.context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submit passes the three positions from getCurrentItems to the listener before closing;
        // the listener is optional, and the picker closes either way.
        if (id == R.id.btnSubmit) {
            if (config.optionsSelectListener != null) {
                int[] items = wheelOptions.getCurrentItems();
                config.optionsSelectListener.onOptionSelected(items[0], items[1], items[2], v);
            }
            dismiss();
        } else if (id == R.id.btnCancel) {
            if (config.cancelListener != null) {
                config.cancelListener.onClick(v);
            }
            dismiss();
        } else if (v == rootView && config.cancelable) {
            dismiss();
        }
    }
}
