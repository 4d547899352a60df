/*
 * Binds a RecyclerView list of third-party payment options, each row showing an icon, a selected
 * check mark and an optional tip label. onBindData works out day or night mode, styles the tip and
 * the rounded row background, sizes the icon from a "size" query parameter in its URL and then
 * loads the image. The protected color hooks and getImageHeight are what the dialog and page
 * subclasses override to change the look. The setters hold state that only the next bind reads, so
 * callers set them before the list is bound.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.bookread.R;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.PayTabHolderCallback;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.common.ThemeTagApplier;

import imagecallback.ImageLoadCallback;
import imagecallback.ImageLoadCallbacks;
import app.imageload.ImageLoader;

import java.io.File;

public class ThirdPayInfoAdapter extends AbsRecycleViewAdapter<ThirdPayInfo, ThirdPayInfoAdapter.PayTabViewHolder> {
    /**
     * Called after each icon load attempt on the read-page path, on both success and failure.
     */
    private PayInfoHolder.PayInfoListener listener;
    /**
     * When false, every row is drawn as day mode and the row color comes from resolveBgColor. When
     * true, the mode comes from ReadSettings and the color from resolveTextColor.
     */
    private boolean dayNightMode = false;
    /**
     * Chooses between the callback-based bitmap load, which notifies the listener, and the direct
     * pullForImageView load.
     */
    private boolean inReadPage = true;
    /**
     * Zero equals Color.TRANSPARENT, which means the color is computed for each row. Because of
     * this, transparent can't be set explicitly as an override.
     */
    private int itemBgColor = 0;

    public void setDayNightMode(boolean dayNightAvailable) {
        this.dayNightMode = dayNightAvailable;
    }

    public static class PayTabViewHolder extends AbsRecycleViewHolder<ThirdPayInfo> implements PayTabHolderCallback {
        public ImageView icon;
        public ImageView check;

        public TextView bonus;

        public PayTabViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.icon);
            check = (ImageView) itemView.findViewById(R.id.check);

            bonus = (TextView) itemView.findViewById(R.id.bonus);
        }

        @Override
        public void bindData(ThirdPayInfo item, int position) {
            // A recycled row gets the label hidden again when the new item has no tip, so an old
            // tip doesn't stay visible.
            boolean needDiscount = !StringUtils.isEmpty(item.tip);
            bonus.setVisibility(needDiscount ? View.VISIBLE : View.GONE);

            if (needDiscount) {
                bonus.setText(item.tip);
            }
        }

        @Override
        public void recycle() {
        }
    }

    public ThirdPayInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindData(PayTabViewHolder holder, ThirdPayInfo item, int position) {
        super.onBindData(holder, item, position);

        Context context = holder.itemView.getContext();

        // Selection comes from the base adapter and drives both the check view and the color
        // hooks.
        boolean selected = isSelected(item);

        holder.check.setSelected(selected);

        // Example: with dayNightMode false this is always true, whatever ReadSettings says; with
        // it true, it follows isDayMode.
        boolean dayMode = !dayNightMode || ReadSettings.getInstance().isDayMode();
        ThemeTagApplier.applyNightMode(holder.itemView, !dayMode);

        // The tip text and its 0.5dp rounded outline share this one color.
        int textColor = Color.parseColor(dayMode ? "#ff2e43" : "#a31a27");
        holder.bonus.setTextColor(textColor);

        ViewCompat.setBackground(holder.bonus, DrawableUtils.createRoundRect(
                holder.itemView.getContext(),
                Color.TRANSPARENT,
                textColor,
                DimenUtils.dp2px(0.5f),
                DimenUtils.dp2px(3f)));

        // Example: itemBgColor 0 and dayNightMode true for a selected row gives
        // resolveTextColor(true, dayMode). Any non-zero value set through setItemBgColor is used
        // as is and skips both hooks.
        int bgColor = this.itemBgColor;
        if (bgColor == Color.TRANSPARENT) {
            if (dayNightMode) {
                bgColor = resolveTextColor(selected, dayMode);
            } else {
                bgColor = resolveBgColor(selected);
            }
        }

        ViewCompat.setBackground(holder.itemView,
                DrawableUtils.createRoundRect(
                        context,
                        Color.TRANSPARENT,
                        bgColor,
                        DimenUtils.dp2px(1),
                        DimenUtils.dp2px(14)
                ));

        // Night mode uses imgUrlBlack when it exists. Otherwise it falls back to imgUrl, which the
        // next lines dim to 0.6 alpha.
        String imgUrl = dayMode || StringUtils.isEmpty(item.imgUrlBlack) ? item.imgUrl : item.imgUrlBlack;

        boolean lowOpacity = !dayMode && StringUtils.isEmpty(item.imgUrlBlack);

        holder.icon.setAlpha(lowOpacity ? 0.6f : 1f);

        // 21dp here, while the coin and VIP dialog subclasses return 12dp.
        int height = getImageHeight();

        ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
        layoutParams.height = height;

        // the icon width follows the "size=width|height" query parameter of the url
        int width = 0;
        // Example: size=3|1 with a height of 63 px gives a width of 189. Integer division
        // truncates. A missing "|", a non-number, a zero divisor or an unparsable URL is
        // swallowed, which leaves width 0.
        try {
            Uri uri = Uri.parse(imgUrl);

            String sizeStr = uri.getQueryParameter("size");

            if (!StringUtils.isEmpty(sizeStr)) {
                String[] sizes = sizeStr.split("\\|");
                width = height * Integer.valueOf(sizes[0]) / Integer.valueOf(sizes[1]);
            }

        } catch (Throwable ex) {
        }

        if (width > 0) {
            layoutParams.width = width;
        } else {
            // Without a usable size, the view measures itself from the loaded image.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // A final copy for the anonymous callback, which compares it with the URL that comes back.
        final String requestUrl = imgUrl;

        // An empty URL clears the bitmap, so a reused row doesn't keep an earlier icon.
        if (StringUtils.isEmpty(imgUrl)) {
            holder.icon.setImageBitmap(null);
        } else if (inReadPage) {
            ImageLoader.getInstance().getBitmap(
                    context,
                    imgUrl,
                    new ImageLoadCallback() {
                        @Override
                        public void onLoadFailed() {
                            if (listener != null) {
                                listener.onIconLoaded();
                            }
                        }

                        @Override
                        public void onLoaded(String url, Bitmap bitmap) {
                            // A result whose URL differs from the one requested, compared ignoring
                            // case, is dropped without notifying the listener.
                            if (!requestUrl.equalsIgnoreCase(url)) {
                                return;
                            }

                            // Recycled bitmaps are skipped and errors from setImageBitmap are only
                            // logged, but the listener below is still told the load finished.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                try {
                                    holder.icon.setImageBitmap(bitmap);
                                } catch (Exception ex) {
                                    Logger.printException(ex);
                                }
                            }
                            if (listener != null) {
                                listener.onIconLoaded();
                            }
                        }

                        @Override
                        public void onFileLoaded(File file, Bitmap bitmap) {
                            ImageLoadCallbacks.defaultOnFileLoaded(this, file, bitmap);
                        }
                    }
            );
        } else {
            // This path sets the image straight into the view, and the listener is not called.
            ImageLoader.getInstance().pullForImageView(imgUrl, holder.icon);
        }
    }

    /**
     * The base ignores selection and returns one fixed color. It is used only when dayNightMode is
     * false and no itemBgColor is set.
     */
    protected int resolveBgColor(boolean isSelected){
        return Color.parseColor("#e9c3c3");
    };

    /**
     * Picks the row color when dayNightMode is true. The base varies it only by mode; subclasses
     * also vary it by selection.
     */
    protected int resolveTextColor(boolean isSelected, boolean dayMode) {
        return Color.parseColor(dayMode ? "#14000000" : "#333333");
    }

    public int getImageHeight() {
        return DimenUtils.dp2px(21f);
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayTabViewHolder(inflateView(R.layout.list_item_pay_tab));
    }

    /**
     * Read on each bind, so it affects only rows bound afterwards.
     */
    public void setInReadPage(boolean inReadPage) {
        this.inReadPage = inReadPage;
    }

    public void setItemBgColor(int itemBgColor) {
        this.itemBgColor = itemBgColor;
    }

    public void setListener(PayInfoHolder.PayInfoListener listener) {
        this.listener = listener;
    }
}
