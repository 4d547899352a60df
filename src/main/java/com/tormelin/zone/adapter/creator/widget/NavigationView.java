/*
 * Implements a top navigation bar as a ConstraintLayout with a back button, a title, up to two
 * right-hand buttons, a right image, a custom right panel and a two- or three-segment tab strip.
 * After XML inflation, onFinishInflate looks up the child views by id and registers this object as
 * their single click listener. onClick then routes each tap by view id to the listener stored by
 * the setUp methods, or for the back button to a global handler or to finishing the hosting
 * activity. applyOpaque fades the bar's content by setting layer alphas on LayerDrawables and by
 * blending or masking text colors, and caches the last value in barOpaque. Tab clicks are
 * debounced through a static timestamp that every instance shares.
 */
package com.tormelin.zone.adapter.creator.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.tormelin.common.view.NavigationBar;
import com.tormelin.commonlib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.tormelin.ActivityUtils;
import view.util.ViewUtils;

public class NavigationView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Shared by every NavigationView instance and read by isFastClick, so a tab tap in one bar can
     * suppress a tab tap in another within the same second; setUpTabs resets it to 0.
     */
    private static long lastClickTime;
    /**
     * Slots in the order left, middle, right; onClick and setTabSelected rely on these positions,
     * and two-tab mode leaves the middle slot hidden.
     */
    private TextView[] tabs;
    private View tabPanel;
    private FrameLayout rightCustomPanel;
    private View rightPoint;
    private ImageView backImage;
    private TextView backText;

    private ImageView rightImageView;
    private View.OnClickListener rightImageClickListener;

    /**
     * Goes through performClick, so it follows the same onClick path as a real tap, tracking call
     * included; it needs onFinishInflate to have run.
     */
    public void clickBackButton() {
        backImage.performClick();
    }

    public interface TabListener {
        void onTabSelected(int index, String text);
    }

    private TabListener tabListener;
    /**
     * The strings last passed to setUpTabs; onClick indexes into it when reporting a selection.
     */
    private String[] tabTexts;

    public boolean isBackView(View view) {
        return view == backImage;
    }

    public boolean isRightView(View view) {
        return view == rightView;
    }

    public boolean isTitleView(View view) {
        return view == titleView;
    }

    /**
     * A null view is ignored; otherwise focus is cleared and the input method is asked to hide the
     * keyboard attached to the view's window token.
     */
    public static void hideKeyboard(View v) {
        if (v != null) {
            v.clearFocus();
            InputMethodManager manager = (InputMethodManager) v
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Showing always returns to image mode (image visible, text hidden), even if setUpLeftText had
     * switched the button to text mode.
     */
    public void setLeftVisible(boolean visible) {
        if (visible) {
            showLeftButtons();
            return;
        } else {
            backImage.setVisibility(View.GONE);
            backText.setVisibility(View.GONE);
        }
    }

    /**
     * Also switches from text mode back to image mode, hiding backText.
     */
    public void setUpLeft(int id) {
        backImage.setImageResource(id);
        showLeftButtons();
    }

    public void setUpLeft(Drawable drawable) {
        backImage.setImageDrawable(drawable);
        showLeftButtons();
    }

    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * 设置右边按钮的图片
     *
     * @param direction 图片所在的位置，目前只支持靠左、上、右、下。
     */
    public void setRightComponentDrawable(Drawable drawable, Direction direction) {

        // Exactly one of the four relative slots gets the drawable and the other three are
        // cleared, so earlier compound drawables are dropped; LEFT and RIGHT map to start and end,
        // which swap in right-to-left layouts.
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                direction == Direction.LEFT ? drawable : null,
                direction == Direction.TOP ? drawable : null,
                direction == Direction.RIGHT ? drawable : null,
                direction == Direction.BOTTOM ? drawable : null);
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only once inflation has finished, so every view field is null before
        // this runs and setters called earlier would throw NullPointerException.
        super.onFinishInflate();
        backImage = findViewById(R.id.common_back);
        backText = findViewById(R.id.common_back_text);
        titleView = (TextView) findViewById(R.id.topBarTitle);
        rightView = (TextView) findViewById(R.id.right_view);
        rightView2 = (TextView) findViewById(R.id.right_view2);

        rightImageView = (ImageView) findViewById(R.id.right_img_view);
        tabPanel = findViewById(R.id.tabPanel);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_left),
                (TextView) findViewById(R.id.tab_middle),
                (TextView) findViewById(R.id.tab_right)};
        rightPoint = findViewById(R.id.rightPoint);
        rightCustomPanel = findViewById(R.id.rightCustomPanel);
        // Must follow the lookups above, because it dereferences every view found here.
        initClickListeners();
    }

    private void initClickListeners() {
        // The back icon comes from global NavigationBar flags: a layered icon (the configured
        // resource if nonzero, else the default layer selector) or the plain selector; only
        // layered icons react to applyOpaqueToView, which fades LayerDrawable layers.
        if (NavigationBar.useLayerBackIcon) {
            if (0 != NavigationBar.layerBackIconRes) {
                backImage.setImageResource(NavigationBar.layerBackIconRes);
            } else {
                backImage.setImageResource(R.drawable.btn_topbar_back_layer_selector);
            }
        } else {
            backImage.setImageResource(R.drawable.btn_topbar_back_selector);
        }
        showLeftButtons();
        backImage.setOnClickListener(this);
        backText.setOnClickListener(this);
        rightView.setOnClickListener(this);
        rightView2.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        tabs[0].setOnClickListener(this);
        tabs[1].setOnClickListener(this);
        tabs[2].setOnClickListener(this);
    }

    private void showLeftButtons() {
        updateLeftVisibility(false);
    }

    /**
     * Keeps exactly one of the two back controls visible; the null checks allow calls before
     * inflation has assigned the views.
     */
    private void updateLeftVisibility(boolean isTextVisible) {
        if (backImage != null) {
            backImage.setVisibility(isTextVisible ? View.GONE : View.VISIBLE);
        }
        if (backText != null) {
            backText.setVisibility(isTextVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The color list is stored as backText's tag only when it has a nonzero state_middle color;
     * applyOpaqueToView then blends between its default and middle colors instead of masking
     * alpha.
     */
    public void setUpLeftText(@DrawableRes int resId, @StringRes int text, @ColorRes int colorId) {
        ColorStateList textColor = ContextCompat.getColorStateList(getContext(), colorId);
        int middleColor = textColor.getColorForState(new int[]{android.R.attr.state_middle}, 0);
        if (middleColor != 0) {
            backText.setTag(textColor);
        }
        backText.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
        backText.setText(text);
        backText.setTextColor(textColor);
        // Switches the back control to text mode, hiding the image.
        updateLeftVisibility(true);
    }

    /**
     * 设置导航栏的不透明度
     *
     * @param opaque 0~1，0完全透明；1完全不透明
     */
    public void setBarOpaque(float opaque) {
        // Skips the work when the value equals the last one applied.
        applyOpaque(opaque, false);
    }

    public void applyOpaque(float opaque, boolean force) {
        // force bypasses the cache; since barOpaque starts at -1, the first call always applies
        // even without force.
        if (!force && Float.compare(barOpaque, opaque) == 0) {
            return;
        }
        this.applyOpaqueToView(opaque, titleView);
        this.applyOpaqueToView(opaque, rightView);
        this.applyOpaqueToView(opaque, rightView2);

        this.applyOpaqueToView(opaque, rightImageView);
        this.applyOpaqueToView(opaque, backImage);
        this.applyOpaqueToView(opaque, backText);

        // The custom panel is faded only while shown, and the value is cached only after every
        // view has been updated.
        if (rightCustomPanel != null && rightCustomPanel.getVisibility() == View.VISIBLE) {
            this.applyOpaqueToView(opaque, rightCustomPanel);
        }

        barOpaque = opaque;
    }

    /**
     * Counts visible tabs regardless of tabPanel's own visibility; for 2 it returns the left and
     * right slots because two-tab mode hides the middle one, for 3 all slots, and for 0 or 1 an
     * array of that length (one null entry when the count is 1).
     */
    public TextView[] getTabs() {
        int count = 0;
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].getVisibility() == View.VISIBLE) {
                count++;
            }
        }

        TextView[] shownTabs = new TextView[count];
        if (count == 2) {
            shownTabs[0] = tabs[0];
            shownTabs[1] = tabs[2];
        } else if (count == 3) {
            shownTabs[0] = tabs[0];
            shownTabs[1] = tabs[1];
            shownTabs[2] = tabs[2];
        }
        return shownTabs;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so both hide the title view.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * 将不透明度应用到指定视图及其子视图上，不会保存任何状态
     *
     * @param opaque 0~1，0完全透明；1完全不透明
     */
    public void applyOpaqueToView(float opaque, View view) {

        // Layer 1 gets alpha opaque*255 and layer 0 the complement, both truncated; with opaque
        // 0.5 both become 127, so the sum can fall one short of 255.
        final int startAlpha = (int) (opaque * 255);
        final int endOpaque = (int) (255 * (1 - opaque));

        if (view.getBackground() instanceof LayerDrawable) {
            setLayerAlpha((LayerDrawable) (view.getBackground()), startAlpha,
                    endOpaque);
        }
        // also process text
        if (view instanceof TextView) {
            TextView textView = (TextView) view;

            // getCompoundDrawables may hold nulls for empty slots, which the instanceof check
            // skips.
            for (Drawable d : textView.getCompoundDrawables()) {
                if (d instanceof LayerDrawable) {
                    setLayerAlpha((LayerDrawable) d, startAlpha, endOpaque);
                }
            }

            // A ColorStateList tag, set by setUpLeftText, setTitleColorRes or
            // setUpRightViewTextColor, selects blending between the default and state_middle
            // colors; any other tag falls through to alpha masking.
            Object textColors = textView.getTag();
            if (textColors instanceof ColorStateList) {
                ColorStateList textColorStates = (ColorStateList) textColors;
                int colorMiddle = textColorStates.getColorForState(
                        new int[]{android.R.attr.state_middle}, 0);
                int colorDefault = textColorStates.getDefaultColor();
                int middleRed = Color.red(colorMiddle);
                int middleGreen = Color.green(colorMiddle);
                int middleBlue = Color.blue(colorMiddle);
                int defaultRed = Color.red(colorDefault);
                int defaultGreen = Color.green(colorDefault);
                int defaultBlue = Color.blue(colorDefault);

                // Linear blend per channel from the default color at 0 to the middle color at 1;
                // with default white, middle black and opaque 0.25 each channel is (int)(0.75*255)
                // = 191, and Color.rgb gives full alpha, dropping both colors' alpha.
                int newRed = (int) ((1 - opaque) * defaultRed + opaque
                        * middleRed);
                int newGreen = (int) ((1 - opaque) * defaultGreen + opaque
                        * middleGreen);
                int newBlue = (int) ((1 - opaque) * defaultBlue + opaque
                        * middleBlue);
                if (colorMiddle != 0) {
                    textView.setTextColor(Color.rgb(newRed, newGreen, newBlue));
                }
            } else {
                // Keeps the current default color's RGB and replaces its alpha with startAlpha, so
                // repeated calls do not compound; opaque 0.5 gives alpha 0x7F. setTextColor(int)
                // also replaces any state-dependent colors with this single color.
                int regularColor = textView.getTextColors().getDefaultColor();
                int maskedColor = ((startAlpha << 24) & 0xFF000000)
                        + (0x00FFFFFF & regularColor);

                textView.setTextColor(maskedColor);
            }
        }

        // An ImageView's own drawable and its foreground are faded separately when they are
        // LayerDrawables.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable dr = imageView.getDrawable();
            if (dr instanceof LayerDrawable) {
                setLayerAlpha((LayerDrawable) dr, startAlpha, endOpaque);
            }
            dr = imageView.getForeground();
            if (dr instanceof LayerDrawable) {
                setLayerAlpha((LayerDrawable) dr, startAlpha, endOpaque);
            }
        }

        // Recurses into children so the custom panel's content and any nested views fade too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyOpaqueToView(opaque, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * @param startAlpha    第二层的透明度
     * @param endAlpha      第一层（最下层）的透明度
     */
    private void setLayerAlpha(LayerDrawable ld, int startAlpha,
                               int endAlpha) {
        // Layer 0 fades out as the bar becomes opaque and layer 1 fades in. Layers past index 1 are
        // left untouched, and a single-layer drawable only has its bottom layer faded.
        int nLayer = ld.getNumberOfLayers();
        if (nLayer > 0) {
            ld.getDrawable(0).setAlpha(endAlpha);
        }
        if (nLayer > 1) {
            ld.getDrawable(1).setAlpha(startAlpha);
        }
    }

    /**
     * The view becomes visible and taps are routed here from onClick; a null listener leaves taps
     * only tracked.
     */
    public void setUpRightImage(Drawable drawable,
                                OnClickListener onClickListener) {
        this.rightImageView.setImageDrawable(drawable);
        rightImageView.setVisibility(View.VISIBLE);
        this.rightImageClickListener = onClickListener;
    }

    /**
     * Each id is resolved before delegating, so an unknown id throws Resources.NotFoundException
     * and leaves the tabs unchanged.
     */
    public void setUpTabsByResId(final int[] stringIds, final TabListener listener) {
        String[] strings = new String[stringIds.length];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = getResources().getString(
                    stringIds[i]);
        }
        setUpTabs(strings, listener);
    }

    public void setUpTabs(final String[] stringList,
                          final TabListener listener) {
        // Listener and texts are stored before validation, so they are replaced even when the
        // panel ends up hidden or an exception is thrown.
        tabListener = listener;
        tabTexts = stringList;
        // null or fewer than two strings hide the tab strip; more than three throw
        // IllegalArgumentException.
        if (stringList == null || stringList.length < 2) {
            tabPanel.setVisibility(View.GONE);
            return;
        } else if (stringList.length < 2 || stringList.length > 3) {
            throw new IllegalArgumentException("导航条分段标签只能支持2-3个分段");
        } else {
            tabPanel.setVisibility(View.VISIBLE);
            // Two strings fill the left and right slots and hide the middle; three fill all slots
            // and make the middle visible again after any earlier two-tab setup.
            if (stringList.length == 2) {
                tabs[0].setText(stringList[0]);
                tabs[1].setVisibility(View.GONE);
                tabs[2].setText(stringList[1]);
            } else {
                tabs[0].setText(stringList[0]);
                tabs[1].setVisibility(View.VISIBLE);
                tabs[1].setText(stringList[1]);
                tabs[2].setText(stringList[2]);
            }
            // Selecting the first tab goes through onClick, so the listener is told about index 0
            // at once. The shared click time is cleared first so isFastClick lets this click
            // through.
            lastClickTime = 0;
            tabs[0].performClick();
        }
    }

    /**
     * @param gravity 0：靠左，2：靠右，其他：居中
     */
    public void setTitleGravity(int gravity) {
        // 0 maps to START and 2 to END, both relative to layout direction; every other value
        // centers the title.
        titleView.setGravity(gravity == 0 ? Gravity.START
                : gravity == 2 ? Gravity.END : Gravity.CENTER);
    }

    /**
     * 设置标题字体样式
     */
    public void setTitleTypeface(Typeface typeface, int style) {
        titleView.setTypeface(typeface, style);
    }

    /**
     * Expects at least four values, as left, top, right, bottom, and throws
     * ArrayIndexOutOfBoundsException with fewer; all three slots are padded, the hidden middle one
     * included.
     */
    public void setTabPadding(int... padding) {
        for (int i = 0; i < 3; i++) {
            tabs[i].setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
    }

    /**
     * The size is taken in raw pixels, not scaled sp.
     */
    public void setTabTextSize(float textSize) {
        for (int i = 0; i < 3; i++) {
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * 是否是在一段时间内连点
     */
    public static boolean isFastClick() {
        // The window is measured from the last accepted click, since a rejected click leaves
        // lastClickTime unchanged: with the last accepted at 10000 ms, a click at 10400 is
        // rejected and one at 11200 is accepted. A zero or negative interval, as after the reset
        // in setUpTabs or a clock moved back, counts as not fast.
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        if (0 < interval && interval < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // May be null when the view's context does not resolve to an activity, in which case the
        // default back action does nothing.
        final Activity activity = ActivityUtils.getActivity(v.getContext());
        final int id = v.getId();
        // Back handling order: this bar's own listener, then the global NavigationBar handler,
        // then closing the keyboard and finishing the activity.
        if (R.id.common_back == id || R.id.common_back_text == id) {
            if (leftClickListener != null) {
                leftClickListener.onClick(v);
            } else {
                if (NavigationBar.backClickListener != null) {
                    // 已全局定义了返回按钮的处理，只执行该处理；如需同时关闭页面，请在其实现中手动调用finish
                    NavigationBar.backClickListener.onClick(v);

                    // Each early return tracks the click itself so that every path reports it
                    // exactly once.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (activity != null) {
                    hideKeyboard(v);
                    activity.finish();
                }
            }
        } else if (R.id.right_view == id) {
            if (rightClickListener != null) {
                rightClickListener.onClick(v);
            }
        } else if (R.id.right_view2 == id) {
            if (right2ClickListener != null) {
                right2ClickListener.onClick(v);
            }
        } else if (R.id.right_img_view == id) {
            if (rightImageClickListener != null) {
                rightImageClickListener.onClick(v);
            }
        } else if (R.id.tab_left == id || R.id.tab_middle == id
                || R.id.tab_right == id) {
            // Only tab clicks are debounced; a rejected click changes neither the selection nor
            // the listener.
            if (isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Selection is updated before the listener check, so tabs still toggle when no
            // listener is set.
            for (int i = 0; i < tabs.length; i++) {
                boolean selected = v == tabs[i];
                tabs[i].setSelected(selected);
            }

            if (tabListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The right slot reports the last index and string, which is (1, second string) in
            // two-tab mode and (2, third string) in three-tab mode; the middle slot is only
            // visible in three-tab mode.
            if (v == tabs[0]) {
                tabListener.onTabSelected(0, tabTexts[0]);
            }
            if (v == tabs[1]) {
                tabListener.onTabSelected(1, tabTexts[1]);
            }
            if (v == tabs[2]) {
                tabListener.onTabSelected(tabTexts.length - 1,
                        tabTexts[tabTexts.length - 1]);
            }
        } else if (R.id.topBarTitle == id) {
            if (titleClickListener != null) {
                titleClickListener.onClick(v);
            }
        }

        // Reached by every branch that did not return early, including clicks with no listener
        // set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replaces only the listener; texts and selection stay as they are.
     */
    public void setTabChangeListener(TabListener listener) {
        tabListener = listener;
    }

    /**
     * Marks slots by position without calling the listener; in two-tab mode the second tab sits in
     * slot 2, so position 1 selects the hidden middle slot, and a position outside 0..2 clears
     * all.
     */
    public void setTabSelected(int position) {
        for (int i = 0; i < 3; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    /**
     * -1 lies outside the 0..1 range, so the cache in applyOpaque never matches before the first
     * application.
     */
    private float barOpaque = -1.0F;

    public void setDownLoadState(boolean state) {

    }

    public void setRightVisible(boolean isVisible) {
        rightView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTitleColor(int color) {
        // Clearing the tag makes applyOpaqueToView mask this color's alpha instead of blending a
        // state list set earlier.
        this.titleView.setTag(null);
        this.titleView.setTextColor(color);
    }

    /**
     * Tags the title the same way as setUpLeftText does for the back text, enabling blended fading
     * when a nonzero state_middle color exists.
     */
    public void setTitleColorRes(@ColorRes int colorId) {
        ColorStateList textColor = ContextCompat.getColorStateList(getContext(), colorId);
        int middleColor = textColor.getColorForState(new int[]{android.R.attr.state_middle}, 0);
        if (middleColor != 0) {
            titleView.setTag(textColor);
        }
        titleView.setTextColor(textColor);
    }

    /**
     * Takes a raw View visibility constant, so INVISIBLE is also possible here.
     */
    public void setRightVisibility(int visibility) {
        this.rightView.setVisibility(visibility);
    }

    private TextView titleView;
    private TextView rightView;
    private TextView rightView2;

    /**
     * Each is null until set; a null listener leaves the matching tap only tracked.
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener right2ClickListener;
    private View.OnClickListener titleClickListener;


    public void setUpTitleListener(OnClickListener clickListener) {
        this.titleClickListener = clickListener;
    }

    public void setUpLeftListener(OnClickListener clickListener) {
        this.leftClickListener = clickListener;
    }

    public void setUpRightListener(OnClickListener clickListener) {
        rightClickListener = clickListener;
    }

    public void setUpRightSelectState(boolean isSelected) {
        rightView.setSelected(isSelected);
    }

    public void setUpRightText(String text) {
        rightView.setText(text);
    }

    /**
     * textColorId is passed straight to setTextColor as a color value, and 0 keeps the current
     * color; the view is made visible afterwards.
     */
    public void setUpRightTextWithBackground(String text, int textColorId, int backgroundId) {
        rightView.setText(text);
        if (textColorId != 0) {
            rightView.setTextColor(textColorId);
        }
        Drawable drawable = getResources().getDrawable(backgroundId);
        if (drawable != null) {
            ViewUtils.setBackground(rightView, drawable);
        }
        if (rightView.getVisibility() != VISIBLE) {
            rightView.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces any earlier content, and the panel is faded by applyOpaque while visible; a panel
     * that already has a parent makes addView throw IllegalStateException.
     */
    public void setUpRightPanel(View panel) {
        this.rightPanelContent = panel;
        rightCustomPanel.removeAllViews();
        rightCustomPanel.addView(rightPanelContent);
        rightCustomPanel.setVisibility(View.VISIBLE);
    }

    private View rightPanelContent;

    public void setUpRightViewBg(Drawable drawable) {
        ViewUtils.setBackground(rightView, drawable);
    }

    /**
     * 右侧按钮左边的图片。
     */
    public void setUpRightViewLeftComponentDrawable(Drawable drawable) {
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setUpRightViewVisible(boolean isVisible) {
        rightView.setVisibility(
                (isVisible ? View.VISIBLE : View.GONE));
    }

    /**
     * Sets background, visibility and the listener routed from onClick in one call.
     */
    public void setUpRightView2Drawable(Drawable bg, OnClickListener listener) {
        ViewUtils.setBackground(rightView2, bg);
        rightView2.setVisibility(View.VISIBLE);
        right2ClickListener = listener;
    }

    public void setUpRightView2(Drawable bg) {
        ViewUtils.setBackground(rightView2, bg);
        rightView2.setVisibility(View.VISIBLE);
    }

    /**
     * Only stores the listener; the button's visibility is left unchanged.
     */
    public void setUpRightView2(OnClickListener listener) {
        right2ClickListener = listener;
    }

    public void setRightEnable(boolean enable) {
        rightView.setEnabled(enable);
    }

    public void setUpRightViewTextColor(int color) {
        this.rightView.setTextColor(color);
    }

    /**
     * Tagged only with a nonzero state_middle color, as for the title and back text.
     */
    public void setUpRightViewTextColor(ColorStateList list) {
        int middleColor = list.getColorForState(new int[]{android.R.attr.state_middle}, 0);
        if (middleColor != 0) {
            rightView.setTag(list);
        }
        rightView.setTextColor(list);
    }

    public void setUpRightViewTextColorRes(@ColorRes int colorId) {
        ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(), colorId);
        setUpRightViewTextColor(colorStateList);
    }

    public void setUpRightView2SelectState(boolean isSelectedState) {
        rightView2.setSelected(isSelectedState);
    }

    public void setUpRightView2Background(
            int backgroundId,
            OnClickListener listener) {
        rightView2.setBackgroundResource(backgroundId);
        rightView2.setVisibility(View.VISIBLE);
        right2ClickListener = listener;
    }

    /**
     * A textColorId of 0 falls back to the default top bar text selector.
     */
    public void setUpRightViewWithResources(int drawableId, int stringId, int bgDrawableId,
                                            int textColorId, OnClickListener onClickListener) {
        ColorStateList colorStateList;
        if (textColorId == 0) {
            colorStateList = getResources().getColorStateList(R.color.btn_topbar_text_selector);
        } else {
            colorStateList = getResources().getColorStateList(textColorId);
        }
        setUpRightViewWithColor(drawableId, stringId, bgDrawableId, colorStateList, onClickListener);
    }

    public void setUpRightViewWithColor(int drawableId, int stringId, int bgDrawableId,
                                        ColorStateList color, OnClickListener onClickListener) {
        // A drawableId of 0 removes the start drawable; a stringId of 0 or less sets empty text,
        // and setBackgroundResource(0) removes the background. The tag is not touched, so fading
        // follows whatever tag the view already has.
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, 0, 0, 0);
        CharSequence text = stringId > 0 ? getContext().getResources()
                .getText(stringId) : "";
        rightView.setText(text);
        rightClickListener = onClickListener;

        rightView.setTextColor(color);
        rightView.setBackgroundResource(bgDrawableId);
        rightView.setVisibility(View.VISIBLE);
    }

    public void setUpRightViewWithDrawables(Drawable leftDrawable, String text, Drawable bgDrawable, ColorStateList textColor, OnClickListener listener) {
        // The non-intrinsic variant uses the drawable's current bounds, so leftDrawable must have
        // had setBounds called to be drawn; a null textColor keeps the current color.
        rightView.setCompoundDrawablesRelative(leftDrawable, null, null, null);
        rightView.setText(text);
        rightClickListener = listener;

        if (textColor != null) {
            rightView.setTextColor(textColor);
        }
        ViewUtils.setBackground(rightView, bgDrawable);
        rightView.setVisibility(View.VISIBLE);
    }

    public void setRightPointVisible(boolean isVisible) {
        rightPoint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Constructors only pass through to ConstraintLayout; the child views are bound later in
     * onFinishInflate.
     */
    public NavigationView(Context context) {
        super(context);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public NavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
