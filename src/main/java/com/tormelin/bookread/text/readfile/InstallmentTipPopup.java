/*
 * Shows a full-width popup with two label/value rows on a rounded panel, with an arrow pointing at
 * an anchor view. The base popup supplies the content view from createContentView and the holder
 * from createViewHolder, and the constructor fills that holder's views with text. The
 * popup-position callbacks then choose the arrow. onPlacedBelow shows the top arrow and
 * onPrepareAbove shows the bottom one. setArrowPosition moves both arrows so that they sit under
 * the centre of the anchor.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.commonlib.common.PopupAnchorHelper;

public class InstallmentTipPopup extends EnterAnimPopup<InstallmentTipPopup.InstallmentTipHolder> implements PopupAnchorHelper.PopupPositionCallback {

    public InstallmentTipPopup(Context context, String startingLabel, String startingValue, String totalLabel, String totalValue) {
        super(context);

        InstallmentTipHolder holder = getViewHolder();
        holder.startingLabel.setText(startingLabel);
        holder.startingValue.setText(startingValue);
        holder.totalLabel.setText(totalLabel);
        holder.totalValue.setText(totalValue);
        // The panel background is a rounded rectangle built in code, using the popup colour and
        // the corner radius taken from resources.
        holder.panel.setBackground(DrawableUtils.createRoundRect(context, context.getResources().getColor(R.color.installment_popup_bg), context.getResources().getDimensionPixelSize(R.dimen.vip_installment_tip_popup_radius)));
    }

    @Override
    protected int getPopupWidth() {
        // The width fills the window, so the arrow is placed only by its left margin inside the
        // panel and not by moving the popup.
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected InstallmentTipHolder createViewHolder() {
        return new InstallmentTipHolder();
    }

    /**
     * The fields are filled by bindViews from the inflated layout. The constructor sets text on
     * the four text views directly, so each of those ids must exist in
     * layout_installment_tip_popup.
     */
    public static class InstallmentTipHolder implements AbsPopupWindow.ViewBinder {
        View panel;

        TextView startingLabel;

        TextView startingValue;

        TextView totalLabel;

        TextView totalValue;

        ImageView topArrow;

        ImageView bottomArrow;

        @Override
        public void bindViews(View bindSource) {
            panel = bindSource.findViewById(R.id.panel);
            startingLabel = bindSource.findViewById(R.id.starting_label);
            startingValue = bindSource.findViewById(R.id.starting_value);
            totalLabel = bindSource.findViewById(R.id.total_label);
            totalValue = bindSource.findViewById(R.id.total_value);
            topArrow = bindSource.findViewById(R.id.arrow_top);
            bottomArrow = bindSource.findViewById(R.id.arrow_down);
        }
    }

    @Override
    protected View createContentView(Context context) {
        return View.inflate(context, R.layout.layout_installment_tip_popup, null);
    }

    @Override
    public void onPlacedBelow() {
        InstallmentTipHolder holder = getViewHolder();
        // Without a holder there are no arrows to toggle, so the call returns and changes nothing.
        if (holder == null) return;

        holder.topArrow.setVisibility(View.VISIBLE);
        holder.bottomArrow.setVisibility(View.GONE);
    }

    @Override
    public void onPrepareAbove() {
        InstallmentTipHolder holder = getViewHolder();
        if (holder == null) return;

        holder.topArrow.setVisibility(View.GONE);
        holder.bottomArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void setArrowPosition(int xOff, int anchorWith) {
        InstallmentTipHolder holder = getViewHolder();
        if (holder == null) return;

        // Both arrows are aligned whichever one is visible, so a later switch between placing the
        // popup above or below needs no second alignment.
        alignArrow(holder.topArrow, xOff, anchorWith);
        alignArrow(holder.bottomArrow, xOff, anchorWith);
    }

    private void alignArrow(ImageView arrow, int xOff, int anchorWith) {
        // Only margin-based layout params can carry leftMargin, so an arrow with no params or
        // other params keeps its position.
        if (arrow == null || arrow.getLayoutParams() == null || !(arrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        Drawable drawable = arrow.getDrawable();
        // A missing drawable counts as zero width, which puts the arrow's left edge at the
        // anchor's centre.
        int dw = drawable == null ? 0 : drawable.getIntrinsicWidth();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        // Centres the arrow on the anchor using integer division. For example, xOff 100, anchor
        // width 61 and arrow width 20 give 100 + 41/2 = 120. An arrow wider than the anchor gives
        // a negative term, so the margin falls below xOff.
        lp.leftMargin = xOff + (anchorWith - dw) / 2;
        arrow.setLayoutParams(lp);
    }
}
