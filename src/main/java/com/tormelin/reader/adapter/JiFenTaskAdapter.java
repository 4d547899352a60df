/*
 * Lists JiFenTaskItem tasks, each with a cover image, a name, an HTML description, HTML progress
 * text and one action button whose label, background and text color follow the task state. The
 * buttons of all rows share the same click listener. Each button carries its current item in the
 * R.id.tag_model tag, so the listener can tell which task was tapped.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.beandata.credit.JiFenTaskItem;
import com.tormelin.commonlib.adapter.ViewHolderAdapter;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.view.ViewStyleHelper;

import reader.changdu.com.reader.R;

public class JiFenTaskAdapter extends ViewHolderAdapter<JiFenTaskItem, JiFenTaskAdapter.JiFenTaskViewHolder> {
    private View.OnClickListener clickListener;

    public JiFenTaskAdapter(Context context) {
        super(context);
    }

    /**
     * The listener is attached only when a holder is created, so setItemClickListener has to be
     * called before rows are first created; holders built earlier keep no listener.
     */
    @Override
    protected JiFenTaskViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflateView(R.layout.list_item_jifen_task);
        JiFenTaskViewHolder viewHolder = new JiFenTaskViewHolder(itemView);
        if (clickListener != null)
            viewHolder.rewardButton.setOnClickListener(clickListener);
        return viewHolder;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public static class JiFenTaskViewHolder extends ViewHolderAdapter.ItemViewHolder<JiFenTaskItem> {
        int lightGrayColor;
        int orangeColor;
        ImageView coverImage;
        TextView nameText;
        TextView progressText;
        TextView rewardButton;
        TextView descText ;
        int blueColor ;
        int whiteColor;
        int grayColor;

        public JiFenTaskViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.image);
            nameText = itemView.findViewById(R.id.info);
            descText = itemView.findViewById(R.id.desc);
            rewardButton = itemView.findViewById(R.id.btn);
            progressText = itemView.findViewById(R.id.progress);
            lightGrayColor = Color.parseColor("#e5e5e5");
            blueColor = Color.parseColor("#3399ff");
            orangeColor = Color.parseColor("#ff834c");
            whiteColor = Color.parseColor("#ffffff");
            grayColor = Color.parseColor("#b9b9b9");
        }
        @Override
        protected void onBind(JiFenTaskItem item) {
            nameText.setText(item.name);
            descText.setText(Html.fromHtml(item.description));
            app.imageload.ImageLoader.getInstance().pullForImageView(item.imgUrl, coverImage);
            // There are three states, checked in order: reward already received wins over
            // finished, and finished wins over not yet done, which gets the go-complete label.
            rewardButton.setText(ResourceUtil.getString(item.hasGetReward ? R.string.credit_received :
                    item.hasFinished ? R.string.credit_get_reward : R.string.credit_go_complete));
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(Html.fromHtml(item.progress));
            // Rebinding replaces this tag, so a recycled button always reports the task it now
            // shows.
            rewardButton.setTag(R.id.tag_model, item);
            // Zero stands for no tint. A received task is tinted with lightGrayColor and a
            // finished one with orangeColor, while an unfinished one keeps the plain
            // bottom_button_bg drawable.
            int color = 0;
            if (item.hasGetReward) {
                color = lightGrayColor;
            } else if (item.hasFinished) {
                color = orangeColor;
            }
            Drawable bgDrawable;
            if (color != 0) {
                bgDrawable = ResourceUtil.getColoredDrawable(color, R.drawable.bottom_button_bg);
            } else {
                bgDrawable = ResourceUtil.getDrawable(R.drawable.bottom_button_bg);
            }
            ViewStyleHelper.setBackgroundDrawableKeepPadding(rewardButton, bgDrawable);
            // The text is grayColor only on received tasks; finished and unfinished tasks use
            // whiteColor.
            rewardButton.setTextColor(item.hasGetReward ? grayColor : whiteColor);
        }
    }
}
