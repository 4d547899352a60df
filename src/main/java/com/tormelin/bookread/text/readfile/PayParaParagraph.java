/*
 * Places a pooled PayParaView on a page as a paragraph. Views come from a per-context object pool
 * and go back to it, with their content hidden, on recycle. Taps are turned into MotionEvents
 * local to the view and dispatched to it. Confirm and cancel read events are passed on with the
 * auto-unlock flag, and click and exposure analytics are sent as JSON with the user group, money
 * state and book id added.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.common.data.ContextObjectPoolCenter;
import com.tormelin.common.data.ObjectPool;

import java.util.ArrayList;
import java.util.Map;

public class PayParaParagraph extends PageContentView<PayParaView> implements ReadEventListener {
    private static final int OUTSIDE_Y_OFFSET = -5000;

    /**
     * Reset to true on every bindData and copied into the enabled field of each confirm or cancel
     * event this paragraph relays.
     */
    private boolean autoUnlockNext = true;

    private int pageHeight = 0;

    public PayParaParagraph(Context context, StringBuffer str, BaseTypesetter paraTypesetter) {
        super(context, str, paraTypesetter.getWidth());
    }

    @Override
    protected boolean shouldRelayoutOnOverflow() {
        // Re-layout on overflow follows the view's hideGapIfCoinPackShown result. The view must
        // already exist.
        return view.hideGapIfCoinPackShown();
    }

    @Override
    public boolean contains(float x, float y, int eventAction) {
        if (view == null) {
            return false;
        }

        // 转换为视图内坐标
        float localY = y - getTotalHeight();
        float localX = x - PageTurnHelper.getPageRect().left;
        // Points at or above the paragraph's top, or at or left of the page rect's left edge, are
        // rejected. For example, y = 100 with a total height of 120 gives -20 and returns false.
        if (localY <= 0 || localX <= 0){
            return false;
        }

        try {
            // Both event times are the current wall-clock time. The event is recycled after
            // dispatch, and any throwable makes the method return false.
            MotionEvent motionEvent = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(),
                    eventAction, localX, localY, 0);

            boolean rtn = view.dispatchTouchEvent(motionEvent);
            motionEvent.recycle();
            return rtn;
        } catch (Throwable e) {
        }

        return false;
    }

    @Override
    public void onConfirm(ReadEventInfo info) {
        if (view != null) {
            info.enabled = autoUnlockNext;
            ReadEventDispatcher.notifyConfirm(view.getContext(), info);
        }
    }

    @Override
    public void onCancel2(ReadEventInfo info) {
        if (view != null) {
            info.enabled = autoUnlockNext;
            ReadEventDispatcher.notifyCancel(view.getContext(), info);
        }
    }

    @Override
    protected boolean shouldAlignToBottom() {
        return false;
    }

    @Override
    public void refreshStyle() {
        super.refreshStyle();

        PayParaView view = getContentView();
        if (view != null) {
            view.refreshTheme();
        }
    }

    @Override
    void bindData(PayParaView content) {
        autoUnlockNext = true;
        content.bindData(chapterInfo);
    }

    @Override
    PayParaView createView(Context context) {
        PayParaView rtn = ContextObjectPoolCenter.getInstance(context, PayParaView.class).create();
        rtn.setParagraph(this);
        return rtn;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setAutoUnlockNext(boolean autoUnlockNext) {
        this.autoUnlockNext = autoUnlockNext;
    }

    /**
     * Adds keys to the caller's map in place. A click sends type 1 when the chapter has enough
     * money, while reportPayWithData sends 0 in that case.
     */
    public void reportPayEvent(Map<String, Object> datas) {
        datas.put("source", chapterInfo.getUserGroup());
        datas.put("type", chapterInfo.hasEnoughMoney() ? 1 : 0);
        datas.put("bookid", chapterInfo.bookId);
        String jsonString = JSON.toJSONString(datas);
        try {
            AnalyticsFacade.reportClickValue(jsonString);
        } catch (Throwable throwable) {
            DebugLog.error(throwable);
        }
    }

    public void reportPay(Map<String, Object> datas) {
        reportPayWithData(datas, null);
    }

    @Override
    public void attachTo(ViewGroup page) {
        super.attachTo(page);
        // The view is bound to the page after the base attach and is used without a null check.
        view.bindParent(page);
    }

    public void reportPayWithData(Map<String, Object> datas, ArrayList<String> imeis) {
        datas.put("source", chapterInfo.getUserGroup());
        datas.put("type", chapterInfo.hasEnoughMoney() ? 0 : 1);
        datas.put("bookid", chapterInfo.bookId);
        String jsonString = JSON.toJSONString(datas);
        try {
            AnalyticsFacade.reportExposureJson(jsonString, imeis);
        } catch (Throwable throwable) {
            DebugLog.error(throwable);
        }
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void remeasureView() {
        if (view != null && view.hideGapIfCoinPackShown()) {
            // Forces an exact measure at the paragraph's width and height, but only when
            // hideGapIfCoinPackShown returns true.
            view.measure(View.MeasureSpec.makeMeasureSpec((int) getViewWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((int) getHeight(), View.MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onRecycle() {
        // The view is captured before the base recycle, so this instance is hidden and released
        // back to the pool for its own context.
        PayParaView view = this.view;
        super.onRecycle();
        if (view != null) {
            view.hideAll();
            ObjectPool instance = ContextObjectPoolCenter.getInstance(view.getContext(), PayParaView.class);
            if (instance != null) {
                instance.release(view);
            }
        }
    }

    public PayParaParagraph(PayParaParagraph from) {
        super(from);
    }
}
