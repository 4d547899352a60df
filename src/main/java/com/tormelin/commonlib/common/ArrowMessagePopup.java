/*
 * Shows a short text bubble whose arrow points at an anchor view, built from a layout with the
 * message and two arrow images, one above the message and one below. Each show method records the
 * anchor's screen position, shows one arrow and hides the other, and sets the visible arrow's left
 * margin so it lines up with the anchor's centre. It then places the window below or above the
 * anchor. showWithArrow and showAutoPosition choose among these, the PopupPositionCallback methods
 * let a positioning helper switch and align the arrows, and the constructor turns dimming off.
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

import com.tormelin.ActivityUtils;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.utils.DimenUtils;

/**
 * 带小箭头的提示
 */
public class ArrowMessagePopup extends EnterAnimPopup<ArrowMessagePopup.ArrowViewHolder> implements PopupAnchorHelper.PopupPositionCallback {
    /**
     * Reused buffer for the anchor's screen x and y; each show method overwrites it, and the task
     * posted by showBelowWithArrow reads it again later.
     */
    int[] anchorLocation = new int[2];
    private final String message;

    public ArrowMessagePopup(Context context, String text) {
        this(context, text, true);
    }

    /**
     * The holder already exists here because the base constructor bound it; dayMode picks one of
     * two bubble colours and is also passed to ThemeTagApplier for the rest of the layout.
     */
    public ArrowMessagePopup(Context context, String text, boolean dayMode) {
        super(context);

        this.message = text;
        setLightAdjust(false);

        ArrowViewHolder viewHolder = getViewHolder();
        viewHolder.messageView.setText(text);
        viewHolder.messageView.setBackground(DrawableUtils.createRoundRect(context, dayMode ? Color.parseColor("#b3000000") : Color.parseColor("#323232"), DimenUtils.dipToPx(7f)));
        ThemeTagApplier.applyDayMode(viewHolder.rootView, dayMode);
    }

    @Override
    protected ArrowViewHolder createViewHolder() {
        return new ArrowViewHolder();
    }

    @Override
    protected View createContentView(Context context) {
        return View.inflate(context, R.layout.layout_arrow_message, null);
    }

    /**
     * 在锚点下方显示，箭头不额外偏移，见{@link #showBelowWithArrow(View, int, int, int)}
     *
     * @param anchor 锚点
     * @param xoff   X轴偏移
     * @param yoff   Y轴偏移
     */
    public void showBelow(View anchor, int xoff, int yoff) {
        showBelowWithArrow(anchor, xoff, yoff, 0);
    }

    @Override
    public void onPlacedBelow() {
        ArrowViewHolder holder = getViewHolder();
        if (holder == null)
            return;

        holder.arrowTop.setVisibility(View.VISIBLE);
        holder.arrowDown.setVisibility(View.GONE);
    }

    /**
     * The parameter order is anchor, xoff, yoff, arrowOffsetX, whereas showAtTopWithArrow takes
     * the arrow offset second. Without an activity behind the anchor it returns without showing.
     */
    public void showBelowWithArrow(final View anchor, int xoff, int yoff, final int arrowOffsetX) {
        anchor.getLocationOnScreen(anchorLocation);

        ArrowViewHolder holder = getViewHolder();
        holder.arrowDown.setVisibility(View.GONE);
        holder.arrowTop.setVisibility(View.VISIBLE);
        final ViewGroup.LayoutParams arrowParams = holder.arrowTop.getLayoutParams();

        Activity activity = ActivityUtils.getActivityFromView(anchor);
        if (null == activity) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff);

