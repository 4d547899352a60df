/*
 * Supplies selectable string chips to a grid. Each row is inflated from item_apoint_16dp. Its
 * holder keeps a reference to the adapter, so onBind can ask whether the row's string is selected.
 * Selection state lives in the ViewHolderAdapter base. The holder only mirrors that state through
 * setSelected, which drives both the text color list and the outlined background.
 */
package com.tormelin.reader.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.commonlib.adapter.ViewHolderAdapter;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.R;

public class CommentTagAdapter extends ViewHolderAdapter<String, CommentTagAdapter.CommentTagHolder>
{

    public CommentTagAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected CommentTagHolder createViewHolder(ViewGroup parent, int viewType)
    {
        // Passing this adapter lets each holder query the shared selection while binding.
        return new CommentTagHolder(inflateItemView(R.layout.item_apoint_16dp), this);
    }

    public static class CommentTagHolder extends ViewHolderAdapter.ItemViewHolder<String>
    {
        TextView tagView;
        /**
         * Raw-typed reference to the owning adapter, used here only for isSelected lookups.
         */
        private ViewHolderAdapter adapter;

        public CommentTagHolder(View itemView, ViewHolderAdapter adapter)
        {
            super(itemView);

            tagView = itemView.findViewById(R.id.btn_title);
            // The text color follows the view's selected state: grey when unselected and blue when
            // selected, which matches the stroke colors of the outlines below.
            tagView.setTextColor(
                    ColorUtils.selectedColors(
                            Color.parseColor("#999999"),
                            Color.parseColor("#3399ff")
                    )
            );
            // selectedOutline has a blue stroke and normalOutline a grey one. Both are 1dp wide with
            // 3dp corners.
            GradientDrawable selectedOutline = DrawableUtils.createRoundRectWithStroke(
                    getContext(),
                    Color.TRANSPARENT,
                    Color.parseColor("#3399ff"),
                    DimenUtils.dipToPx(1.0F),
                    DimenUtils.dipToPx(3.0F)
            );

            GradientDrawable normalOutline = DrawableUtils.createRoundRectWithStroke(
                    getContext(),
                    Color.TRANSPARENT,
                    Color.parseColor("#e5e5e5"),
                    DimenUtils.dipToPx(1.0F),
                    DimenUtils.dipToPx(3.0F)
            );
            // Both outlines share one transparent fill, so only the stroke color changes when the
            // tag's selected state flips in onBind.
            ViewCompat.setBackground(
                    tagView,
                    DrawableUtils.createSelectedStateDrawable(
                            normalOutline,
                            selectedOutline
                    )
            );

            this.adapter = adapter;
        }

        @Override
        protected void onBind(String hotProblemRepInfo)
        {
            // Selection is read from the adapter on each bind and then set on the view. A recycled
            // holder therefore shows the state of the current string, not of the previous one.
            boolean isSelected = adapter.isSelected(hotProblemRepInfo);
            tagView.setText(hotProblemRepInfo);
            tagView.setSelected(isSelected);
        }
    }
}
