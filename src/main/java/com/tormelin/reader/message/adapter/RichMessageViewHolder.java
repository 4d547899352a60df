/*
 * Binds a rich chat message bubble. The bubble can hold linked text, a picture, a reply link, and
 * an up and down vote row that appears when the reply id is positive. The vote views and the reply
 * link share the content click listener, and the picture has its own listener. Each of them can
 * find the entry through the tag_entry tag set during binding. onBind resets every optional part
 * on each call so recycled views do not keep state. Picture sizing runs last, because it can leave
 * onBind early.
 */
package com.tormelin.reader.message.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageload.ImageLoader;
import app.text.link.LinkClickMovement;
import app.webaction.UrlActionHandler;

import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.reader.R;
import com.tormelin.reader.message.TalkAdapter;

public class RichMessageViewHolder extends TalkAdapter.BaseContentViewHolder
{
    /**
     * The bubble gets a 223dp minimum width while the reply count row is shown, and 0 otherwise.
     */
    private final View bubbleView;
    public TextView contentView;
    public ImageView pictureView;
    public TextView replyLinkView;
    public TextView upVoteView;
    public TextView downVoteView;
    private final View replyCountView;
    private final View replyDivider;

    public RichMessageViewHolder(
            View itemView,
            TalkEntry model,
            View.OnClickListener avatarClickListner,
            View.OnClickListener contentClickListner,
            View.OnLongClickListener longClickListner,
            View.OnClickListener resendListner,
            View.OnClickListener pictureClickListener
    )
    {
        super(itemView, model, avatarClickListner, contentClickListner, longClickListner, resendListner);
        bubbleView = itemView.findViewById(R.id.content_bubble);
        contentView = itemView.findViewById(R.id.my_content_text);
        pictureView = itemView.findViewById(R.id.img_picture);
        replyLinkView = itemView.findViewById(R.id.reply_link_text);
        upVoteView = itemView.findViewById(R.id.tv_like);
        downVoteView = itemView.findViewById(R.id.tv_unlike);
        replyCountView = itemView.findViewById(R.id.layout_reply_count);
        replyDivider = itemView.findViewById(R.id.divider_reply);
        // The listener is attached unconditionally. onBind switches clickability per item.
        pictureView.setOnClickListener(pictureClickListener);
        // Each drawable switches to its selected variant when its view's selected state is set.
        // onBind sets that state from msgTrans.vote.
        Drawable normalUpDrawable = DrawableUtils.createSelectedStateDrawable(ResourceUtil.getDrawable(R.drawable.icon_comment_like),
                ResourceUtil.getDrawable(R.drawable.icon_comment_like_selected)
        );
        Drawable selected = DrawableUtils.createSelectedStateDrawable(ResourceUtil.getDrawable(R.drawable.icon_comment_unlike),
                ResourceUtil.getDrawable(R.drawable.icon_comment_unlike_selected)
        );

        upVoteView.setCompoundDrawablesRelativeWithIntrinsicBounds(normalUpDrawable, null, null, null);
        downVoteView.setCompoundDrawablesRelativeWithIntrinsicBounds(selected, null, null, null);

        // All three views share the content listener. Each carries the entry under tag_entry once
        // bound: the reply link always, and the vote views only when the reply id is valid.
        upVoteView.setOnClickListener(contentClickListner);
        downVoteView.setOnClickListener(contentClickListner);
        replyLinkView.setOnClickListener(contentClickListner);
    }