        if (arrowParams instanceof ViewGroup.MarginLayoutParams) {
            // INVISIBLE keeps the arrow's space so the layout does not shift, and the posted task
            // reads positions only after this show call has finished.
            holder.arrowTop.setVisibility(View.INVISIBLE);
            holder.arrowTop.post(new Runnable() {
                @Override
                public void run() {
                    if (anchor == null)
                        return;

                    if (getViewHolder() == null || getViewHolder().messageView == null)
                        return;
                    anchor.getLocationOnScreen(anchorLocation);
                    int[] location = new int[2];
                    getViewHolder().arrowTop.getLocationOnScreen(location);
                    //锚点相对于箭头的x偏移
                    int x = anchorLocation[0] - location[0] + arrowOffsetX;
                    int topWidth = anchor.getMeasuredWidth();
                    int arrowWidth = getViewHolder().arrowTop.getMeasuredWidth();
                    // Example: anchor at x 200, arrow at x 50 and no offset give x = 150; an
                    // anchor 100 wide and an arrow 20 wide give widthDiff 40, so the margin grows
                    // by 190. Because x is measured from where the arrow already sits, old margin
                    // included, adding moves the arrow by just that gap.
                    int widthDiff = (topWidth - arrowWidth) / 2;
                    ((ViewGroup.MarginLayoutParams) arrowParams).leftMargin += x + widthDiff;
                    getViewHolder().arrowTop.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onPrepareAbove() {
        ArrowViewHolder holder = getViewHolder();
        if (holder == null)
            return;

        holder.arrowDown.setVisibility(View.VISIBLE);
        holder.arrowTop.setVisibility(View.GONE);
    }

    /**
     * 箭头不额外偏移，见{@link #showAtTopWithArrow(View, int, int, int)}
     *
     * @param anchor 锚点
     * @param xoff   X轴偏移
     * @param yoff   Y轴偏移
     */
    public void showAtTop(View anchor, int xoff, int yoff) {
        // Places the popup below the anchor and shows the upper arrow; showWithArrow uses it for
        // ARROW_MODE_BELOW.
        showAtTopWithArrow(anchor, 0, xoff, yoff);
    }

    public void showAtTopWithArrow(View anchor, int arrowOffsetX, int xoff, int yoff) {
        anchor.getLocationOnScreen(anchorLocation);

        ArrowViewHolder holder = getViewHolder();
        holder.arrowDown.setVisibility(View.GONE);
        holder.arrowTop.setVisibility(View.VISIBLE);

        //修正受anchor影响的箭头位置
        final ViewGroup.LayoutParams layoutParams = holder.arrowTop.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            Drawable arrowDrawable = holder.arrowTop.getDrawable();

            // The margin is the anchor's screen x plus half the width left after the arrow's
            // intrinsic width: an anchor at x 300 that is 120 wide, with an arrow 20 wide, gives
            // 300 + 50 = 350.
            final int arrowWidth = arrowDrawable == null ? 0 : arrowDrawable.getIntrinsicWidth();
            //修正位置.
            //居中，往左减去arrowwidth的一半即可，增加anchorwidth的一半往右移动的偏移量即可居中
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = anchorLocation[0] + (anchor.getWidth() - arrowWidth) / 2 + arrowOffsetX;
        }

        Activity activity = ActivityUtils.getActivityFromView(anchor);
        if (null == activity)
            return;

        // Resources.getSystem gives the whole display's metrics, not the window's. With a display
        // 1080 wide and a popup 800 wide, widthDiff is 280 and x is xoff - 140; MATCH_PARENT and
        // WRAP_CONTENT widths are negative, so widthDiff stays 0. y starts the popup at the
        // anchor's bottom plus yoff.
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        final int width = getWidth();
        int widthDiff = width > 0 ? metrics.widthPixels - width : 0;
        //居中，往左移动屏幕宽度-popwidth的一半像素
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, xoff - widthDiff / 2, anchorLocation[1] + anchor.getHeight() + yoff);
    }

    public static final int ARROW_MODE_AUTO = 0;
    public static final int ARROW_MODE_BELOW = 1;
    public static final int ARROW_MODE_ABOVE = 2;

    private int arrowMode = ARROW_MODE_AUTO;

    /**
     * Where {@link #showWithArrow} places the popup: 0 picks by the anchor's position on screen,
     * 1 always below the anchor, 2 always above it.
     */
    public void setArrowMode(int mode) {
        this.arrowMode = mode;
    }

    /** Shows the popup with its arrow pointing at the anchor, placed as setArrowMode says. */
    public void showWithArrow(View anchor, int xoff, int yoff) {
        // ARROW_MODE_BELOW and ARROW_MODE_ABOVE name the popup's side of the anchor; any other
        // value, ARROW_MODE_AUTO included, goes to showAutoPosition.
        if (arrowMode == ARROW_MODE_BELOW) {
            showAtTop(anchor, xoff, yoff);
        } else if (arrowMode == ARROW_MODE_ABOVE) {
            showAtBottomWithArrow(anchor, xoff, yoff);
        } else {
            showAutoPosition(anchor, xoff, yoff);
        }
    }

    /** Same as {@link #showAutoPosition}. */
    public void showAtAnchor(View anchor, int xoff, int yoff) {
        showAutoPosition(anchor, xoff, yoff);
    }

    public void showAutoPosition(View anchor, int xoff, int yoff) {
        anchor.getLocationOnScreen(anchorLocation);
        //获取view所在界面，是竖向中点判定
        final int[] screenSize = CommonUtils.getScreenSizeOfView(anchor);
        // Compares the anchor's bottom edge with half the screen height: on a screen 2000 high, an
        // anchor at y 600 and 100 high ends at 700 < 1000, so the popup goes below it.
        if (anchorLocation[1] + anchor.getHeight() < screenSize[1] / 2) {
            showAtTop(anchor, xoff, yoff);
        } else {
            showAtBottomWithArrow(anchor, xoff, yoff);
        }
    }

    @Override
    public void setArrowPosition(int desiredLeftMargin, int arrowWidth) {
        ArrowViewHolder holder = getViewHolder();
        if (holder == null)
            return;

        applyArrowMargin(holder.arrowTop, desiredLeftMargin, arrowWidth);
        applyArrowMargin(holder.arrowDown, desiredLeftMargin, arrowWidth);
    }

    /**
     * Centres the arrow's intrinsic width on a span of anchorWidth that starts at
     * desiredLeftMargin: a margin of 100, a span of 80 and an arrow 20 wide give 130.
     * setArrowPosition passes its arrowWidth argument as this anchorWidth.
     */
    private void applyArrowMargin(ImageView arrowView, int desiredLeftMargin, int anchorWidth) {
        if (arrowView == null)
            return;
        ViewGroup.LayoutParams layoutParams = arrowView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            Drawable arrowDrawable = arrowView.getDrawable();

            final int arrowWidth = arrowDrawable == null ? 0 : arrowDrawable.getIntrinsicWidth();
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = desiredLeftMargin + (anchorWidth - arrowWidth) / 2;
        }
    }

    /**
     * Places the popup above the anchor and shows the lower arrow, centred on the anchor as in
     * showAtTopWithArrow.
     */
    public void showAtBottomWithArrow(View anchor, int xoff, int yoff) {
        anchor.getLocationOnScreen(anchorLocation);

        ArrowViewHolder holder = getViewHolder();
        holder.arrowDown.setVisibility(View.VISIBLE);
        holder.arrowTop.setVisibility(View.GONE);

        final ViewGroup.LayoutParams layoutParams = holder.arrowDown.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            Drawable arrowDrawable = holder.arrowDown.getDrawable();

            final int arrowWidth = arrowDrawable == null ? 0 : arrowDrawable.getIntrinsicWidth();
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = anchorLocation[0] + (anchor.getWidth() - arrowWidth) / 2;
        }

        Activity activity = ActivityUtils.getActivityFromView(anchor);
        if (null == activity)
            return;

        final int[] screenSize = CommonUtils.getScreenSizeOfView(anchor);
        // With BOTTOM gravity, y is measured up from the screen's bottom, so the screen height
        // minus the anchor's top puts the popup's lower edge on the anchor's top: a screen 2000
        // high and an anchor at y 1500 give 500.
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, xoff, screenSize[1] - anchorLocation[1] + yoff);
    }

    /**
     * 在锚点的上方显示，并防止超出屏幕宽度
     */
    public void showAtBottomClamped(View anchor, int xoff, int yoff) {
        anchor.getLocationOnScreen(anchorLocation);

        ArrowViewHolder holder = getViewHolder();
        holder.arrowDown.setVisibility(View.VISIBLE);
        holder.arrowTop.setVisibility(View.GONE);

        int diff = 0;
        final int width = getWidth();
        // Example: display 1080 wide and popup 600 wide give wd 480. An anchor at x 700 overflows
        // (1300 > 1080), so diff = 480 - 380 = 100; an anchor at x 300 fits, so diff = 300 - 480 =
        // -180. A width of 0 or below leaves diff at 0.
        if (width > 0) {
            final int pixels = Resources.getSystem().getDisplayMetrics().widthPixels;
            final int wd = pixels - width;
            if (width + anchorLocation[0] > pixels) {
                diff = wd - (pixels - anchorLocation[0]);
            } else {
                diff = anchorLocation[0] - wd;
            }
        }

        final ViewGroup.LayoutParams layoutParams = holder.arrowDown.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            Drawable arrowDrawable = holder.arrowDown.getDrawable();

            final int arrowWidth = arrowDrawable == null ? 0 : arrowDrawable.getIntrinsicWidth();
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = anchorLocation[0] + (anchor.getWidth() - arrowWidth) / 2;

            // Only in the overflow case is the arrow margin lowered by wd, 480 in the example
            // above, from its centred value.
            if (getWidth() > 0) {
                final int pixels = Resources.getSystem().getDisplayMetrics().widthPixels;
                final int wd = pixels - getWidth();
                if (getWidth() + anchorLocation[0] > pixels) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = anchorLocation[0] + (anchor.getWidth() - arrowWidth) / 2 - wd;
                }
            }
        }

        Activity activity = ActivityUtils.getActivityFromView(anchor);
        if (null == activity) {
            return;
        }

        final int[] screenSize = CommonUtils.getScreenSizeOfView(anchor);
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, xoff + diff, screenSize[1] - anchorLocation[1] + yoff);
    }

    /**
     * 设置消息文本的左右margin
     *
     * @param mrg 左右margin
     */
    public void setArrowMargin(float mrg) {
        // Sets both horizontal margins of the message to the same value, truncated to int; the
        // arrows are left as they are.
        ViewGroup.LayoutParams layoutParams = getViewHolder().messageView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin =
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = (int) mrg;
        }
    }

    public void setArrowStyle(int arrowDrawableId, int backgroundColor) {
        // A drawable id of 0 keeps the current image; only the upper arrow changes, with its
        // rotation reset to 0, while the background is always rebuilt with a 7 dp radius.
        if (arrowDrawableId != 0) {
            getViewHolder().arrowTop.setImageResource(arrowDrawableId);
            getViewHolder().arrowTop.setRotation(0);
        }
        getViewHolder().messageView.setBackground(DrawableUtils.createRoundRect(getViewHolder().rootView.getContext(), backgroundColor, DimenUtils.dipToPx(7f)));
    }

    /**
     * Overrides bind itself, so ViewBinder's bindViews is never reached; the ids come from
     * layout_arrow_message.
     */
    public static final class ArrowViewHolder implements AbsPopupWindow.ViewBinder {
        public View rootView;
        public TextView messageView;
        public ImageView arrowTop;
        public ImageView arrowDown;

        @Override
        public void bind(View contentView) {
            this.rootView = (contentView);
            messageView = (contentView.findViewById(R.id.message));
            arrowTop = (contentView.findViewById(R.id.arrow_top));
            arrowDown = (contentView.findViewById(R.id.arrow_down));
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
