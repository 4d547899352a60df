/*
 * Shows a message bubble with an up or down arrow beside an anchor view, in a full-height,
 * unclipped popup. The constructor fills the holder's views and makes a tap on the root dismiss
 * the popup. showAnchored reads the anchor's screen position and the bar heights, and shows one of
 * the two arrows. It then rewrites the ConstraintLayout constraints of the message and both arrows
 * as margins from the parent edges, and shows the window at the top of the activity's decor view.
 */
package com.tormelin.commonlib.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tormelin.ActivityUtils;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.utils.DimenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ArrowMessagePopup2 extends EnterAnimPopup<ArrowMessagePopup2.ArrowMessageHolder> {
    private static final int DEFAULT_CODE = 4870;
    private final String messageText;
    /**
     * Pixel width set on the message view; showAnchored reuses it to test whether the bubble would
     * run past the right screen edge.
     */
    private int messageWidth;

    public ArrowMessagePopup2(@NonNull Context context, @NonNull String messageText, int width) {
        this(context, messageText, true, width);
    }

    @Override
    protected View createContentView(@NonNull Context context) {
        return View.inflate(context, R.layout.layout_arrow_message_with_width, null);
    }

    @Override
    protected ArrowMessageHolder createViewHolder() {
        return new ArrowMessageHolder();
    }

    public ArrowMessagePopup2(@NonNull Context context, @NonNull String messageText, boolean isDayModel, int width) {
        super(context);
        this.messageText = messageText;
        this.messageWidth = width;
        // The holder's views are used at once, so the superclass constructor must already have
        // bound them.
        ArrowMessageHolder holder = getViewHolder();

        // A tap anywhere on the root view closes the popup.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.messageView.getLayoutParams().width = width;
        holder.messageView.setText(messageText);
        // Day mode gets a translucent black fill and night mode an opaque dark grey, both with 7
        // dp corners.
        holder.messageView.setBackground(DrawableUtils.createRoundRect(context, Color.parseColor(isDayModel ? "#b3000000" : "#323232"), DimenUtils.dipToPx(7.0f)));
        ThemeTagApplier.applyDayMode(holder.rootView, isDayModel);

        // Full height with clipping disabled lets the popup's ConstraintLayout span the screen, so
        // margins measured from its edges line up with the screen coordinates used in
        // showAnchored.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setClippingEnabled(false);
    }

    /**
     * Reused getLocationOnScreen buffer: index 0 is the anchor's left x and index 1 its top y, in
     * screen pixels.
     */
    int[] anchorLocation = new int[2];

    /**
     * With arrowDown, the bubble's bottom edge is placed from the screen bottom and the down arrow
     * shows; otherwise its top edge is placed from the screen top and the up arrow shows. x is a
     * horizontal margin, and y is added to the vertical one.
     */
    public void showAnchored(@NonNull View anchorView, int x, int y, boolean arrowDown) {
        anchorView.getLocationOnScreen(anchorLocation);

        boolean navigationBar = ImmersionBar.hasNavigationBar(anchorView.getContext());
        int navigationBarHeight = ImmersionBar.getNavigationBarHeight(anchorView.getContext());
        int statusBarHeight = ImmersionBar.getStatusBarHeight(anchorView.getContext());

        int top = anchorLocation[1];
        // The offset is rewritten only when a navigation bar of positive height is reported:
        // bottom placement adds the status bar height and top placement uses zero. Otherwise the
        // returned height is added as is.
        if (navigationBar && navigationBarHeight > 0) {
            if (arrowDown) {
                navigationBarHeight += statusBarHeight;
            } else {   // 向下展示不需要加上状态栏的高度
                navigationBarHeight = 0;
            }
        }

        ArrowMessageHolder holder = getViewHolder();
        holder.arrowDown.setVisibility(arrowDown ? View.VISIBLE : View.GONE);
        holder.arrowTop.setVisibility(!arrowDown ? View.VISIBLE : View.GONE);

        ViewGroup.LayoutParams lp = holder.arrowDown.getLayoutParams();
        Drawable rectDrawable = holder.arrowDown.getDrawable();
        // The width of arrowDown's drawable is used to centre both arrows; with no drawable it
        // counts as 0.
        int rectWidth = rectDrawable == null ? 0 : rectDrawable.getIntrinsicWidth();
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Without ConstraintLayout params nothing is repositioned, and the popup shows with the
        // layout's own positions.
        if (lp instanceof ConstraintLayout.LayoutParams) {
            // noinspection ConstantConditions
            final ConstraintLayout parentView = (ConstraintLayout) holder.arrowDown.getParent();
            final ConstraintSet constraintSet = new ConstraintSet();
            // Cloning copies the parent's current constraints, so only the edges touched below
            // change once applyTo writes them back.
            constraintSet.clone(parentView);

            // arrow 的起始坐标
            int rectPivot = anchorLocation[0] + (anchorView.getWidth() - rectWidth) / 2;

            // 纵坐标
            constraintSet.connect(
                    holder.messageView.getId(),
                    arrowDown ? ConstraintSet.BOTTOM : ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    arrowDown ? ConstraintSet.BOTTOM : ConstraintSet.TOP,
                    (arrowDown ? dm.heightPixels - top : top) + y + anchorView.getHeight() / 2 + navigationBarHeight);
            // Example with screen height 2000, anchor top 800, anchor height 100, y 10 and offset
            // 0: bottom placement gives a margin of 2000 - 800 + 10 + 50 = 1260, so the bubble
            // ends 60 px above the anchor. Top placement gives 860. Clearing the other vertical
            // edge leaves one vertical constraint.
            constraintSet.clear(holder.messageView.getId(),
                    arrowDown ? ConstraintSet.TOP : ConstraintSet.BOTTOM);

            // 横坐标
            boolean isEnd = (messageWidth + anchorLocation[0]) > dm.widthPixels;
            // Example on a 1080 px wide screen: width 600 at anchor x 600 gives 1200 > 1080, so
            // the bubble is pinned x px from the right edge. At anchor x 300 its left margin is
            // 300 + x.
            if (isEnd) { // 向右展开会超出屏幕
                constraintSet.connect(holder.messageView.getId(),
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT,
                        x);
                constraintSet.clear(holder.messageView.getId(),
                        ConstraintSet.LEFT);
            } else {
                constraintSet.connect(holder.messageView.getId(),
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,
                        anchorLocation[0] + x);
                constraintSet.clear(holder.messageView.getId(),
                        ConstraintSet.RIGHT);
            }

            // Both arrows share this left margin, which centres them on the anchor: anchor x 100,
            // width 200 and arrow width 20 give 100 + 90 = 190. The margin does not include x.
            int margin = rectPivot;
            constraintSet.connect(holder.arrowDown.getId(),
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    margin);
            constraintSet.connect(holder.arrowTop.getId(),
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    margin);
            constraintSet.applyTo(parentView);
        }

        // With no Activity nothing is shown, although the constraints above have already been
        // applied.
        Activity activity = ActivityUtils.findActivity(anchorView);
        if (activity == null) return;

        View rootView = activity.getWindow().getDecorView();
        // Placed at the top of the decor view with no offset; the constraint margins do all the
        // positioning.
        showAtLocation(rootView, Gravity.TOP, 0, 0);
    }

    @Override
    protected boolean dismissOnOutsideTouch() {
        return true;
    }

    public static final class ArrowMessageHolder implements AbsPopupWindow.ViewBinder {
        public TextView messageView;
        public ImageView arrowTop;
        public ImageView arrowDown;
        public View rootView;

        @Override
        public void bindViews(View root) {
            this.rootView = root;
            this.messageView = root.findViewById(R.id.message);
            this.arrowTop = root.findViewById(R.id.arrow_top);
            this.arrowDown = root.findViewById(R.id.arrow_down);
        }
    }
}
