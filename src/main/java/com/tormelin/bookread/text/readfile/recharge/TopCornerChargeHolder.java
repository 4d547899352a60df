/*
 * Renders the small banner above a charge item: a red background with an optional seal badge, a
 * progress percent, a tip text, a campaign corner label and an activity countdown, all laid out
 * from a TopGroupData. The constructor loads two ConstraintSets from layouts. bindClickListener
 * builds the background and countdown drawables that later calls recolour in place, so it must run
 * before bindContent. bindContent first picks colours and constraints from the seal style, then
 * decides which parts show, and hides the whole banner when none does. Ticks and finishes of the
 * countdown pass through this holder to the listener given at construction.
 */
package com.tormelin.bookread.text.readfile.recharge;

import app.price.local.ChargeItemParam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;

import app.util.strings.StringUtils;

import app.imageload.ImageLoader;

import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.StraightDownDto;
import com.tormelin.beandata.response.ThirdSealVo;
import com.tormelin.beandata.response.active.IActive;
import com.tormelin.beandata.response.active.IActive2;
import com.tormelin.beandata.response.active.TopGroupData;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.LayoutChargeTopCornerBinding;
import com.tormelin.common.ActiveCountDownHelper;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.InflateHolder;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.pay.PriceTextUtils;

import java.util.Arrays;
import java.util.List;

public class TopCornerChargeHolder extends InflateHolder<TopGroupData> implements CountdownView.CountdownListener<CustomCountDowView> {

    private LayoutChargeTopCornerBinding binding;
    private final CountdownView.CountdownListener<CustomCountDowView> listener;

    /**
     * Both flags default to true and are read only in bindContent, so a change takes effect on the
     * next bind.
     */
    private boolean showPercent = true;
    private boolean showCountDown = true;
    /**
     * Corner radius in pixels, used for every radii array built in bindClickListener.
     */
    private final int bgRadius;
    /**
     * Decides which pair of diagonal corners is rounded, as set up in bindClickListener.
     */
    private final boolean attachLeft;
    private GradientDrawable backgroundDrawable;

    /**
     * Each array holds eight floats, an x and a y radius per corner, in GradientDrawable order:
     * top-left, top-right, bottom-right, bottom-left.
     */
    float[] cornerRadii;
    float[] countDownRadii;
    float[] tipRadii;
    float[] sealRadii;

    /**
     * Built on the first night-mode refresh and reused after that, keeping the cornerRadii of that
     * moment.
     */
    private Drawable nightMaskForeground = null;

    private int bgColor = Color.parseColor("#fb606e");
    private int timeBgColor = Color.parseColor("#f04445");
    private GradientDrawable countDownBgDrawable;

    /**
     * Loaded in the constructor. currentConstraints starts null, so the first applySealColors call
     * always applies one of them.
     */
    private ConstraintSet normalConstraints = new ConstraintSet();
    private ConstraintSet rightCountDownConstraints = new ConstraintSet();// 倒计时靠右
    private ConstraintSet currentConstraints;// 当前应用的约束
    //渐变信息
    private int[] gradientColors = {Color.parseColor("#EC1313"), Color.parseColor("#DC0909")};
    //红包模式纯色动态更改属性
    private int plainColor = bgColor;

    private boolean halfWidth = false;
    /**
     * Together with plainColor, holds the colours applySealColors chose for the current seal
     * style. bindContent paints them outside red-envelope mode.
     */
    private int fillColor = timeBgColor;


    public TopCornerChargeHolder(AsyncViewStub asyncViewStub, CountdownView.CountdownListener<CustomCountDowView> listener, int bgRadius) {
        this(asyncViewStub, listener, bgRadius, false);
    }

