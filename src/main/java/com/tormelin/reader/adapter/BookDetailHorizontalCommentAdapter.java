/*
 * Binds comments into fixed-width cards for a horizontal list and turns taps on a card into calls
 * on a CommentClickListener. onViewCreated styles each new card once and wires four shared
 * listeners to it. bindItem fills in the text, avatar, support state and score. It also tags the
 * reply, support and report buttons and the card root with the holder, the comment and its
 * position. The click handlers read those tags back, so a view must be bound before its clicks can
 * be delivered.
 */
package com.tormelin.reader.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormelin.beandata.comment.CommentData;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.UserHeadView;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;

import java.util.ArrayList;
import java.util.List;

public class BookDetailHorizontalCommentAdapter extends BaseAdapter<CommentData> {

    private CommentClickListener clickListener;

    public BookDetailHorizontalCommentAdapter() {
        super(null, R.layout.item_bookdetail_horizontal_comment);
    }

    /**
     * 刚发表的评论排在最前
     */
    public void addItem(CommentData comment) {
        // The current data is copied into a new list with the new comment at index 0, and the
        // whole list is then handed back through setDataList, so the newest comment shows first.
        List<CommentData> list = new ArrayList<>(getDataList());
        list.add(0, comment);
        setDataList(list);
    }

