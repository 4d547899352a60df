/*
 * Lists VIP task books, each with a cover that opens a detail url and a button to receive the
 * book, and passes both kinds of tap to an outside listener. Each holder gets the adapter's
 * forwarding listener at creation. That listener reads the adapter's clickListener field at tap
 * time, so setClickListener also reaches holders that already exist, and a null listener just
 * drops taps. onBind stores the detail url on the cover and the book on the button, and the
 * holder's two click handlers read them back.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.beandata.vip.Response_33002_Book;
import com.tormelin.commonlib.adapter.ViewHolderAdapter;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.VipTaskBookItemLayoutBinding;

public class VipTaskBookAdapter extends ViewHolderAdapter<Response_33002_Book, VipTaskBookAdapter.VipTaskBookViewHolder> {
    public VipTaskClickListener clickListener;

    public VipTaskBookAdapter(Context context) {
        super(context);
    }

    @Override
    protected VipTaskBookViewHolder createViewHolder(ViewGroup parent, int viewType) {
        VipTaskBookViewHolder vipTaskBookViewHolder = new VipTaskBookViewHolder(inflateView(R.layout.vip_task_book_item_layout));
        vipTaskBookViewHolder.setClickListener(forwardingListener);
        return vipTaskBookViewHolder;
    }

    /**
     * This looks up clickListener on every call instead of capturing it, which lets the public
     * field or setClickListener change the target later.
     */
    private VipTaskClickListener forwardingListener = new VipTaskClickListener() {
        @Override
        public void onUrlClick(String url) {
            if (null != clickListener) {
                clickListener.onUrlClick(url);
            }
        }

        @Override
        public void onBookClick(Response_33002_Book book) {
            if (null != clickListener) {
                clickListener.onBookClick(book);
            }
        }
    };

    public void setClickListener(VipTaskClickListener iClickListener) {
        this.clickListener = iClickListener;
    }

    public static class VipTaskBookViewHolder extends ViewHolderAdapter.ItemViewHolder<Response_33002_Book> {
        public VipTaskBookViewHolder(View itemView) {
            super(itemView);
            binding = VipTaskBookItemLayoutBinding.bind(itemView);

            // For every row, the name is limited to one ellipsised line with wrap-content height,
            // and the read count is hidden.
            binding.bookInfo.bookName.setMaxLines(1);
            binding.bookInfo.bookName.setEllipsize(TextUtils.TruncateAt.END);
            binding.bookInfo.bookName.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The listener fields are instance initialisers, which Java runs before the
            // constructor body, so they are already set here even though they are declared below.
            binding.bookInfo.cover.setOnClickListener(coverClickListener);
            binding.doExchange.setOnClickListener(exchangeClickListener);
            binding.bookInfo.readNum.setVisibility(View.GONE);
        }

        private VipTaskBookItemLayoutBinding binding;

        private VipTaskClickListener clickListener;

        public void setClickListener(VipTaskClickListener iClickListener) {
            this.clickListener = iClickListener;
        }

        View.OnClickListener exchangeClickListener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (null!= clickListener){
                    // Casts the tag that onBind set. Before a successful bind the tag is null, and
                    // a null book is passed on.
                    clickListener.onBookClick((Response_33002_Book) v.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        View.OnClickListener coverClickListener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The url is tagged under the cover's own id. Only a String tag is forwarded, so
                // with a null detail url the tap is only tracked.
                Object tag = v.getTag(v.getId());
                if (tag instanceof String && null!= clickListener) {
                    clickListener.onUrlClick((String) tag);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        @Override
        protected void onBind(Response_33002_Book data) {
            try {
                binding.bookInfo.cover.setTag(binding.bookInfo.cover.getId(), data.detailUrl);
                app.imageload.ImageLoader.getInstance().pullForImageView(data.coverImg, R.drawable.a_book_default, binding.bookInfo.cover);
                binding.bookInfo.bookName.setText(data.bookName);
                binding.author.setText(data.author);
                // The selected state follows canReceive == 1. The label shows the had-received
                // text only when hadReceive == 1, and the two flags are applied independently.
                binding.doExchange.setSelected(data.canReceive == 1);
                binding.doExchange.setText(ResourceUtil.getString(data.hadReceive == 1 ? R.string.credit_exchange_had_received : R.string.credit_exchange_receive));
                // The book is stored last, so an exception earlier in onBind leaves the previous
                // book on the button. Exceptions are logged, not thrown.
                binding.doExchange.setTag(data);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public interface VipTaskClickListener {
        void onUrlClick(String url);

        void onBookClick(Response_33002_Book book);
    }
}
