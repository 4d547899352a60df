/*
 * Runs a swipe-dismissable sheet where the user types an email address, requests a verification
 * code for it, submits the code, and then either sees a reward view or the page closes. Typing
 * goes through a TextWatcher into a 500 ms debounced task that rebuilds the suffix suggestion list
 * shown in emailTip. Tapping a suggestion fills the field. The send-code step stores the address
 * in the email field, and the later bind step verifies the code against that stored address. Every
 * network callback reaches the activity through a WeakReference and skips work once it is
 * finishing, and onDestroy detaches the watcher, pending task and tag listener.
 */
package com.tormelin.reader.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import com.tormelin.beandata.Response_50058;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.KeyboardHelper;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.SwipeBackLayout;
import com.tormelin.frame.UiTasks;
import com.tormelin.reader.email.EmailBindHelper;
import com.tormelin.reader.email.EmailBindTipAdapter;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.DataCallback;
import com.tormelin.reader.webview.BrowserLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActSwipeBindEmailLayoutBinding;

/**
 * Serves as its own swipe listener, fading the backdrop and hiding the keyboard while dragging,
 * and as the click listener for every button, dispatching on view id.
 */
public class SwiperBindEmailActivity extends BaseViewModelActivity<ActSwipeBindEmailLayoutBinding>
        implements SwipeBackLayout.OnSwipeBackListener, View.OnClickListener {

    /**
     * Suggestion order follows this array. The same list is filtered when the input already has an
     * '@' and appended whole when it does not.
     */
    private final String[] emailSuffixes = {"@gmail.com", "@yahoo.com", "@hotmail.com", "@icloud.com", "@outlook.com", "@live.com"};

    private EmailBindTipAdapter tipAdapter;

    // 绑定邮箱请求帮助类
    private EmailBindHelper emailBindModel;

    /**
     * Kept in a field so it can be detached while a suggestion is written into the field, and
     * again in onDestroy.
     */
    private TextWatcher mailWatcher;
    /**
     * Held so onDestroy can clear its click listener after the privacy text is emptied.
     */
    private FontColorTagHandler tagHandler;

    /**
     * Created once and reused, so removeCallbacks can cancel the exact instance that is still
     * pending.
     */
    private Runnable suggestionTask;

    // 发送验证码时记录的email
    private String email = "";

    @Override
    public int getLayoutId() {
        return R.layout.act_swipe_bind_email_layout;
    }

    /**
     * 播放果冻弹跳抖动动画。
     *
     * @param view         目标 View。
     * @param minScale     缩放最小值。
     * @param maxScale     缩放最大值。
     * @param maxDegree    旋转最大角度。
     * @param durationMs   总时长。
     */
    private void playShakeAnimation(View view, float minScale, float maxScale, float maxDegree, long durationMs) {
        // A null view is ignored rather than passed to ObjectAnimator.
        if (view == null) return;

        // With the values used on the agree checkbox (0.8, 1.1, 1000 ms), the view shrinks to 0.8
        // by 250 ms, grows to 1.1 by 500 ms, holds until 750 ms, and returns to 1.0 at 1000 ms.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.25f, minScale),
                Keyframe.ofFloat(0.50f, maxScale),
                Keyframe.ofFloat(0.75f, maxScale),
                Keyframe.ofFloat(1.0f, 1.0f));

        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.25f, minScale),
                Keyframe.ofFloat(0.50f, maxScale),
                Keyframe.ofFloat(0.75f, maxScale),
                Keyframe.ofFloat(1.0f, 1.0f));

        // The angle flips sign every tenth of the run, so with 20 degrees it swings nine times
        // between -20 and +20. It starts and ends at 0, so the view settles upright.
        PropertyValuesHolder pvhRot = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.10f, -maxDegree),
                Keyframe.ofFloat(0.20f, maxDegree),
                Keyframe.ofFloat(0.30f, -maxDegree),
                Keyframe.ofFloat(0.40f, maxDegree),
                Keyframe.ofFloat(0.50f, -maxDegree),
                Keyframe.ofFloat(0.60f, maxDegree),
                Keyframe.ofFloat(0.70f, -maxDegree),
                Keyframe.ofFloat(0.80f, maxDegree),
                Keyframe.ofFloat(0.90f, -maxDegree),
                Keyframe.ofFloat(1.0f, 0f));

        // A single animator drives scale X, scale Y and rotation together, so all three share the
        // same duration and timing.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhRot);
        animator.setDuration(durationMs);
        animator.start();
    }

    /**
     * 根据父容器高度计算 swipe 的顶部 margin，并在变化时应用到布局参数中。
     */
    private void adjustSwipeTopMargin() {
        // Called from the layout listener and from a posted runnable, which may run before the
        // views exist or after they are gone.
        if (binding == null || binding.swipe == null || binding.emailGroup == null) {
            return;
        }
        // Only the email form uses a computed margin. While the gift view shows, emailGroup is
        // GONE, so the fixed margin set in showGiftView is not overwritten here.
        if (binding.emailGroup.getVisibility() != View.VISIBLE) {
            return;
        }
        View parent = null;
        ViewParent vp = binding.swipe.getParent();
        if (vp instanceof ViewGroup) {
            parent = (ViewGroup) vp;
        }
        // Before the first layout pass the parent height is 0. Returning here is harmless because
        // the layout-change listener calls this method again once bounds are set.
        if (parent == null || parent.getHeight() <= 0) {
            return;
        }
        int minTop = getResources().getDimensionPixelSize(R.dimen.bind_email_swipe_top_margin_min);
        int maxTop = getResources().getDimensionPixelSize(R.dimen.bind_email_swipe_top_margin_max);
        // Derived from the parent's current height and the min and max dimension resources.
        int computedTop = ElementLayoutParams.calculateTopMargin(parent.getHeight(), minTop, maxTop);

        ViewGroup.LayoutParams lp = binding.swipe.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // setLayoutParams triggers another layout, which fires onSwipeLayoutChanged again.
            // Writing only on a real change lets that second pass compute the same value and stop.
            if (mlp.topMargin != computedTop) {
                mlp.topMargin = computedTop;
                binding.swipe.setLayoutParams(lp);
            }
        }
    }

    /**
     * 延迟更新邮箱联想列表，避免频繁更新 UI。
     */
    private void postSuggestionUpdate() {
        // The runnable reaches the activity only through a weak reference and does nothing once
        // the activity is finishing.
        if (suggestionTask == null) {
            WeakReference<SwiperBindEmailActivity> refAct = new WeakReference<>(this);
            suggestionTask = () -> {
                SwiperBindEmailActivity activity = refAct.get();
                if (CommonUtils.isActivityFinishing(activity)) {
                    return;
                }
                activity.updateEmailSuggestions();
            };
        }
        // Removing before posting restarts the 500 ms delay on each keystroke, so the list is
        // rebuilt only after typing pauses.
        binding.mailEd.removeCallbacks(suggestionTask);
        binding.mailEd.postDelayed(suggestionTask, 500);
    }

    /**
     * 失去焦点时隐藏联想提示。
     */
    private void hideTipOnFocusLoss(boolean hasFocus) {
        // Only a focus loss hides the list. Gaining focus does not show it; that happens only in
        // updateEmailSuggestions.
        if (!hasFocus && binding != null && binding.emailTip != null) {
            binding.emailTip.setVisibility(View.GONE);
        }
    }

    /**
     * 发送验证码回调处理。
     */
    private void onSendCodeResult(boolean isSuccess) {
        // Pairs with the showWait call in the send_code branch. A failure only removes the wait
        // view and leaves the form unchanged.
        hideWait();
        if (isSuccess) {
            // On success a boolean preference is also written, but only when AppPrefs is enabled.
            if (AppPrefs.enabled) {
                AppPrefs.getEditor().putBoolean("hasAgreeCommentOnDialog", true);
            }
            // Shows the address captured at send time and removes the send button, so the form
            // cannot request another code from this view.
            binding.codeSendedTip.setText(getString(R.string.email_bind_code_sent, email));
            binding.codeSendedTip.setVisibility(View.VISIBLE);
            binding.sendCode.setVisibility(View.GONE);
        }
    }

    /**
     * 领取奖励回调处理。
     */
    private void onBindResult(boolean isSuccess) {
        // Used by the claim button. A failure leaves the page open, and a success closes it.
        hideWait();
        if (isSuccess) {
            finish();
        }
    }

    /**
     * 布局变化监听回调。
     */
    private void onSwipeLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The bounds arguments are not used. Any layout change simply re-runs the margin
        // calculation.
        adjustSwipeTopMargin();
    }

    /**
     * 根据输入内容生成邮箱后缀联想列表。
     */
    private void updateEmailSuggestions() {
        // isShown is false when the field or any ancestor is hidden, for example in the gift view,
        // so no list is built there.
        if (binding == null || binding.mailEd == null || !binding.mailEd.isShown()) {
            return;
        }
        String input = binding.mailEd.getText().toString();
        ArrayList<String> suggestions = new ArrayList<>();

        // Empty input leaves the list empty, which hides the tip below.
        if (TextUtils.isEmpty(input)) {
            // 输入框为空，不显示任何联想
        } else if (input.contains("@") && input.lastIndexOf("@") < input.length()) {
            String sb = input.substring(input.lastIndexOf("@"));
            for (String suffix : emailSuffixes) {
                if (suffix.contains(sb)) {
                    suggestions.add(input.substring(0, input.lastIndexOf("@")).concat(suffix));
                }
            }
        } else {
            for (String suffix : emailSuffixes) {
                suggestions.add(input.concat(suffix));
            }
        }

        // 更新适配器数据
        tipAdapter.setDataList(suggestions);

        // 根据结果列表的内容，控制显示/隐藏
        if (suggestions.isEmpty()) {
            binding.emailTip.setVisibility(View.GONE);
        } else {
            binding.emailTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        // One weak reference is shared by the text watcher and the focus listener below.
        WeakReference<SwiperBindEmailActivity> refAct = new WeakReference<>(this);
        emailBindModel = new EmailBindHelper();
        // 初始化 Tip 列表
        tipAdapter = new EmailBindTipAdapter(this);
        binding.emailTip.setAdapter(tipAdapter);
        tipAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each suggestion row carries its full address under the key_data tag. A click on
                // a row without a String tag changes nothing except the click tracking.
                Object tag = v.getTag(R.id.key_data);
                if (tag instanceof String) {
                    binding.emailTip.setVisibility(View.GONE);

                    String email = (String) tag;
                    // The watcher is detached during setText so the chosen address does not
                    // schedule another suggestion update, which would reopen the list that was
                    // just hidden.
                    binding.mailEd.removeTextChangedListener(mailWatcher);
                    binding.mailEd.setText(email);
                    binding.mailEd.addTextChangedListener(mailWatcher);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        binding.shadow.setOnClickListener(this);
        binding.swipe.setOnSwipeBackListener(this);

        float smallRadius = DimenUtils.dipToPx(12f);

        // GradientDrawable corner radii run top-left, top-right, bottom-right, bottom-left as x/y
        // pairs. Only the top two corners are rounded to 12 dp, and the bottom edge stays square.
        GradientDrawable drawable = DrawableUtils.createRadiiRect(
                getActivity(),
                Color.WHITE,
                new float[]{smallRadius, smallRadius, smallRadius, smallRadius, 0, 0, 0, 0}
        );

        ViewCompat.setBackground(binding.mainView, drawable);

        // 按钮样式
        GradientDrawable roundGradient = DrawableUtils.createRoundGradient(getActivity(),
                new int[]{Color.parseColor("#F52E69"), Color.parseColor("#FF2120")}, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, DimenUtils.dipToPx(24f));
        ViewCompat.setBackground(binding.toBind, roundGradient);

        roundGradient = DrawableUtils.createRoundGradient(getActivity(),
                new int[]{Color.parseColor("#F52E69"), Color.parseColor("#FF2120")}, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, DimenUtils.dipToPx(24f));
        ViewCompat.setBackground(binding.toClaim, roundGradient);

        // 复选框
        Drawable on = getResources().getDrawable(R.drawable.login_on_ic);
        Drawable off = getResources().getDrawable(R.drawable.login_off_ic);
        // The off image is used normally and the on image when the view is selected. The agree
        // click toggles that selected flag, which the send and bind checks read.
        Drawable stateDrawable = DrawableUtils.createSelectedStateDrawable(off, on);
        binding.agree.setImageDrawable(stateDrawable);

        // Only afterTextChanged acts. It forwards to the debounced suggestion update rather than
        // rebuilding the list on every character.
        mailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 无需处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 无需处理
            }

            @Override
            public void afterTextChanged(Editable s) {
                SwiperBindEmailActivity activity = refAct.get();
                if (CommonUtils.isActivityFinishing(activity)) {
                    return;
                }
                // 使用 postSuggestionUpdate 来延迟更新邮箱联想
                activity.postSuggestionUpdate();
            }
        };
        binding.mailEd.addTextChangedListener(mailWatcher);
        // Focus changes are routed through the weak reference so the listener does nothing after
        // finish.
        binding.mailEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                SwiperBindEmailActivity activity = refAct.get();
                if (CommonUtils.isActivityFinishing(activity)) {
                    return;
                }
                activity.hideTipOnFocusLoss(hasFocus);
            }
        });

        // Two custom fontc tags with ids 1 and 2 are built and inserted into the privacy sentence
        // resource. FontColorTagHandler makes them clickable and reports the id to onTagClick.
        String protocolTag = StringFormatter.format("<fontc id='1' color='#FF2122'  clickable='true'>%s</fontc>", getResources().getString(R.string.user_agreement));
        String privacyTag = StringFormatter.format("<fontc id='2' color='#FF2122'  clickable='true'>%s</fontc>", getResources().getString(R.string.privacy_agreement));
        String privacy = StringFormatter.formatResource(R.string.privacy__email, protocolTag, privacyTag);

        binding.privacy.setText(Html.fromHtml(privacy, null, tagHandler = new FontColorTagHandler(new FontColorTagHandler.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int id) {
                // Taps are gated by ClickUtils with a 1000 ms window keyed by the view's hash
                // code. The handler continues only when isFastClick returns true.
                if (!ClickUtils.isFastClick(view.hashCode(), 1000)) {
                    return;
                }
                // Id 2 opens the privacy page and id 1 opens the user agreement. Both URLs get the
                // same client_proid and mt query parameters.
                if (id == 2) {
                    BrowserLauncher.open(view.getContext(), AppConfig.privacyUrl + "?client_proid=" + AppConfig.productX + "&mt=" + "4");
                } else if (id == 1) {
                    BrowserLauncher.open(view.getContext(), AppConfig.userProtocolUrl + "?client_proid=" + AppConfig.productX + "&mt=" + "4");
                }
            }

        })));
        // Without LinkMovementMethod, taps on the clickable spans would not be delivered to the
        // tag handler.
        binding.privacy.setMovementMethod(LinkMovementMethod.getInstance());
        binding.codeSendedTip.setVisibility(View.GONE);
        binding.sendCode.setOnClickListener(this);
        binding.close.setOnClickListener(this);
        binding.agree.setOnClickListener(this);
        binding.mainView.setOnClickListener(this);
        binding.toBind.setOnClickListener(this);
        binding.toClaim.setOnClickListener(this);
        binding.mailEd.setOnClickListener(this);
        binding.codeEd.setOnClickListener(this);

        // Sets the form visibility before any margin work, because adjustSwipeTopMargin returns
        // early unless emailGroup is visible.
        showEmailForm();
        // Re-runs the margin calculation whenever the swipe layout's bounds change.
        binding.swipe.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onSwipeLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        // Posted so it runs after the first layout, once the parent height is known.
        binding.swipe.post(() -> adjustSwipeTopMargin());
    }

    @Override
    public void onSwipeProgress(float percent, float absolutePercent) {
        // The backdrop fades as the sheet is dragged. For example, an absolutePercent of 0.25
        // gives an alpha of 0.75.
        binding.shadow.setAlpha(1 - absolutePercent);

        try {
            // Keyboard hiding failures are only logged, so a drag is never interrupted by them.
            KeyboardHelper.hideKeyboard(this);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources suppress the default exit transition, because the swipe gesture
        // already moved the sheet.
        overridePendingTransition(0, 0);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree: {
                // Toggling selection switches the checkbox image and controls whether the send and
                // bind steps pass the agreement check.
                v.setSelected(!v.isSelected());
                break;
            }
            case R.id.close:
            case R.id.shadow: {
                try {
                    KeyboardHelper.hideKeyboard(this);
                } catch (Exception e) {
                    Logger.logException(e);
                }

                finish();
                break;
            }
            case R.id.mail_ed: {
                // 邮箱输入框
                v.setFocusable(true);
                break;
            }
            case R.id.code_ed: {
                // 验证码输入框
                v.setFocusable(true);
                break;
            }
            case R.id.mainView: {
                // 点击主视图时隐藏邮箱联想
                binding.emailTip.setVisibility(View.GONE);
                break;
            }
            case R.id.send_code: {
                // 发送验证码
                String mail = binding.mailEd.getText().toString();
                if (TextUtils.isEmpty(mail)) {
                    ToastUtil.showResIdDefault(R.string.email_cannot_empty);
                    break;
                } else if (!binding.agree.isSelected()) {
                    playShakeAnimation(binding.agree, 0.8f, 1.1f, 20f, 1000);
                    ToastUtil.showResIdDefault(R.string.user_protocol_tip);
                    break;
                }
                // The address is stored only after validation, and it is kept even if the request
                // later fails.
                email = mail;
                // 显示等待界面
                showWait();
                // 使用 EmailBindHelper 发送验证码
                WeakReference<SwiperBindEmailActivity> refAct = new WeakReference<>(this);
                // Both outcomes go through onSendCodeResult. An error maps to false, which only
                // removes the wait view.
                emailBindModel.bindEmail(email, new ActionCallback() {
                    @Override
                    public void onError(String error) {

                        SwiperBindEmailActivity activity = refAct.get();
                        if (CommonUtils.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.onSendCodeResult(false);
                    }

                    @Override
                    public void onSuccess() {

                        SwiperBindEmailActivity activity = refAct.get();
                        if (CommonUtils.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.onSendCodeResult(true);
                    }
                });
                break;
            }
            case R.id.to_bind: {
                // The code is checked first. An empty email field means no send-code request has
                // been started yet, so the bind request is never sent without an address.
                String code = binding.codeEd.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showResIdDefault(R.string.verify_code_cannot_empty);
                    break;
                }
                // 如果未发送过验证码，则需要先点击发送验证码
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showResIdDefault(R.string.email_cannot_empty);
                    break;
                } else if (!binding.agree.isSelected()) {
                    playShakeAnimation(binding.agree, 0.8f, 1.1f, 20f, 1000);
                    ToastUtil.showResIdDefault(R.string.user_protocol_tip);
                    break;
                }
                // 显示等待界面
                showWait();
                // 使用 EmailBindHelper 验证验证码
                WeakReference<SwiperBindEmailActivity> refAct = new WeakReference<>(this);
                // An error passes null to onBindResponse, which then only removes the wait view.
                emailBindModel.verifyEmailBind(email, code, new DataCallback() {
                    @Override
                    public void onError(String error) {

                        SwiperBindEmailActivity activity = refAct.get();
                        if (CommonUtils.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.onBindResponse(null);
                    }

                    @Override
                    public void onSuccess(Object data) {

                        SwiperBindEmailActivity activity = refAct.get();
                        if (CommonUtils.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.onBindResponse(data);
                    }
                });
                break;
            }
            case R.id.to_claim: {
                // 领取奖励，成功后关闭页面
                WeakReference<SwiperBindEmailActivity> refAct = new WeakReference<>(this);
                // Calls the helper's unbindEmail. Its result goes to onBindResult, which closes
                // the page only on success.
                emailBindModel.unbindEmail(new ActionCallback() {
                    @Override
                    public void onError(String error) {

                        SwiperBindEmailActivity activity = refAct.get();
                        if (CommonUtils.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.onBindResult(false);
                    }

                    @Override
                    public void onSuccess() {

                        SwiperBindEmailActivity activity = refAct.get();
                        if (CommonUtils.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.onBindResult(true);
                    }
                });
                break;
            }
            default:
                break;
        }
        // Runs for every click, including the branches that stopped early on a failed check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Only a Response_50058 payload counts as success. It sets RESULT_OK before choosing between
     * the gift view and closing. Null or any other type only hides the wait view and leaves the
     * form open.
     */
    private void onBindResponse(Object responseData) {
        hideWait();
        if (responseData != null && (responseData instanceof Response_50058)) {
            setResult(Activity.RESULT_OK);
            Response_50058 resp = (Response_50058) responseData;
            if (resp.canGetRewards) {
                showGiftView();
                binding.giftText.setText(resp.rewardString);
            } else {
                finish();
            }
        }
    }

    /**
     * 显示邮箱表单界面，隐藏礼品区域与验证码已发送提示。
     */
    private void showEmailForm() {
        // Initial state: the form and send button are visible, and the gift area and sent tip are
        // hidden.
        binding.emailGroup.setVisibility(View.VISIBLE);
        binding.groupGift.setVisibility(View.GONE);
        binding.codeSendedTip.setVisibility(View.GONE);
        binding.sendCode.setVisibility(View.VISIBLE);
    }

    /**
     * 显示礼品界面，隐藏表单与发送验证码相关控件，并调整顶部间距。
     */
    private void showGiftView() {
        binding.emailGroup.setVisibility(View.GONE);
        binding.groupGift.setVisibility(View.VISIBLE);
        binding.codeSendedTip.setVisibility(View.GONE);
        binding.sendCode.setVisibility(View.GONE);
        // The gift view uses a fixed 280 dp top margin. adjustSwipeTopMargin skips work while
        // emailGroup is GONE, so this value is not replaced later.
        ViewGroup.LayoutParams layoutParams = binding.swipe.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
            mlp.topMargin = DimenUtils.dipToPx(280f);
            // The existing params object is changed in place, so requestLayout is enough to apply
            // the new margin.
            binding.swipe.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the helper's pending work. The callbacks also check whether the activity is
        // finishing, in case a result still arrives.
        if (emailBindModel != null) {
            emailBindModel.cancel();
        }
        // The watcher and any pending suggestion task are removed before the views are torn down,
        // so no delayed update runs afterward.
        binding.mailEd.removeTextChangedListener(mailWatcher);
        binding.mailEd.removeCallbacks(suggestionTask);
        suggestionTask = null;
        // Clearing the text drops the spans built with the tag handler before its listener is
        // cleared below.
        if (binding.privacy != null) {
            binding.privacy.setText("");
        }
        if (tagHandler != null) {
            tagHandler.clearListener();
        }
        tagHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Only calls super, with no extra work on resume.
        super.onResume();
    }
}
