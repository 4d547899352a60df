/*
 * Shows one book of a group in a card whose colours alternate by the book's place in the group.
 * initView builds two sets of backgrounds, one for the normal state and one for the selected state
 * of a state drawable. bindData fills in author, title, introduction and tags, and then sets the
 * selected state from the item's index in the group, which picks between the two sets. The word
 * count is shown as an extra tag at the end of the tag list.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.reader.bookstore.StoreTagAdapter;

import java.util.ArrayList;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A3LayoutBinding;

public class StoreA3ViewHolder extends StoreBaseViewHolder<StoreV3A3LayoutBinding> {
    public StoreA3ViewHolder(Context context, ViewGroup group, View.OnClickListener itemClick,
            View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a3_layout, group, itemClick, moreClick, actionClick);
    }

    StoreTagAdapter tagAdapter;

    @Override
    protected void initView() {
        int radius = DimenUtils.dipToPx(10);

        // Each background is a colour gradient with a white-to-transparent fade on top, rounded
        // only at the top corners.
        GradientDrawable bottomTopWhiteDrawable = DrawableUtils.createRadiiGradient(getContext(), new int[]{0xffffffff, 0x00000000}, GradientDrawable.Orientation.BOTTOM_TOP, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        GradientDrawable leftRightDrawable = DrawableUtils.createRadiiGradient(getContext(), new int[]{Color.parseColor("#D7E0FC"), Color.parseColor("#fbe1fe")}, GradientDrawable.Orientation.LEFT_RIGHT, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        LayerDrawable bgDrawable1 = new LayerDrawable(new Drawable[]{leftRightDrawable, bottomTopWhiteDrawable});

        // New drawables are built for the second state, because the first pair is already inside
        // bgDrawable1.
        bottomTopWhiteDrawable = DrawableUtils.createRadiiGradient(getContext(), new int[]{0xffffffff, 0x00000000}, GradientDrawable.Orientation.BOTTOM_TOP, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        leftRightDrawable = DrawableUtils.createRadiiGradient(getContext(), new int[]{Color.parseColor("#ffe9d3"), Color.parseColor("#fef9c8")}, GradientDrawable.Orientation.LEFT_RIGHT, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        LayerDrawable bgDrawable2 = new LayerDrawable(new Drawable[]{leftRightDrawable, bottomTopWhiteDrawable});

        // The first drawable is used when the view is not selected and the second when it is
        // (createSelectedStateDrawable takes the normal one first); the selected state is set in bindData.
        Drawable drawable = DrawableUtils.createSelectedStateDrawable(bgDrawable1, bgDrawable2);

        binding.bottomBgView.setBackground(drawable);

        // The 1dp side margins are set only if the parent gives margin layout params.
        // requestLayout is needed because the params object is changed in place.
        ViewGroup.LayoutParams layoutParams = binding.bottomBgView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginParams.leftMargin = DimenUtils.dipToPx(1);
            marginParams.rightMargin = DimenUtils.dipToPx(1);
            binding.bottomBgView.requestLayout();
        }

        radius = DimenUtils.dipToPx(10);

        // A white card rounded on all eight radii with a 1dp stroke. The stroke colour differs
        // between the normal and the selected drawable.
        GradientDrawable drawable1 = DrawableUtils.createRadiiRect(getContext(), 0xffffffff, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        drawable1.setStroke(DimenUtils.dipToPx(1), Color.parseColor("#F5EFF9"));
        GradientDrawable drawable2 = DrawableUtils.createRadiiRect(getContext(), 0xffffffff, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        drawable2.setStroke(DimenUtils.dipToPx(1), Color.parseColor("#FFF4EC"));
        Drawable bgDrawable = DrawableUtils.createSelectedStateDrawable(drawable1, drawable2);

        binding.bgView.setBackground(bgDrawable);

        tagAdapter = new StoreTagAdapter(getContext());
        tagAdapter.attachTo(binding.tags);
    }

    @Override
    public void bindData(StoreItem storeBean, int position) {
        bindBookCover(binding.bookCover, storeBean);

        Response141.BookInfoViewDto data = storeBean.getBookInfo();
        if (data != null) {
            binding.author.setText(data.author);
            binding.name.setText(data.title);
            binding.desc.setText(data.introduce);

            try {
                ArrayList<Response141.TagInfo> dataList = data.tags;
                if (dataList == null) {
                    dataList = new ArrayList<>();
                } else {
                    // The tags are copied before the word-count tag is added, so data.tags is not
                    // changed by the bind. For example, 2 tags from the server give 3 shown tags.
                    dataList = new ArrayList<>(dataList);
                }

                Response141.TagInfo tagInfo = new Response141.TagInfo();
                tagInfo.tagName = data.wordCount;
                dataList.add(tagInfo);

                tagAdapter.setDataList(dataList);
            } catch (Exception e) {
            }
        }

        // Even indexes (0, 2, 4...) are selected and use the second drawables, and odd indexes use
        // the first, so neighbouring cards alternate. The state is set even when the book info is
        // null.
        binding.getRoot().setSelected(storeBean.getIndexInGroup() % 2 == 0);
    }

    @Override
    public StoreV3A3LayoutBinding createBinding() {
        return StoreV3A3LayoutBinding.bind(itemView);
    }
}
