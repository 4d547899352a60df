/*
 * RecyclerView adapter that lists TtsApi engines by name, each in a centered TextView built in
 * code rather than inflated from a layout. onBindData first runs the base adapter's binding, then
 * sets the text color according to whether the base class reports the item as selected.
 */
package com.tormelin.bookread.lib.bookplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.tts.TtsApi;

public class TtsShowAdapter extends AbsRecycleViewAdapter<TtsApi, TtsShowAdapter.TtsShowViewHolder>
{
    public TtsShowAdapter(Context context)
    {
        super(context);
    }

    @Override
    public void onBindData(TtsShowViewHolder holder, TtsApi data, int position, int recycleViewPosition)
    {
        super.onBindData(holder, data, position, recycleViewPosition);

        // Selected items get one fixed opaque color and the rest another; the check is repeated on
        // every bind, so a change of selection shows once the row is bound again.
        holder.textView.setTextColor(isSelected(data) ? 0xFFFF0000 : 0xFF888888);
    }

    @NonNull
    @Override
    public TtsShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The item view is a bare TextView, which is what lets the holder cast itemView directly.
        return new TtsShowViewHolder(new TextView(parent.getContext()));
    }

    public static class TtsShowViewHolder extends AbsRecycleViewHolder<TtsApi>
    {
        TextView textView;

        public TtsShowViewHolder(View itemView)
        {
            super(itemView);
            textView = (TextView) itemView;

            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);

            // Minimum sizes are given in dp and converted to pixels for the device: at least 50 dp
            // wide and 15 dp high.
            textView.setMinWidth(AndroidUtils.dipToPxWithContext(itemView.getContext(), 50));
            textView.setMinHeight(AndroidUtils.dipToPxWithContext(itemView.getContext(), 15));
        }

        @Override
        public void bindData(TtsApi data, int position)
        {
            textView.setText(data.getName());
        }
    }
}
