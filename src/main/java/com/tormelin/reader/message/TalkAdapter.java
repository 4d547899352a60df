/*
 * List adapter that shows conversation TalkEntry rows, reading its own copy of the list from the
 * end. Each row's message type becomes a view type through its index in UserInfo.messageTypes, and
 * createViewHolder maps that index back to choose a layout and holder. Type 104 gets a standalone
 * evaluate layout; every other type gets a shared frame with text, picture, book or rich content
 * inflated into it, or else a separate title row. The listeners and the current entry are read
 * only when a holder is created, so their setters must run before rows are built.
 * BaseContentViewHolder binds the parts that all frame rows share: avatars, side, send state,
 * title and time.
 */
package com.tormelin.reader.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.adapter.ViewHolderAdapter;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.UserHeadView;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.message.adapter.BookMessageViewHolder;
import com.tormelin.reader.message.adapter.EvaluateMessageViewHolder;
import com.tormelin.reader.message.adapter.ImageOrTextMsgHolder;
import com.tormelin.reader.message.adapter.PictureMessageViewHolder;
import com.tormelin.reader.message.adapter.RichMessageViewHolder;
import com.tormelin.reader.utils.DateUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.imageload.ImageLoader;
import reader.changdu.com.reader.R;

public class TalkAdapter extends ViewHolderAdapter<TalkEntry, TalkAdapter.TalkViewHolder> {
    /**
     * Used to inflate every row layout.
     */
    private Activity activity;
    /**
     * The adapter's own copy, filled by setEntries; while it is null, getCount reports 0.
     */
    private List<TalkEntry> entries;

    /**
     * Passed only to the evaluate holder for type 104, together with focusChangeListener and
     * messageContentListener.
     */
    private View.OnClickListener headerClickListener;
    private View.OnClickListener avatarClickListener;
    private View.OnFocusChangeListener focusChangeListener;
    /**
     * Set by setOtherContentClickListener; it is attached to each frame row's root view and also
     * passed to every content holder.
     */
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener resendClickListener;

    /**
     * Captured by each content holder when it is created and used there for the user's own avatar;
     * setting a new value later does not reach holders already built.
     */
    private TalkEntry currentEntry;
    private MessageContentListener messageContentListener;
    private image.ImageLoaderApi pulloverListener;

    public void setContentClickListener(View.OnClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }
    private View.OnClickListener contentClickListener;

