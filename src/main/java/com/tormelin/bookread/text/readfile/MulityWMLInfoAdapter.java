/*
 * Binds MulityWMLInfo items as rows showing a name and a discount, styled from the current reader
 * settings. The click listener is attached once per inflated row in onCreateViewHolder, so it must
 * be set before rows are created. Each holder is stored as a tag on its row view so that a shared
 * listener can recover it from the clicked view.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.beandata.response.MulityWMLInfo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

public class MulityWMLInfoAdapter extends AbsRecycleViewAdapter<MulityWMLInfo,MulityWMLInfoAdapter.MulityViewHolder>{
    private View.OnClickListener clickListener;


    public MulityWMLInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public MulityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = inflateView(R.layout.mulity_info_item, parent);
        // Rows inflated before setItemClickListener is called stay without a listener, because
        // rebinding does not attach one.
        if(clickListener!=null){
            item.setOnClickListener(clickListener);
        }
        return new MulityViewHolder(item);
    }

    public static class MulityViewHolder extends AbsRecycleViewHolder<MulityWMLInfo> {
        TextView nameView;
        TextView discountView;

        public MulityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.id_text);
            discountView = (TextView) itemView.findViewById(R.id.id_tip);
            itemView.setTag(R.id.style_view_holder, this);
        }

        @Override
        public void bindData(MulityWMLInfo mulityWMLInfo, int position) {
            nameView.setText(mulityWMLInfo.name);
            nameView.setTextColor(ReadSettings.getInstance().getTextColor());
            discountView.setText(mulityWMLInfo.discount);
            // A discount that is empty or exactly "0" hides the tip view instead of showing a
            // zero.
            discountView.setVisibility(TextUtils.isEmpty(mulityWMLInfo.discount)||"0".equals(mulityWMLInfo.discount) ? View.GONE : View.VISIBLE);

            boolean isN = ReadSettings.getInstance().isNightMode();
            nameView.setSelected(isN);

        }
    }
}