    @Override
    protected void bindItem(BaseHolder itemHolder, CommentData comment, int position) {

        // The listeners are shared by every card, so each clickable view carries its own holder,
        // comment and position for the handler to read back when tapped.
        itemHolder.setTagValue(R.id.support, R.id.holder_data, itemHolder);
        itemHolder.setTagValue(R.id.support, R.id.model_data, comment);
        itemHolder.setTagValue(R.id.support, R.id.model_position, position);

        itemHolder.setTagValue(R.id.reply, R.id.holder_data, itemHolder);
        itemHolder.setTagValue(R.id.reply, R.id.model_data, comment);
        itemHolder.setTagValue(R.id.reply, R.id.model_position, position);

        itemHolder.setTagValue(R.id.report, R.id.holder_data, itemHolder);
        itemHolder.setTagValue(R.id.report, R.id.model_data, comment);
        itemHolder.setTagValue(R.id.report, R.id.model_position, position);

        itemHolder.getRootView().setTag(R.id.holder_data, itemHolder);
        itemHolder.getRootView().setTag(R.id.model_data, comment);
        itemHolder.getRootView().setTag(R.id.model_position, position);

        UserInfoData userInfo = com.tormelin.commonlib.user.UserManager.getInstance().getUserInfo();
        // The report button is hidden only when the signed-in user sent this comment; with no user
        // info its visibility is not changed here.
        if (userInfo != null) {
            // 自己的评论隐藏举报按钮
            itemHolder.setVisibility2(R.id.report, (userInfo.userId == comment.SenderId) ? View.GONE : View.VISIBLE);
        }

        View avatarView = itemHolder.getViewById(R.id.user_head_view);
        if (avatarView instanceof UserHeadView) {
            UserHeadView userHeadView = (UserHeadView) avatarView;
            userHeadView.setHeadImage(R.drawable.avatar_default, comment.HeadUrl);
            userHeadView.setVipFrame(comment.isVip, comment.headFrameUrl);
        }

        itemHolder.setText2(R.id.user_nick_name, comment.SenderName);
        itemHolder.setText2(R.id.comment_content, comment._content);
        itemHolder.setText2(R.id.reply, String.valueOf(comment.CommentNum));
        itemHolder.setText2(R.id.support, String.valueOf(comment.SupportNum));
        // In Arabic builds the raw SendTime goes through DateUtils2.formatSmart; otherwise the
        // server string is shown as it is.
        itemHolder.setText2(R.id.send_time, (ResourceUtil.getBoolean(R.bool.is_arabic_language) ? DateUtils2.formatSmart(comment.SendTime) : comment.SendTime));
        itemHolder.getViewById(R.id.support).setSelected(comment.HasSupport);

        int score = comment.Score;
        // A positive score shows the star label and gives send_time a 5dp left margin beside it. A
        // zero or negative score hides the label and sets the margin to 0. Either margin is
        // applied only when send_time sits in a ConstraintLayout.
        if (score > 0) {
            itemHolder.setText2(R.id.star_num, ResourceUtil.getQuantityString(R.string.stars, score));
            itemHolder.getViewById(R.id.star_num).setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParam = itemHolder.getViewById(R.id.send_time).getLayoutParams();
            if (layoutParam instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParam).leftMargin = (DimenUtils.dipToPx(5));
            }
        } else {
            // 隐藏评分
            itemHolder.getViewById(R.id.star_num).setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParam = itemHolder.getViewById(R.id.send_time).getLayoutParams();
            if (layoutParam instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParam).leftMargin = (0);
            }
        }
    }

    public void setClickListener(CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        // Each card is 90% of the screen width, so on a 1080px screen it is 972px wide and the
        // next card peeks in from the side.
        view.findViewById(R.id.root_view).getLayoutParams().width = (int) (view.getContext().getResources().getDisplayMetrics().widthPixels * 0.9F);

        ViewStyleHelper.setBackgroundDrawableKeepPadding(
                view.findViewById(R.id.comment_layout),
                DrawableUtils.createRoundRect(view.getContext(),
                        Color.parseColor("#f5f5f5"),
                        DimenUtils.dipToPx(5))
        );


        // The star label gets a transparent fill with a #cccccc border of width 1 and 2dp corners.
        ViewStyleHelper.setBackgroundDrawableKeepPadding(
                view.findViewById(R.id.star_num),
                DrawableUtils.createRoundRectWithStroke(view.getContext(), Color.parseColor("#00000000"), Color.parseColor("#cccccc"), 1, DimenUtils.dipToPx(2))
        );

        TextView supportView = view.findViewById(R.id.support);
        Drawable supportDrawable = DrawableUtils.createSelectedStateDrawable(
                ResourceUtil.getDrawable(R.drawable.icon_comment_dispraise),
                ResourceUtil.getDrawable(R.drawable.icon_comment_praise)
        );
        // Drawables passed to setCompoundDrawablesRelative are drawn at their own bounds, so the
        // bounds are set to the intrinsic size first. The selected state, driven by HasSupport in
        // bindItem, picks which icon shows.
        supportDrawable.setBounds(0, 0, supportDrawable.getIntrinsicWidth(), supportDrawable.getIntrinsicHeight());
        supportView.setCompoundDrawablesRelative(supportDrawable, null, null, null);

        view.findViewById(R.id.reply).setOnClickListener(replyListener);
        view.findViewById(R.id.support).setOnClickListener(supportListener);
        view.findViewById(R.id.report).setOnClickListener(reportListener);
        view.setOnClickListener(itemListener);
    }

    /**
     * Each listener is created once per adapter and reused by every card, rather than a new one
     * per view.
     */
    private View.OnClickListener replyListener = this::onReplyClick;
    private View.OnClickListener supportListener = this::onSupportClick;
    private View.OnClickListener itemListener = this::onItemClick;
    private View.OnClickListener reportListener = this::onReportClick;

    @SensorsDataInstrumented
    private void onReplyClick(View v) {
        // The position tag is unboxed with an int cast, so it must have been set by bindItem.
        // Analytics tracking runs whether or not a listener is set. The other three handlers
        // follow the same pattern.
        if (clickListener != null) {
            clickListener.onReply((BaseHolder) v.getTag(R.id.holder_data),
                    (CommentData) v.getTag(R.id.model_data),
                    (int) v.getTag(R.id.model_position));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSupportClick(View v) {
        if (clickListener != null) {
            clickListener.onSupport((BaseHolder) v.getTag(R.id.holder_data),
                    (CommentData) v.getTag(R.id.model_data),
                    (int) v.getTag(R.id.model_position));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onItemClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick((BaseHolder) v.getTag(R.id.holder_data),
                    (CommentData) v.getTag(R.id.model_data),
                    (int) v.getTag(R.id.model_position));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onReportClick(View v) {
        if (clickListener != null) {
            clickListener.onReport((BaseHolder) v.getTag(R.id.holder_data),
                    (CommentData) v.getTag(R.id.model_data),
                    (int) v.getTag(R.id.model_position));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Receives the holder, the comment and its position for each tap on the report, card, support
     * or reply views.
     */
    public interface CommentClickListener {
        void onReport(BaseHolder holder, CommentData comment, int position);

        void onItemClick(BaseHolder holder, CommentData comment, int position);

        void onSupport(BaseHolder holder, CommentData comment, int position);

        void onReply(BaseHolder holder, CommentData comment, int position);
    }
}
