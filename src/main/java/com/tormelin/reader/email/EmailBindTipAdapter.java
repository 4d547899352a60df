package com.tormelin.reader.email;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.utils.DimenUtils;

import reader.changdu.com.reader.R;

/**
 * Adapter for a list of plain strings; each row is a single-line TextView built in code, so no
 * layout resource is involved.
 */
public class EmailBindTipAdapter extends AbsRecycleViewAdapter<String, EmailBindTipAdapter.ViewHolder> {

    public EmailBindTipAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The TextView itself is the row root; ViewHolder casts itemView back to TextView, so
        // wrapping it in another view would break that cast.
        TextView textView = new TextView(parent.getContext());
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(13);
        textView.setPadding(DimenUtils.dipToPx(15), 0, DimenUtils.dipToPx(15), 0);
        // Rows fill the list width at a fixed 30dp height; longer strings
        // are cut with an ellipsis at the end.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dipToPx(30)));
        return new ViewHolder(textView);
    }

    public static class ViewHolder extends AbsRecycleViewHolder<String> {

        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        @Override
        public void bindData(String data, int position) {
            // The string is also stored under R.id.key_data so code holding only the view can
            // read back the bound value.
            textView.setTag(R.id.key_data, data);
            textView.setText(data);
        }
    }
}
