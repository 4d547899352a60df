/*
 * Shows conversation rows for a message list. The constructor registers an observer on the adapter
 * itself, so a listener set with setDataListener receives the whole data list after a full change
 * or a range removal. onCreateViewHolder gives each new row a white background. bindData then
 * picks the title, a preview of the content, the unread badge, the time and the avatar for each
 * conversation.
 */
package com.tormelin.reader.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.smiley.Smileyhelper;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.R;
import com.tormelin.reader.utils.DateUtils2;

import com.tormelin.reader.message.UserInfo;

import java.io.File;
import java.util.List;

public class MessageListAdapter extends BaseAdapter<TalkEntry> {
    /**
     * Null until setDataListener is called; until then the observer forwards nothing.
     */
    private DataChangeListener dataListener;

    public MessageListAdapter() {
        super(null, R.layout.message_main_item);
        // Only onChanged and onItemRangeRemoved are forwarded; insertions and range changes do not
        // reach the listener.
        this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (dataListener != null) {
                    dataListener.onDataChanged(dataList);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                if (dataListener != null) {
                    dataListener.onDataChanged(dataList);
                }
            }
        });
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseHolder holder = super.onCreateViewHolder(viewGroup, i);
        View content = holder.getViewById(R.id.layout);
        if (content != null) {
            // A corner radius of 0 makes this a plain white rectangle.
            ViewCompat.setBackground(
                    content,
                    DrawableUtils.createRoundRect(
                            viewGroup.getContext(),
                            Color.parseColor("#FFFFFF"),
                            0
                    )
            );
        }
        return holder;
    }

    @Override
    protected void bindData(BaseHolder holder, TalkEntry item, int pos) {
        // The screen's item listener reads the conversation from the row.
        holder.itemView.setTag(R.id.style_click_wrapper, item);
        // item.uid must not be null. A conversation from the current user gets the reply label;
        // any other gets the sender's nickname.
        String title = item.uid.equalsIgnoreCase(UserInfo.getUid()) ? ResourceUtil.getString(R.string.msg_reply) : item.nickName;
        holder.setText2(R.id.msg_title, title);

        String content = item.msg;
        // item.msg must not be null for the File check. A message is shown as an image placeholder
        // when it is the path of an existing file or its translation carries a picture.
        if (new File(content).exists()
                || (item.msgTrans != null && !TextUtils.isEmpty(item.msgTrans.picture))
        ) {
            holder.setText2(R.id.content, "[" + ResourceUtil.getString(R.string.msg_img) + "]");
        } else {
            // Without an image, the preview prefers the translation's content, then its title, and
            // only then the raw message.
            if (item.msgTrans != null && !TextUtils.isEmpty(item.msgTrans.content)) {
                holder.setText2(R.id.content, item.msgTrans.content);
            } else if (item.msgTrans != null && !TextUtils.isEmpty(item.msgTrans.title)) {
                holder.setText2(R.id.content, item.msgTrans.title);
            } else {
                // Strips br tags, in any case, before HTML parsing.
                String msg = item.msg.replaceAll("(?i)</?br>", "");
                Smileyhelper.getInstance().toSpannable(Html.fromHtml(msg).toString());

                // The link helper receives the message with br tags removed but other HTML kept,
                // and it runs only if the view is a TextView.
                View textView = holder.getViewById(R.id.content);
                if (textView instanceof TextView) {
                    HtmlLinkHelper.setLinkedTextWithSmileys(holder.getRootView().getContext(),
                            (TextView)textView,
                            msg,
                            null,
                            0
                    );
                }
            }
        }

        int noReadNumber = item.noRead;
        View noReadView = holder.getViewById(R.id.indicator);
        // The red badge with 6dp corners appears only for a positive count; zero or negative
        // counts hide it.
        if (noReadNumber > 0) {
            noReadView.setVisibility(View.VISIBLE);
            ViewStyleHelper.setBackgroundDrawableKeepPadding(
                    noReadView,
                    DrawableUtils.createRoundRect(
                            holder.getContext(),
                            Color.parseColor("#ff2122"),
                            DimenUtils.dipToPx(6.0f)
                    )
            );
        } else {
            noReadView.setVisibility(View.GONE);
        }
        // The count is written even when the badge is hidden, so a recycled row never shows a
        // stale number.
        holder.setText2(R.id.indicator, String.valueOf(noReadNumber));
        holder.setText2(R.id.time, DateUtils2.formatDateString(item.ts));
        holder.loadImageWithDefault(R.id.head, R.drawable.avatar_img, item.headUrl);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setDataListener(DataChangeListener dataOb) {
        dataListener = dataOb;
    }

    public interface DataChangeListener {
        void onDataChanged(List<TalkEntry> data);
    }

}