    /**
     * Computed once in the constructor from the display width.
     */
    private final float contentWidth;
    /**
     * Avatar click handler that the constructor installs for all holders; no setter replaces it.
     */
    private View.OnClickListener clickTracker = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Throttle keyed by the view's hash code with a window of 1000; a refused click is
            // still reported to analytics before returning.
            if (!ClickUtils.canClick(v.hashCode(), 1000)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            switch (v.getId()) {
                case R.id.talk_my_head:
                case R.id.talk_head:
                    String tag = (String) v.getTag();
                    break;
            }
            // The normal path reports the click here, so each click reaches the analytics helper
            // exactly once.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private int scrollState;

    public void setMessageContentListener(MessageContentListener messageContentListener) {
        this.messageContentListener = messageContentListener;
    }

    public void setOtherContentClickListener(View.OnClickListener otherContentClickListener) {
        this.clickListener = otherContentClickListener;
    }

    public void setFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setOtherContentLongClickListener(
            View.OnLongClickListener contentLongClickListener) {
        this.longClickListener = contentLongClickListener;
    }

    public void setResendClickListener(View.OnClickListener reSendListener) {
        this.resendClickListener = reSendListener;
    }

    /**
     * Raw message type codes; both share the text layout and both count as content in the time-row
     * check.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 3;

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public interface ItemActionListener {
        void onItemAction(BaseContentViewHolder holder, TalkEntry entry);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the index of the entry's messageType within UserInfo.messageTypes, not the type
        // itself, so view types stay in the 0 to length-1 range that getViewTypeCount declares. An
        // entry with no msgTrans or an unlisted type falls back to index 0.
        TalkEntry entry = getItem(position);
        if (entry != null && entry.msgTrans != null) {
            for (int i = 0; i < UserInfo.messageTypes.length; i++) {
                if (UserInfo.messageTypes[i] == entry.msgTrans.messageType) {
                    return i;
                }
            }
        }

        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the range of indices that getItemViewType returns.
        return UserInfo.messageTypes.length;
    }

    @Override
    protected TalkViewHolder createViewHolder(ViewGroup parent, int position) {
        int viewType = getItemViewType(position);
        // Converts the index back to the raw message type; an unlisted type arrives here as
        // messageTypes[0].
        viewType = UserInfo.messageTypes[viewType];
        // Type 104 skips the shared frame, and its holder takes the header, focus and
        // message-content listeners instead of the row listeners.
        if (viewType != 104) {
            // The content part of every other type is inflated into talk_content_group inside this
            // frame.
            View item = View.inflate(activity, R.layout.talk_item_frame, null);
            item.setOnClickListener(clickListener);

            ViewGroup contentRoot = item.findViewById(R.id.talk_content_group);

            switch (viewType) {
                case TYPE_TEXT:
                // Text and image messages share the text layout and holder.
                case TYPE_IMAGE: {
                    ViewGroup root = contentRoot;
                    inflateViewInGroup(R.layout.talk_content_text, root);
                    ImageOrTextMsgHolder viewHolder = new ImageOrTextMsgHolder(item,
                            currentEntry,
                            avatarClickListener,
                            clickListener,
                            longClickListener,
                            resendClickListener,
                            contentClickListener);
                    return viewHolder;
                }
                case 1: {
                    ViewGroup root = contentRoot;
                    inflateViewInGroup(R.layout.talk_content_picture, root);
                    PictureMessageViewHolder viewHolder = new PictureMessageViewHolder(item,
                            currentEntry,
                            avatarClickListener,
                            clickListener,
                            longClickListener,
                            resendClickListener,
                            contentClickListener);
                    return viewHolder;
                }
                case 2: {
                    ViewGroup root = contentRoot;
                    inflateViewInGroup(R.layout.talk_content_book, root);
                    // This is the only frame holder built without contentClickListener.
                    BookMessageViewHolder viewHolder = new BookMessageViewHolder(item,
                            currentEntry,
                            avatarClickListener,
                            clickListener,
                            longClickListener,
                            resendClickListener);
                    return viewHolder;
                }
                case 100:
                case 101:
                case 102:
                case 103:
                case 105: {
                    // If inflating the rich layout fails, the error is logged and the holder is
                    // still built on the frame with whatever content it has.
                    try {

                        ViewGroup root = contentRoot;
                        inflateViewInGroup(R.layout.talk_content_rich, root);

                    }catch (Exception ex){
                        Logger.logException(ex);
                    }
                    RichMessageViewHolder viewHolder = new RichMessageViewHolder(item,
                            currentEntry,
                            avatarClickListener,
                            clickListener,
                            longClickListener,
                            resendClickListener,
                            contentClickListener);
                    return viewHolder;
                }
                // Any other type becomes a title row from its own layout; this holder does not use
                // the frame inflated above.
                default: {
                        View titleView = View.inflate(activity, R.layout.talk_item_title, null);
                        TitleViewHolder holder = new TitleViewHolder(
                                titleView);
                        return holder;
                    }
            }
        } else {
            // Inflated with no parent group.
            View item = inflateViewInGroup(R.layout.talk_evaluate, null);
            EvaluateMessageViewHolder holder = new EvaluateMessageViewHolder(item,
                    headerClickListener,
                    focusChangeListener, messageContentListener);
            return holder;
        }
    }

    public interface MessageContentListener {
        void onMessageContent(TalkEntry entry);
    }

    public TalkAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        this.avatarClickListener = clickTracker;
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The space left for content is the display width minus 46dp, the head size and 10 px. For
        // example, with a 1080 px display, 46dp at 138 px and a 120 px head, the result is 1080 -
        // 138 - 120 - 10 = 812.
        contentWidth = display.getWidth() - DimenUtils.dipToPx(46.0f) - activity.getResources().getDimensionPixelSize(R.dimen.talk_head_size) - 10;
    }

    @Override
    public int getCount() {
        if (entries != null) {
            return entries.size();
        }
        return 0;
    }

    @Override
    public TalkEntry getItem(int position) {
        // Reads from the end: with 3 entries, position 0 gives index 2 and position 2 gives index
        // 0. A call needs entries to be set first.
        return entries.get(getCount() - 1 - position);
    }

    public void setHeaderClickListener(View.OnClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids move when entries change.
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself as disabled, so ListView treats no row as selectable; clicks
        // come through the listeners set on the row views.
        return false;
    }

    /**
     * Copies the given list. After the first call the same ArrayList is cleared and refilled, so
     * the adapter never keeps the caller's list. The adapter is not notified of the change here.
     */
    public void setEntries(List<TalkEntry> entries) {
        if (this.entries == null) {
            this.entries = new ArrayList<>(entries);
        } else {
            this.entries.clear();
            this.entries.addAll(entries);
        }
    }

    public void setPulloverListener(image.ImageLoaderApi pulloverListener) {
        this.pulloverListener = pulloverListener;
    }

    /**
     * Reaches only the holders created after this call.
     */
    public void setCurrentEntry(TalkEntry currentEntry) {
        this.currentEntry = currentEntry;
    }

    public static abstract class TalkViewHolder extends ViewHolderAdapter.ItemViewHolder<TalkEntry> {
        public TalkViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(TalkEntry entry) {
            // When act parses as an action URL with a non-empty TrackPosition parameter, the value
            // is stored on the item view under track_position_tag; otherwise the tag is left as it
            // was.
            if (entry != null && !TextUtils.isEmpty(entry.act)) {
                NdAction.NdActionUrl actionUrl = NdAction.NdActionUrl.parse(entry.act);
                if(null != actionUrl){
                    String trackPosition = actionUrl.getParam("TrackPosition");
                    if (!StringFormatter.isEmpty(trackPosition)) {
                        this.itemView.setTag(R.id.track_position_tag, trackPosition);
                    }
                }
            }
        }

        public void bindTime(TalkEntry entry, TextView talkDate) {
            // A null entry or showTime false hides the date; otherwise ts is formatted by
            // DateUtils2.
            if (entry != null && entry.showTime) {
                talkDate.setText(DateUtils2.formatDateString(entry.ts));
                talkDate.setVisibility(View.VISIBLE);
            } else {
                talkDate.setVisibility(View.GONE);
            }
        }
    }

    public static class TitleViewHolder extends TalkViewHolder {
        public int viewType;
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.talk_title_row_text);
            View titleParent = titleView;
            Context context = itemView.getContext();
            // Grey rounded background with 3dp corners, set once at creation.
            GradientDrawable bg = DrawableUtils.createRoundRect(context, Color.parseColor("#e2e2e2"), DimenUtils.dipToPx(3.0f));
            ViewCompat.setBackground(titleParent, bg);
        }

