/*
 * Lists comments using two row kinds: a full comment row when CommentId is positive and a static
 * placeholder row otherwise. getView picks the kind and inflates and holds the row on first use;
 * for comment rows it attaches four click listeners once. Each bind then stores the holder and the
 * CommentData as keyed tags on the row and its clickable children. On a click, the handler reads
 * those tags back, passes them to the CommentActionListener, and then reports the click to Sensors
 * Analytics tracking. Subclasses can change the layout, the holder and post-inflate setup through
 * three protected hooks.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.beandata.comment.CommentData;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.view.UserHeadView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;

public class CommentAdapter extends BaseAdapter {
    /**
     * Keys for View.setTag(int, Object): bind writes them and the click handlers read them back.
     * The same values are declared in ReplyAdapter.
     */
    public static int holderTagKey = -1211707988;
    public static int dataTagKey = -2141642410;
    public static int defaultTagKey = 3242771;

    private static final int VIEW_TYPE_COMMENT = 0;
    private static final int VIEW_TYPE_EMPTY = 1;

    private Context context;
    private List<CommentData> data;
    private CommentActionListener actionListener;

    /**
     * Adds the items to the end of the current list, creating the list on first use; a null
     * argument throws from addAll.
     */
    public void appendData(List<CommentData> items) {
        if (data == null) {
            data = new ArrayList<CommentData>();
        }
        data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the list view redraws only on a
     * later call that notifies.
     */
    public void clear() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * Hook for subclasses; the holder it returns must match the layout from getItemLayoutId.
     */
    protected CommentViewHolder createCommentHolder(View view) {
        return new CommentViewHolder(view);
    }

    @Override
    public int getCount() {
        if (data == null) return 0;
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions beyond the data fall back to BaseAdapter's type 0, which is the comment type.
        if (data == null || data.size() <= position) {
            return super.getItemViewType(position);
        }

        // A CommentId of 0 or below marks a placeholder item shown with the empty layout; for
        // example, CommentId 0 gives VIEW_TYPE_EMPTY.
        if (data.get(position).CommentId > 0) {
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
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), null);
            holder = createCommentHolder(convertView);
            convertView.setTag(holder);

            // Listeners are attached once per inflated row. They do not capture the position but
            // read the tags bind sets, so a recycled row reports its current item.
            convertView.findViewById(R.id.support_layout).setOnClickListener(likeClickListener);
            convertView.findViewById(R.id.reply_num).setOnClickListener(replyClickListener);
            convertView.findViewById(R.id.more_view).setOnClickListener(moreClickListener);
            convertView.setOnClickListener(itemClickListener);

            // Runs after the listeners are attached, so a subclass can inspect or replace them.
            onViewCreated(convertView);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position));
        return convertView;
    }

    /**
     * A subclass layout must still contain support_layout, reply_num and more_view, which
     * getCommentView sets listeners on, as well as every id CommentViewHolder looks up.
     */
    protected int getItemLayoutId() {
        return R.layout.comment_list_item_layout;
    }

    protected void onViewCreated(View view) {

    }

    private View getEmptyView(int position, View convertView) {
        EmptyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_empty_layout, null);
            holder = new EmptyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The holder is fetched but nothing is bound, so every placeholder row shows the same
            // fixed layout.
            holder = (EmptyViewHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    public CommentData getItem(int position) {
        if (data == null) return null;
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeComment(CommentData commentInfo) {
        // Removal goes through List.remove and so matches by equals; the list is refreshed only
        // when an element was actually removed.
        if (data != null && data.remove(commentInfo)) {
            notifyDataSetChanged();
        }
    }

    public void updateComment(int pos, CommentData data) {
        // Positions at or past the end are ignored; callers must pass a non-negative pos, because
        // List.set throws on a negative index.
        if (this.data != null && this.data.size() > pos) {
            this.data.set(pos, data);
            notifyDataSetChanged();
        }
    }

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents with a copy of items while reusing the same list object; a null
     * argument throws from addAll.
     */
    public void setData(List<CommentData> items) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    private void onItemClick(View v) {
        // With no listener set, the click is still tracked; trackViewOnClick runs after the
        // callback in every case.
        if (actionListener != null) {
            actionListener.onItemClick((CommentViewHolder) v.getTag(holderTagKey), (CommentData) v.getTag(dataTagKey));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @SensorsDataInstrumented
    private void onLikeClick(View v) {
        if (actionListener != null) {
            actionListener.onLikeClick((CommentViewHolder) v.getTag(holderTagKey), (CommentData) v.getTag(dataTagKey));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onReplyClick(View v) {
        if (actionListener != null) {
            actionListener.onReplyClick((CommentViewHolder) v.getTag(holderTagKey), (CommentData) v.getTag(dataTagKey));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMoreClick(View v) {
        if (actionListener != null) {
            actionListener.onMoreClick((CommentViewHolder) v.getTag(holderTagKey), (CommentData) v.getTag(dataTagKey));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Field initializers run before the constructor body, so these listeners exist before any row
     * is inflated.
     */
    private View.OnClickListener replyClickListener = v -> onReplyClick(v);
    private View.OnClickListener likeClickListener = v -> onLikeClick(v);
    private View.OnClickListener itemClickListener = v -> onItemClick(v);
    private View.OnClickListener moreClickListener = v -> onMoreClick(v);

    public interface CommentActionListener {
        void onLikeClick(CommentViewHolder holder, CommentData data);

        void onReplyClick(CommentViewHolder holder, CommentData data);

        void onMoreClick(CommentViewHolder holder, CommentData data);

        void onItemClick(CommentViewHolder holder, CommentData data);
    }

    public static class CommentViewHolder {
        UserHeadView avatarView;
        TextView senderNameView;
        TextView contentTextView;
        TextView timeView;
        public TextView supportCountView;
        public TextView replyCountView;
        public TextView chapterView;
        public TextView scoreView;
        public View moreView;

        private View contentView;

        public CommentViewHolder(View contentView) {
            this.contentView = contentView;
            avatarView = contentView.findViewById(R.id.head_ico);
            senderNameView = contentView.findViewById(R.id.sender_name);
            contentTextView = contentView.findViewById(R.id.talks_content);
            timeView = contentView.findViewById(R.id.sender_time);
            supportCountView = contentView.findViewById(R.id.support_layout);
            replyCountView = contentView.findViewById(R.id.reply_num);
            chapterView = contentView.findViewById(R.id.chapter_name_view);
            scoreView = contentView.findViewById(R.id.my_score);
            moreView = contentView.findViewById(R.id.more_view);
        }

        /**
         * Called on every getView, and each value written here is rewritten, so a recycled row
         * does not keep the previous item's values in these views.
         */
        public void bind(CommentData data) {
            avatarView.setHeadUrl(data.HeadUrl);
            avatarView.setVipFrame(data.isVip, data.headFrameUrl);
            senderNameView.setText(data.SenderName);
            contentTextView.setText(data._content);
            // When date_display_order is true, SendTime goes through DateUtils2.formatSmart;
            // otherwise the raw string is shown.
            if (ResourceUtil.getBoolean(R.bool.date_display_order)) {
                timeView.setText(DateUtils2.formatSmart(data.SendTime));
            } else {
                timeView.setText(data.SendTime);
            }

            // A failure while setting the counts is logged, and binding carries on with the
            // remaining views.
            try {
                supportCountView.setText(String.valueOf(data.SupportNum));
                replyCountView.setText(String.valueOf(data.CommentNum));
            } catch (Throwable throwable) {
                Logger.logException(throwable);
            }

            supportCountView.setSelected(data.HasSupport);

            // Each clickable view carries both the holder and the item under the two keys, because
            // the click handlers read them from whichever view was clicked.
            contentView.setTag(holderTagKey, this);
            supportCountView.setTag(holderTagKey, this);
            replyCountView.setTag(holderTagKey, this);
            moreView.setTag(holderTagKey, this);

            contentView.setTag(dataTagKey, data);
            supportCountView.setTag(dataTagKey, data);
            replyCountView.setTag(dataTagKey, data);
            moreView.setTag(dataTagKey, data);

            // A null ChapterName leaves the text empty. The visibility test
            // uses the untrimmed value, so a name of only spaces stays visible.
            chapterView.setText(data.ChapterName == null ? null : data.ChapterName.trim());
            chapterView.setVisibility(TextUtils.isEmpty(data.ChapterName) ? View.GONE : View.VISIBLE);

            // The score text is set even when it is hidden; a Score of 0 or below hides it, so 3
            // is shown and 0 is not.
            scoreView.setText(ResourceUtil.getString(R.string.comment_my_score,data.Score));
            scoreView.setVisibility(data.Score <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Holds the placeholder row; it keeps no per-item state.
     */
    static class EmptyViewHolder {
        private View view;

        public EmptyViewHolder(View view) {
            this.view = view;
        }
    }
}
