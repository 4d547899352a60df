/*
 * Shows an end-of-chapter push as an inflated view inside the page, with a message, an action
 * button and a rounded background, and reports its exposure and clicks. PageContentView drives it:
 * createView inflates the layout, bindData builds one ActionHolder for the view and fills it from
 * pushData, and refreshStyle recolours the background for day or night mode. onComplete2 reports
 * an exposure, and a click on the root view reports a click and opens the push's href. Both
 * reports go through trackExposure, which sends the reading-element event and, when local tracking
 * JSON is present, a second event carrying a sendid taken from the href.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.scorechapter.EndChapterPushDto;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdAction;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EndChapterPushView extends PageContentView<View> implements PageElement, PositionChecker {
    private EndChapterPushDto pushData;

    private ActionHolder holder;

    public EndChapterPushView(Context context, StringBuffer data, EndChapterPushDto pushData, BaseTypesetter ts) {
        super(context, data, ts.getWidth());
        this.pushData = pushData;
    }

    @Override
    View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_paragraph_chapter_end_text, null);
    }

    @Override
    public void refreshStyle() {
        super.refreshStyle();

        if (holder != null) {
            holder.refreshBackground();
        }
    }

    @Override
    void bindData(View view) {
        // The holder is made once and reused, so later binds only refresh the texts and the tag.
        if ( holder == null ) {
            holder = new ActionHolder(view);
        }
        holder.bind(pushData);
    }

    @Override
    public void onComplete2() {
        super.onComplete2();

        trackExposure(true);
    }

    @Override
    public void attachTo(ViewGroup layout) {
        super.attachTo(layout);


    }

    public EndChapterPushView(EndChapterPushView para) {
        super(para);
        // The copy shares the holder, and with it the view that the holder wraps.
        this.holder = para.holder;
        this.pushData = para.pushData;
    }

    private class ActionHolder implements View.OnClickListener {
        TextView actionText;
        TextView messageText;
        View backgroundView;
        private View rootView;

        public ActionHolder(View view) {
            actionText = view.findViewById(R.id.action);
            messageText = view.findViewById(R.id.message);
            backgroundView = view.findViewById(R.id.bg);
            rootView = view;

            Context context = view.getContext();
            // The constructor starts with the day-mode colours; refreshBackground later replaces
            // only the background by mode, and the action button keeps its colour.
            actionText.setBackground(DrawableUtils.createRoundRect(context
                    ,Color.parseColor("#19bb6024")
                    ,ReaderUtils.dpToPxInt(12f)));
            backgroundView.setBackground(DrawableUtils.createRoundRect(context
                    ,Color.parseColor("#1fdea287")
                    ,ReaderUtils.dpToPxInt(9f)));

            view.setOnClickListener(this);
        }

        void bind(EndChapterPushDto dto) {
            messageText.setText(dto.title);
            actionText.setText(dto.buttonText);

            // The DTO is stored as a tag on the root view, so onClick reads it from the clicked
            // view.
            rootView.setTag(R.id.style_click_wrap_data, dto);
        }

        public void refreshBackground() {
            // view is the outer PageContentView's field; before that view exists, nothing is
            // recoloured.
            if (view == null)
                return;

            boolean dayMode = ReadSettings.getInstance().isDayMode();
            Context context = view.getContext();

            backgroundView.setBackground(DrawableUtils.createRoundRect(context
                    ,Color.parseColor(dayMode ? "#1fdea287" : "#1affd8c3")
                    ,ReaderUtils.dpToPxInt(9f)));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            Object tag = v.getTag(R.id.style_click_wrap_data);

            // Only a view carrying the DTO tag reacts; the click is reported before navigation,
            // and a blank href skips navigation.
            if ( tag instanceof EndChapterPushDto ) {
                EndChapterPushDto dto = (EndChapterPushDto) tag;

                EndChapterPushView.this.trackExposure(false);

                if (!StringUtils.isBlank(dto.href)) {
                    UrlActionDispatcher.openViewUrl(v, dto.href);
                }
            }

            // Click tracking runs on every click, tagged or not.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * exposure true reports an exposure and false reports a click, for both the reading-element
     * event and the local JSON event.
     */
    private void trackExposure(boolean exposure) {
        if (pushData == null)
            return;

        // Returns early when there is no pushData or the view does not yet exist, so nothing is
        // reported.
        View view = this.view;

        if ( view == null ) {
            return;
        }

        ReadElementAnalytics.reportOperationPositionView(view
                ,chapterInfo
                ,0
                ,null
                ,pushData.sensorsData
                ,AnalyticsConstants.CHAPTER_END_PUSH.positionId
                ,exposure);

        if ( !StringUtils.isBlank(pushData.localTrackPosition) ) {
            String sendId = "";
            // sendid is read from the href's parameters; if the href does not parse or has no
            // sendid, it stays empty and is not added.
            NdAction.NdActionUrl parsedAction = NdAction.NdActionUrl.parse(pushData.href);
            if ( parsedAction != null ) {
                sendId = parsedAction.getParameter("sendid");
            }

            // localTrackPosition is parsed as a JSON object, the sendid is added, and the object
            // is serialised again for the report.
            JSONObject jsonObject = JSON.parseObject(pushData.localTrackPosition);
            if ( !StringUtils.isBlank(sendId) ) {
                jsonObject.put("sendid", sendId);
            }

            if ( exposure ) {
                AnalyticsFacade.reportExposureJson(jsonObject.toJSONString(), null);
            } else {
                AnalyticsFacade.reportClickValue(jsonObject.toJSONString());
            }
        }
    }
}
