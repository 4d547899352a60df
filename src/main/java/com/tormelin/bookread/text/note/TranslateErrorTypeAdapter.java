/*
 * Recycler adapter that lists translation error types by name. Each holder inflates
 * list_item_translate_error and gets a selector background and text color for day or night mode
 * when it is created. Binding sets the name and marks the row selected when the adapter reports
 * the item as selected.
 */
package com.tormelin.bookread.text.note;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tormelin.beandata.read.Response_8100;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;

public class TranslateErrorTypeAdapter
        extends AbsRecycleViewAdapter<Response_8100.ErrorType, TranslateErrorTypeAdapter.TranslateErrorTypeHolder> {


    public TranslateErrorTypeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TranslateErrorTypeAdapter.TranslateErrorTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        return new TranslateErrorTypeHolder(this, inflateView(R.layout.list_item_translate_error, parent));
    }

    /**
     * The holder is static, so it keeps its own adapter reference for the selection check.
     */
    public static class TranslateErrorTypeHolder extends AbsRecycleViewHolder<Response_8100.ErrorType> {
        private TextView textView;

        private AbsRecycleViewAdapter adapter;

        public TranslateErrorTypeHolder(AbsRecycleViewAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.textView = itemView.findViewById(R.id.text);


            Context context = itemView.getContext();
            // Two square-cornered fills, white and light gray, are combined by createSelector so
            // the text view's state picks between them.
            Drawable normalDrawable = DrawableUtils.createSelector(
                    DrawableUtils.createRoundRect(context,
                            Color.WHITE
                            , 0),
                    DrawableUtils.createRoundRect(context,
                            Color.parseColor("#eceef0")
                            , 0)
            );
            // The night pair uses near-black and dark gray in the same selector arrangement.
            Drawable nightDrawable = DrawableUtils.createSelector(
                    DrawableUtils.createRoundRect(context,
                            Color.parseColor("#1a1a1a")
                            , 0),
                    DrawableUtils.createRoundRect(context,
                            Color.parseColor("#333333")
                            , 0)
            );
            // The mode is read when the holder is created, so existing holders keep their colors
            // after a mode switch.
            ViewCompat.setBackground(textView, ReadSettings.getInstance().isDayMode() ? normalDrawable : nightDrawable);
            textView.setTextColor(ReadSettings.getInstance().isDayMode() ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        }

        @Override
        public void bindData(Response_8100.ErrorType item, int index) {
            this.textView.setText(item.errorTypeName);
            // Selection is asked of the adapter on every bind, so rebinding after a selection
            // change updates the row.
            this.textView.setSelected(adapter.isItemSelected(item));
        }
    }
}
