/*
 * Binds the sign-in reward cells of Response_6002.SignItem entries, using view type 1 for an item
 * marked isLastDay and the base adapter's type otherwise, which the binding code handles as 0. For
 * each cell, bindData first applies the signed state, then today's highlight and pulsing
 * animation, then the header background, and finally the reward texts. Reward amounts are written
 * as small HTML strings with a custom fontc tag rendered by FontColorTagHandler. The pulse
 * animator is stored on the data frame's tag, so recycled views reuse or stop it.
 */
package com.tormelin.reader.sign;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.view.View;

import com.tormelin.beandata.sign.Response_6002;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.R;

public class WeekSignAdapter extends BaseAdapter<Response_6002.SignItem> {

    public WeekSignAdapter() {
        super(null, new int[]{R.layout.layout_sign_week, R.layout.layout_month_sign_lastday});
    }

    /**
     * Builds an endless back-and-forth pulse that scales X and Y together over 1000 ms per pass,
     * up to 1.1 for normal cells and 1.03 for the last-day cell.
     */
    private AnimatorSet createScaleAnimator(View target, int itemViewType) {
        float[] floats;
        if (itemViewType == 0) {
            floats = new float[]{1.0f, 1.1f};
        } else {
            floats = new float[]{1.0f, 1.03f};
        }
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", floats);
        scaleXAnimator.setDuration(1000);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", floats);
        scaleYAnimator.setDuration(1000);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleXAnimator).with(scaleYAnimator);
        return scaleSet;
    }

    /**
     * For each reward kind (points, gold, gift) whose base plus extra is positive, writes the
     * base, a small black "+", the extra, a line break and the kind's label, with a <br> between
     * kinds. For example, base 10 and extra 5 points give "10+5" over the points label; extra 5
     * alone gives just "5". If every amount is zero, the result is empty.
     */
    private Spannable buildRewardText(BaseHolder holder, Response_6002.SignItem item) {
        StringBuilder builder = new StringBuilder();
        if (item.extGainJiFen + item.totalGainJiFen > 0) {
            if (builder.length() > 0) {
                builder.append("<br>");
            }
            if (item.totalGainJiFen > 0) {
                builder.append(item.totalGainJiFen);
            }
            if (item.extGainJiFen > 0) {
                if (item.totalGainJiFen > 0) {
                    builder.append("<fontc color='#000000' size ='11'>+</fontc>");
                }
                builder.append(item.extGainJiFen);
            }

            builder.append("<br>");
            builder.append(ResourceUtil.getString(R.string.sign_point));
        }
        if (item.extGainMoney + item.totalGainMoney > 0) {
            if (builder.length() > 0) {
                builder.append("<br>");
            }
            if (item.totalGainMoney > 0) {
                builder.append(item.totalGainMoney);
            }
            if (item.extGainMoney > 0) {
                if (item.totalGainMoney > 0) {
                    builder.append("<fontc color='#000000' size ='11'>+</fontc>");
                }
                builder.append(item.extGainMoney);
            }
            builder.append("<br>");
            builder.append(ResourceUtil.getString(R.string.reward_gold));
        }
        if (item.extGainGift + item.totalGainGift > 0) {
            if (builder.length() > 0) {
                builder.append("<br>");
            }
            if (item.totalGainGift > 0) {
                builder.append(item.totalGainGift);
            }
            if (item.extGainGift > 0) {
                if (item.totalGainGift > 0) {
                    builder.append("<fontc color='#000000' size ='11'>+</fontc>");
                }
                builder.append(item.extGainGift);
            }
            builder.append("<br>");
            builder.append(ResourceUtil.getString(R.string.reward_gable));
        }
        // Numbers in the parsed text are coloured common_red and then enlarged to 1.2 times their
        // size.
        Spannable coloredText = HtmlLinkHelper.colorNumbers(holder.getContext(),
                Html.fromHtml(builder.toString(), null, new FontColorTagHandler()),
                ResourceUtil.getColor(R.color.common_red));
        return HtmlLinkHelper.proportionNumbers(holder.getContext(), coloredText, 1.2f);
    }

    /**
     * The scale is reset at each bind so a recycled view starts at normal size. The pulse runs
     * only for today's unsigned cell: an animator stored earlier in the vanhaid tag is cancelled
     * and restarted, otherwise a new one is created and stored. In every other case, any stored
     * animator is cancelled.
     */
    private void updateTodayView(BaseHolder holder, Response_6002.SignItem item, int itemViewType) {
        try {
            View dataFrame = holder.getViewById(R.id.data_frame);
            resetScale(dataFrame);
            AnimatorSet scaleAnimatorSet = null;
            if (dataFrame.getTag(R.id.vanhaid) instanceof AnimatorSet) {
                scaleAnimatorSet = (AnimatorSet) dataFrame.getTag(R.id.vanhaid);
            }
            if (item.isToday && !item.hasSigned) {
                if (scaleAnimatorSet != null) {
                    dataFrame.clearAnimation();
                    scaleAnimatorSet.cancel();
                    scaleAnimatorSet.start();
                } else {
                    // 添加缩放效果
                    AnimatorSet scaleSet = createScaleAnimator(dataFrame, itemViewType);
                    scaleSet.start();
                    dataFrame.setTag(R.id.vanhaid, scaleSet);
                }
            } else {
                if (scaleAnimatorSet != null) {
                    dataFrame.clearAnimation();
                    scaleAnimatorSet.cancel();
                }
            }
            // Past and future days get a grey 5dp rounded rectangle; today gets a fixed drawable
            // in a normal cell and a five-colour bottom-to-top gradient in the last-day cell.
            if (!item.isToday) {
                ViewStyleHelper.setBackgroundDrawableKeepPadding(dataFrame, DrawableUtils.createRoundRect(holder.getContext(), ResourceUtil.getColor(R.color.shelf_bg_gray), DimenUtils.dipToPx(5)));
            } else {
                if (itemViewType == 0) {
                    ViewStyleHelper.setBackgroundDrawableKeepPadding(dataFrame, ResourceUtil.getDrawable(R.drawable.sign_fram_day_today_bg));
                } else if (itemViewType == 1) {
                    int[] colors = new int[5];
                    colors[0] = Color.parseColor("#feffc64e");
                    colors[1] = Color.parseColor("#feffbd27");
                    colors[2] = Color.parseColor("#feffb400");
                    colors[3] = Color.parseColor("#ffd777");
                    colors[4] = Color.parseColor("#fff9ed");
                    ViewStyleHelper.setBackgroundDrawableKeepPadding(dataFrame, DrawableUtils.createGradientWithStroke(holder.getContext(), colors, GradientDrawable.Orientation.BOTTOM_TOP, 0, 0, 0, 0, DimenUtils.dipToPx(5)));
                }
            }
        } catch (Exception ee) {
            Logger.logException(ee);
        }
    }

    /**
     * Gives the title view a translucent pink background with 5dp radius on the corners whose
     * radii are set to r in the array; failures are logged rather than thrown.
     */
    private void applyHeaderBackground(BaseHolder holder) {
        try {
            View header = holder.getViewById(R.id.title);
            float r = DimenUtils.dipToPx(5.0f);
            ViewStyleHelper.setBackgroundDrawableKeepPadding(
                header,
                DrawableUtils.createRadiiRectWithStroke(
                    header.getContext(),
                    Color.parseColor("#d9ffe3de"),
                    0,
                    0,
                    new float[] {r, r, 0.0f, 0.0f, r, r, 0.0f, 0.0f}
                )
            );
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The bottom area is shown only while the day is unsigned, and gets the orange stroked button
     * background only on today. Unsigned days other than today are dimmed to 0.75 alpha; every
     * other cell has full alpha.
     */
    private void updateSignState(BaseHolder holder, Response_6002.SignItem item) {
        try {
            View bottomLayout = holder.getViewById(R.id.bottom);
            if (!item.hasSigned) {
                if (item.isToday) {
                    ViewStyleHelper.setBackgroundDrawableKeepPadding(
                        bottomLayout,
                        DrawableUtils.createRoundRectWithStroke(
                            holder.getContext(),
                            ResourceUtil.getColor(R.color.btn_orange),
                            Color.parseColor("#d14222"),
                            DimenUtils.dipToPx(2),
                            DimenUtils.dipToPx(4)
                        )
                    );
                }
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            View root = holder.getViewById(R.id.data_frame);
            root.setAlpha(!item.hasSigned && !item.isToday ? 0.75f : 1.0f);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void resetScale(View target) {
        target.setScaleX(1);
        target.setScaleY(1);
    }

    @Override
    public int getItemViewType(int position) {
        // Without data, or for an item that is not the last day, the base adapter decides the
        // type.
        if (dataList != null) {
            Response_6002.SignItem item = dataList.get(position);
            if (item != null && item.isLastDay) {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    protected void bindData(BaseHolder holder, Response_6002.SignItem item, int position) {
        // The type is computed again here so the layout-specific branches below match the layout
        // that was inflated for this position.
        int itemViewType = getItemViewType(position);
        updateSignState(holder, item);
        updateTodayView(holder, item, itemViewType);
        applyHeaderBackground(holder);

        // A normal cell shows its title, the combined reward text, and a check mark only once the
        // day is signed.
        if (itemViewType == 0) {
            holder.setText2(R.id.title, item.title);
            Spannable spannableString = buildRewardText(holder, item);
            holder.setText2(R.id.labelV, spannableString);
            holder.setVisibility2(R.id.check, item.hasSigned ? View.VISIBLE : View.GONE);
        } else if (itemViewType == 1) {
            holder.setText2(R.id.title, item.title);
            if (item.extGainJiFen + item.totalGainJiFen > 0) {
                holder.setVisibility2(R.id.group_gainscore, View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                if (item.totalGainJiFen > 0) {
                    builder.append(item.totalGainJiFen);
                }
                if (item.extGainJiFen > 0) {
                    if (item.totalGainJiFen > 0) {
                        builder.append("<br>");
                        builder.append("<fontc color='#f14827'>+</fontc>");
                        builder.append("<br>");
                    }
                    builder.append(item.extGainJiFen);
                }
                holder.setText2(R.id.gainscore,
                        Html.fromHtml(builder.toString(), null,
                                new FontColorTagHandler()));
                // A multiplier of 0.6 with 1dp added squeezes the stacked lines together, so the
                // three-line amount fits the group.
                holder.findTextView(R.id.gainscore).setLineSpacing(DimenUtils.dipToPx(1), 0.6f);
            } else {
                holder.setVisibility2(R.id.group_gainscore, View.GONE);
            }
            if (item.extGainMoney + item.totalGainMoney > 0) {
                // The first divider is shown only when both the points group and the money group
                // are visible.
                if (item.extGainJiFen + item.totalGainJiFen > 0) {
                    holder.setVisibility2(R.id.vertical_line1, View.VISIBLE);
                } else {
                    holder.setVisibility2(R.id.vertical_line1, View.GONE);
                }
                holder.setVisibility2(R.id.group_gainmoney, View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                if (item.totalGainMoney > 0) {
                    builder.append(item.totalGainMoney);
                }
                if (item.extGainMoney > 0) {
                    if (item.totalGainMoney > 0) {
                        builder.append("<br>");
                        builder.append("<fontc color='#f14827'>+</fontc>");
                        builder.append("<br>");
                    }
                    builder.append(item.extGainMoney);
                }
                holder.setText2(R.id.gainmoney,
                        Html.fromHtml(builder.toString(), null,
                                new FontColorTagHandler()));
                holder.findTextView(R.id.gainmoney).setLineSpacing(DimenUtils.dipToPx(1), 0.6f);
            } else {
                holder.setVisibility2(R.id.group_gainmoney, View.GONE);
            }
            if (item.extGainGift + item.totalGainGift > 0) {
                // The second divider is shown only when the gift group and at least one earlier
                // group are visible.
                if (item.extGainMoney + item.totalGainMoney > 0 || item.extGainJiFen + item.totalGainJiFen > 0) {
                    holder.setVisibility2(R.id.vertical_line2, View.VISIBLE);
                } else {
                    holder.setVisibility2(R.id.vertical_line2, View.GONE);
                }
                holder.setVisibility2(R.id.group_gainticket, View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                if (item.totalGainGift > 0) {
                    builder.append(item.totalGainGift);
                }
                if (item.extGainGift > 0) {
                    if (item.totalGainGift > 0) {
                        builder.append("<br>");
                        builder.append("<fontc color='#f14827'>+</fontc>");
                        builder.append("<br>");
                    }
                    builder.append(item.extGainGift);
                }
                holder.setText2(R.id.gainticket,
                        Html.fromHtml(builder.toString(), null,
                                new FontColorTagHandler()));
                holder.findTextView(R.id.gainticket).setLineSpacing(DimenUtils.dipToPx(1), 0.6f);
            } else {
                holder.setVisibility2(R.id.group_gainticket, View.GONE);
                // With no gift group the second divider is also hidden.
                holder.setVisibility2(R.id.vertical_line2, View.GONE);
            }
        }
    }
}
