/*
 * RecyclerView adapter that lists TtsBookPlayer.Speaker entries. It inflates
 * R.layout.tts_role_item for each row and shows the speaker's id in the row's R.id.name view. As
 * in TtsShowAdapter, the text color is chosen after the base binding from the base class's
 * selection state.
 */
package com.tormelin.bookread.lib.bookplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

public class TtsSpeakerAdapter extends AbsRecycleViewAdapter<TtsBookPlayer.Speaker, TtsSpeakerAdapter.TtsSpeakerViewHolder>
{

    public TtsSpeakerAdapter(Context context)
    {
        super(context);
    }

    @Override
    public void onBindData(TtsSpeakerViewHolder holder, TtsBookPlayer.Speaker data, int position, int recycleViewPosition)
    {
        super.onBindData(holder, data, position, recycleViewPosition);

        holder.textView.setTextColor(isSelected(data) ? 0xFFFF0000 : 0xFF888888);
    }

    @NonNull
    @Override
    public TtsSpeakerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new TtsSpeakerViewHolder(inflateView(R.layout.tts_role_item, parent));
    }

    public static class TtsSpeakerViewHolder extends AbsRecycleViewHolder<TtsBookPlayer.Speaker>
    {
        TextView textView;

        public TtsSpeakerViewHolder(View itemView)
        {
            super(itemView);

            // The layout's R.id.name view must be a TextView, or this cast fails when the holder
            // is created.
            textView = (TextView) itemView.findViewById(R.id.name);
        }

        @Override
        public void bindData(TtsBookPlayer.Speaker data, int position)
        {
            // The speaker's id itself is shown as the row label.
            textView.setText(data.id);
        }
    }


}
