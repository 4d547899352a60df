/*
 * Renders one comment row with up to five of its replies shown as single text lines beneath it,
 * plus a "see all" line when there are more. The adapter builds a CommentChildHolder for each row
 * view, and onViewCreated styles that view's reply block and attaches one shared click handler to
 * it. Each bind stores the current comment on the reply block as a tag, so a tap reports whichever
 * comment the recycled view holds at that moment. Callers must register a ChildClickListener
 * through setChildClickListener before any reply block can be tapped.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.beandata.comment.CommentData;
import com.tormelin.beandata.comment.ReplyCommentData;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.frame.RtlUtils;
import com.tormelin.widgets.ImageMirrorDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.BookCommentDetailCommentBinding;

public class CommentChildAdapter extends CommentAdapter {

    private ChildClickListener childClickListener;

    public interface ChildClickListener {
        void onChildClick(CommentData commentData);
    }

    /**
     * One handler instance serves every row; it reads the comment back from the R.id.tag_comment
     * tag that bind writes. It calls childClickListener without a null check, so
     * setChildClickListener must run before any reply block can be tapped.
     */
    private View.OnClickListener childClickHandler = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            childClickListener.onChildClick((CommentData) v.getTag(R.id.tag_comment));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public CommentChildAdapter(Context context) {
        super(context);
    }

    @Override
    protected CommentViewHolder createCommentHolder(View convertView) {
        return new CommentChildHolder(convertView);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.book_comment_detail_comment;
    }

    @Override
    protected void onViewCreated(View convertView) {
        // Runs once per created row view. The lookup is null-checked, so layouts without a
        // child_group are left unstyled and not clickable.
        View viewChildGroup = convertView.findViewById(R.id.child_group);
        if (viewChildGroup != null) {
            Drawable drawable = DrawableUtils.createRoundRect(convertView.getContext(), Color.parseColor("#f5f5f5"), DimenUtils.dipToPx(5.0f));
            // The helper keeps the view's existing padding when it swaps in the rounded 5dp
            // background.
            ViewStyleHelper.setBackgroundDrawableKeepPadding(viewChildGroup, drawable);
            viewChildGroup.setOnClickListener(childClickHandler);
        }
    }

    public void setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public static class CommentChildHolder extends CommentViewHolder {

        TextView child1View;
        TextView child2View;
        TextView child3View;
        TextView child4View;
        TextView child5View;
        TextView moreView2;
        LinearLayout childGroup;
        LinearLayout childGroupRoot;
        TextView[] childViews;

        public CommentChildHolder(View convertView) {
            super(convertView);

            BookCommentDetailCommentBinding binding = BookCommentDetailCommentBinding.bind(convertView);
            child1View = binding.child1;
            child2View = binding.child2;
            child3View = binding.child3;
            child4View = binding.child4;
            child5View = binding.child5;
            moreView2 = binding.childMore;
            childGroup = binding.childGroup;
            childGroupRoot = binding.childGroupRoot;

            // Collecting the five fixed TextViews in an array lets bind fill them by reply index
            // instead of handling each one by name.
            childViews = new TextView[]{child1View, child2View, child3View, child4View, child5View};

            for (TextView child : childViews) {
                // Text direction follows RtlUtils.isRtl() at the moment the holder is built. It is
                // not re-evaluated on later binds.
                child.setTextDirection(RtlUtils.isRtl() ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
            }
            moreView2.setCompoundDrawablesRelative(
                    null,
                    null,
                    new ImageMirrorDrawable(convertView.getContext(),
                            ResourceUtil.getDrawable(R.drawable.icon_homepage_arrow)), null);
        }

        @Override
        public void bind(CommentData commentData) {
            super.bind(commentData);

            // The tag is refreshed on every bind because holders are recycled, and the shared
            // click handler reads it.
            childGroup.setTag(R.id.tag_comment, commentData);

            List<ReplyCommentData> child = commentData.replyList;
            if (child != null && !child.isEmpty()) {
                childGroupRoot.setVisibility(View.VISIBLE);
                // Each slot is set either visible or gone on every pass, so a recycled row never
                // keeps text from a previous comment. For example, 3 replies show child1–child3
                // and hide child4 and child5. Replies beyond the fifth are never shown.
                for (int i = 0; i < childViews.length; i++) {
                    if (child.size() > i) {
                        ReplyCommentData data = child.get(i);
                        childViews[i].setText(data._content);
                        childViews[i].setVisibility(View.VISIBLE);
                    } else {
                        childViews[i].setVisibility(View.GONE);
                    }
                }
                // The decision uses the comment's CommentNum, not replyList.size(). A comment with
                // CommentNum 12 but only 5 loaded replies still shows the "all" line, with 12
                // formatted into R.string.comment_item_all_child.
                if (commentData.CommentNum > 5) {
                    moreView2.setText(ResourceUtil.getString(R.string.comment_item_all_child, commentData.CommentNum));
                    moreView2.setVisibility(View.VISIBLE);
                } else {
                    moreView2.setVisibility(View.GONE);
                }

                // The time view's gap shrinks to 7dp when the reply block sits below it and grows
                // to 13dp when it does not. The instanceof check skips the change if the layout
                // params carry no margins.
                if (timeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) timeView.getLayoutParams()).bottomMargin = DimenUtils.dipToPx(7.0f);
                }
            } else {
                childGroupRoot.setVisibility(View.GONE);

                if (timeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) timeView.getLayoutParams()).bottomMargin = DimenUtils.dipToPx(13.0f);
                }
            }

        }
    }
}
