/*
 * Turns a list of BuyCardInfo records into rows. onCreateViewHolder inflates the record item
 * layout through the base class's inflateView. Each RecordViewHolder looks up its two text views
 * once, in its constructor, and bindData writes each record's title and expireTime into them.
 */
package com.tormelin.reader.bundle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.beandata.response.Response_3708;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.reader.R;

public class BundleRecordAdapter extends AbsRecycleViewAdapter<Response_3708.BuyCardInfo, BundleRecordAdapter.RecordViewHolder> {

    public BundleRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(inflateView(R.layout.item_user_bundle_record, parent));
    }

    public static class RecordViewHolder extends AbsRecycleViewHolder<Response_3708.BuyCardInfo>{
        private TextView titleView;
        private TextView expireView;



        public RecordViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.record_text1);
            expireView = itemView.findViewById(R.id.record_text2);
        }

        /**
         * Both texts are overwritten on every bind, so a recycled row keeps no text from the
         * record it showed before.
         */
        @Override
        public void bindData(Response_3708.BuyCardInfo data, int position) {
            titleView.setText(data.title);
            expireView.setText(data.expireTime);
        }
    }
}
