/*
 * Binds a list of MulityCore2Info chapter-batch options into selectable RecyclerView rows. The
 * holder styles each row once when it is created: it picks day or night backgrounds from a reader
 * option and draws a gradient badge. bindData then fills in the texts for each item. The selected
 * state is read from the adapter's selected items on each bind, so a selection change shows only
 * after a rebind.
 */
package com.tormelin.reader.batch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tormelin.beandata.batchchapter.MulityCore2Info;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.BatchItemLayoutBinding;

public class ChapterBatchAdapter extends AbsRecycleViewAdapter<MulityCore2Info, ChapterBatchAdapter.NormalViewHolder> {

    public ChapterBatchAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public NormalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because the RecyclerView attaches rows itself;
        // the adapter is passed in so the holder can query its selection.
        return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.batch_item_layout, parent, false), this);
    }

    public static class NormalViewHolder extends AbsRecycleViewHolder<MulityCore2Info> {

        BatchItemLayoutBinding binding;

        ChapterBatchAdapter adapter;

        public NormalViewHolder(@NonNull View itemView, ChapterBatchAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            binding = BatchItemLayoutBinding.bind(itemView);

            // One boolean chooses both the theme value handed to ThemeTagApplier (0 when true, 1
            // when false) and the drawable pair below, so the two always match.
            boolean isDayMode = ReaderUtils.isReaderOptionEnabled(itemView);
            ThemeTagApplier.applyToTree(itemView, isDayMode ? 0 : 1);

            Drawable normalDrawable;
            Drawable selectDrawable;
            //设置可选中的background
            if (isDayMode) {
                normalDrawable = ResourceUtil.getDrawable(R.drawable.batch_normal_chapter_item_selector_day_bg);
                selectDrawable = ResourceUtil.getDrawable(R.drawable.batch_select_chapter_item_selector_day_bg);
            } else {
                normalDrawable = ResourceUtil.getDrawable(R.drawable.batch_normal_chapter_item_selector_night_bg);
                selectDrawable = ResourceUtil.getDrawable(R.drawable.batch_select_chapter_item_selector_night_bg);
            }

            // The two drawables are combined into one state-based background, and bindData
            // switches between them through itemView.setSelected.
            ViewCompat.setBackground(itemView, DrawableUtils.createSelectedStateDrawable(normalDrawable, selectDrawable));
            /**
             * 设置 删除线
             */
            binding.originCoinTv.getPaint().setFlags(binding.originCoinTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            /**
             * 设置 角标 背景
             */
            int round = DimenUtils.dipToPx(8);
            // Orange-to-red horizontal gradient with an 8 dp radius; if the array is read as
            // GradientDrawable corner radii (x/y pairs clockwise from top-left), top-right and
            // bottom-left are rounded and the other two corners stay square.
            GradientDrawable disBg = DrawableUtils.createRadiiGradient(itemView.getContext(), new int[]{Color.parseColor("#ffa16b"),
                    Color.parseColor("#ff5555")}, GradientDrawable.Orientation.LEFT_RIGHT, new float[]{0, 0, round, round, 0, 0, round, round});

            ViewCompat.setBackground(binding.disTv, disBg);
        }

        @Override
        public void bindData(MulityCore2Info data, int posotion) {

            if (data == null) return;

            // Membership relies on the item's equals, and a null selection list counts as not
            // selected. Setting false explicitly matters because recycled rows keep the state of
            // their last item.
            boolean select = adapter.getSelectedItems() != null && adapter.getSelectedItems().contains(data);
            itemView.setSelected(select);
            binding.title.setText(data.name);
            binding.originCoinTv.setText(String.valueOf(data.origin_Coin));
            // The struck-through original price shows only when positive: an origin_Coin of 120
            // shows "120", while 0 or below hides the view.
            binding.originCoinTv.setVisibility(data.origin_Coin > 0 ? View.VISIBLE : View.GONE);

            binding.coinTv.setText(String.valueOf(data.coin));
            binding.disTv.setText(data.discount);

            // The badge hides for a null or empty discount and also for the literal "0", so "0"
            // never appears as a discount.
            binding.disTv.setVisibility(TextUtils.isEmpty(data.discount) || "0".equalsIgnoreCase(data.discount) ? View.GONE : View.VISIBLE);
            binding.getRoot().setTag(R.id.track_path_val, data.trackPosition);
            // The popup's item listener reads the row's choice under R.id.tag.
            binding.getRoot().setTag(R.id.tag, data);
        }
    }
}
