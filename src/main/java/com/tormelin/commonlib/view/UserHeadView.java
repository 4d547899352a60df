/*
 * Frame layout stacking two full-size children built in code: a round RoundedImageView for the
 * head picture, and an ImageView for an optional frame drawn on top. Whenever the frame is
 * visible, updateHeadInset shrinks the head to the inner 80% by setting margins. Size changes and
 * every change to frame visibility therefore rerun it. Pictures come from URLs through GlideLoader
 * or from drawable resources. The VIP setters all end in setHeadFrame.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.tormelin.reader.glideimageload.GlideLoader;

/**
 * 用户头像：圆形头像图片，外面可叠一层头像框（VIP 框）
 */
public class UserHeadView extends FrameLayout {

    /** 头像相对整个视图的比例，其余留给头像框 */
    private static final float HEAD_RATIO = 0.8f;

    private final RoundedImageView headView;
    private final ImageView frameView;

    public UserHeadView(Context context) {
        this(context, null);
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headView = new RoundedImageView(context);
        headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headView.setOval(true);
        // The head is added first so it is drawn under the frame, which is added second.
        addView(headView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The frame is hidden until one is set, so the head starts with no inset.
        frameView.setVisibility(GONE);
        addView(frameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets are fractions of the current size, so they are recomputed on every resize.
        updateHeadInset();
    }

    private void updateHeadInset() {
        boolean framed = frameView.getVisibility() == VISIBLE;
        // Example: a 105px-wide view with a frame gets (int)(105 * 0.2 / 2) = 10px on the left and
        // right. Without a frame, both insets are 0.
        int insetX = framed ? (int) (getWidth() * (1 - HEAD_RATIO) / 2) : 0;
        int insetY = framed ? (int) (getHeight() * (1 - HEAD_RATIO) / 2) : 0;
        LayoutParams params = (LayoutParams) headView.getLayoutParams();
        // Unchanged margins are skipped, so setLayoutParams, which requests a new layout, is not
        // called on every resize.
        if (params.leftMargin != insetX || params.topMargin != insetY) {
            params.setMargins(insetX, insetY, insetX, insetY);
            headView.setLayoutParams(params);
        }
    }

    /** Ring drawn around the head picture. */
    public void setBorderColor(int color) {
        headView.setBorderColor(color);
    }

    /** Width of the ring around the head picture, in px. */
    public void setBorderWidth(float widthPx) {
        headView.setBorderWidth(widthPx);
    }

    /** Same as {@link #setHeadFrame(boolean, String)}. */
    public void setHeadFrameUrl(boolean dim, String frameUrl) {
        setHeadFrame(dim, frameUrl);
    }

    public void setOval(boolean oval) {
        headView.setOval(oval);
    }

    public void setHeadUrl(String url) {
        GlideLoader.getInstance().pullForImageView(url, headView);
    }

    public void setHeadImage(int resId) {
        headView.setImageResource(resId);
    }

    /** Shows resId until the picture at url, if any, has loaded over it. */
    public void setHeadImage(int resId, String url) {
        setHeadImage(resId);
        if (!TextUtils.isEmpty(url)) {
            setHeadUrl(url);
        }
    }

    /**
     * @param dim 为 true 时头像框半透明显示（如已过期）
     */
    public void setHeadFrame(boolean dim, String frameUrl) {
        // Any non-empty URL shows the frame. Null or empty hides it and clears the old image, so
        // no stale frame remains behind the next one.
        boolean show = !TextUtils.isEmpty(frameUrl);
        frameView.setVisibility(show ? VISIBLE : GONE);
        frameView.setAlpha(dim ? 0.5f : 1f);
        if (show) {
            GlideLoader.getInstance().pullForImageView(frameUrl, frameView);
        } else {
            frameView.setImageDrawable(null);
        }
        // Visibility may have just changed, so the head inset has to follow it.
        updateHeadInset();
    }

    /**
     * 只有 VIP 显示头像框
     */
    public void setVipFrame(boolean isVip, String frameUrl) {
        // For non-VIP users null is passed, which hides the frame. The frame is never dimmed on
        // this path.
        setHeadFrame(false, isVip ? frameUrl : null);
    }

    public void setVipHeadFrame(boolean isVip, String frameUrl) {
        setVipFrame(isVip, frameUrl);
    }

    /**
     * Same as setVipHeadFrame: both forward unchanged to setVipFrame.
     */
    public void setVip(boolean isVip, String frameUrl) {
        setVipFrame(isVip, frameUrl);
    }

    /**
     * 头像加本地头像框
     */
    public void setHeadWithDefaultFrame(int frameRes, String headUrl) {
        setHeadUrl(headUrl);
        // Alpha is reset to 1 because an earlier setHeadFrame(true, ...) may have left the frame
        // view dimmed.
        frameView.setAlpha(1f);
        frameView.setImageResource(frameRes);
        // Resource 0 hides the frame, and the following updateHeadInset then removes the head's
        // margins.
        frameView.setVisibility(frameRes != 0 ? VISIBLE : GONE);
        updateHeadInset();
    }
}
