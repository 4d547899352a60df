package com.tormelin.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.netprotocol.Response_200186;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.LayoutPageBitmapAttachBinding;

/**
 * The view laid over one page: it holds the real views of the page's paragraphs and the page's
 * buy-now float. TextDraw takes these from a pool, so a view is cleared before each new page.
 */
public class PagebitmapAttachView extends com.tormelin.bookread.text.PagebitmapAttachView {

    private BuyNowFloatView buyNowFloat;

    public PagebitmapAttachView(@NonNull Context context) {
        super(context);
    }

    public PagebitmapAttachView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        buyNowFloat = new BuyNowFloatView(LayoutPageBitmapAttachBinding.bind(this).chargeBuyNowFloatStub);
    }

    public void setPageBitmap(PageBitmap pageBitmap) {
        this.pageBitmap = pageBitmap;
        if (buyNowFloat != null) {
            buyNowFloat.setPage(pageBitmap);
        }
        invalidate();
    }

    public void bindChargeBuyNow(Response_200186 response, BuyNowCallback callback) {
        if (buyNowFloat == null) {
            return;
        }
        buyNowFloat.setCallBack(callback);
        buyNowFloat.bind(response);
    }

    /**
     * Removes the paragraph views of the last page; the buy-now float stays for the next one.
     */
    public void clearChildViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // The stub, and the float inflated from it, keep the stub's id.
            if (child.getId() != R.id.charge_buy_now_float_stub) {
                removeViewAt(i);
            }
        }
    }

    /**
     * Draws the buy-now float, while it shows, onto a page canvas at its place in this view.
     */
    public void drawChargeBuyNow(Canvas canvas) {
        View floatView = buyNowFloat == null || buyNowFloat.binding == null ? null : buyNowFloat.binding.getRoot();
        if (floatView == null || floatView.getVisibility() != View.VISIBLE) {
            return;
        }
        canvas.save();
        canvas.translate(floatView.getLeft(), floatView.getTop());
        floatView.draw(canvas);
        canvas.restore();
    }

    public void release() {
        clearChildViews();
        if (buyNowFloat != null) {
            buyNowFloat.bind(null);
        }
        pageBitmap = null;
    }
}