    public TopCornerChargeHolder(AsyncViewStub asyncViewStub, CountdownView.CountdownListener<CustomCountDowView> listener, int bgRadius, boolean attachLeft) {
        super(asyncViewStub);
        this.listener = listener;
        this.bgRadius = bgRadius;
        this.attachLeft = attachLeft;
        init();
        // normalConstraints goes with the plain style and rightCountDownConstraints with uiStyle
        // 1; applySealColors switches between them.
        normalConstraints.clone(getContext(), R.layout.layout_charge_top_corner);
        rightCountDownConstraints.clone(getContext(), R.layout.layout_charge_top_corner_right_count_down);
    }

    /**
     * 直降提示文字
     */
    private String buildStraightDownTip(StraightDownDto straightDown) {
        // Returns an empty string when there is no direct-drop data. The text comes from the price
        // formatter over the whole charge item, not from straightDown itself. Data of any other
        // type gives an empty tip, which bindContent then hides.
        if (straightDown == null) {
            return "";
        }
        TopGroupData groupData = getData();
        if (groupData instanceof ChargeItem_3707) {
            return PriceTextUtils.formatPriceAble(new ChargeItemParam((ChargeItem_3707) groupData));
        }
        return "";
    }

    /**
     * 按印章样式切换配色和约束
     */
    private void applySealColors(ThirdSealVo bean) {
        // uiStyle 1 swaps the two colours: the banner takes timeBgColor, the countdown takes
        // bgColor, and the right-aligned countdown constraints apply.
        if (bean != null && bean.uiStyle == 1) {
            // Returning early when the set is already current skips both the recolouring and
            // applyTo, so repeated binds in one style do no layout work.
            if (currentConstraints == rightCountDownConstraints) {
                return;
            }
            backgroundDrawable.setColors(new int[]{timeBgColor, timeBgColor});
            countDownBgDrawable.setColor(bgColor);
            currentConstraints = rightCountDownConstraints;
            plainColor = timeBgColor;
            fillColor = bgColor;
        } else {
            if (currentConstraints == normalConstraints) {
                return;
            }
            backgroundDrawable.setColors(new int[]{bgColor, bgColor});
            countDownBgDrawable.setColor(timeBgColor);
            currentConstraints = normalConstraints;
            plainColor = bgColor;
            fillColor = timeBgColor;
        }
        // applyTo rearranges the children of the bound root, so binding must already be set.
        currentConstraints.applyTo(binding.getRoot());
    }

