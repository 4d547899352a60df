/*
 * A rounded white card with a book-list title group and a flowing list of clickable tags, each tag
 * on a pastel fill chosen by its position. Clicks on the title group hand the clicked
 * BookListViewDto to the listener in listenerRef, and tag clicks go to the shared action listener.
 * bindData passes the item's header and tags to TagAdapter and binds the title group, relying on
 * initView having created both.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.bookstore.StoreAbstractAdapter;
import com.tormelin.reader.bookstore.StoreTagAbstractViewHolder;
import com.tormelin.reader.bookstore.BookListCardBinder;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.widgets.FlowLayoutHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3S1LayoutBinding;

public class StoreS1ViewHolder extends StoreBaseViewHolder<StoreV3S1LayoutBinding> {

    BookListCardBinder titleHolder;
    TagAdapter tagAdapter;

    FlowLayoutManager layoutManager;

    public StoreS1ViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_s1_layout, parent, itemClick, moreClick, actionClick);
    }

    @Override
    protected void initView() {
        int radius = DimenUtils.dipToPx(10);
        GradientDrawable drawable = DrawableUtils.createRoundRect(getContext(),
                Color.WHITE,
                radius
        );
        binding.bgView.setBackground(drawable);

        titleHolder = new BookListCardBinder(binding.titleGroup.getRoot(), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                Object object = v.getTag(R.id.style_click_wrap_data);
                if (object instanceof Response141.BookListViewDto) {
                    // listenerRef is weak and may already be cleared, so it is checked before the
                    // update is forwarded.
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onBookListUpdated((Response141.BookListViewDto) object);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        layoutManager = FlowLayoutHelper.createFlowLayoutManager(2, Alignment.LEFT);
        layoutManager.setAutoMeasureEnabled(true);
        binding.tagList.setLayoutManager(layoutManager);

        // Adds 16dp of spacing between tags, plus a 16dp gap above them.
        SimpleHGapItemDecorator decoratorH = new SimpleHGapItemDecorator(0, DimenUtils.dipToPx(16), 0);
        decoratorH.setTopGap(DimenUtils.dipToPx(16));
        binding.tagList.addItemDecoration(decoratorH);

        tagAdapter = new TagAdapter(getContext(), actionClickListener);
        binding.tagList.setAdapter(tagAdapter);
    }

    @Override
    public void bindChannel(Response140.ChannelDto channel) {
        super.bindChannel(channel);

        // Skipped when called before initView has created the adapter.
        if (tagAdapter != null) {
            tagAdapter.setChannel(channel);
        }
    }

    @Override
    public void bindData(StoreItem storeBean, int position) {
        tagAdapter.setHeaderInfo(storeBean.getBookList().header);
        tagAdapter.setDataList(storeBean.getBookList().tags);

        titleHolder.bind(storeBean.getBookList(), channel);
    }

    @Override
    public StoreV3S1LayoutBinding createBinding() {
        return StoreV3S1LayoutBinding.bind(itemView);
    }

    public static class TagAdapter extends StoreAbstractAdapter<Response141.BookListTagDto, TagAdapter.TagViewHolder> {

        private View.OnClickListener clickListener;
        /**
         * A fixed palette of ten fills; a tag at position i uses colors[i % 10], so position 12
         * uses index 2.
         */
        public int[] colors = new int[]{Color.parseColor("#FFEBF6"), Color.parseColor("#E3F8FF"), Color.parseColor("#FFEBE2"), Color.parseColor("#F7ECFF"), Color.parseColor
                ("#FEF8D4"), Color.parseColor("#ECEFFF"), Color.parseColor("#E8FFF0"), Color.parseColor("#FFECEC"), Color.parseColor("#E3F8FF"), Color.parseColor
                ("#FFEBF6")};

        public TagAdapter(Context context, View.OnClickListener actionListener) {
            super(context);
            this.clickListener = actionListener;
        }


        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.store_v3_tag_item, parent, false);
            TagViewHolder holder = new TagViewHolder(view, this);
            // All tags share one click listener, which reads the href stored on the clicked view's
            // tag in bindData.
            holder.itemView.setOnClickListener(clickListener);
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }

        public static class TagViewHolder extends StoreTagAbstractViewHolder {
            public TextView tagView;
            TagAdapter adapter;
            /**
             * Each holder builds its own drawable in its constructor, and bindData recolours it in
             * place rather than replacing the background.
             */
            GradientDrawable background = null;

            public TagViewHolder(@NonNull View itemView, TagAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                this.tagView = itemView.findViewById(R.id.tag_view);

                background = DrawableUtils.createRoundRect(itemView.getContext(),
                        Color.WHITE,
                        DimenUtils.dipToPx(7)
                );
                itemView.setBackground(background);
            }


            @Override
            public void bindData(Response141.BookListTagDto itemData, int position) {
                // Stores the href under wrap_data2 so the shared click listener can tell which tag
                // was clicked.
                itemView.setTag(R.id.style_click_wrap_data2, itemData.href);
                tagView.setText(itemData.tagName);

                int[] colorList = adapter.colors;
                // Recycled holders are recoloured on every bind, so a tag's fill follows its
                // current position, not the holder.
                int index = position % colorList.length;
                background.setColor(colorList[index]);
            }

        }
    }
}
