/*
 * Base for pay-panel holders inflated from a ViewStub. Each holder forwards reports, relayout
 * requests and change notices to the PayParaParagraph given through setPayInfoParagraph. Every one
 * of those calls does nothing while that paragraph is null, so a holder can be bound before any
 * paragraph is attached. Subclasses override the empty hooks (refreshAds, bindParent, onRecycle,
 * isLoadingDisabled) and share the static button background.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.common.ViewStubHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BasePayHolder<D> extends ViewStubHolder<D> {
    protected PayParaParagraph payInfoParagraph;

    public BasePayHolder(ViewStub viewStub) {
        super(viewStub);
        setDayModeWork(true);
    }

    public void refreshAds() {
        // 默认不刷新广告
    }

    /** Hides the inflated view and keeps the bound data. */
    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public BookChapterInfo getChapterInfo() {
        if(payInfoParagraph == null) {
            return null;
        }
        
        return payInfoParagraph.getChapterInfo();
    }

    /**
     * Returns the paragraph's relayoutIfOverflow result, or false when no paragraph is attached.
     */
    protected boolean isReaderActive() {
        PageContentView paragraph = payInfoParagraph;
        if (paragraph != null) {
            return paragraph.relayoutIfOverflow();
        }

        return false;
    }

    protected void cancelLoading(final boolean interrupt) {
        if (payInfoParagraph != null) {
            payInfoParagraph.notifyGroupChanged(interrupt);
        }
    }

    /**
     * Both report paths put the position under the key "position". This one goes through
     * reportPayEvent. reportPositionItems goes through reportPayWithData with an optional item
     * list, which reportPosition passes as null.
     */
    protected void reportPositionAction(long position) {
        if(payInfoParagraph != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("position", position);
            payInfoParagraph.reportPayEvent(data);
        }
    }

    protected void reportPosition(final long pos) {
        reportPositionItems(pos, null);
    }

    protected void reportPositionItems(final long pos, ArrayList<String> items) {
        if(payInfoParagraph != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("position", pos);
            payInfoParagraph.reportPayWithData(data, items);
        }
    }

    public boolean isLoadingDisabled() {
        return false;
    }

    public void bindParent(ViewGroup parent) {
        // do nothing
    }

    /** The page holding this panel is recycled. */
    public void onRecycle() {
    }

    public void setPayInfoParagraph(PayParaParagraph payInfoParagraph) {
        this.payInfoParagraph = payInfoParagraph;
    }
    
    /**
     * Notifies the paragraph's group without interrupting, through cancelLoading(false).
     */
    protected void onCheckChanged() {
        cancelLoading(false);
    }

    /**
     * Gives a button a two-colour gradient from top-left to bottom-right with 37dp corners,
     * picking the colour pair from the current night mode; a null view is ignored.
     */
    public static void applyButtonBackground(View buttonView) {
        if(buttonView == null) {
            return;
        }
        ReadSettings readSettings = ReadSettings.getInstance();
        boolean isNight = readSettings.isNightMode();
        Drawable background = DrawableUtils.createRoundGradient(
                buttonView.getContext(),
                new int[]{Color.parseColor(isNight ? "#f52e69" : "#931C3F"), Color.parseColor(isNight ? "#ff2120" : "#991413")},
                GradientDrawable.Orientation.TL_BR,
                0,
                0,
                DimenUtils.dipToPx(37));
        buttonView.setBackground(background);
    }
}