    /**
     * 更新三号章的UI
     */
    private void updateSealView(boolean showThirdSeal,ThirdSealVo bean) {
        // bindContent passes true only for a seal with text and at least one icon URL, so bean and
        // its list are non-null in this branch.
        if (showThirdSeal) {
            boolean bigSeal = bean != null && bean.uiStyle == 1;
            List<ImageView> icons = Arrays.asList(binding.iconSeal, binding.iconSeal2);
            List<String> thirdSealIconList = bean.thirdSealIconList;
            int urlSize = thirdSealIconList.size();
            // There are two icon slots. With one URL the second slot is hidden; with three or
            // more, the extra URLs are not shown.
            for (int i = 0; i < icons.size(); i++) {
                ImageView iconView = icons.get(i);
                if (urlSize <= i) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().pullForImageView(thirdSealIconList.get(i), iconView);
                    // The big style gives each icon a translucent white plate with 6dp corners and
                    // 4dp side padding. The plain style clears both, which resets recycled views.
                    if (bigSeal) {
                        iconView.setBackground(DrawableUtils.createRoundRect(getContext(), Color.parseColor("#b3ffffff"), AndroidUtils.dipToPx(6)));
                        iconView.setPadding(AndroidUtils.dipToPx(4), 0, AndroidUtils.dipToPx(4), 0);
                    } else {
                        iconView.setBackground(null);
                        iconView.setPadding(0, 0, 0, 0);
                    }
                }
            }
            binding.sealParent.setVisibility(View.VISIBLE);
            if (bigSeal) {
                // Works on a copy so cornerRadii stays intact for the other branches. Zeroing the
                // last two entries squares the bottom-left corner, so {0,0,r,r,0,0,r,r} becomes
                // {0,0,r,r,0,0,0,0}.
                float[] radii = cornerRadii.clone();
                radii[radii.length - 1] = 0;
                radii[radii.length - 2] = 0;
                backgroundDrawable.setCornerRadii(radii);
                binding.sealText.setText(bean.thirdSealText);
                binding.sealText.setVisibility(View.VISIBLE);
                binding.thirdSealIconGroup.setVisibility(View.VISIBLE);
            } else {
                backgroundDrawable.setCornerRadii(cornerRadii);
                binding.sealText.setVisibility(View.GONE);
                binding.thirdSealIconGroup.setVisibility(View.GONE);
            }
        } else {
            backgroundDrawable.setCornerRadii(cornerRadii);
            binding.sealParent.setVisibility(View.GONE);
            binding.thirdSealIconGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish(CustomCountDowView countdownView) {
        // The finish is passed on only when the helper reports that the activity is not a
        // limited-time type. getData() must be non-null here.
        if (ActiveCountDownHelper.isNotLimitTimeType(getData().getActiveData2())) {
            if (listener != null) {
                listener.onFinish(countdownView);
            }
        }
    }

    @Override
    public void onTick(CustomCountDowView countdownView, long leftTime) {
        // Every tick is forwarded, unlike finish.
        if (listener != null) {
            listener.onTick(countdownView, leftTime);
        }
    }

    public void setShowCountDown(boolean show) {
        this.showCountDown = show;
    }

    public void setHalfWidth(boolean halfWidth) {
        this.halfWidth = halfWidth;
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    /**
     * Swaps in an orange pair through setThemeColors, so the same rules for bound and unbound
     * drawables apply.
     */
    public void applyOrangeTheme() {
        setThemeColors(Color.parseColor("#ff9233"), Color.parseColor("#ff851a"));
    }

    @Override
    public void onExposure() {
        super.onExposure();
        // Hides the corner label when the countdown is enabled and currently visible.
        if (showCountDown && binding.countDown.getVisibility() == View.VISIBLE) {
            binding.specialCorner.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLeftTime() {
        if (binding == null)
            return 0;
        // A hidden countdown counts as no time left. The long from the view is narrowed to int.
        if (binding.countDown.getVisibility() != View.VISIBLE)
            return 0;
        return (int) binding.countDown.getLeftTime();
    }

    @Override
    protected void bindClickListener(@NonNull View itemView) {
        binding = LayoutChargeTopCornerBinding.bind(itemView);
        Context context = itemView.getContext();
        // With attachLeft, the top-left and bottom-right corners are rounded; otherwise the
        // top-right and bottom-left corners are.
        cornerRadii = attachLeft ? new float[]{bgRadius, bgRadius, 0, 0, bgRadius, bgRadius, 0, 0} :
                new float[]{0, 0, bgRadius, bgRadius, 0, 0, bgRadius, bgRadius};
        backgroundDrawable = DrawableUtils.createRadiiRectWithStroke(context, bgColor, 0, 0, cornerRadii);
        binding.thirdSealIconBg.setImageDrawable(DrawableUtils.tintDrawable(Color.parseColor("#EC1313"), ResourceUtils.getDrawable(R.drawable.third_seal_icon_bg)));
        countDownRadii = attachLeft ? new float[]{bgRadius, bgRadius, 0, 0, bgRadius, bgRadius, 0, 0} :
                new float[]{0, 0, bgRadius, bgRadius, 0, 0, bgRadius, bgRadius};
        countDownRadii = DrawableUtils.normalizeRadii(countDownRadii);
        // Tip and seal arrays round one corner only: top-left when attachLeft; otherwise
        // bottom-left for the tip and top-right for the seal.
        tipRadii = attachLeft ? new float[]{bgRadius, bgRadius, 0, 0, 0, 0, 0, 0} :
                new float[]{0, 0, 0, 0, 0, 0, bgRadius, bgRadius};
        tipRadii = DrawableUtils.normalizeRadii(tipRadii);
        sealRadii = attachLeft ? new float[]{bgRadius, bgRadius, 0, 0, 0, 0, 0, 0} :
                new float[]{0, 0, bgRadius, bgRadius, 0, 0, 0, 0};
        sealRadii = DrawableUtils.normalizeRadii(sealRadii);
        int h_v_padding = AndroidUtils.dipToPx(1);
        binding.countDown.setTimePadding(h_v_padding, h_v_padding);
        binding.countDown.fixDayWidth();
        // The day word gets 1dp more vertical padding than the time cells.
        binding.countDown.setDayWordPadding(h_v_padding, h_v_padding + AndroidUtils.dipToPx(1));
        binding.countDown.setTimeBgColor(timeBgColor);
        countDownBgDrawable = DrawableUtils.createRadiiRectWithStroke(context, timeBgColor, 0, 0, countDownRadii);
        binding.countDown.setBackground(countDownBgDrawable);
        binding.getRoot().setBackground(backgroundDrawable);
        // Ticks every 1000 ms with this holder as listener, and this holder forwards to the outer
        // listener.
        binding.countDown.setTickListener(1000, this);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (binding != null) {
            boolean dayMode = isDayMode();
            View contentRoot = getContentView();
            if (contentRoot != null) {
                Context context = contentRoot.getContext();
                // Day mode clears the foreground. Night mode overlays a mask shaped like the
                // background.
                if (dayMode) {
                    contentRoot.setForeground(null);
                } else {
                    if (nightMaskForeground == null) {
                        nightMaskForeground = DrawableUtils.createRadiiRectWithStroke(context, ResourceUtils.getInt(R.color.color_night_mask), 0, 0, cornerRadii);
                    }
                    contentRoot.setForeground(nightMaskForeground);
                }
            }
        }
    }

    @Override
    protected void bindContent(View contentView, TopGroupData groupData) {
        ThirdSealVo sealData = groupData.getSealData();
        // The seal shows only with non-empty text and at least one icon. Red-envelope mode also
        // needs uiStyle 1.
        boolean showThirdSeal = sealData != null && !TextUtils.isEmpty(sealData.thirdSealText)
                && sealData.thirdSealIconList != null && !sealData.thirdSealIconList.isEmpty();
        boolean showRedEnvelope = showThirdSeal && sealData.uiStyle == 1;
        // Colours and constraints are settled first, because the seal view and the red-envelope
        // branch below overwrite parts of them.
        applySealColors(sealData);
        updateSealView(showThirdSeal,sealData);

        IActive2 activeData2 = groupData.getActiveData2();
        if (showCountDown) {
            // The helper may hide the countdown, so its visibility is read again next instead of
            // trusting the flag.
            ActiveCountDownHelper.bindActiveCountDown(activeData2, binding.countDown);
        } else {
            binding.countDown.setVisibility(View.GONE);
        }
        // This local shadows the field and means the countdown really is on screen.
        boolean showCountDown = binding.countDown.getVisibility() == View.VISIBLE;
        //5、左上角活动
        String corner = groupData.getCorner();
        IActive active = activeData2 == null ? null : activeData2.getActiveData();
        // An activity with time left suppresses the corner label.
        boolean hasActiveLeftTime = active != null && active.getActLeftTime() > 0;
        boolean showCorner = !hasActiveLeftTime && !com.tormelin.bookread.lib.util.StringUtils.isBlank(corner);
        //6、进度百分比
        String percent = groupData.getPercent();
        boolean showPercent = !com.tormelin.bookread.lib.util.StringUtils.isBlank(percent) && this.showPercent;
        //7、提示文字
        StraightDownDto straightDown = groupData.getStraightDown();
        boolean tipNewStyle = groupData.isTipNewStyle();
        boolean hasThreeFive = straightDown != null && !StringUtils.isEmpty(straightDown.downTip);
        String tipStr = groupData.getTipStr();
        // A direct-drop tip replaces the plain tip string, and further down it turns the tip text
        // yellow.
        if (hasThreeFive) { //直降提示文字
            tipStr = buildStraightDownTip(straightDown);
        }
        boolean showTip = !com.tormelin.bookread.lib.util.StringUtils.isBlank(tipStr);

        //显示判断
        boolean showLeft = showCorner || showThirdSeal || showPercent || showTip;
        boolean showViewHolder = showLeft || showCountDown;
        binding.getRoot().setVisibility(showViewHolder ? View.VISIBLE : View.GONE);
        // Reset first; the percent or the tip turns it back on, but only in the new tip style.
        binding.iconPercentTip.setVisibility(View.GONE);

        if (showViewHolder) {
            //进度
            binding.percent.setVisibility(showPercent ? View.VISIBLE : View.GONE);
            if (showPercent) {
                binding.iconPercentTip.setVisibility(tipNewStyle ? View.VISIBLE : View.GONE);
                if (tipNewStyle) {
                    binding.percent.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    binding.percent.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                String oldPercent = binding.percent.getText().toString();
                binding.percent.setText(percent);
            }
            //提示
            binding.tip.setVisibility(showTip ? View.VISIBLE : View.GONE);
            if (showTip) {
                binding.iconPercentTip.setVisibility(tipNewStyle ? View.VISIBLE : View.GONE);
                binding.tip.setTextColor(hasThreeFive ? Color.parseColor("#fffd20") : Color.WHITE);
                binding.tip.setText(tipStr);
            }
            //获取左上角
            binding.specialCorner.setVisibility(showCorner ? View.VISIBLE : View.GONE);
            if (showCorner) {
                binding.specialCorner.setText(corner);
            }


            //红包模式且显示左边区域，则设置倒计时处在左边的圆角
            countDownBgDrawable.setCornerRadii(showLeft ? (showRedEnvelope ? sealRadii : tipRadii) : countDownRadii);
            //动态更改右侧padding
            if (!showRedEnvelope) {
                // The 4dp right padding is applied only when a left area shows; the red-envelope
                // branch below sets the padding to zero instead.
                binding.getRoot().setPadding(0, 0, AndroidUtils.dipToPx(showLeft ? 4 : 0), 0);
            }
            if (showThirdSeal) {
                // The seal's right padding drops to 0 when the percent follows it.
                binding.sealParent.setPadding(AndroidUtils.dipToPx(4), 0, AndroidUtils.dipToPx(showPercent ? 0 : 4), 0);
            }
            if (showRedEnvelope) {
                binding.getRoot().setPadding(0, 0, 0, 0);
                //倒计时背景设置回主色调，倒计时内部背景色置为空，红包rootview布局渐变变色
                countDownBgDrawable.setColor(timeBgColor);
                // In red-envelope mode, time cells get a transparent background over the
                // gradient root. Nothing here restores it in other modes.
                binding.countDown.setTimeBgColor(Color.TRANSPARENT);
                backgroundDrawable.setColors(gradientColors);
                backgroundDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            } else {
                // Outside red-envelope mode the colours chosen by applySealColors are reapplied as
                // a two-stop plain fill, which replaces any gradient from an earlier bind.
                countDownBgDrawable.setColor(fillColor);
                backgroundDrawable.setColors(new int[]{plainColor, plainColor});
            }
        }
    }

    /**
     * Before binding, only the fields change. Once bound, the background is recoloured right away
     * with bgColor and the countdown background with timeBgColor.
     */
    public void setThemeColors(int bgColor, int timeBgColor) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setColor(bgColor);
        }
        if (countDownBgDrawable != null) {
            countDownBgDrawable.setColor(timeBgColor);
        }
        this.bgColor = bgColor;
        this.timeBgColor = timeBgColor;
    }

    public CustomCountDowView getCountDownView() {
        // Returns null until bindClickListener has run.
        if (binding == null) {
            return null;
        }
        return binding.countDown;
    }
}
