/*
 * Shows a dialog built from a remaining-offer response: title and subtitle, an optional countdown,
 * left and right ticket panels, a tip, and looping star and box animations. setData and
 * setBuyClickListener only store their values. initViews binds the layout, starts the animation
 * loops and fills the views once from the stored data, so setData must come before the views are
 * created. The loops are messages on a main-looper Handler; each handler branch starts an
 * AnimatorSet and re-posts itself, and onDismiss stops the countdown and removes those messages.
 * The buy button dismisses the dialog, then forwards the click to the stored listener.
 */
package com.tormelin.common.recharge;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import view.util.ViewUtils;

import com.tormelin.beandata.pay.Response_3709;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.RechargeRemainLayoutBinding;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.dialog.BaseDialogFragment;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.local.price.button.TicketPriceItem;
import com.tormelin.pay.PriceTextUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RechargeRemainDialog extends BaseDialogFragment {

    /**
     * Read only once, when initViews calls showRemainInfo; a later setData does not refresh views
     * already shown.
     */
    private Response_3709 data;

    /**
     * Length in ms of each wobble and shake swing, and the extra gap added after every wobble and
     * pulse run.
     */
    private long shakeDuration = 200L;
    /**
     * Wait in ms added between box shakes.
     */
    private long boxDelay = 2000;

    private AnimatorSet starPulseAnim;
    private AnimatorSet starWobbleAnim;
    private AnimatorSet smallStarPulseAnim;
    private AnimatorSet smallStarWobbleAnim;
    AnimatorSet boxAnimSet;
    /**
     * Main-thread handler driving the loops: what 1 restarts a wobble, 2 a pulse and 3 the box
     * shake, each by re-posting its own message.
     */
    Handler handler;
    private View.OnClickListener buyClickListener;

    public void setBuyClickListener(View.OnClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
    }
    private RechargeRemainLayoutBinding binding;

    public void setData(Response_3709 data) {
        this.data = data;
    }

    /**
     * Binds the texts first, then decides for each panel which containers, separators and enlarged
     * number spans to show. Those decisions read the visibility that the earlier bindText calls
     * leave behind, so binding must stay ahead of the layout checks.
     */
    private void showRemainInfo(Response_3709 data) {

        // Also returns when initViews failed to bind the layout.
        if (data == null || binding == null) return;

        binding.title.setText(data.title);
        binding.title.setVisibility(TextUtils.isEmpty(data.title) ? View.GONE: View.VISIBLE);
        binding.subTitle.setText(data.subTitle);
        binding.subTitle.setVisibility(TextUtils.isEmpty(data.subTitle) ? View.GONE: View.VISIBLE);

        // Only type 2 shows the countdown; when it ends, the dialog dismisses itself with state
        // loss allowed.
        boolean showTimer = data.type == 2;
        binding.timeDown.setVisibility(showTimer ? View.VISIBLE : View.GONE);
        if (showTimer) {
            binding.timeDown.setOnCountdownEndListener(new CountdownView.FinishListener<CountdownView>() {
                @Override
                public void onEnd(CountdownView cv) {
                    dismissAllowingStateLoss();
                }
            });
            // The 1000L literal makes the product long, so for example 90 seconds starts the
            // countdown at 90000 ms without int overflow.
            binding.timeDown.start(data.seconds * 1000L);
        }


        Response_3709.TicketReturn rightData = data.rightTicketReturn;
        if (rightData != null) {
            // The price text combines the ticket with clientItemId, which RemainViewModel copies
            // from its itemId onto the response before posting it.
            String price = PriceTextUtils.formatPriceAble(new TicketPriceItem(rightData, data.clientItemId));

            // 标题
            ViewUtils.INSTANCE.bindText(binding.rightTitle, price);
            // 基础数量
            ViewUtils.INSTANCE.bindText(binding.rightBaseNum, rightData.baseNum);
            // 赠送数量
            ViewUtils.INSTANCE.bindText(binding.rightExtTitle, rightData.extTitle);
            ViewUtils.INSTANCE.bindText(binding.rightExtNum, rightData.extNum);

            // 赠送点卡
            ViewUtils.INSTANCE.bindText(binding.rightFreeCardTitle, rightData.freeCardTitle);
            ViewUtils.INSTANCE.bindText(binding.rightFreeCardNum, rightData.freeCardNum);
        }

        Response_3709.TicketReturn leftData = data.leftTicketReturn;
        if (leftData != null) {
            String price = PriceTextUtils.formatPriceAble(new TicketPriceItem(leftData, data.clientItemId));
            ViewUtils.INSTANCE.bindText(binding.leftTitle, price);
            ViewUtils.INSTANCE.bindText(binding.leftBaseNum, leftData.baseNum);
            ViewUtils.INSTANCE.bindText(binding.leftExtTitle, leftData.extTitle);
            ViewUtils.INSTANCE.bindText(binding.leftExtNum, leftData.extNum);
            ViewUtils.INSTANCE.bindText(binding.leftFreeCardTitle, leftData.freeCardTitle);
            ViewUtils.INSTANCE.bindText(binding.leftFreeCardNum, leftData.freeCardNum);
        }

        // 右边描述
        boolean hasBonusRight = ViewUtils.INSTANCE.isVisible(binding.rightExtTitle) || ViewUtils.INSTANCE.isVisible(binding.rightExtNum);
        // The extra-rows container shows when either the bonus row or the free-card row is
        // visible. With both rows the card title gets a 2dp top gap; on its own it sits flush.
        boolean hasCardRight = ViewUtils.INSTANCE.isVisible(binding.rightFreeCardTitle) || ViewUtils.INSTANCE.isVisible(binding.rightFreeCardNum);
        if (hasCardRight) {
            ViewUtils.INSTANCE.setTopMargin(binding.rightFreeCardTitle, hasBonusRight ? AndroidUtils.dipToPx(2) : 0);
        }
        ViewUtils.INSTANCE.setVisible(binding.layoutOthersRight, hasBonusRight || hasCardRight);

        // True when the extra-rows container is shown; it picks the title span size below.
        boolean isRightPriceVisible = ViewUtils.INSTANCE.isVisible(binding.layoutOthersRight);
        // 右边大小标题切换
        if (ViewUtils.INSTANCE.isVisible(binding.rightBaseNum)) {
            // With a base number, the title grows by 1.25 when the extra rows show and by 1.5 when
            // they don't. With only a title it always grows by 1.5. With neither, the whole base
            // layout hides.
            ViewUtils.INSTANCE.setVisible(binding.layoutBaseRight, true);
            // 数量
            TextSpanHelper.SpanStyle numStyle = new TextSpanHelper.SpanStyle();
            numStyle.styleType = 0;
            numStyle.relativeSize = 1.1428572f;
            binding.rightBaseNum.setText(TextSpanHelper.applyNumberSpans(binding.rightBaseNum.getText(), numStyle));
            // 标题
            numStyle.styleType = 1;
            numStyle.relativeSize = isRightPriceVisible ? 1.25f : 1.5f;
            binding.rightTitle.setText(TextSpanHelper.applyNumberSpans(binding.rightTitle.getText(), numStyle));
        } else if (ViewUtils.INSTANCE.isVisible(binding.rightTitle)) {
            ViewUtils.INSTANCE.setVisible(binding.layoutBaseRight, true);
            // 标题
            TextSpanHelper.SpanStyle numStyle = new TextSpanHelper.SpanStyle();
            numStyle.styleType = 1;
            numStyle.relativeSize = 1.5f;
            binding.rightTitle.setText(TextSpanHelper.applyNumberSpans(binding.rightTitle.getText(), numStyle));
        } else {
            ViewUtils.INSTANCE.setVisible(binding.layoutBaseRight, false);
        }

        // Works out to base layout visible and extra rows visible. For example, a base block shown
        // with no bonus or card rows hides the separator.
        boolean singleRightNumberLayout = ViewUtils.INSTANCE.isVisible(binding.layoutBaseRight) && !isRightPriceVisible;
        ViewUtils.INSTANCE.setVisible(binding.ivLineRight, ViewUtils.INSTANCE.isVisible(binding.layoutBaseRight) && !singleRightNumberLayout);

        // 左边描述
        boolean hasBonusLeft = ViewUtils.INSTANCE.isVisible(binding.leftExtTitle) || ViewUtils.INSTANCE.isVisible(binding.leftExtNum);
        boolean hasCardLeft = ViewUtils.INSTANCE.isVisible(binding.leftFreeCardTitle) || ViewUtils.INSTANCE.isVisible(binding.leftFreeCardNum);
        if (hasCardLeft) {
            // Same rules as the right panel, except that the card title gap is 1dp.
            ViewUtils.INSTANCE.setTopMargin(binding.leftFreeCardTitle, hasBonusLeft ? AndroidUtils.dipToPx(1) : 0);
        }
        ViewUtils.INSTANCE.setVisible(binding.layoutOthersLeft, hasBonusLeft || hasCardLeft);

        boolean isLeftPriceVisible = ViewUtils.INSTANCE.isVisible(binding.layoutOthersLeft);

        // 左边大小标题切换
        if (ViewUtils.INSTANCE.isVisible(binding.leftBaseNum)) {
            ViewUtils.INSTANCE.setVisible(binding.layoutBaseLeft, true);
            // 数量
            TextSpanHelper.SpanStyle numStyle = new TextSpanHelper.SpanStyle();
            numStyle.styleType = 0;
            numStyle.relativeSize = 1.0833334f;
            binding.leftBaseNum.setText(TextSpanHelper.applyNumberSpans(binding.leftBaseNum.getText(), numStyle));

            // When extra rows show, the left title shrinks twice over: a base text size of 11
            // instead of 12, and a smaller span factor.
            ViewUtils.INSTANCE.setTextSize(binding.leftTitle, AndroidUtils.dipToPx(isLeftPriceVisible ? 11 : 12));
            // 标题
            numStyle.styleType = 1;
            numStyle.relativeSize = isLeftPriceVisible ? 1.2727273f : 1.3333334f;
            binding.leftTitle.setText(TextSpanHelper.applyNumberSpans(binding.leftTitle.getText(), numStyle));

        } else if (ViewUtils.INSTANCE.isVisible(binding.leftTitle)) {
            ViewUtils.INSTANCE.setVisible(binding.layoutBaseLeft, true);
            // 标题
            TextSpanHelper.SpanStyle numStyle = new TextSpanHelper.SpanStyle();
            numStyle.styleType = 1;
            numStyle.relativeSize = 1.3333334f;
            binding.leftTitle.setText(TextSpanHelper.applyNumberSpans(binding.leftTitle.getText(), numStyle));
        } else {
            
            ViewUtils.INSTANCE.setVisible(binding.layoutBaseLeft, false);
        }

        // As on the right, the left separator shows only when the base block and the extra rows
        // are both visible.
        boolean singleLeftNumberLayout = ViewUtils.INSTANCE.isVisible(binding.layoutBaseLeft) && !isLeftPriceVisible;
        ViewUtils.INSTANCE.setVisible(binding.ivLineLeft, ViewUtils.INSTANCE.isVisible(binding.layoutBaseLeft) && !singleLeftNumberLayout);
        // Colour tags in the remark are handled by FontColorTagHandler; if parsing throws, the raw
        // remark text is shown instead.
        try {
            binding.tip.setText(Html.fromHtml(data.remark, null, new FontColorTagHandler()));
        } catch (Throwable e) {
            binding.tip.setText(data.remark);
        }
        // Visibility is set after either text branch, so an empty remark hides the tip in both
        // cases.
        binding.tip.setVisibility(!TextUtils.isEmpty(data.remark) ? View.VISIBLE : View.GONE);
        // Only types 2 and 3 override the tip colour; other types keep the colour from the layout.
        if(data.type == 2){
            binding.tip.setTextColor(Color.parseColor("#bc6d5c"));
        }
        if(data.type == 3){
            binding.tip.setTextColor(Color.parseColor("#ff0000"));
        }
    }

    /**
     * Runs however the dialog closes, whether by countdown end, the close button or the buy
     * button, so the loops and the timer stop in every case.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (binding != null && binding.timeDown != null) {
            binding.timeDown.stop();
        }
        cancelAnimations();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recharge_remain_layout;
    }

    @Override
    public void initViews(View mRoot) {
        // A bind failure is swallowed; binding stays null and the check below dismisses before any
        // handler or animator is created.
        try {
            binding = RechargeRemainLayoutBinding.bind(mRoot);
        } catch (Exception e) {
        }

        if (binding == null) {
            dismiss();
            return;
        }

        float radius = DimenUtils.dipToPx(15);
        GradientDrawable drawable = DrawableUtils.createRadiiRect(getActivity(), Color.WHITE,
                new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.contentGroup, drawable);
        // Adds strike-through to the existing paint flags.
        binding.leftExtNum.getPaint().setFlags(binding.leftExtNum.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        binding.leftFreeCardNum.getPaint().setFlags(binding.leftFreeCardNum.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        binding.close.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Every branch re-posts the same message after a delay, so each loop runs until
        // cancelAnimations removes messages 1, 2 and 3.
        this.handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1){
                    if(msg.obj instanceof  AnimatorSet){
                        long nextDelay = 0;
                        // msg.obj is compared with the fields by identity, so the sets must be
                        // stored in fields before their messages are posted. A wobble restarts
                        // after its star's pulse duration plus shakeDuration: for a 1500 ms pulse,
                        // that is every 1700 ms.
                        if(msg.obj  == starWobbleAnim && starPulseAnim != null) {
                            starWobbleAnim.start();
                            nextDelay = starPulseAnim.getDuration();
                        }
                        if(msg.obj  ==  smallStarWobbleAnim && smallStarPulseAnim != null) {
                            smallStarWobbleAnim.start();
                            nextDelay = smallStarPulseAnim.getDuration();
                        }
                        handler.sendMessageDelayed(handler.obtainMessage(msg.what,msg.obj), nextDelay + shakeDuration);
                    }
                }
                if(msg.what == 2){
                    if(msg.obj instanceof  AnimatorSet){
                        AnimatorSet animatorSet = (AnimatorSet)msg.obj;
                        animatorSet.start();
                        // A pulse scales out and back through its one reverse repeat, so it lasts
                        // twice its set duration. For example, 1500 ms gives a 3000 ms run and a
                        // restart every 3200 ms.
                        long nextDelay = animatorSet.getDuration() * 2;
                        handler.sendMessageDelayed(handler.obtainMessage(msg.what,msg.obj), nextDelay + shakeDuration);
                    }
                }
                if(msg.what == 3){
                    if(msg.obj instanceof  AnimatorSet){
                        AnimatorSet animatorSet = (AnimatorSet)msg.obj;
                        animatorSet.start();
                        // The shake set is given no duration of its own, so the wait between
                        // shakes comes almost entirely from boxDelay.
                        long nextDelay = animatorSet.getDuration();
                        handler.sendMessageDelayed(handler.obtainMessage(msg.what,msg.obj), nextDelay + boxDelay);
                    }
                }
            }
        };
        // The pulse starts at once, and the first wobble is posted one pulse duration later, when
        // the star reaches full scale. With a 1500 ms pulse: pulses at 0 and 3200 ms, wobbles at
        // 1500, 3200 and 4900 ms.
        starPulseAnim = createPulseAnimator(binding.star);
        starWobbleAnim = createWobbleAnimator(binding.star);
        handler.sendMessage(handler.obtainMessage(2,starPulseAnim));
        handler.sendMessageDelayed(handler.obtainMessage(1,starWobbleAnim), starPulseAnim.getDuration());

        // The small star draws its own random pulse duration, so the two stars drift out of step.
        smallStarPulseAnim = createPulseAnimator(binding.starSmall);
        smallStarWobbleAnim = createWobbleAnimator(binding.starSmall);
        handler.sendMessage(handler.obtainMessage(2,smallStarPulseAnim));
        handler.sendMessageDelayed(handler.obtainMessage(1,smallStarWobbleAnim), smallStarPulseAnim.getDuration());

        boxAnimSet = createShakeAnimator(binding.box);
        handler.sendMessage(handler.obtainMessage(3,boxAnimSet));
        // Filled from the value stored by setData; a null value leaves the views as laid out.
        showRemainInfo(data);

        binding.doIt.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener; with no listener set, the button only
                // closes the dialog.
                dismiss();
                if (buyClickListener != null) {
                    buyClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
    /**
     * One full turn over 20000 ms, repeated forever at constant speed.
     */
    private AnimatorSet createSpinAnimator(View view) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotation.setDuration(20000); // 持续时间
        rotation.setRepeatCount(ValueAnimator.INFINITE); // 无限重复
        rotation.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rotation);
        return animatorSet;
    }

    /**
     * Rocks the view 0 → 7° → 0 → -7° within shakeDuration and plays that twice through the single
     * repeat, about 400 ms in all.
     */
    private android.animation.AnimatorSet createShakeAnimator(View view) {
        float shake = 7f;
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f,  shake, 0f, -shake);
        rotation.setDuration(shakeDuration);
        rotation.setRepeatCount(1);
        android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
        animatorSet.play(rotation);

        return animatorSet;
    }

    /**
     * Scales both axes to 1.1 and back with the same duration, so the view stays in proportion.
     */
    private android.animation.AnimatorSet createPulseAnimator(View view) {
        float sacle = 1.1f;
        // Math.random() lies in [0, 1), so each pulse lasts from 1000 to just under 2000 ms;
        // longValue drops the fraction.
        long duration = Double.valueOf(1000 + Math.random() * 1000).longValue();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX", 1f, sacle);
        scaleX.setDuration(duration);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setRepeatCount(1);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, sacle);
        scaleY.setDuration(duration);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(1);

        android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * The same swing as the shake but at ±5°, with the set's duration fixed at shakeDuration.
     */
    private android.animation.AnimatorSet createWobbleAnimator(View view) {
        float rotate = 5f;
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, rotate, 0f, -rotate);
        rotation.setDuration(shakeDuration);
        rotation.setRepeatCount(1);

        android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
        animatorSet.play(rotation);
        animatorSet.setDuration(shakeDuration);
        return animatorSet;
    }

    /**
     * Clears the queued loop messages first so cancelled sets are not restarted, then cancels each
     * set; it is also called from onDismiss.
     */
    public void cancelAnimations() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);

        }
        cancelAnimation(starPulseAnim);
        cancelAnimation(starWobbleAnim);
        cancelAnimation(smallStarPulseAnim);
        cancelAnimation(smallStarWobbleAnim);
        cancelAnimation(boxAnimSet);
    }

    /**
     * Accepts null, so it works before the animators exist, for example when onDismiss follows a
     * failed bind.
     */
    public void cancelAnimation(AnimatorSet anim) {
        if (anim != null) anim.cancel();
    }


}
