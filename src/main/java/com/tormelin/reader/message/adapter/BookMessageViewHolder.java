/*
 * Binds a chat message that carries a book. The constructor looks up the text and cover views
 * once. onBind runs the base binding first and then fills those views from the entry's msgTrans
 * fields. The message content goes through the link-and-smiley helper. The book name and author
 * name are set as plain text after locale conversion, and the cover image is loaded with a default
 * placeholder.
 */
package com.tormelin.reader.message.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.imageload.ImageLoader;

import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.reader.R;
import com.tormelin.reader.message.TalkAdapter;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public class BookMessageViewHolder extends TalkAdapter.BaseContentViewHolder
{
    TextView authorView;
    RoundedImageView coverView;
    TextView nameView;
    TextView contentView;

    public BookMessageViewHolder(
            View itemView,
            TalkEntry model,
            View.OnClickListener avatarClickListner,
            View.OnClickListener contentClickListner,
            View.OnLongClickListener longClickListner,
            View.OnClickListener resendListner
    )
    {
        super(itemView, model, avatarClickListner, contentClickListner, longClickListner, resendListner);

        authorView = itemView.findViewById(R.id.txtDes);
        coverView = itemView.findViewById(R.id.img_cover);
        nameView = itemView.findViewById(R.id.txt_book_name);
        contentView = itemView.findViewById(R.id.txt_des);
        coverView = itemView.findViewById(R.id.book_cover);
    }

    @Override
    protected void onBind(TalkEntry talkEntry)
    {
        super.onBind(talkEntry);

        HtmlLinkHelper.setLinkedTextWithSmileys(
                getContext(),
                authorView,
                LocaleUtil.convertText(talkEntry.msgTrans.content),
                null,
                0
        );

        nameView.setText(LocaleUtil.convertText(talkEntry.msgTrans.bookName));
        // contentView receives the author name here, while authorView above receives the message
        // content, so the field names do not match what each view shows.
        contentView.setText(LocaleUtil.convertText(talkEntry.msgTrans.authorName));

        // The cover box is written as 36 by 52 dp, converted to pixels, into the cover view's
        // existing layout params on every bind.
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        layoutParams.width = DimenUtils.dipToPx(36.0F);
        layoutParams.height = DimenUtils.dipToPx(52.0F);
        // cover_default is the placeholder resource the loader uses for the cover.
        ImageLoader.getInstance().pullForImageView(
                talkEntry.msgTrans.bookPic,
                R.drawable.cover_default,
                coverView
        );
    }
}