    @Override
    protected void onBind(final TalkEntry entry)
    {
        super.onBind(entry);
        // Without msgTrans only the base binding runs, and the subviews are hidden.
        if (entry.msgTrans == null)
        {
            contentView.setVisibility(View.GONE);
            pictureView.setVisibility(View.GONE);
            replyLinkView.setVisibility(View.GONE);
            replyCountView.setVisibility(View.GONE);
            replyDivider.setVisibility(View.GONE);
            bubbleView.setMinimumWidth(0);
            return;
        }

        boolean contentEmpty = TextUtils.isEmpty(entry.msgTrans.content);
        contentView.setVisibility(contentEmpty ? View.GONE : View.VISIBLE);
        if (!contentEmpty)
        {
            // The link color is white for reply entries and red for the others.
            HtmlLinkHelper.setLinkedTextWithMovement(
                    getContext(),
                    contentView,
                    LocaleUtil.convertText(entry.msgTrans.content),
                    null,
                    1,
                    entry.isReply ? Color.WHITE : Color.parseColor("#ff2122"),
                    new LinkClickMovement(new UrlActionHandler(getContext()))
            );
        }

        // Clickability follows bigPicture, while visibility further down follows picture. The
        // entry tag is written only when bigPicture is non-empty.
        boolean pictureEmpty = TextUtils.isEmpty(entry.msgTrans.bigPicture);
        pictureView.setClickable(!pictureEmpty);
        if (!pictureEmpty)
        {
            pictureView.setTag(R.id.tag_entry, entry);
        }

        boolean replyLinkEmpty = TextUtils.isEmpty(entry.msgTrans.replyLinkUrl);
        replyLinkView.setVisibility(replyLinkEmpty ? View.GONE : View.VISIBLE);
        // The tag is set even when the link is hidden.
        replyLinkView.setTag(R.id.tag_entry, entry);
        if (!replyLinkEmpty)
        {
            String content = LocaleUtil.convertText(entry.msgTrans.replyLinkUrl);
            // A trailing "<br>" is matched case-insensitively and cut from its last occurrence.
            // For example, "see here<BR>" becomes "see here".
            if (content.toLowerCase().endsWith("<br>"))
            {
                content = content.substring(0, content.toLowerCase().lastIndexOf("<br>"));
            }
            HtmlLinkHelper.setLinkedTextWithMovement(
                    getContext(),
                    replyLinkView,
                    content,
                    null,
                    1,
                    entry.isReply ? Color.WHITE : Color.parseColor("#333333"),
                    new LinkClickMovement(new UrlActionHandler(getContext()))
            );
        }

        long replayId = 0;

        // Any failure while parsing the reply id is swallowed and leaves 0, which counts as having
        // no reply.
        try
        {
            replayId = Long.valueOf(entry.msgTrans.replyId);
        }
        catch (Throwable throwable)
        {
        }

        // Only positive ids show the reply count row and the divider. Zero or negative ids hide
        // both.
        boolean validReplayId = (replayId > 0);

        replyCountView.setVisibility(validReplayId ? View.VISIBLE : View.GONE);
        replyDivider.setVisibility(validReplayId ? View.VISIBLE : View.GONE);
        bubbleView.setMinimumWidth(validReplayId ? DimenUtils.dipToPx(223.0F) : 0);

        if (validReplayId)
        {
            upVoteView.setTag(R.id.tag_entry, entry);
            downVoteView.setTag(R.id.tag_entry, entry);
            // A vote above 0 highlights the up view, below 0 the down view, and 0 neither.
            upVoteView.setSelected(entry.msgTrans.vote > 0);
            downVoteView.setSelected(entry.msgTrans.vote < 0);
        }

        boolean pictureShow = !TextUtils.isEmpty(entry.msgTrans.picture);
        pictureView.setVisibility(pictureShow ? View.VISIBLE : View.GONE);
        if (pictureShow)
        {
            ViewGroup.LayoutParams layoutParams = pictureView.getLayoutParams();
            // The width and height are reset to WRAP_CONTENT before loading, so a size computed for
            // an earlier item does not carry over.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            pictureView.setLayoutParams(layoutParams);
            ImageLoader.getInstance().pullForImageView(
                    entry.msgTrans.picture,
                    R.drawable.ic_picture_default,
                    pictureView
            );

            int picWidth = 0;
            float rate = 0;

            try
            {
                // the "size" query parameter holds "width|height"
                String sizeInfo = Uri.parse(entry.msgTrans.picture).getQueryParameter("size");
                if (TextUtils.isEmpty(sizeInfo))
                {
                    // This return ends onBind. Sizing is the last step, so the picture just
                    // stays at wrap width.
                    return;
                }

                String[] sizeArray = sizeInfo.split("\\|");
                picWidth = Integer.valueOf(sizeArray[0]);

                // rate is width divided by height. For "600|400", picWidth is 600 and rate is 1.5.
                // A non-numeric part or a missing second part throws, and the exception is
                // swallowed. rate then stays 0 and the picture keeps its wrap size.
                rate = picWidth / Float.valueOf(sizeArray[1]);
            }
            catch (Throwable throwable)
            {
            }

            if (rate > 0)
            {
                // The whole item is measured at screen width with unbounded height, so
                // contentContainer and pictureView have measured sizes before the real layout
                // pass.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getItemView().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                getItemView().measure(widthMeasureSpec, heightMeasureSpec);


                // The available width is the container's measured width minus the horizontal
                // padding of both the container and the bubble. The picture's own margins are
                // subtracted below when its params carry them.
                int maxWidth = contentContainer.getMeasuredWidth() -
                        contentContainer.getPaddingLeft() - contentContainer.getPaddingRight() -
                        bubbleView.getPaddingLeft() - bubbleView.getPaddingRight();

                if (layoutParams instanceof ViewGroup.MarginLayoutParams)
                {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    maxWidth -= marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                }

                // The chosen width is the larger of the measured and declared widths, capped at
                // the available width. For declared 600, measured 300 and available 500, the width
                // is 500.
                maxWidth = Math.min(
                        Math.max(
                                pictureView.getMeasuredWidth(),
                                picWidth
                        ),
                        maxWidth
                );

                layoutParams.width = maxWidth;

                // The height keeps the declared ratio and is truncated to an int. A width of 500
                // at rate 1.5 gives 333.
                layoutParams.height = (int) (maxWidth / rate);

                pictureView.setLayoutParams(layoutParams);
            }
        }
    }
}
