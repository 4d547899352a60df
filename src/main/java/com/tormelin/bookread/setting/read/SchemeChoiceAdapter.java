/*
 * Adapts SchemeConfig entries for a RecyclerView, showing each as an oval thumbnail.
 * onCreateViewHolder inflates one item layout per holder. bindData loads the thumbnail and, using
 * the base adapter's isSelected, gives the selected scheme a main_color border and every other
 * scheme a transparent border.
 */
package com.tormelin.bookread.setting.read;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.imageload.ImageLoader;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.SchemeConfig;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.ResourceUtil;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public class SchemeChoiceAdapter extends AbsRecycleViewAdapter<SchemeConfig, SchemeChoiceAdapter.SchemeHolder> {

    public SchemeChoiceAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SchemeChoiceAdapter.SchemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.scheme_item_layout, parent, false);
        return new SchemeChoiceAdapter.SchemeHolder(itemView);
    }

    public class SchemeHolder extends AbsRecycleViewHolder<SchemeConfig> {

        RoundedImageView imageView;

        public SchemeHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.scheme_item);
            // The oval shape is set once per holder, because holders are reused for other entries.
            imageView.setOval(true);
        }

        @Override
        public void bindData(SchemeConfig data, int position) {
            // The thumbnail is requested with both the entry's thumbPath and its thumbResource.
            ImageLoader.getInstance().pullForImageView(data.thumbPath, data.thumbResource, imageView);
            // Both branches set a border colour because holders are recycled; without the
            // transparent branch, a reused view could keep an earlier selection border.
            if (SchemeChoiceAdapter.this.isSelected(data)){
                imageView.setBorderColor(ColorStateList.valueOf(ResourceUtil.getColor(R.color.main_color)));
            }else {
                imageView.setBorderColor(ColorStateList.valueOf(Color.TRANSPARENT));
            }
        }
    }
}
