/*
 * Shows one chat message either as a picture or as linked text. A message whose text is the path
 * of an existing file in the app's external cache becomes a picture, with no padding, a height
 * scaled to the image's aspect ratio and an async load. Any other message is rendered with
 * clickable links, colored by whether it is a reply.
 */
package com.tormelin.reader.message.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageload.ImageLoader;
import app.text.link.LinkClickMovement;
import app.webaction.UrlActionHandler;

import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.reader.R;
import com.tormelin.reader.message.TalkAdapter;

import java.io.File;

public class ImageOrTextMsgHolder extends TalkAdapter.BaseContentViewHolder {

    ImageView pictureView;
    View contentContainer2;
    TextView textContent;

    public ImageOrTextMsgHolder(View convertView, TalkEntry myEntry, final View.OnClickListener onAvatarClickListener, final View.OnClickListener otherContentClickListener, View.OnLongClickListener otherContentLongClickListener, final View.OnClickListener resendClickListener, View.OnClickListener pictureClickListener){
        super(convertView, myEntry, onAvatarClickListener, otherContentClickListener, otherContentLongClickListener, resendClickListener);
        textContent = (TextView) convertView.findViewById(R.id.tv_chat_content);
        pictureView = (ImageView) convertView.findViewById(R.id.iv_chat_picture);
        pictureView.setOnClickListener(pictureClickListener);
        contentContainer2 = convertView.findViewById(R.id.btn_chat_content_container);
    }

    @Override
    protected void onBind(TalkEntry talkEntry) {
        super.onBind(talkEntry);

        final Context ctx = getContext();
        boolean viewPicture = false;
        // getExternalCacheDir is null when shared storage is unavailable, which sends every
        // message down the text path.
        File cacheDir = ctx.getExternalCacheDir();
        // a message holding the path of an existing file in the external cache is shown as a picture
        if(talkEntry.msg != null && cacheDir != null && talkEntry.msg.startsWith(cacheDir.getAbsolutePath()) && new File(talkEntry.msg).exists()){
            viewPicture = true;
        }
        textContent.setVisibility(viewPicture? View.GONE:View.VISIBLE);
        pictureView.setVisibility(viewPicture? View.VISIBLE:View.GONE);

        int pd = DimenUtils.dipToPx(12);
        if(viewPicture){
            pd = 0;
        }
        contentContainer2.setPadding(pd,pd,pd,pd);

        if(viewPicture){
            ViewGroup.LayoutParams layoutParams = pictureView.getLayoutParams();
            // Only a fixed pixel width is used, since MATCH_PARENT and WRAP_CONTENT are negative.
            // Example: an 800x600 image in a 400px view gives height 600*400/800 = 300.
            if(layoutParams.width > 0){
                // only read the image bounds to size the view
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(talkEntry.msg,options);
                int w = options.outWidth;
                int h = options.outHeight;
                // A file that cannot be decoded leaves the sizes non-positive, so the height set
                // on an earlier bind is kept.
                if(w > 0 && h > 0){
                    layoutParams.height = h * View.MeasureSpec.getSize(layoutParams.width) / w;
                }
            }

            ImageLoader.getInstance().pullForImageView(talkEntry.msg,pictureView);
            // The view is reused across binds, so the current entry is stored on it and can be
            // read back from the clicked view.
            pictureView.setTag(R.id.target_object,talkEntry);
        }else{
            // Replies keep their text as is with white (-1) links; other messages go through
            // LocaleUtil.convertText and get red links.
            HtmlLinkHelper.setLinkedTextWithMovement(ctx,textContent,talkEntry.isReply?talkEntry.msg: LocaleUtil.convertText(talkEntry.msg),null,1,talkEntry.isReply?-1:Color.parseColor("#ff2122"),new LinkClickMovement(new UrlActionHandler(ctx)));
        }

        // Applies to both branches: white text for replies, C6 otherwise.
        textContent.setTextColor(talkEntry.isReply? -1: ResourceUtil.getColor(R.color.C6));
    }
}
