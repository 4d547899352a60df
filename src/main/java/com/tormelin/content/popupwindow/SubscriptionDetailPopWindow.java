/*
 * Bottom popup that shows a subscription's details fetched from the server when it is constructed:
 * a title, an optional explanation, a horizontal image list and one action button. The constructor
 * starts the request, styles the message box for day or night, and wires the button. The response
 * callback fills the views and stores the action link on the button. Tapping the button runs that
 * link through the activity's action executor, then passes the resulting message to the caller's
 * handler and dismisses the popup.
 */
package com.tormelin.content.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.Response_200181;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.read.ReadSettingPanel;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config3.ApiRequest;
import app.config3.ResultCodes;
import app.imageload.ImageLoader;

/**
 * 订阅详情弹窗
 */
public class SubscriptionDetailPopWindow extends BottomPopup<SubscriptionDetailPopWindow.DetailHolder> {

    /**
     * Caller's handler, told the result of the button's action before the popup closes; it may be
     * null.
     */
    private NdActionHandler ndActionHandler;

    public SubscriptionDetailPopWindow(final Activity context, String id, String subscriptionType, NdActionHandler ndActionHandler) {
        super(context);

        this.ndActionHandler = ndActionHandler;
        // Starts the detail request; its callback, not the constructor, fills the text, images and
        // button link.
        loadDetail(context, id, subscriptionType);
        boolean dayMode = ReadSettings.getInstance().isDayMode();
        // The message box gets a rounded background with 5dp corners and a different fill for day
        // and night mode.
        ViewCompat.setBackground(getViewHolder().messageView, DrawableUtils.createRoundRect(context,
                Color.parseColor(dayMode ? "#fff4f4" : "#33ffffff"), MiscUtils.dpToPixelInt(5.0f)));
        getViewHolder().buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This is the link stored by the response callback; until a response arrives, or
                // if the tag is not a String, a tap only records tracking.
                Object tag = v.getTag(R.id.style_click_wrap_data);
                if (tag instanceof String) {
                    // Actions run only when the popup was built with a BaseActivity; with any
                    // other activity the tap does nothing.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).executeNdAction((String) tag, new NdActionHandler() {
                            @Override
                            public void handleMessage(final Message msg) {
                                // After the base handling, the message is forwarded to the
                                // caller's handler, and the popup then closes whatever the message
                                // was.
                                super.handleMessage(msg);
                                if (SubscriptionDetailPopWindow.this.ndActionHandler != null) {
                                    SubscriptionDetailPopWindow.this.ndActionHandler.handleMessage(msg);
                                }
                                SubscriptionDetailPopWindow.this.dismiss();
                            }
                        });
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadDetail(final Context context, String id, final String subscriptionType) {
        ApiRequest apiRequest = new ApiRequest(context);
        apiRequest.addParam("id", id);
        apiRequest.addParam("type", subscriptionType);
        // Builds the request URL for the SUBSCRIPTION_DETAIL code, carrying the id and type as
        // parameters.
        String url = apiRequest.buildUrlForTag(ResultCodes.SUBSCRIPTION_DETAIL);

        HttpHelper.Companion.getInstance().newBuilder()
                .setResponseClass(Response_200181.class)
                .setUrl(url)
                .setRequestCode(ResultCodes.SUBSCRIPTION_DETAIL)
                .setUseCache(true)
                .setCallback(new HttpCallback<BaseData<Response_200181>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_200181> ndData) {
                        // Only a StatusCode of 10000 with at least one item is used; any other
                        // reply leaves the views unfilled with no message to the user.
                        if (ndData != null && ndData.StatusCode == 10000
                                && ndData.ResponseObject != null && ndData.ResponseObject.size() > 0) {
                            // Only the first item of the response is shown.
                            Response_200181 response_200181 = ndData.ResponseObject.get(0);
                            getViewHolder().buttonView.setText(response_200181.btnName);
                            getViewHolder().titleView.setText(response_200181.title);

                            boolean dayMode = ReadSettings.getInstance().isDayMode();
                            // A blank explanation hides the message box entirely. Otherwise the
                            // text is passed through HtmlLinkHelper with a 1.05 scale and a color
                            // that depends on the mode.
                            boolean signExplainIsBlank = StringUtils.isBlank(response_200181.SignExplain);
                            getViewHolder().messageView.setVisibility(signExplainIsBlank ? View.GONE : View.VISIBLE);
                            if (!signExplainIsBlank) {
                                getViewHolder().messageView.setText(HtmlLinkHelper.proportionAndColorNumbers(context,
                                        response_200181.SignExplain, 1.05f,
                                        Color.parseColor(dayMode ? "#ff7f7f" : "#d22a2a")));
                            }
                            getViewHolder().imageAdapter.setDataList(response_200181.imgUrl);
                            // The link is read back by the button's click handler.
                            getViewHolder().buttonView.setTag(R.id.style_click_wrap_data, response_200181.link);
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable throwable) {
                        // Every request error shows the no-network toast, whatever the code.
                        ToastUtil.showToast(ResourceUtil.getString(com.tormelin.commonlib.R.string.no_net_toast));
                    }
                })
                .request();
    }

    @Override
    protected DetailHolder createViewHolder() {
        return new DetailHolder();
    }

    public class DetailHolder extends ReadSettingPanel {

        TextView titleView;
        TextView buttonView;
        TextView messageView;
        RecyclerView imageList;
        ImageViewAdapter imageAdapter;

        @Override
        public void bind(View root) {
            // Lets the base panel bind its own views first.
            super.bind(root);

            titleView = root.findViewById(R.id.title);
            buttonView = root.findViewById(R.id.btn);
            messageView = root.findViewById(R.id.message);
            imageList = root.findViewById(R.id.image_list);

            imageAdapter = new ImageViewAdapter();
            imageList.setAdapter(imageAdapter);

            // Lays items out in a single row; default item params get a WRAP_CONTENT width.
            imageList.setLayoutManager(new LinearLayoutManager(root.getContext(), RecyclerView.HORIZONTAL, false) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    RecyclerView.LayoutParams layoutParams = super.generateDefaultLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    return layoutParams;
                }
            });
        }
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.subscription_detail_layout, null);
    }

    /**
     * Shows the response images in a horizontal list.
     */
    public class ImageViewAdapter extends BaseAdapter<Response_200181.ImageUrl> {

        public ImageViewAdapter() {
            // Starts with no data; setDataList in the response callback fills it.
            super(null, R.layout.list_item_image_url);
        }

        @Override
        protected void bindItem(BaseHolder baseHolder, Response_200181.ImageUrl imageUrl, int position) {
            // Loads into the image view of baseHolder.
            ImageLoader.getInstance().pullForImageView(imageUrl.imgUrl, baseHolder.<ImageView>getViewById(R.id.img));
        }
    }
}
