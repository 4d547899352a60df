/*
 * Binds a chat message that has text and one picture. The constructor finds the two views and
 * attaches the picture click listener when one is given. onBind runs the base binding and renders
 * the content with links and smileys. It then loads msgTrans.picture with ic_image_default as the
 * placeholder and sets or clears the entry tag that the click listener reads.
 */
package com.tormelin.reader.message.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageload.ImageLoader;

import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.reader.R;
import com.tormelin.reader.message.TalkAdapter;

public class PictureMessageViewHolder extends TalkAdapter.BaseContentViewHolder
{
    ImageView pictureView;
    TextView textView;

    public PictureMessageViewHolder(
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

        textView = itemView.findViewById(R.id.txtDes);
        pictureView = itemView.findViewById(R.id.img_cover);

        // With a null listener nothing is attached, and the tag set in onBind goes unused.
        if (pictureClickListener != null)
        {
            pictureView.setOnClickListener(pictureClickListener);
        }
    }

    @Override
    protected void onBind(TalkEntry talkEntry)
    {
        super.onBind(talkEntry);

        // This holder passes 1 as the last argument, where the book holder passes 0.
        HtmlLinkHelper.setLinkedTextWithSmileys(
                getContext(),
                textView,
                LocaleUtil.convertText(talkEntry.msgTrans.content),
                null,
                1
        );

        // The load is requested even when the picture URL is empty. Only the tag handling below
        // depends on that check.
        ImageLoader.getInstance().pullForImageView(
                talkEntry.msgTrans.picture,
                R.drawable.ic_image_default,
                pictureView
        );

        // The picture click listener finds its entry through this tag. The tag is only set when a
        // picture URL exists, and is cleared otherwise.
        if (!TextUtils.isEmpty(talkEntry.msgTrans.picture))
        {
            pictureView.setTag(R.id.tag_entry, talkEntry);
        }
        else
        {
            pictureView.setTag(R.id.tag_entry, null);
        }
    }
}
