/*
 * Shows a list of category entries in a RecyclerView, each as a rounded card with a name and a
 * book count. The adapter only inflates item rows. The view holder styles its row once and fills
 * the two text views on every bind.
 */
package com.tormelin.reader.welfare;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tormelin.beandata.newwelfare.CategoryInfoList;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;

import reader.changdu.com.reader.R;

public class CategoryInfoAdapter extends AbsRecycleViewAdapter<CategoryInfoList, CategoryInfoAdapter.CategoryInfoViewHolder> {

    public CategoryInfoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CategoryInfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CategoryInfoViewHolder(inflateView(R.layout.item_book_type, viewGroup));
    }

    public static class CategoryInfoViewHolder extends AbsRecycleViewHolder<CategoryInfoList> {

        public TextView nameText;
        public TextView numText;

        private View rootView;

        public CategoryInfoViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name);
            numText = itemView.findViewById(R.id.num);

            rootView = itemView;

            // The rounded background is built once per holder here rather than in bind, so
            // recycled rows keep it without rebuilding the drawable.
            ViewCompat.setBackground(rootView, DrawableUtils.createRoundRect(rootView.getContext(), Color.parseColor("#fdf5e8"),
                    DimenUtils.dipToPx(3)));
        }

        @Override
        public void bind(CategoryInfoList data, int position) {
            // A null item hides the row with INVISIBLE rather than GONE, so it still takes its
            // slot in the layout, and the texts keep their old values.
            rootView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
            if (data == null) {
                return;
            }

            numText.setText(data.bookNum);
            nameText.setText(data.cName);
        }
    }

}
