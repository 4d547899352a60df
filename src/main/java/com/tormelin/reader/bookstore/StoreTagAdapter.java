/*
 * Adapter that shows tags as chips in a left-aligned flow layout, each with the tag name and,
 * except at the first position, a badge. attachTo installs the flow layout manager and this
 * adapter on a RecyclerView. setTextColor must be called before any holders are created, because
 * the colour is applied only in onCreateViewHolder.
 */
package com.tormelin.reader.bookstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.reader.R;
import com.tormelin.widgets.FlowLayoutHelper;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

public class StoreTagAdapter extends AbsRecycleViewAdapter<Response141.TagInfo, StoreTagAdapter.TagViewHolder> {

    /**
     * Zero means unset, and the colours defined in the layout are kept.
     */
    private int textColor = 0;

    public StoreTagAdapter(Context context) {
        super(context);
    }

    public void attachTo(RecyclerView recyclerView){
        FlowLayoutManager layoutManager = FlowLayoutHelper.createFlowLayoutManager(1, Alignment.LEFT);
        // Auto-measure lets the RecyclerView size itself to the wrapped rows of chips.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_book_store_normal_content_tag_item, null, false);
        TagViewHolder tagViewHolder = new TagViewHolder(itemView, this);
        // Colours are applied only to newly created holders, so changing the colour later leaves
        // existing chips as they are.
        if (textColor != 0){
            tagViewHolder.nameView.setTextColor(textColor);
            tagViewHolder.indexBadge.setTextColor(textColor);
        }
        return tagViewHolder;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public static class TagViewHolder extends AbsRecycleViewHolder<Response141.TagInfo>{
        public TextView indexBadge;

        public TextView nameView;

        StoreTagAdapter tagAdapter;

        public TagViewHolder(@NonNull View itemView, StoreTagAdapter adapter) {
            super(itemView);
            this.tagAdapter = adapter;
            indexBadge = itemView.findViewById(R.id.badge_tv);
            nameView = itemView.findViewById(R.id.tag_name_tv);
        }

        @Override
        public void bindData(Response141.TagInfo data, int position) {
            // The first tag hides the badge and every later tag shows it. bindData never sets the
            // badge text, so the badge shows whatever text the layout gives it.
            boolean isBadgeVisible = position != 0;
            indexBadge.setVisibility(isBadgeVisible ? View.VISIBLE: View.GONE);
            nameView.setText(data.tagName);
        }
    }
}
