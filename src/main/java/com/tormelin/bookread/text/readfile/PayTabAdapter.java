/*
 * Binds pay tabs, each with a themed bordered background, a check mark that is selected when the
 * tab's type equals selectedType, and a remote icon. The icon's display size comes from a size
 * query parameter in its URL. The bitmap loads asynchronously, and the request URL stored as the
 * icon's tag lets a late result for a recycled row be dropped. Each row keeps its tab in a view
 * tag, so rebind can repeat the bind against the current ReadSettings without going through the
 * adapter.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import app.imageload.ImageLoader;

import com.tormelin.beandata.response.Response_20002_Tab;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.MiscUtils;
import app.util.strings.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.UrlDensityUtils;

public class PayTabAdapter extends AbsRecycleViewAdapter<Response_20002_Tab, PayTabAdapter.PayTabViewHolder> {

    /**
     * It starts at -1, so no tab is checked until a type is set, unless a tab's own type is -1.
     */
    private int selectedType = -1;

    public PayTabAdapter(Context context) {
        super(context);
    }

    public int getSelectedType() {
        return selectedType;
    }

    @Override
    public void onBindItem(PayTabViewHolder holder, Response_20002_Tab data, int position, int recycleViewPosition) {
        super.onBindItem(holder, data, position, recycleViewPosition);
        // The check state is set on every bind, after the base bind.
        holder.check.setSelected(selectedType == data.type);
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayTabViewHolder(inflateView(R.layout.list_item_pay_tab, parent));
    }

    public void setSelectedType(int type) {
        // This only stores the value; rows already on screen keep their old check state until they
        // are bound again.
        this.selectedType = type;
    }

    public static class PayTabViewHolder extends AbsRecycleViewHolder<Response_20002_Tab> {

        public ImageView icon;
        public ImageView check;

        public PayTabViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            check = itemView.findViewById(R.id.check);
        }

        @Override
        public void bindData(Response_20002_Tab data, int position) {
            boolean isDayMode = ReadSettings.getInstance().isDayMode();
            int color = ReadSettings.getInstance().getTextColor();
            // The border is the reader's text color at 6% alpha by day and 20% at night.
            color = ColorUtils.withAlpha(color, isDayMode ? 0.06F : 0.2F);

            Context context = itemView.getContext();
            ViewCompat.setBackground(itemView, DrawableUtils.createRoundRectWithStroke(context, 0, color, MiscUtils.dpToPixelInt(1), MiscUtils.dpToPixelInt(14)));
            // The stored tab lets rebind() rerun bindData without access to the adapter's list.
            itemView.setTag(R.id.style_click_wrap_data, data);
            check.setImageResource(isDayMode ? R.drawable.pay_tab_selector : R.drawable.pay_tab_selector_night);

            // Night mode uses the dark-theme icon URL.
            String iconUrl = isDayMode ? data.iconUrl : data.iconBlackUrl;

            // 从URL中获取图片分辨率
            int widthPx = 0;
            int heightPx = 0;
            try {
                // The size parameter is read as pixel width and height split by a pipe, for
                // example size=96|48. Any failure, such as a null URL, a missing part or a
                // non-number, leaves both at 0.
                String size = Uri.parse(iconUrl).getQueryParameter("size");
                if (!StringUtils.isEmpty(size)) {
                    String[] vars = size.split("\\|");
                    widthPx = Integer.valueOf(vars[0]);
                    heightPx = Integer.valueOf(vars[1]);
                }
            }catch (Throwable e){
                // 解析失败时按自适应大小显示
            }

            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();

            if (widthPx > 0 && heightPx > 0) {
                // Pixel sizes are scaled by 160/480 to dp with integer math, so 96|48 becomes 32
                // by 16 dp before conversion to pixels.
                layoutParams.width = MiscUtils.dpToPixelInt(widthPx * 160 / 480);
                layoutParams.height = MiscUtils.dpToPixelInt(heightPx * 160 / 480);
            } else {
                // A missing or non-positive size falls back to wrap_content.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // The request asks for a density of 320. The loaded bitmap later gets its density back
            // from the URL, so Android scales it to match.
            final String requestUrl = UrlDensityUtils.addDensity(iconUrl, 320);
            // The tag marks which request this icon is waiting for, checked when the bitmap
            // arrives.
            icon.setTag(requestUrl);

            ImageLoader.getInstance().getBitmap(context, requestUrl, new image.BitmapLoadListener() {

                @Override
                public void onLoadFailed() {

                }

                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    // The comparison is by reference. If the row is rebound, its tag holds a
                    // different String object and the late bitmap is discarded.
                    if(bitmap == null || icon.getTag() != requestUrl) return;
                    int density = UrlDensityUtils.getDensity(url);
                    if(density > 0)bitmap.setDensity(density);

                    try {
                        icon.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });
        }

        public void rebind() {
            // A row bound before holds its tab here; position is passed as 0.
            Response_20002_Tab data = (Response_20002_Tab) itemView.getTag(R.id.style_click_wrap_data);
            if (data != null) {
                bindData(data, 0);
            }
        }
    }
}
