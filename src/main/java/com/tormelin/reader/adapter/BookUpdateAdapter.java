/*
 * Shows shelf books as ViewPager pages, each with an update-push toggle. createPageView stores an
 * UpdateHolder as each page's tag, and bindPageView has it fill the page from the first wrapper in
 * the page's data. bindPageView also hands the page the adapter's single click listener. That
 * listener tells taps on the toggle from taps on the page by view id and forwards the tapped
 * BookShelfData to the UpdateChangeListener set through setChangeListener.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tormelin.beandata.shelf.BookShelfData;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.imageload.ImageLoader;
import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.PageItemBookUpdateBinding;

public class BookUpdateAdapter extends AbsPagerAdapter<ShelfDataWrapper> {
    private UpdateChangeListener changeListener;


    @Override
    protected void bindPageView(View view, List<ShelfDataWrapper> pageData, int position) {
        UpdateHolder holder = (UpdateHolder) view.getTag();
        holder.bindData(pageData, clickListener);

    }

    @Override
    protected View createPageView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.page_item_book_update, null);
        UpdateHolder holder = new UpdateHolder(view);
        view.setTag(holder);
        return view;
    }

    public void setChangeListener(UpdateChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public static interface UpdateChangeListener {
        public void onItemClick(BookShelfData bookShelfData);

        public void onToggleClick(BookShelfData bookShelfData);
    }

    /**
     * The toggle keeps its book in the plain tag and the page root keeps it under model_data, so
     * each branch checks its own tag type. Taps are ignored until a change listener is set, but
     * analytics tracking still runs.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (changeListener != null) {
                if (v.getId() == R.id.change_update && v.getTag() instanceof BookShelfData) {
                    changeListener.onToggleClick((BookShelfData) v.getTag());
                }
                if (v.getId() == R.id.main_root && v.getTag(R.id.model_data) instanceof BookShelfData) {
                    changeListener.onItemClick((BookShelfData) v.getTag(R.id.model_data));
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public static class UpdateHolder {
        PageItemBookUpdateBinding binding;

        public UpdateHolder(View itemView) {
            binding = PageItemBookUpdateBinding.bind(itemView);

            // The toggle background swaps between two 13dp rounded colors by selected state.
            GradientDrawable bgOn = DrawableUtils.createRoundRect(itemView.getContext(), Color.parseColor("#e9e9eb"), DimenUtils.dipToPx(13));
            GradientDrawable bgOff = DrawableUtils.createRoundRect(itemView.getContext(), Color.parseColor("#fff2f2"), DimenUtils.dipToPx(13));
            Drawable bg = DrawableUtils.createSelectedStateDrawable(bgOn, bgOff);
            ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.changeUpdate, bg);

            // State order matters because the first matching entry wins: selected text is #ff2122,
            // and the wildcard last catches every other state as #666666.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{ //状态
                            new int[]{android.R.attr.state_selected},
                            StateSet.WILD_CARD
                    }
                    , //颜色
                    new int[]{Color.parseColor("#ff2122"), Color.parseColor("#666666")}
            );
            binding.changeUpdate.setTextColor(colorStateList);
        }

        public void bindData(List<ShelfDataWrapper> datas, View.OnClickListener changeListener) {
            ShelfDataWrapper data = datas.get(0);
            BookShelfData bookShelfData = data.bookShelfData;
            // Nothing is bound when the wrapper carries no shelf data.
            if (bookShelfData == null) {
                return;
            }
            String cover = bookShelfData.Cover;
            int loadId = R.drawable.cover_default;
            ImageLoader.getInstance().pullForImageView(cover, loadId, binding.cover);
            binding.bookName.setText(bookShelfData.Name);
            binding.author.setText(bookShelfData.authorName);
            // The client-side read count is preferred, and the server text is used when it is
            // empty.
            String readNum = TextUtils.isEmpty(bookShelfData.readNumClient) ? bookShelfData.readNumText : bookShelfData.readNumClient;
            binding.progress.setText(readNum);
            String text = ResourceUtil.getString(bookShelfData.isPush ? R.string.shelf_update_on : R.string.shelf_update_off);
            binding.changeUpdate.setText(text);
            // Selected means push is off, so the button shows the selected background and red text
            // while updates are disabled.
            binding.changeUpdate.setSelected(!bookShelfData.isPush);
            binding.changeUpdate.setOnClickListener(changeListener);
            binding.changeUpdate.setTag(bookShelfData);
            binding.mainRoot.setOnClickListener(changeListener);
            binding.mainRoot.setTag(R.id.model_data, bookShelfData);
        }
    }


}
