/*
 * Lists font choices in an adapter-view layout. Each row shows a preview image or the font's name,
 * a selected mark, and a download button when the font is not yet downloaded. getView reuses rows
 * through a holder kept in the view's tag, sets the title color from the reader's day or night
 * mode, and binds the font. bind stores the FontInfo in tags on the row and on its download
 * button, and the shared click listener reads it back to pass the chosen font to the listener.
 */
package com.tormelin.content.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.read.FontChoicePanel;
import com.tormelin.bookread.text.ListDataAdapter;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.UrlDensityUtils;
import com.tormelin.content.response.GetFontInfoResponse;

import app.imageload.ImageLoader;
import image.BitmapLoadListener;

public class FontAdapter extends ListDataAdapter<GetFontInfoResponse.FontInfo> {
    private FontChoicePanel.FontChoiceListener textListener;

    public FontAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent; the holder is kept in the tag so recycled rows skip the
            // findViewById calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.font_item_layout, null);
            holder = new FontViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FontViewHolder) convertView.getTag();
        }

        // The mode is read from settings on each call, so a mode switch appears once the list
        // redraws.
        boolean isDayMode = ReadSettings.getInstance().isDayMode();
        holder.titleView.setTextColor(ResourceUtil.getColor(isDayMode
                ? R.color.uniform_text_1
                : R.color.night_text_color));
        holder.downloadView.setOnClickListener(downloadClickListener);
        holder.bind(getItem(position));
        return convertView;
    }

    /**
     * One listener serves all rows. It depends on bind having tagged the clicked button with its
     * FontInfo, and does nothing until setTextListener is called.
     */
    View.OnClickListener downloadClickListener = v -> {
        if (v.getId() == R.id.download
                && textListener != null) {
            textListener.onFontSelected((GetFontInfoResponse.FontInfo) v.getTag(R.id.adapter_date_tag));
        }
    };

    public void setTextListener(FontChoicePanel.FontChoiceListener textListener) {
        this.textListener = textListener;
    }

    static class FontViewHolder {
        ImageView imageView;
        TextView downloadView;
        TextView titleView;
        ImageView selectedView;
        View itemView;
        private String nightUrl;

        public FontViewHolder(View view) {
            itemView = view;
            imageView = view.findViewById(R.id.img);
            downloadView = view.findViewById(R.id.download);
            titleView = view.findViewById(R.id.title);
            selectedView = view.findViewById(R.id.sel);
            Resources resources = view.getContext().getResources();
            // Outline background for the download button: a transparent fill with a main-color
            // stroke, built with 1dp and 22dp sizes.
            GradientDrawable drawable = DrawableUtils.createRoundRectWithStroke(view.getContext(), resources.getColor(R.color.transparent), resources.getColor(R.color.main_color), MiscUtils.dpToPixelInt(1f), MiscUtils.dpToPixelInt(22f));
            ViewCompat.setBackground(downloadView, drawable);
            // Horizontal padding is 7dp or 10dp depending on a boolean resource; vertical padding
            // is 4dp.
            downloadView.setPadding(DimenUtils.dipToPx(ResourceUtil.getBoolean(R.bool.is_ereader_spain_product) ? 7f : 10f), DimenUtils.dipToPx(4f),
                    DimenUtils.dipToPx(ResourceUtil.getBoolean(R.bool.is_ereader_spain_product) ? 7f : 10f), DimenUtils.dipToPx(4f));
        }

        /**
         * Preview order: the day image in day mode, the tinted night image in night mode, then a
         * tinted local resource, then plain text.
         */
        public void bind(GetFontInfoResponse.FontInfo fontInfo) {
            boolean isDayMode = ReadSettings.getInstance().isDayMode();
            // Cleared on every bind, so a night bitmap still loading for an earlier font gets
            // ignored.
            nightUrl = null;

            final int textColor = ResourceUtil.getColor(isDayMode
                    ? R.color.uniform_text_1
                    : R.color.night_text_color);

            if (!TextUtils.isEmpty(fontInfo.fontImgUrl) && isDayMode) {
                titleView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                String url = UrlDensityUtils.addDefaultDensity(fontInfo.fontImgUrl);
                ImageLoader.getInstance().pullForImageView(url, imageView);
            } else if (!TextUtils.isEmpty(fontInfo.fontImgUrlNight) && !isDayMode) {
                titleView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                String url = UrlDensityUtils.addDefaultDensity(fontInfo.fontImgUrlNight);
                nightUrl = url;
                // Cleared first, so a reused row doesn't show the previous font while loading.
                imageView.setImageDrawable(null);
                ImageLoader.getInstance().getBitmap(imageView.getContext(), url, new BitmapLoadListener() {
                    @Override
                    public void onBitmapLoaded(String loadedUrl, Bitmap bitmap) {
                        // Drops a result that arrives after the holder has been rebound to another
                        // URL or branch.
                        if (!url.equals(nightUrl)) {
                            return;
                        }
                        Drawable drawable = new BitmapDrawable(itemView.getResources(), bitmap);
                        imageView.setImageDrawable(DrawableUtils.tintDrawableWithContext(FontViewHolder.this.itemView.getContext(), textColor, drawable));
                    }
                });
            } else if (fontInfo.localRes > 0) {
                titleView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(DrawableUtils.tintDrawableFromResource(itemView.getContext(), textColor, fontInfo.localRes));

            } else {
                imageView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                // Falls back to fontName when showName is empty.
                String fontTitle = TextUtils.isEmpty(fontInfo.showName) ? fontInfo.fontName : fontInfo.showName;
                titleView.setText(fontTitle);
            }

            // The selected font hides the download button; otherwise the button shows only when
            // the font is not downloaded.
            if (fontInfo.isSel) {
                selectedView.setVisibility(View.VISIBLE);
                downloadView.setVisibility(View.GONE);
            } else {
                selectedView.setVisibility(View.GONE);
                if (fontInfo.download) {
                    downloadView.setVisibility(View.GONE);
                } else {
                    downloadView.setVisibility(View.VISIBLE);
                }
            }

            // Tags the FontInfo on the button for downloadClickListener and on the row itself.
            downloadView.setTag(R.id.adapter_date_tag, fontInfo);
            itemView.setTag(R.id.adapter_date_tag, fontInfo);
        }
    }
}
