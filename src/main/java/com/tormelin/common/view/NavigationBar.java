/*
 * Wraps a NavigationView inflated from the navigation bar layout and forwards title, tab,
 * left-button and right-button calls to it unchanged. Static fields are read only in the
 * constructor, so changing them affects bars built afterwards and not bars that already exist. The
 * constructor uses them to decide whether the back view shows and how large it is. A layout's
 * android:text becomes the right button's text at construction. setBarAlpha clamps an opacity to
 * 0..1, applies it to the bar's own background, then passes it to the NavigationView, and its
 * three alias methods all route there.
 */
package com.tormelin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tormelin.commonlib.databinding.LayoutNavigationBarBinding;
import com.tormelin.zone.adapter.creator.widget.NavigationView;

/**
 * 页面顶部导航栏：内容为 layout_navigation_bar 中的 NavigationView（返回、标题、右侧按钮和标签），
 * 可随滚动改变不透明度
 */
public class NavigationBar extends FrameLayout {

    /** 全局配置，由应用启动时设置 */
    public static boolean showBackButton;
    /**
     * Side length in pixels applied to both width and height of the back view; only values above
     * zero are written, so 0 keeps the layout's own size.
     */
    public static int backButtonSize;
    public static View.OnClickListener backClickListener;
    public static boolean useLayerBackIcon;
    public static int layerBackIconRes;

    /**
     * Taken from the binding once; every setter below delegates to it.
     */
    private final NavigationView navigationView;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child at once.
        LayoutNavigationBarBinding binding = LayoutNavigationBarBinding.inflate(LayoutInflater.from(context), this, true);
        navigationView = binding.navigationBar;
        binding.commonBack.setVisibility(showBackButton ? VISIBLE : GONE);
        if (backButtonSize > 0) {
            // Writes into the params the layout already gave the back view; this runs before the
            // first layout pass, so no re-layout request is needed.
            binding.commonBack.getLayoutParams().width = backButtonSize;
            binding.commonBack.getLayoutParams().height = backButtonSize;
        }
        // A layout gives the right button its word with android:text (a screen's save or submit).
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // getText returns null when the attribute is absent, and the constructor then leaves the
        // right button as the layout made it.
        CharSequence rightText = a.getText(0);
        // Returned to the pool as soon as the one value has been read.
        a.recycle();
        if (rightText != null) {
            navigationView.setUpRightText(rightText.toString());
        }
    }

    /**
     * Exposes the inner view for calls this class does not forward.
     */
    public NavigationView getNavigationView() {
        return navigationView;
    }

    public void setTitle(String title) {
        navigationView.setTitle(title);
    }

    public String getTitle() {
        return navigationView.getTitle();
    }

    public void setTitleColor(int color) {
        navigationView.setTitleColor(color);
    }

    public void setTitleColorRes(int colorId) {
        navigationView.setTitleColorRes(colorId);
    }

    public void setTabs(String[] texts) {
        navigationView.setUpTabs(texts, null);
    }

    public void setLeftVisible(boolean visible) {
        navigationView.setLeftVisible(visible);
    }

    public void setUpLeftListener(View.OnClickListener listener) {
        navigationView.setUpLeftListener(listener);
    }

    public void setUpLeftBg(Drawable drawable) {
        navigationView.setUpLeft(drawable);
    }

    public void setRightText(String text) {
        navigationView.setUpRightText(text);
    }

    public void setRightVisible(boolean visible) {
        navigationView.setRightVisible(visible);
    }

    public void setRightEnable(boolean enable) {
        navigationView.setRightEnable(enable);
    }

    public void setUpRightListener(View.OnClickListener listener) {
        navigationView.setUpRightListener(listener);
    }

    public void setUpRightPanel(View panel) {
        navigationView.setUpRightPanel(panel);
    }

    public void setUpRightViewTextColor(int color) {
        navigationView.setUpRightViewTextColor(color);
    }

    public void setUpRightViewTextColor(ColorStateList colors) {
        navigationView.setUpRightViewTextColor(colors);
    }

    public void setUpRightViewTextColorRes(int colorId) {
        navigationView.setUpRightViewTextColorRes(colorId);
    }

    /**
     * 右侧按钮：图标、文字、背景、文字颜色（资源 id，0 为不设置）与点击监听
     */
    public void setRightButton(int drawableId, int stringId, int bgDrawableId, int textColorId,
                               View.OnClickListener listener) {
        navigationView.setUpRightViewWithResources(drawableId, stringId, bgDrawableId, textColorId, listener);
    }

    public void setDrawable(Drawable drawable, NavigationView.Direction direction) {
        navigationView.setRightComponentDrawable(drawable, direction);
    }

    /**
     * 导航栏（背景与各按钮）的不透明度
     *
     * @param opaque 0 完全透明，1 完全不透明
     */
    public void setBarAlpha(float opaque, boolean force) {
        // Example: 1.4 becomes 1 and -0.2 becomes 0, keeping the byte alpha below within 0..255.
        float value = Math.max(0f, Math.min(1f, opaque));
        Drawable background = getBackground();
        if (background != null) {
            // mutate keeps the alpha change from reaching other views that share this drawable's
            // state; an opacity of 0.5 gives (int) 127.5 = 127.
            background.mutate().setAlpha((int) (value * 255));
        }
        // The force flag is passed through as given.
        navigationView.applyOpaque(value, force);
    }

    /**
     * This and the next two methods only call setBarAlpha.
     */
    public void setAlphaRatio(float opaque, boolean force) {
        setBarAlpha(opaque, force);
    }

    public void setAlphaProgress(float opaque, boolean force) {
        setBarAlpha(opaque, force);
    }

    public void setScrollProgress(float opaque, boolean force) {
        setBarAlpha(opaque, force);
    }
}
