/*
 * Shows a cached pop-up image in an enter-animated popup, reports its exposure and click
 * analytics, and runs the image's link as an action when it is tapped. The caller must show the
 * popup and then call showPopInfo. showPopInfo stores the pop info, reports exposure, checks that
 * the image file exists, decodes it in a task given to KotlinUtils and posts the bitmap to the
 * view through UiTasks while the host activity is alive. The click handler reads the same stored
 * popInfo and adds the current tab index as "source" to the link's TrackPosition JSON. On dismiss
 * the bitmap is detached and recycled.
 */
package com.tormelin.reader.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.pop.Response_40034;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.R;
import com.tormelin.reader.activity.MainActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class PopImageDialog extends EnterAnimPopup<PopImageDialog.ViewHolder> {
    private Response_40034.PopInfo popInfo;
    /**
     * MainActivity's current tab index, sent as "source" in analytics; it stays 0 for other hosts
     * and is read again on click and in showPopInfo.
     */
    private int trackSource=0;
    private Activity activity;
    /**
     * The layout inflated in createContentView must contain the ids image and btn_close, or these
     * fields stay null and the constructor's listener setup fails.
     */
    public static class ViewHolder implements AbsPopupWindow.ViewBinder {
        ImageView image;
        ImageView closeButton;
        @Override
        public void bindViews(View decorView) {
            image = decorView.findViewById(R.id.image);
            closeButton = decorView.findViewById(R.id.btn_close);
        }
    }

    /**
     * Set only by the UI runnable in showPopInfo, so onPopupDismissed can recycle the decoded
     * image.
     */
    Bitmap bitmap = null;

    public PopImageDialog(Activity hostActivity) {
        super(hostActivity);
        activity=hostActivity;
        if(hostActivity instanceof MainActivity){
            trackSource=((MainActivity) hostActivity).getCurrentTabIndex();
        }
        getViewHolder().closeButton.setOnClickListener(v->{
            dismiss();
        });

        // A tap before showPopInfo has stored a popInfo does nothing.
        getViewHolder().image.setOnClickListener(v -> {
            Activity context = ActivityUtils.getActivity(v);
            if(context instanceof MainActivity){
                trackSource=((MainActivity) hostActivity).getCurrentTabIndex();
            }
            if (context instanceof BaseActivity) {
                if (popInfo != null) {
                    NdAction.NdActionUrl hrefInfo = NdAction.NdActionUrl.parse(popInfo.href);
                    if (hrefInfo != null) {
                        // TrackPosition is read as a JSON object; when it does not parse to a map,
                        // the URL is built without a "source" value.
                        Map<String, Object> msgMap = JSON.parseObject(hrefInfo.getTrackPosition(), Map.class);
                        if (msgMap != null) {
                            try {
                                msgMap.put("source", trackSource);
                            }catch (Exception e){
                                Logger.logException(e);
                            }
                            // Replaces the link's TrackPosition with the map that now holds
                            // "source", so the executed action carries the tab the tap came from.
                            hrefInfo.putParam("TrackPosition", JSON.toJSONString(msgMap));
                        }
                        String url = hrefInfo.buildUrl(true);
                        ((BaseActivity) hostActivity).executeNdAction(url);
                        // The same operation-position report as in showPopInfo, with the last flag
                        // false here and true there.
                        ReadElementAnalytics.reportOperationPositionEvent(context,null,0,null,popInfo.sensorsData,AnalyticsConstants.POPUP.positionId,false);
                    }
                }
            }

        });
    }

    @Override
    protected void onPopupDismissed() {
        if (getViewHolder() != null) {
            // The view lets go of the bitmap before it is recycled, so it never draws a recycled
            // bitmap.
            getViewHolder().image.setImageBitmap(null);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        context = null;
        super.onPopupDismissed();
    }

    /**
     * 点外部不消失
     */
    @Override
    protected boolean dismissOnOutsideTouch() {
        return false;
    }

    public void showPopInfo(Response_40034.PopInfo popInfo) {
        this.popInfo = popInfo;
        ArrayList<String> trackActivityList = new ArrayList<>();
        trackActivityList.add(popInfo.href);
        NdAction.NdActionUrl hrefInfo;
        // A link that throws while parsing closes the popup before any analytics are sent.
        try {
            hrefInfo = NdAction.NdActionUrl.parse(popInfo.href);
        } catch (Exception e) {
            dismiss();
            return;
        }
        // With a TrackPosition parameter, exposure is reported as that JSON plus "source"; without
        // one, the fixed id 70010000L is used.
        if (hrefInfo != null && !TextUtils.isEmpty(hrefInfo.getParam("TrackPosition"))) {
            String trackOther = hrefInfo.getParam("TrackPosition");
            if(getContentView().getContext() instanceof MainActivity){
                trackSource=((MainActivity) getContentView().getContext()).getCurrentTabIndex();
            }
            Map<String, Object> msgMap = JSON.parseObject(trackOther, Map.class);
            msgMap.put("source", trackSource);
            AnalyticsFacade.reportExposureJson(JSON.toJSONString(msgMap), trackActivityList);
        } else {
            AnalyticsFacade.reportExposure(70010000L, trackActivityList);
        }

        ReadElementAnalytics.reportOperationPositionEvent(activity,null,0,null,popInfo.sensorsData,AnalyticsConstants.POPUP.positionId,true);


        // The same hashed path PopManager.preparePopup downloads to, so a missing file means the
        // download never produced one.
        final String lPath = PopManager.getImagePath(popInfo);
        final File file = new File(lPath);
        if (file.exists() == false) {
            dismiss();
            return;
        }

        // The queued tasks hold the dialog only weakly, so a dismissed, unreferenced dialog can be
        // collected before they run.
        final WeakReference<PopImageDialog> ref = new WeakReference<>(this);
        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap=null;
                try {
                   // decodeFile returns null for an unreadable file; that null is handled in the
                   // UI step below by dismissing.
                   bitmap = BitmapFactory.decodeFile(lPath);
                } catch (Exception e) {
                    return;
                }
                PopImageDialog lPop = ref.get();
                if(lPop == null){
                    return;
                }
                final Bitmap lBitmap = bitmap;
                // The bitmap is applied only while the host activity is still alive.
                UiTasks.postIfActivityAlive(activity, new Runnable() {
                    @Override
                    public void run() {
                        PopImageDialog lPop = ref.get();
                        if (lPop == null) {
                            return;
                        }
                        if (lBitmap == null) {
                            try {
                                lPop.dismiss();
                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                            return;
                        }
                        try {
                            // Stored before it is shown so a later dismiss can recycle it.
                            lPop.bitmap = lBitmap;
                            lPop.getViewHolder().image.setImageBitmap(lBitmap);
                        }catch (Exception e){
                            Logger.logException(e);
                        }
                }});
            }
        });

    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.pop_image_dialog, null);
    }
}
