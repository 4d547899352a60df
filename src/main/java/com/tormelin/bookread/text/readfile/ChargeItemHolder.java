/*
 * View-stub holder that renders a ChargeItem_3707 as a charge card. onInflated looks up the child
 * views, styles the card and price backgrounds and wires the click and countdown listeners given
 * to the constructor; onBind then fills the price, up to three content lines and the corner badges
 * for each bound item. onThemeRefresh lays a dark rounded foreground over the card outside day
 * mode. The three radii computed in the constructor shape every background drawable, so all badges
 * and the card share the same corner sizes. onComplete2 reports the countdown only when data is
 * bound and the holder is visible.
 */
package com.tormelin.bookread.text.readfile;

import app.imageload.ImageLoader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.price.local.ChargeItemLocalPrice2;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.common.ActiveCountDownHelper;
import com.tormelin.common.ViewStubHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.pay.PriceTextUtils;
import view.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class ChargeItemHolder extends ViewStubHolder<ChargeItem_3707> implements CompleteCallback {
    private final Refreshable invalidateCallback;
    private final View.OnClickListener clickListener;
    /**
     * Corner radii in pixels, from 1, 5 and 7 dp, set once in the constructor and reused by the
     * card, tip, countdown and corner-mark backgrounds.
     */
    int thinRadius;
    int mediumRadius;
    int largeRadius;

    CustomCountDowView countDownView;
    public TextView nameText;
    public TextView secondText;
    public ImageView thirdIcon;
    public ImageView secondIcon;
    public ImageView nameIcon;
    public TextView thirdText;
    public TextView extraCornerText;
    public TextView specialCornerText;
    View groupCornerView;
    public TextView priceText;
    View contentLayout;
    View contentLine1;
    View contentLine2;
    View contentLine3;
    /**
     * Assigned in onInflated from ImageLoader.getInstance().
     */
    image.ImageLoaderApi styleConfigProvider = null;
    private CountdownView.CountdownListener<CustomCountDowView> countDownListener;

    public ChargeItemHolder(ViewStub viewStub) {
        // The short constructor passes null for the refresh callback, click listener and countdown
        // listener.
        this(viewStub, null, null, null);
    }


    @Override
    public void onComplete2() {
        ChargeItem_3707 data = getData();
        if (data != null && isVisible()) {
            // Only reported when data is bound and the holder is visible, so a hidden or empty
            // card produces no countdown report.
            ActiveCountDownHelper.trackCountDown(data, countDownView);
        }
    }

    @Override
    protected void onInflated(View view) {
        Context ctx = view.getContext();
        nameText = view.findViewById(R.id.name);
        secondText = view.findViewById(R.id.second_text);
        extraCornerText = view.findViewById(R.id.extra_conner);
        specialCornerText = view.findViewById(R.id.special_corner);
        groupCornerView = view.findViewById(R.id.group_corner);
        countDownView = view.findViewById(R.id.count_down_view);
        // 2 dp of padding around the countdown's time cells.
        countDownView.setTimePadding(DimenUtils.dipToPx(2), DimenUtils.dipToPx(2));
        countDownView.setWordDayTextSize(DimenUtils.pxToDip(9));

        priceText = view.findViewById(R.id.price);
        ViewCompat.setBackground(priceText, DrawableUtils.createRoundRectWithStroke(ctx, Color.parseColor("#a6ffd7a8"), 0, 0, DimenUtils.dipToPx(37)));
        thirdIcon = view.findViewById(R.id.third_icon);
        secondIcon = view.findViewById(R.id.second_icon);
        thirdText = view.findViewById(R.id.third_text);
        nameIcon = view.findViewById(R.id.name_icon);
        contentLayout = view.findViewById(R.id.layout_content);
        contentLine1 = view.findViewById(R.id.layout_content_line_1);
        contentLine2 = view.findViewById(R.id.layout_content_line_2);
        contentLine3 = view.findViewById(R.id.layout_content_line_3);

        styleConfigProvider = ImageLoader.getInstance();
        // The card itself gets a translucent rounded background using largeRadius.
        ViewCompat.setBackground(view, DrawableUtils.createRoundRect(ctx, Color.parseColor("#ccf9ead9"), largeRadius));
        view.setOnClickListener(clickListener);
        // The countdown listener from the constructor is registered with a tick interval of 1000.
        countDownView.setTickListener(1000, countDownListener);
        // Applies the theme foreground right away, since the view now exists.
        refreshTheme();
    }

    @Override
    protected void onThemeRefresh() {
        super.onThemeRefresh();
        View view = this.view;
        // The theme may refresh before the stub is inflated; then there is no view to style.
        if (view == null) {
            return;
        }

        Context ctx = view.getContext();
        // Day mode clears the foreground; otherwise a translucent black rounded overlay with
        // largeRadius dims the whole card.
        GradientDrawable bg = ReadSettings.getInstance().isDayMode() ? null : DrawableUtils.createRoundRect(ctx, Color.parseColor("#66000000"), largeRadius);
        this.view.setForeground(bg);
    }

    @Override
    protected void onBind(View view, ChargeItem_3707 data) {
        // Binding before inflation is skipped.
        if (view == null) {
            return;
        }

        Context ctx = view.getContext();

        String priceStr = PriceTextUtils.formatPriceAble(new ChargeItemLocalPrice2(data));
        priceText.setText(priceStr);

        int grayColor = Color.parseColor("#666666");
        int iconSize = AndroidUtils.dipToPx(12f);
        int marginLeft = AndroidUtils.dipToPx(3f);

        secondText.setTextColor(grayColor);
        ViewUtils.setMargin(secondText, marginLeft);
        ViewUtils.setSize(secondIcon, iconSize, iconSize);

        thirdText.setTextColor(grayColor);
        ViewUtils.setMargin(thirdText, marginLeft);
        ViewUtils.setSize(thirdIcon, iconSize, iconSize);

        // All three lines are hidden first so that lines shown for an earlier item do not remain
        // once a new item has fewer entries.
        ViewUtils.setVisible(contentLine1, false);
        ViewUtils.setVisible(contentLine2, false);
        ViewUtils.setVisible(contentLine3, false);

        boolean isEmptyDetail = TextUtils.isEmpty(data.detail);
        boolean isEmptyExtStr = TextUtils.isEmpty(data.extStr);
        boolean isEmptyFreeCardStr = TextUtils.isEmpty(data.freeCardStr);

        // Each entry pairs a text with its icon; sec marks that the free-card text already took
        // the first slot so it is not added twice.
        List<Pair<String, Integer>> contentResPair = new ArrayList<>();
        int sec = 0;

        // Detail wins the first slot, with free-card text as fallback. Example: detail empty,
        // freeCardStr "a", extStr "b" gives [a, b] with sec 1; all three set gives [detail, b, a].
        if (!isEmptyDetail) {
            contentResPair.add(new Pair<>(data.detail, R.drawable.icon_chapter_pay_coin));
        } else if (!isEmptyFreeCardStr) {
            contentResPair.add(new Pair<>(data.freeCardStr, R.drawable.icon_free_card_charge));
            sec = 1;
        }
        if (!isEmptyExtStr) {
            contentResPair.add(new Pair<>(data.extStr, R.drawable.icon_chapter_pay_gift));
        }

        if (!isEmptyFreeCardStr && sec == 0) {
            contentResPair.add(new Pair<>(data.freeCardStr, R.drawable.icon_free_card_charge));
        }

        // True when exactly one line is filled; the name icon is shown only then.
        boolean noContent = contentResPair.size() == 1;

        List<View> contentLines = new ArrayList<>();
        contentLines.add(contentLine1);
        contentLines.add(contentLine2);
        contentLines.add(contentLine3);

        List<Pair<TextView, ImageView>> textIconViewPairs = new ArrayList<>();
        textIconViewPairs.add(new Pair<>(nameText, nameIcon));
        textIconViewPairs.add(new Pair<>(secondText, secondIcon));
        textIconViewPairs.add(new Pair<>(thirdText, thirdIcon));

        // There are at most three entries, so index i always fits the three line views and the
        // three text/icon pairs.
        for (int i = 0; i < contentResPair.size(); i++) {
            Pair<String, Integer> contentResPairItem = contentResPair.get(i);
            View line = contentLines.get(i);
            Pair<TextView, ImageView> textIconViewPairItem = textIconViewPairs.get(i);
            // The first line is bold with its numbers enlarged to 1.5 times through
            // applyNumberSpans; later lines use plain text.
            if (i == 0) {
                TextSpanHelper.SpanStyle coinTextStyleFirst = new TextSpanHelper.SpanStyle();
                coinTextStyleFirst.styleType = Typeface.BOLD;
                coinTextStyleFirst.relativeSize = 1.5f;
                textIconViewPairItem.getFirst().setText(TextSpanHelper.applyNumberSpans(contentResPairItem.getFirst(), coinTextStyleFirst));
            } else {
                textIconViewPairItem.getFirst().setText(contentResPairItem.getFirst());
            }
            textIconViewPairItem.getSecond().setImageResource(contentResPairItem.getSecond());
            ViewUtils.setVisible(line, true);
        }

        ViewUtils.setVisible(nameIcon, noContent);

        String tipStr = data.tipStr;

        boolean isHasCountDown;
        // bindCountDown decides whether the countdown shows; its visibility is read back to drive
        // the corner layout.
        ActiveCountDownHelper.bindCountDown(data, countDownView);
        isHasCountDown = countDownView.getVisibility() == View.VISIBLE;

        // The corner mark gives way to a countdown; the corner group hides only when no tip,
        // countdown or corner mark shows.
        boolean showSpecialCornerView = !TextUtils.isEmpty(data.cornerMark) && !isHasCountDown;
        boolean isEmptyTipStr = TextUtils.isEmpty(tipStr);
        groupCornerView.setVisibility(isEmptyTipStr && !isHasCountDown && !showSpecialCornerView ? View.GONE : View.VISIBLE);
        extraCornerText.setVisibility(isEmptyTipStr ? View.GONE : View.VISIBLE);
        specialCornerText.setVisibility(showSpecialCornerView ? View.VISIBLE : View.GONE);

        if (!isEmptyTipStr) {
            // When the tip shares the corner group with a countdown or corner mark, its first two
            // radii become 0 so the shapes join; alone it uses largeRadius there.
            boolean spread = isHasCountDown || showSpecialCornerView;
            extraCornerText.setText(tipStr);
            int backgroundColor = Color.parseColor("#ffdaac");
            GradientDrawable bgTvTip = DrawableUtils.createRadiiRect(
                    ctx,
                    backgroundColor,
                    new float[]{
                            spread ? 0 : largeRadius,
                            spread ? 0 : largeRadius,
                            thinRadius,
                            thinRadius,
                            mediumRadius,
                            mediumRadius,
                            0,
                            0
                    }
            );
            ViewCompat.setBackground(extraCornerText, bgTvTip);
        }

        if (isHasCountDown) {
            int backgroundColor = Color.parseColor("#ffe6c7");
            GradientDrawable bgTvTip = DrawableUtils.createRadiiRect(
                    ctx,
                    backgroundColor,
                    new float[]{
                            largeRadius,
                            largeRadius,
                            isEmptyTipStr ? thinRadius : 0,
                            isEmptyTipStr ? thinRadius : 0,
                            isEmptyTipStr ? mediumRadius : 0,
                            isEmptyTipStr ? mediumRadius : 0,
                            0,
                            0
                    }
            );
            ViewCompat.setBackground(countDownView, bgTvTip);
        }

        if (showSpecialCornerView) {
            specialCornerText.setText(data.cornerMark);
            int[] colors = {Color.parseColor("#fddba1"), Color.parseColor("#fdd694")};
            GradientDrawable bgTvTip = DrawableUtils.createRadiiGradient(
                    ctx,
                    colors,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new float[]{
                            largeRadius,
                            largeRadius,
                            isEmptyTipStr ? thinRadius : 0,
                            isEmptyTipStr ? thinRadius : 0,
                            isEmptyTipStr ? mediumRadius : 0,
                            isEmptyTipStr ? mediumRadius : 0,
                            0,
                            0
                    }
            );
            ViewCompat.setBackground(specialCornerText, bgTvTip);
        }

        // The content block sits 5 dp in when the corner group shows and 19 dp otherwise.
        ViewUtils.setMargin(contentLayout, AndroidUtils.dipToPx(ViewUtils.isVisible(groupCornerView) ? 5f : 19f));
        // The bound item is stored on the view under style_click_wrap_data so code holding only
        // the view can read it back.
        view.setTag(R.id.style_click_wrap_data, data);
    }

    public int getCountDownLeftTime() {
        // Returns 0 before inflation; the countdown's left time is narrowed to int.
        return countDownView == null ? 0 : (int) countDownView.getLeftTime();
    }

    public ChargeItemHolder(ViewStub viewStub, Refreshable invalidateCallback, View.OnClickListener clickListener, CountdownView.CountdownListener<CustomCountDowView> countdownListener) {
        super(viewStub);
        this.invalidateCallback = invalidateCallback;
        this.clickListener = clickListener;
        this.countDownListener = countdownListener;
        // Radii are converted once here, so later binds reuse them without recomputing.
        thinRadius = DimenUtils.dipToPx(1);
        mediumRadius = DimenUtils.dipToPx(5);
        largeRadius = DimenUtils.dipToPx(7);
    }

}