        @Override
        protected void onBind(TalkEntry entry) {
            super.onBind(entry);
            // Needs a non-null entry. With no msgTrans, the title keeps whatever visibility the
            // previous bind gave it; an empty title is hidden.
            if (entry.msgTrans != null) {
                boolean visible = !TextUtils.isEmpty(entry.msgTrans.title);
                titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    titleView.setText(entry.msgTrans.title);
                }
            }
        }
    }

    /**
     * Common base for the frame rows: it finds the frame's shared views, wires the listeners the
     * adapter passes in, and on each bind applies side, avatars, send state, title and time.
     */
    public static abstract class BaseContentViewHolder extends TalkViewHolder {
        public LinearLayout contentContainer;

        public View bubble;
        public View contentGroup;

        public TextView titleView;
        public UserHeadView headView;
        public int type;

        public TalkEntry entry;

        /**
         * The adapter's current entry at the time this holder was created; it supplies the
         * own-avatar URL and tag for every row this holder binds.
         */
        private TalkEntry boundEntry;
        //自己头像
        public UserHeadView myHeadView;

        //发送
        public View resendView;
        public TextView timeText;

        /**
         * The time block, shown or hidden by the content check at the end of onBind.
         */
        private final View timeView;

        public BaseContentViewHolder(View itemView, TalkEntry myEntry,
                                     View.OnClickListener avatarClickListener,
                                     View.OnClickListener contentClickListener,
                                     View.OnLongClickListener contentLongClickListener,
                                     View.OnClickListener resendClickListener) {
            super(itemView);
            timeView = itemView.findViewById(R.id.talk_time_layout);
            contentContainer = itemView.findViewById(R.id.talk_content_container);
            bubble = itemView.findViewById(R.id.talk_bubble);
            contentGroup = itemView.findViewById(R.id.talk_content_group);
            titleView = itemView.findViewById(R.id.talk_title);

            headView = itemView.findViewById(R.id.talk_head);
            this.boundEntry = myEntry;
            headView.setOnClickListener(avatarClickListener);
            bubble.setOnClickListener(contentClickListener);
            bubble.setOnLongClickListener(contentLongClickListener);

            myHeadView =  itemView.findViewById(R.id.talk_my_head);
            myHeadView.setOnClickListener(avatarClickListener);
            timeText =  itemView.findViewById(R.id.talk_time_text);
            resendView = itemView.findViewById(R.id.talk_resend);
            resendView.setOnClickListener(resendClickListener);

            float stateRadius = DimenUtils.dipToPx(7.0f);
            float dimmedRadius = DimenUtils.dipToPx(2.0f);
            // Each bubble variant is a rounded rect with eight radii, two per corner: 7dp on most
            // corners and 2dp on one corner pair, which differs between the two variants. The
            // combined drawable switches variant on the bubble's selected state, which onBind sets
            // from isReply.
            GradientDrawable selectedBg = DrawableUtils.createRadiiRectWithStroke(getContext(), Color.parseColor("#ff2122"), 0, 0, new float[]{stateRadius, stateRadius, dimmedRadius, dimmedRadius, stateRadius, stateRadius, stateRadius, stateRadius});
            GradientDrawable dimmedBg = DrawableUtils.createRadiiRectWithStroke(getContext(), Color.parseColor("#f5f5f5"), 0, 0, new float[]{dimmedRadius, dimmedRadius, stateRadius, stateRadius, stateRadius, stateRadius, stateRadius, stateRadius});
            Drawable drawable = DrawableUtils.createSelectedStateDrawable(dimmedBg, selectedBg);
            ViewCompat.setBackground(bubble, drawable);
        }

        @Override
        protected void onBind(TalkEntry entry) {
            super.onBind(entry);
            bindTime(entry, timeText);
            // A reply hides the own head (GONE) and keeps the sender head's space (INVISIBLE), and
            // its content is aligned to the end. Any other row keeps the own head's space, shows
            // the sender head and aligns to the start. Neither branch makes myHeadView visible.
            myHeadView.setVisibility(entry.isReply ? View.GONE : View.INVISIBLE);
            headView.setVisibility(entry.isReply ? View.INVISIBLE : View.VISIBLE);
            // Uses boundEntry rather than the row's entry, so every row from this holder gets the
            // same own avatar.
            myHeadView.setHeadUrl(boundEntry.headUrl);
            UserInfoData userInfo =  UserManager.getInstance().getUserInfo();
            // The VIP frame and tag come from UserManager's user info and are skipped when it has
            // none.
            if(null != userInfo){
                myHeadView.setVipFrame(userInfo.isVip,userInfo.headFrameUrl);
                myHeadView.setTag(R.id.bound_entry_tag, boundEntry);
            }


            // A recycled view may still carry the previous row's rotation, so it is cleared before
            // the send state is applied.
            resendView.clearAnimation();
            if (entry.sendSuccess == 1) { // 已经发送成功
                resendView.setVisibility(View.GONE);
            } else {
                resendView.setVisibility(View.VISIBLE);
                resendView.setTag(R.id.bound_entry_tag, entry);

                if (entry.sendSuccess == -1) {
                    Animation animation = AnimationUtils.loadAnimation(resendView.getContext(), R.anim.rotate);
                    animation.setRepeatCount(Animation.INFINITE);
                    resendView.startAnimation(animation);
                }
            }

            headView.setHeadUrl(entry.headUrl);
            headView.setVipFrame(entry.isVip == 1,entry.headFrameUrl);
            // These tags let the shared listeners find the row's entry from the view that was
            // clicked.
            headView.setTag(R.id.bound_entry_tag, entry);

            bubble.setTag(entry);

            bubble.setSelected(entry.isReply);

            contentContainer.setGravity(entry.isReply ? Gravity.END : Gravity.START);

            // A title shows only when msgTrans has a non-empty title; its grey rounded background
            // is rebuilt on each such bind.
            boolean visible = entry.msgTrans != null && !TextUtils.isEmpty(entry.msgTrans.title);
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                titleView.setText(entry.msgTrans.title);
                View titleParent = titleView;
                Context context = getContext();
                GradientDrawable bg = DrawableUtils.createRoundRect(context, Color.parseColor("#e2e2e2"), DimenUtils.dipToPx(3.0f));
                ViewStyleHelper.setBackgroundDrawableKeepPadding(titleParent, bg);
            }

            // With msgTrans null, the time row hides only when msg is empty. With msgTrans set, it
            // hides only when the type is neither text nor image and picture, content,
            // replyLinkUrl, bookName and linkUrl are all empty. For example, a null msgTrans with
            // msg "hi" shows the time, and type 1 with only a picture also shows it.
            if (entry.msgTrans == null
                    || (entry.msgTrans.messageType != TYPE_TEXT
                    && entry.msgTrans.messageType != TYPE_IMAGE
                    && TextUtils.isEmpty(entry.msgTrans.picture)
                    && TextUtils.isEmpty(entry.msgTrans.content)
                    && TextUtils.isEmpty(entry.msgTrans.replyLinkUrl)
                    && TextUtils.isEmpty(entry.msgTrans.bookName)
                    && TextUtils.isEmpty(entry.msgTrans.linkUrl)) && (entry.msgTrans != null || TextUtils.isEmpty(entry.msg))) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
