/*
 * Renders bookshelf books in edit mode as a grid of covers, each with an update badge, a corner
 * mark and a selectable delete button. Selection lives in the base adapter's selected-items
 * collection: addSelect and removeSelect change it and refresh everything, and each holder reads
 * adapter.isSelected to set the delete button's selected state. Clicks on any item's main group go
 * through one shared listener. That listener forwards to the listener given to
 * setItemClickListener and then reports the click to Sensors analytics. The wrapper stored as
 * tag_data on the main group lets the outer listener recover the clicked book.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.beandata.shelf.BookShelfData;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.BookShelfItemLayoutBinding;

/**
 * 书架上编辑模式图书
 */
public class ShelfChangeAdapter extends AbsRecycleViewAdapter<ShelfDataWrapper, ShelfChangeAdapter.ShelfChangeViewHolder> {

    /**
     * This array is indexed by a book's Type. Indexes 0 and 1 hold placeholder zeros, and only
     * types 2 and 3 map to corner drawables.
     */
    private static int[] cornerIcons = {
            0,
            0,
            R.drawable.corner_mark_type2,
            R.drawable.corner_mark_type3
    };

    /**
     * A book whose Type is at or below this value shows no corner mark, which keeps the zero
     * placeholders from ever being used.
     */
    private static int minCornerType = 1;

    static int[] getCornerIcons() {
        return cornerIcons;
    }

    static int getMinCornerType() {
        return minCornerType;
    }

    private View.OnClickListener itemClickListener;

    public ShelfChangeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ShelfChangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ShelfChangeViewHolder holder = new ShelfChangeViewHolder(inflateView(R.layout.book_shelf_item_layout, parent));
        // The clickListener field initializer runs before the constructor body, so the listener is
        // already non-null when holders are created here.
        holder.setClickListener(clickListener);
        holder.setAdapter(this);
        return holder;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * 多选：加入选中并刷新
     */
    public void addSelect(ShelfDataWrapper item) {
        // Null items and items that are already selected are ignored. notifyDataSetChanged rebinds
        // every row so that the delete buttons reflect the new selection.
        if (item != null && !isSelected(item)) {
            getSelectedItems().add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * 多选：取消选中并刷新
     */
    public void removeSelect(ShelfDataWrapper item) {
        // The adapter refreshes only when the item was actually present in the selection.
        if (getSelectedItems().remove(item)) {
            notifyDataSetChanged();
        }
    }

    /**
     * One instance is shared by all holders. It reads itemClickListener at click time, so a
     * listener set after the holders were created still receives clicks.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (null != itemClickListener) {
                itemClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    public static class ShelfChangeViewHolder extends AbsRecycleViewHolder<ShelfDataWrapper> {

        BookShelfItemLayoutBinding binding;

        ShelfChangeAdapter adapter;

        public ShelfChangeViewHolder(View v) {
            super(v);
            binding = BookShelfItemLayoutBinding.bind(v);

            // The normal and pressed images are combined into a selected-state drawable, so
            // setSelected in bindData swaps the image. The button's padding is preserved.
            Drawable normal = ResourceUtil.getDrawable(R.drawable.book_shelf_item_del_btn_normal);
            Drawable press = ResourceUtil.getDrawable(R.drawable.book_shelf_item_del_btn_press);
            ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.delBtn, DrawableUtils.createSelectedStateDrawable(normal, press));

            // 封面大小适配
            View coverView = v.findViewById(R.id.cover);

            if (coverView != null) {
                int margin = DimenUtils.dipToPx(16.0f);
                int screenWidth = v.getContext().getResources().getDisplayMetrics().widthPixels;

                // Four 16dp margins leave room for three columns. For example, on a 1080 px screen
                // at density 3 the width is (1080 - 192) / 3 = 296 px, and the height is about 296
                // × 1.334 ≈ 395 px.
                int imageViewWidth = (screenWidth - margin * 4) / 3;
                int imageViewHeight = (int) (imageViewWidth * 1.3344594f);

                coverView.getLayoutParams().height = imageViewHeight;
                coverView.getLayoutParams().width = imageViewWidth;
            }
        }

        @Override
        public void bindData(ShelfDataWrapper item, int position) {
            // The wrapper stored here is what the item click listener receives through the clicked
            // view.
            binding.mainGroup.setTag(R.id.tag_data, item);
            BookShelfData data = item.bookShelfData;
            // The badge shows the count of new chapters only when it is positive; otherwise the
            // badge is removed from the layout.
            if (data.NewChapterNum > 0) {
                binding.updateCount.setVisibility(View.VISIBLE);
                binding.updateCount.setText(String.valueOf(data.NewChapterNum));
            } else {
                binding.updateCount.setVisibility(View.GONE);
            }

            // The corner shows only when Type is above minCornerType and inside the array, which
            // means types 2 and 3. Type 1 or Type 4 hides it.
            if (getCornerIcons().length > data.Type && data.Type > getMinCornerType()) {
                binding.leftCorner.setVisibility(View.VISIBLE);
                binding.leftCorner.setImageResource(getCornerIcons()[data.Type]);
            } else {
                binding.leftCorner.setVisibility(View.GONE);
            }

            if (data.Type <= getMinCornerType() || getCornerIcons().length <= data.Type) {
                binding.leftCorner.setVisibility(View.GONE);
            }

            binding.cover.setCover(data.Cover);
            binding.bookName.setText(data.Name);
            // The client-side read count is preferred when it is non-empty; otherwise the server
            // text is shown.
            binding.readNum.setText(TextUtils.isEmpty(data.readNumClient) ? data.readNumText : data.readNumClient);

            // This requires setAdapter to have been called, which onCreateViewHolder does before
            // any bind.
            binding.delBtn.setSelected(adapter.isSelected(item));
        }

        public void setAdapter(ShelfChangeAdapter adapter) {
            this.adapter = adapter;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            binding.mainGroup.setOnClickListener(clickListener);
        }
    }
}
