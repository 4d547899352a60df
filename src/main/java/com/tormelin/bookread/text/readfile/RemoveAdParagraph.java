/*
 * Shows a chapter-end row with the ad-removal remark, inflated from layout_chapter_remove_ad and
 * hosted by PageContentView. The constructor stores the DelAdInfo and finds the message view, and
 * bindData writes the remark into it. attachTo installs a click handler that runs delAdUrl, with a
 * request_code parameter added, through NdActionExecutor. It also reports the URL exposure on each
 * attach.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.content.response.DelAdInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

//章末去广告
public class RemoveAdParagraph extends PageContentView<View> {
    private TextView msgView;

    private DelAdInfo delAdInfo;

    public RemoveAdParagraph(Context context, StringBuffer remove_ad_msg, DelAdInfo delAdInfo, BaseTypesetter baseTypesetter) {
        super(context, remove_ad_msg, baseTypesetter.getWidth());
        this.delAdInfo = delAdInfo;
        // view must already be set when the super constructor returns, since it is dereferenced
        // right here.
        msgView = (TextView) view.findViewById(R.id.msg);
    }

    public RemoveAdParagraph(RemoveAdParagraph source) {
        super(source);
        // The copy shares the same TextView and DelAdInfo objects rather than creating new ones.
        this.msgView = source.msgView;
        this.delAdInfo = source.delAdInfo;
    }

    @Override
    void bindData(View data) {
        // Null info clears the text instead of leaving earlier content.
        msgView.setText(delAdInfo == null ? "" : delAdInfo.delAdRemark);
    }

    @Override
    View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_chapter_remove_ad, null);
    }

    protected boolean isAdRemovable() {
        return true;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        super.attachTo(parent);
        // A new listener is set on each attach, replacing any previous one on the same view.
        view.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (delAdInfo != null) {
                    // Adds request_code with value 178 to the URL before executing it.
                    String url = NdAction.addPara(delAdInfo.delAdUrl, "request_code", 178);
                    NdActionExecutor.from(v.getContext()).execute(url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (delAdInfo != null) {
            // Reported on every attachTo call, so attaching again reports again.
            NdAction.reportSaExpose(delAdInfo.delAdUrl);
        }
    }
}
