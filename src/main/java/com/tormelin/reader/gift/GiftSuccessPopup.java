/*
 * Drives the overlay shown after a gift is sent; the constructor inflates it from a ViewStub.
 * playSvga shows the root with only the SVGA animation, sized to the screen width. When that
 * animation finishes, its callback calls refresh, which binds the reply and fades in the success
 * card with the gift, the author and the fan value. Tapping the overlay or its close button hides
 * it. dismissIfVisible hides it unless the animation is showing, and stopAnimation clears the SVGA
 * drawable.
 */
package com.tormelin.reader.gift;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;

import image.ImageLoaderApi;
import app.imageload.ImageLoader;

import com.tormelin.beandata.gift.Response400102;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.taghandler.ScalableImageSpan;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.opensource.svgaplayer.utils.SVGARect;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.GiftSendSuccessLayoutBinding;

public class GiftSuccessPopup {


    /**
     * Set by init in the constructor and kept for the popup's lifetime.
     */
    GiftSendSuccessLayoutBinding binding;
    /**
     * The last reply passed to bindData.
     */
    Response400102 data;
    private ViewStub viewStub;

    public GiftSuccessPopup(ViewStub viewStub) {
        this.viewStub = viewStub;
        init();
    }

    private void init() {
        // A ViewStub can inflate only once, so a second init must not reach childStub.inflate().
        if (binding != null) {
            return;
        }
        ViewStub childStub = viewStub;
        binding = GiftSendSuccessLayoutBinding.bind(childStub.inflate());

        GradientDrawable roundRect = DrawableUtils.createRoundRect(binding.getRoot().getContext(), Color.parseColor("#353535"), DimenUtils.dipToPx(10));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.authorBg, roundRect);
        // Spins successAnim without end, one turn from 0 to 359 degrees every 3000 ms at constant
        // speed, starting here at inflation.
        ObjectAnimator animator =  ObjectAnimator.ofFloat(binding.successAnim, "rotation", 0.0f, 359f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.successClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                binding.getRoot().setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The card stays hidden until bindData fades it in.
        binding.successMainGroup.setVisibility(View.GONE);
    }

    public boolean dismissIfVisible() {
        // Returns false when the overlay is missing or already hidden.
        if (binding == null || binding.getRoot().getVisibility() == View.GONE) {
            return false;
        }
        // While the SVGA animation shows, the overlay stays up but true is still returned, so the
        // event counts as handled.
        if (binding.svgaAnimImg.getVisibility() == View.VISIBLE) {
            return true;
        }
        binding.getRoot().setVisibility(View.GONE);
        return true;
    }

    public void stopAnimation() {
        Drawable drawable = binding.svgaAnimImg.getDrawable();
        try {
            // Only an SVGADrawable is cleared; any other drawable, or none, is left alone, and any
            // exception is logged.
            if (drawable instanceof SVGADrawable) {
                ((SVGADrawable) drawable).clear();
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }


    public void bindData(Response400102 data) {
        this.data = data;
        // Hides the animation view and shows the root, so bindData also works when called without
        // playSvga.
        binding.svgaAnimImg.setVisibility(View.GONE);
        binding.getRoot().setVisibility(View.VISIBLE);
        ImageLoaderApi loader = ImageLoader.getLoader();
        loader.pullForImageView(data.giftIcon, binding.giftIcon);
        // The author avatar falls back to msg_header_icon.
        loader.pullForImageView(data.authorImg, R.drawable.msg_header_icon, binding.authorHeader);
        // A null nick is turned into an empty one only once AppContext is initialized; in either
        // case an empty nick hides the name view.
        if(AppContext.initialized) {
            if (TextUtils.isEmpty(data.authorNick)) {
                data.authorNick = "";
            }
        }
        binding.authorName.setText(data.authorNick);
        binding.authorName.setVisibility(TextUtils.isEmpty(data.authorNick)? View.GONE : View.VISIBLE);


        Drawable drawable = ResourceUtil.getDrawable(R.drawable.round_line_4ff62b56);
        // The badge image is drawn at 10 by 8 dp in front of the thank-you text, with two spaces
        // between them.
        drawable.setBounds(0, 0, DimenUtils.dipToPx(10), DimenUtils.dipToPx(8));
        String content = data.authorThankRemark;
        SpannableString spannable = new SpannableString("<left_img>  " + content);

        // the "<left_img>" placeholder (10 chars) is replaced by the image span
        ScalableImageSpan imageSpan = new ScalableImageSpan(drawable);
        spannable.setSpan(imageSpan, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.authorWord.setText(spannable);
        binding.gainPointNum.setText(data.fanValueStr);
        // Alpha is set to 0 before the card is shown, so it appears through the 500 ms fade
        // instead of flashing at full opacity.
        binding.successMainGroup.setAlpha(0);
        binding.successMainGroup.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.successMainGroup, "alpha", 0.0f, 1.0f);
        animator.setRepeatCount(0);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animation.getAnimatedValue();
            }
        });
        animator.start();
    }

    public void playSvga(Drawable drawable, Response400102 data) {
        if (binding == null) {
            return;
        }

        // Only the animation is shown; the card stays hidden until onFinished binds the reply.
        binding.successMainGroup.setVisibility(View.GONE);
        binding.getRoot().setVisibility(View.VISIBLE);
        if (drawable instanceof SVGADrawable) {
            SVGARect size = (((SVGADrawable) drawable).getVideoItem()
                    .getVideoSize());
            // The view height keeps the video's proportions at full screen width: height =
            // videoHeight / videoWidth * screenWidth, truncated. For example, a 750 x 1334 video
            // on a 1080 px screen gives 1334 / 750 * 1080 = 1920.96, so 1920 px.
            double aspectRatio = size.getWidth();
            int screenWidth = AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
            int widthHeight = (int) (size.getHeight() / aspectRatio * screenWidth);
            binding.svgaAnimImg.getLayoutParams().height = widthHeight;
        }
        binding.svgaAnimImg.setImageDrawable(drawable);
        binding.svgaAnimImg.startAnimation();
        binding.svgaAnimImg.setVisibility(View.VISIBLE);
        binding.svgaAnimImg.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // When playback ends, the same reply is bound and the success card fades in over
                // the overlay.
                refresh(data);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    public void refresh(Response400102 data) {
        // Binds the given reply again; the SVGA callback calls this when playback ends.
        bindData(data);
    }
}
