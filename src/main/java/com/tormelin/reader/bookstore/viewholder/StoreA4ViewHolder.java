/*
 * Shows one ranked book of a list under the list's header. initView builds the card and top-band
 * backgrounds, creates the header binder, sets actionClick on the book view and attaches the tag
 * adapter to that view's tags, so it must run before bindData. bindData binds the header with the
 * whole book list, then binds the item's book together with a rank badge taken from its index in
 * the group. The badge is a drawable looked up by name, and it is hidden when no drawable matches.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.bookstore.BookListHeaderBinder;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.reader.bookstore.StoreTagAdapter;
import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A4LayoutBinding;

public class StoreA4ViewHolder extends StoreBaseViewHolder<StoreV3A4LayoutBinding> {

    public StoreA4ViewHolder(Context context, ViewGroup group, View.OnClickListener itemClick,
            View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a4_layout, group, itemClick, moreClick, actionClick);
    }

    StoreTagAdapter tagAdapter;
    BookListHeaderBinder titleHolder;

    @Override
    protected void initView() {
        int radius = DimenUtils.dipToPx(10);
        GradientDrawable bgDrawable = DrawableUtils.createRoundRect(getContext(), 0xffffffff, radius);
        binding.bgView.setBackground(bgDrawable);

        radius = DimenUtils.dipToPx(10);
        // The top band uses the same layered gradient as the band built in StoreA16ViewHolder: a
        // colour gradient with a white fade from the bottom, rounded only at the top corners.
        GradientDrawable leftRightDrawable = DrawableUtils.createRadiiGradient(getContext(), new int[]{Color.parseColor("#FFEBF1"), Color.parseColor("#FFEBE2")}, GradientDrawable.Orientation.LEFT_RIGHT, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

        GradientDrawable bottomTopDrawable = DrawableUtils.createRadiiGradient(getContext(), new int[]{0xffffffff, 0x00000000}, GradientDrawable.Orientation.BOTTOM_TOP, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        LayerDrawable topBandBg = new LayerDrawable(new Drawable[]{leftRightDrawable, bottomTopDrawable});
        binding.topBgView.setBackground(topBandBg);

        // Unlike the header in StoreA16ViewHolder, this one gets no countdown-end listener.
        titleHolder = new BookListHeaderBinder(binding.titleGroup.getRoot(), moreClickListener);

        View view = binding.book1.getRoot();
        view.setOnClickListener(actionClickListener);
        tagAdapter = new StoreTagAdapter(getContext());
        tagAdapter.attachTo(binding.book1.tags);
    }


    /**
     * Binds one book view. A null book hides the view with GONE and returns before anything else
     * is touched. The tag list always goes to the adapter attached in initView, so this method
     * serves only book1.
     */
    private void bindBookView(View itemView, Response141.BookInfoViewDto data, int indexInPool) {
        if (data == null) {
            itemView.setVisibility(View.GONE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        itemView.setTag(R.id.tag_data_url, data.href);
        StoreBookCoverView coverView = itemView.findViewById(R.id.book_cover);
        coverView.bindBook(data);
        TextView nameView = itemView.findViewById(R.id.name_tv);
        nameView.setText(data.title);
        TextView authorView = itemView.findViewById(R.id.author_tv);
        authorView.setText(data.author);

        tagAdapter.setDataList(data.tags);

        ImageView indexView = itemView.findViewById(R.id.index_view);
        // Builds the drawable name from the rank, which starts at 1. For example, an index of 0
        // looks up store_a4_no_1. getIdentifier returns 0 when no drawable by that name exists,
        // and the badge is then hidden.
        int id = indexView.getContext().getResources().getIdentifier("store_a4_no_" + (indexInPool + 1), "drawable", indexView.getContext().getPackageName());
        if (id > 0) {
            indexView.setVisibility(View.VISIBLE);
            indexView.setImageResource(id);
        } else {
            indexView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(StoreItem data, int position) {
        // titleHolder is checked for null because it is set only in initView.
        if (titleHolder != null) {
            titleHolder.bind(data.getBookList(), channel);
        }

        bindBookView(binding.book1.getRoot(), data.getBookInfo(), data.getIndexInGroup());
    }

    @Override
    public StoreV3A4LayoutBinding createBinding() {
        return StoreV3A4LayoutBinding.bind(itemView);
    }
}
