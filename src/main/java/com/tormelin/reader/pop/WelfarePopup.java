/*
 * Shows a welfare offer with a detail image, a top image loaded asynchronously, four text fields
 * and a button that dismisses the popup. The constructor starts both image loads, fills the texts
 * from WelfareInfoList and wires the button. The holder gives the button and the content area
 * rounded backgrounds when it binds. When the top bitmap arrives, the content area is pushed down
 * by half the bitmap's height so the image overlaps it.
 */
package com.tormelin.reader.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.beandata.newwelfare.WelfareInfoList;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.commonlib.utils.DimenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import image.BitmapLoadListener;
import app.imageload.ImageLoader;
import reader.changdu.com.reader.R;

public class WelfarePopup extends EnterAnimPopup<WelfarePopup.WelfarePopupHolder> {

    public WelfarePopup(final BaseActivity activity, final WelfareInfoList welfare) {
        super(activity);
        final WelfarePopupHolder holder = getViewHolder();
        ImageLoader.getInstance().pullForImageView(welfare.detailImgUrl, holder.detailImage);
        // If the load fails, the top image stays empty and the content keeps the margin from its
        // layout.
        ImageLoader.getInstance().getBitmap(activity, welfare.imgUrlTop, new BitmapLoadListener() {
            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                // Guards against a callback arriving when the content view was never found in the
                // layout.
                if (holder.contentLayout == null) return;
                getViewHolder().topImage.setImageBitmap(bitmap);
                // push the content down by half the top image height so the image overlaps it
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.contentLayout.getLayoutParams();
                // For a 300px-tall bitmap the half height is 150. A top margin of 40 becomes 150,
                // and the top padding is also set to 150 so the content's children start below the
                // overlapped band. A margin already at 150 or more is left as it is, so repeated
                // loads never shrink it.
                int imgHalfHeight = bitmap.getHeight() / 2;
                if (lp.topMargin < imgHalfHeight) {
                    lp.topMargin = imgHalfHeight;
                    holder.contentLayout.setPadding(holder.contentLayout.getPaddingLeft(), imgHalfHeight, holder.contentLayout.getPaddingRight(), holder.contentLayout.getPaddingBottom());
                    // Setting the layout params again is what requests a new layout for the
                    // changed margin.
                    holder.contentLayout.setLayoutParams(lp);
                }
            }
        });
        holder.button.setText(welfare.btnName);
        holder.title.setText(welfare.title);
        holder.remark.setText(welfare.remark);
        holder.dayRemark.setText(welfare.dayRemark);
        // Besides the back path handled by the base class, this button is the only dismissal route
        // here, since outside touches are turned off.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected WelfarePopupHolder createViewHolder() {
        return new WelfarePopupHolder();
    }

    @Override
    protected View createContentView(Context context) {
        return View.inflate(context, R.layout.welfare_dialog_layout, null);
    }

    @Override
    protected boolean dismissOnOutsideTouch() {
        return false;
    }

    public static class WelfarePopupHolder implements AbsPopupWindow.ViewBinder {
        public TextView button;
        public View contentLayout;
        public TextView dayRemark;
        public ImageView detailImage;
        public TextView remark;
        public TextView title;
        public ImageView topImage;

        @Override
        public void bind(View view) {
            button = view.findViewById(R.id.welfare_btn);
            contentLayout = view.findViewById(R.id.content_layout);
            dayRemark = view.findViewById(R.id.day_remake);
            detailImage = view.findViewById(R.id.detail_image);
            topImage = view.findViewById(R.id.top_image);
            remark = view.findViewById(R.id.welfare_remake);
            title = view.findViewById(R.id.welfare_title);

            // The drawables are created in bind, so each holder gets its own: the button uses
            // #fc5c3a with a 17dp corner radius, and the content area uses white with 9dp.
            ViewCompat.setBackground(button, DrawableUtils.createRoundRect(view.getContext(), Color.parseColor("#fc5c3a"), DimenUtils.dipToPx(17.0F)));
            ViewCompat.setBackground(contentLayout, DrawableUtils.createRoundRect(view.getContext(), Color.WHITE, DimenUtils.dipToPx(9.0F)));
        }
    }
}
