/*
 * Lists replies using the comment row layout but showing only avatar, name, text and time. Items
 * with a positive ReplyId get a reply row, and the rest get the static placeholder layout. Reply
 * rows are inflated once with unlimited text lines, and their holder hides five of the layout's
 * views. Each bind stores the holder and the ReplyCommentData as keyed tags. The click handlers
 * read these tags back and pass them to the ReplyActionListener, then report the click to Sensors
 * Analytics tracking.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.beandata.comment.ReplyCommentData;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.view.UserHeadView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;

public class ReplyAdapter extends BaseAdapter {
    /**
     * Tag keys with the same values as in CommentAdapter; bind writes them and the click handlers
     * read them back.
     */
    public static int holderTagKey = -1211707988;
    public static int dataTagKey = -2141642410;
    public static int defaultTagKey = 3242771;

    private static final int VIEW_TYPE_COMMENT = 0;
    private static final int VIEW_TYPE_EMPTY = 1;

    private Context context;
    private List<ReplyCommentData> data;
    private ReplyActionListener actionListener;

    /**
     * Appends the items to the current list, creating the list on first use; a null argument
     * throws from addAll.
     */
    public void appendData(List<ReplyCommentData> items) {
        if (data == null) {
            data = new ArrayList<ReplyCommentData>();
        }
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Stays 0 until the first setData or appendData creates the list.
        if (data == null) return 0;
        return data.size();
    }

    /**
     * Returns Object, so getCommentView casts the result to ReplyCommentData; it is null only
     * before any data is set, when getCount is 0.
     */
    @Override
    public Object getItem(int position) {
        if (data == null) return null;
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (data == null || data.size() <= position) {
            // Positions past the data use BaseAdapter's type 0, which is the reply type.
            return super.getItemViewType(position);
        }

        // A ReplyId of 0 or below marks a placeholder item; for example, ReplyId 0 gives the empty
        // layout.
        if (data.get(position).ReplyId > 0) {
            return VIEW_TYPE_COMMENT;
        } else {
            return VIEW_TYPE_EMPTY;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_EMPTY:
                convertView = getEmptyView(position, convertView);
                break;
            case VIEW_TYPE_COMMENT:
                convertView = getCommentView(position, convertView);
                break;
        }
        return convertView;
    }

    private View getCommentView(int position, View convertView) {
        ReplyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item_layout, null);

            TextView contentView = convertView.findViewById(R.id.talks_content);
            // Lifts any line limit the shared layout sets, so the whole reply is shown. This is
            // done once at inflation because every reply row needs it.
            contentView.setMaxLines(Integer.MAX_VALUE);

            holder = new ReplyViewHolder(convertView);
            convertView.setTag(holder);

            // Listeners are attached once per inflated row and read the holder and item from tags,
            // so recycled rows report their current item.
            convertView.findViewById(R.id.support_layout).setOnClickListener(likeClickListener);
            convertView.findViewById(R.id.reply_num).setOnClickListener(replyClickListener);
            convertView.setOnClickListener(itemClickListener);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        holder.bind((ReplyCommentData) getItem(position));
        return convertView;
    }

    private View getEmptyView(int position, View convertView) {
        ReplyEmptyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_empty_layout, null);
            holder = new ReplyEmptyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReplyEmptyViewHolder) convertView.getTag();
        }

        // No binding here: every placeholder row shows the same fixed layout.
        return convertView;
    }

    public ReplyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents with a copy of items in the same list object, then refreshes; a null
     * argument throws from addAll.
     */
    public void setData(List<ReplyCommentData> items) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    private void onItemClick(View v) {
        // With no listener set, only the click tracking runs; the casts assume the tags that bind
        // wrote.
        if (actionListener != null) {
            actionListener.onItemClick((ReplyViewHolder) v.getTag(holderTagKey), (ReplyCommentData) v.getTag(dataTagKey));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setActionListener(ReplyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @SensorsDataInstrumented
    private void onLikeClick(View v) {
        if (actionListener != null) {
            actionListener.onLikeClick((ReplyViewHolder) v.getTag(holderTagKey), (ReplyCommentData) v.getTag(dataTagKey));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onReplyClick(View v) {
        if (actionListener != null) {
            actionListener.onReplyClick((ReplyViewHolder) v.getTag(holderTagKey), (ReplyCommentData) v.getTag(dataTagKey));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMoreClick(View v) {
        if (actionListener != null) {
            actionListener.onMoreClick((ReplyViewHolder) v.getTag(holderTagKey), (ReplyCommentData) v.getTag(dataTagKey));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Initialized before the constructor body runs, so these listeners exist before any row is
     * inflated.
     */
    private View.OnClickListener replyClickListener = v -> onReplyClick(v);
    private View.OnClickListener likeClickListener = v -> onLikeClick(v); //点赞
    private View.OnClickListener itemClickListener = v -> onItemClick(v); //点击进入回复详情
    private View.OnClickListener moreClickListener = v -> onMoreClick(v);

    /**
     * Each callback receives the holder and item read from the clicked view's tags.
     */
    public interface ReplyActionListener {
        void onLikeClick(ReplyViewHolder holder, ReplyCommentData data);

        void onReplyClick(ReplyViewHolder holder, ReplyCommentData data);

        void onMoreClick(ReplyViewHolder holder, ReplyCommentData data);

        void onItemClick(ReplyViewHolder holder, ReplyCommentData data);
    }

    public static class ReplyViewHolder {
        UserHeadView avatarView;
        TextView senderNameView;
        TextView contentTextView;
        TextView timeView;
        TextView likeView;
        public TextView replyView;
        public TextView replyCountView;
        public TextView tipView;

        public View moreView;

        private View contentView;

        public ReplyViewHolder(View contentView) {
            this.contentView = contentView;
            avatarView = contentView.findViewById(R.id.head_ico);
            senderNameView = contentView.findViewById(R.id.sender_name);
            contentTextView = contentView.findViewById(R.id.talks_content);
            timeView = contentView.findViewById(R.id.sender_time);
            likeView = contentView.findViewById(R.id.support_layout);
            replyView = contentView.findViewById(R.id.reply_num);
            replyCountView = contentView.findViewById(R.id.my_score);
            tipView = contentView.findViewById(R.id.chapter_name_view);
            moreView = contentView.findViewById(R.id.more_view);

            // Hidden once at construction and never shown again by bind, so every reply row keeps
            // these five views GONE.
            replyView.setVisibility(View.GONE);
            likeView.setVisibility(View.GONE);
            replyCountView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
        }

        /**
         * Runs on every getView and rewrites text and tags, so a recycled row shows the current
         * reply.
         */
        public void bind(ReplyCommentData data) {
            avatarView.setHeadUrl(data.HeadUrl);
            avatarView.setVipFrame(data.isVip, data.headFrameUrl);
            senderNameView.setText(data.SenderName);
            contentTextView.setText(data._content);
            // When date_display_order is true, ReplyTime is formatted with DateUtils2.formatSmart;
            // otherwise the raw string is shown.
            if (ResourceUtil.getBoolean(R.bool.date_display_order)) {
                timeView.setText(DateUtils2.formatSmart(data.ReplyTime));
            } else {
                timeView.setText(data.ReplyTime);
            }

            // Only the row, the like view and the reply view get tags; moreView gets none here.
            contentView.setTag(holderTagKey, this);
            likeView.setTag(holderTagKey, this);
            replyView.setTag(holderTagKey, this);

            contentView.setTag(dataTagKey, data);
            likeView.setTag(dataTagKey, data);
            replyView.setTag(dataTagKey, data);
        }
    }

    /**
     * Holds the placeholder row; it keeps no per-item state.
     */
    static class ReplyEmptyViewHolder {
        private View view;

        public ReplyEmptyViewHolder(View view) {
            this.view = view;
        }
    }
}
