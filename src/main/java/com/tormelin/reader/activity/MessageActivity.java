/*
 * Runs a one-to-one chat screen, either with a user named in the launch Intent or, when no uid is
 * given, with customer service. initViews builds a MessageViewModel from the signed-in user and
 * the peer entry, then wires up the ListView adapter, the input bar, the quick-tip strip and the
 * LiveData observers, in that order. The observers replace or extend the message list, refresh it
 * on poll and notify events, and drive the input hint, the quick tips and the close-service
 * button. Most callbacks reach the activity through a WeakReference and go through the static
 * dispatch helpers, so no listener keeps the activity alive.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.ExposureTracker2;
import com.tormelin.beandata.message.GetHostProblemResponse;
import com.tormelin.beandata.message.HotProblemRepInfo;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.KeyboardHelper;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ScheduledTask;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.UriCallback;
import com.tormelin.picture.fetcher.PictureFetcher;
import com.tormelin.reader.glideimageload.GlideLoader;
import com.tormelin.reader.message.TextCallback;
import com.tormelin.reader.message.adapter.SmsQuickTipAdapter;
import com.tormelin.reader.message.TalkAdapter;
import com.tormelin.reader.pop.PhotoChoicePopup;
import com.tormelin.reader.viewmodel.MessageViewModel;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.reader.viewmodel.factory.MessageViewModelFactory;
import com.tormelin.reader.webview.BrowserLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.tormelin.reader.message.MessageObservable;
import com.tormelin.reader.message.UserInfo;
import lombok.SneakyThrows;
import file.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;

import org.json.JSONObject;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActMessageLayoutBinding;

/**
 * 消息会话页面
 */
public class MessageActivity extends BaseViewModelActivity<ActMessageLayoutBinding> implements TextCallback, View.OnClickListener {

    /**
     * 更多item
     */
    ListView moreListView;
    /**
     * 图片或小表情切换
     */
    ImageView chatImgTypeView;
    /**
     * 入参：uid
     */
    public static String UID_KEY = "uid_key";

    /**
     * 入参：头像
     */
    public static String HEADER_KEY = "header_key";

    /**
     * 入参：NIKE
     */
    public static String NIKE_KEY = "nike_key";
    /**
     * Extra key for the peer's head-frame URL; buildEntryFromIntent copies it onto the peer
     * TalkEntry.
     */
    public static String HEAD_FRAME_KEY = "head_frame";//头像框
    /**
     * Non-zero only when onCreate saw an empty uid or one of the two service uids; onResume then
     * reports the time from creation to first resume once.
     */
    private long startTime = 0;

    /**
     * The pending focus-restore task; handleFocusChange cancels the previous one before scheduling
     * a new one, so only the latest focus gain runs.
     */
    private ScheduledTask focusWork;

    SmsQuickTipAdapter quickTipAdapter;
    /**
     * The EditText that last gained focus through the adapter's focus listener; focusInput and
     * bindSmileyInput fall back to smsEdit while it is null.
     */
    private EditText inputEdit = null;


    private MessageViewModelFactory viewModelFactory;
    private MessageViewModel viewModel;
    private TalkAdapter chatAdapter;
    private boolean isLoadingMore;



    /**
     * Drives paging of older messages: reaching the top of the list while idle asks the view model
     * for more. appendMessages removes this listener once a load brings nothing new, which also
     * stops the exposure tracking below.
     */
    private ListView.OnScrollListener scrollListener = new ListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (chatAdapter != null) {
                // The adapter gets every scroll state, not only idle, so it can react while the
                // list is moving.
                chatAdapter.setScrollState(scrollState);
            }

            if (SCROLL_STATE_IDLE == scrollState) {
                if (null != moreListView && 0 == moreListView.getFirstVisiblePosition()) {
                    viewModel.loadMessages(true);
                }
            }

            if (scrollState == SCROLL_STATE_IDLE) {
                // Uses the module position passed to the page when it is positive, otherwise the
                // fixed default module id.
                ExposureTracker2.exposeViewDelayed(moreListView, TrackPositionHelper.buildPositionModuleJson(trackPosition > 0 ? trackPosition : 20010101, ""));
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };


    /**
     * Opens the emoji panel. onClick hides the keyboard first and posts this after 100 ms, so the
     * panel appears only after the keyboard hide request has been made.
     */
    public ScheduledTask smileyWork = new ScheduledTask() {

        @Override
        protected void doRun() {
            if (binding != null) {
                binding.smileyView.setShow(true);
            }
        }
    };


    /**
     * Only focus gains matter. The task holds the view through a weak reference, waits 500 ms,
     * returns focus to the view if it is still usable and moves an EditText's caret to the end.
     * For text "hello", length 5 gives selection 5.
     */
    private void handleFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }

        if (null != focusWork) {
            removeWork(focusWork);
        }

        WeakReference<View> viewRef = new WeakReference<View>(v);

        focusWork = new ScheduledTask() {

            @Override
            protected void doRun() {
                View v = viewRef.get();
                if (CommonUtils.isInvalid(v)) {
                    return;
                }

                v.requestFocus();
                if (v instanceof EditText) {
                    EditText editText = (EditText) v;
                    int len = editText.getText().length();
                    editText.setSelection(len);
                }
            }
        };

        delayWork(focusWork, 500l);

        // Remembers the focused EditText so later keyboard and emoji actions target the field the
        // user was in.
        if (v instanceof EditText) {
            inputEdit = (EditText) v;
        }
    }

    /**
     * The view model's toast-message stream ends up here as the input box hint, not as a toast.
     */
    private void setInputHint(String hint) {
        if (binding == null) {
            return;
        }
        binding.smsEdit.setHint(hint);
    }

    /**
     * A tip keeps its red dot only if the server flagged it and its name is not yet in the stored
     * search history. Tapping a tip adds its name there, so the dot stays gone in later sessions.
     * A null response is ignored, and a null problem list is passed to the adapter as is.
     */
    private void showQuickTips(GetHostProblemResponse info) {
        if (info != null) {
            if (info.problemList != null) {
                for (HotProblemRepInfo hotProblemRepInfo : info.problemList) {
                    hotProblemRepInfo.isRedNotice = !PreferenceStore.getInstance().isInSearchHistory(hotProblemRepInfo.name) && hotProblemRepInfo.isRedNotice;
                }
            }
            quickTipAdapter.setDataList(info.problemList);
        }
    }

    /**
     * Album and camera choices both go through the cropping picker, and any other type does
     * nothing. The result callback holds the activity weakly, so a result that arrives after the
     * activity is destroyed is dropped.
     */
    private void pickImage(int type) {
        WeakReference<MessageActivity> activityRef = new WeakReference<>(this);
        UriCallback fetcher = new UriCallback() {
            @Override
            public void onResult(Uri uri) {
                MessageActivity activity = activityRef.get();
                if (CommonUtils.isActivityDestroyed(activity)) {
                    return;
                }
                activity.compressAndSend(uri);
            }
        };


        if (type == PhotoChoicePopup.CHOICE_ALBUM) {
            PictureFetcher.pickImageWithCrop(this, false, fetcher);
        }

        if (type == PhotoChoicePopup.CHOICE_TAKE_PHOTO) {
            PictureFetcher.captureImageWithCrop(this, false, fetcher);
        }
    }


    /**
     * Receives the whole list after a page of older messages, not only the new rows. Selecting the
     * difference keeps the row that was at the top in view: 20 rows before and 35 after selects
     * index 15. A null list, or one with the old count, means the top was reached, so paging
     * stops.
     */
    private void appendMessages(List<TalkEntry> entries) {
        if (entries == null) {
            moreListView.setOnScrollListener(null);

            return;
        }
        int count = chatAdapter.getCount();
        if (count != entries.size()) {
            chatAdapter.setEntries(entries);
            chatAdapter.notifyDataSetChanged();
            moreListView.setSelection(entries.size() - count);
        } else {    //已经加载到顶
            moreListView.setOnScrollListener(null);
        }
    }

    /**
     * Replaces the list and jumps to the newest entry. A null or empty list leaves the current
     * rows on screen.
     */
    private void showNewMessages(List<TalkEntry> newMessages) {
        if (newMessages != null && newMessages.size() > 0) {
            chatAdapter.setEntries(newMessages);
            chatAdapter.notifyDataSetChanged();
            moreListView.setSelection(newMessages.size() - 1);
        }

    }

    /**
     * Send is enabled only when the text has something other than whitespace: "  " disables it and
     * " hi" enables it.
     */
    private void updateSendButton(CharSequence text) {
        if (text.toString().trim().length() > 0) {
            binding.btnSend.setEnabled(true);
        } else {
            binding.btnSend.setEnabled(false);
        }
    }


    /**
     * Only the soft keyboard is hidden, with the emoji view as the anchor; the panel's own
     * visibility stays as it is.
     */
    private void hideSmiley() {
        if (binding != null) {
            KeyboardHelper.hideKeyboard(binding.smileyView);
        }
    }

    /**
     * Closes the emoji panel and restores the image toggle icon, doing nothing when the panel is
     * already hidden.
     */
    private void hideSmileyIfShown() {
        if (binding != null) {
            if (binding.smileyView.isShow()) {
                chatImgTypeView.setImageResource(R.drawable.chat_img_selected_selector);
                binding.smileyView.setShow(false);
            }
        }
    }

    /**
     * Builds the backgrounds in code: a rounded, stroked shape for the close-service button, a
     * bottom-to-top fade for the divider line, a rounded fill behind the input area and a
     * pressed/normal selector for the send button.
     */
    private void applyDrawables() {
        GradientDrawable gd = DrawableUtils.createStrokeRoundDrawable(this,
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffcfcf"),
                DimenUtils.dp2px(1f),
                DimenUtils.dp2px(16f));

        ViewStyleHelper.setBackground(binding.closeService, gd);

        gd = DrawableUtils.createGradientDrawable(this, new int[]{
                        Color.parseColor("#9fe5e5e5"),
                        Color.parseColor("#00000000")},
                GradientDrawable.Orientation.BOTTOM_TOP,
                0.2f,
                0.2f,
                0,
                0,
                0);

        ViewStyleHelper.setBackground(binding.line, gd);


        gd = DrawableUtils.createRoundDrawable(this, Color.parseColor("#f5f5f5"), DimenUtils.dp2px(18f));
        ViewCompat.setBackground(binding.chatLayoutTypeSelected, gd);

        Drawable sendDrawable = DrawableUtils.createPressedSelector(ResourceUtil.getDrawable(R.drawable.btn_bubble_send_image), ResourceUtil.getDrawable(R.drawable.btn_bubble_send_image_press));
        binding.btnSend.setImageDrawable(sendDrawable);
    }

    private void initPlaceholder() {

    }

    /**
     * The emoji view writes into smsEdit and starts hidden; onClick opens and closes it later.
     */
    private void initSmiley() {
        binding.smileyView.setParam(binding.smsEdit);
        binding.smileyView.setMode(1);
        binding.smileyView.setShow(false);
        binding.smileyView.setIsShowSmileyFunc(false);
    }

    /**
     * Waits 100 ms, then focuses the remembered input (smsEdit by default) and opens the keyboard.
     */
    private void focusInput() {
        if (inputEdit == null) {
            inputEdit = binding.smsEdit;
        }

        delayWork(new Runnable() {

            @Override
            public void run() {
                inputEdit.requestFocus();
                KeyboardHelper.showKeyboard(inputEdit);
            }
        }, 100);
    }

    /**
     * Starts the page with no extras, which onCreate and initViews treat as the customer-service
     * chat.
     */
    public static void start(Activity act) {
        Intent i = new Intent(act, MessageActivity.class);
        act.startActivity(i);
    }

    /**
     * 打开与指定用户的会话，附带uid、头像、昵称和头像框
     */
    public static void startWithUser(Activity act, String uid, String header, String nick, String headFrame) {
        Intent i = new Intent(act, MessageActivity.class);
        i.putExtra(NIKE_KEY, nick);
        i.putExtra(HEADER_KEY, header);
        i.putExtra(UID_KEY, uid);
        i.putExtra(HEAD_FRAME_KEY, headFrame);
        act.startActivity(i);
    }

    /**
     * 监听消息流
     */
    private void observeViewModel() {
        // Each observer checks the weakly held activity and returns if it is gone, then forwards
        // to a static helper. Full lists replace the rows, paged lists are appended, the poll
        // trigger and notify events reload the list, and the remaining streams set the hint, the
        // quick tips and the close-service button.
        WeakReference<MessageActivity> activityRef = new WeakReference<>(this);

        viewModel.getMessageList().observe(this, new Observer<List<TalkEntry>>() {
            @Override
            public void onChanged(List<TalkEntry> entries) {
                MessageActivity activity = activityRef.get();
                if (CommonUtils.isActivityDestroyed(activity)) {
                    return;
                }

                dispatchNew(activity, entries);
            }
        });

        viewModel.getLoadMoreList().observe(this, new Observer<List<TalkEntry>>() {
            @Override
            public void onChanged(List<TalkEntry> entries) {
                MessageActivity activity = activityRef.get();
                if (CommonUtils.isActivityDestroyed(activity)) {
                    return;
                }

                dispatchAppend(activity, entries);
            }
        });

        viewModel.getPollTrigger().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean trigger) {
                MessageActivity activity = activityRef.get();
                if (CommonUtils.isActivityDestroyed(activity)) {
                    return;
                }
                // Reloads through the view model of the activity taken from the weak reference,
                // not a captured field.
                MessageViewModel model = getViewModel(activity);
                model.refreshMessageList();
            }
        });

        viewModel.getToastMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String hint) {
                MessageActivity activity = activityRef.get();
                if (CommonUtils.isActivityDestroyed(activity)) {
                    return;
                }

                dispatchHint(activity, hint);
            }
        });

        // 热门常见问题及红点
        viewModel.getHostProblem().observe(this, new Observer<GetHostProblemResponse>() {
            @Override
            public void onChanged(GetHostProblemResponse getHostProblemResponse) {
                MessageActivity activity = activityRef.get();
                if (CommonUtils.isActivityDestroyed(activity)) {
                    return;
                }

                dispatchProblems(activity, getHostProblemResponse);
            }
        });

        viewModel.getCustomerServiceFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean customerServiceFlag) {
                MessageActivity activity = activityRef.get();
                if (CommonUtils.isActivityDestroyed(activity)) {
                    return;
                }
                updateServiceVisibility(activity, customerServiceFlag);
            }
        });
    }

    /**
     * These static helpers let anonymous callbacks reach the activity's private members using only
     * the instance taken from a weak reference.
     */
    static TalkAdapter getChatAdapter(MessageActivity activity) {
        return activity.chatAdapter;
    }

    static EditText getInputEdit(MessageActivity activity) {
        return activity.inputEdit;
    }

    static MessageViewModel getViewModel(MessageActivity activity) {
        return activity.viewModel;
    }

    static void handleImageUri(MessageActivity activity, Uri uri) {
        activity.compressAndSend(uri);
    }

    /**
     * The Boolean from LiveData is unboxed in updateServiceButton.
     */
    static void updateServiceVisibility(MessageActivity activity, Boolean customerServiceFlag) {
        activity.updateServiceButton(customerServiceFlag);
    }

    static void dispatchFocus(MessageActivity activity, View v, boolean hasFocus) {
        activity.handleFocusChange(v, hasFocus);
    }

    static void dispatchHint(MessageActivity activity, String hint) {
        activity.setInputHint(hint);
    }

    static void dispatchProblems(MessageActivity activity, GetHostProblemResponse getHostProblemResponse) {
        activity.showQuickTips(getHostProblemResponse);
    }

    static void dispatchPickType(MessageActivity activity, int type) {
        activity.pickImage(type);
    }

    static void dispatchAppend(MessageActivity activity, List<TalkEntry> entries) {
        activity.appendMessages(entries);
    }

    static void dispatchNew(MessageActivity activity, List<TalkEntry> entries) {
        activity.showNewMessages(entries);
    }

    static void dispatchSendState(MessageActivity activity, CharSequence text) {
        activity.updateSendButton(text);
    }

    static void dispatchSmileyHide(MessageActivity activity) {
        activity.hideSmiley();
    }

    static void dispatchSmileyIfShown(MessageActivity activity) {
        activity.hideSmileyIfShown();
    }

    /**
     * Needs chatAdapter and viewModel to exist, which is why initViews calls it only after
     * creating both.
     */
    private void setupListeners() {
        WeakReference<MessageActivity> activityRef = new WeakReference<>(this);

        chatAdapter.setFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MessageActivity activity = activityRef.get();
                if (CommonUtils.isActivityDestroyed(activity)) {
                    return;
                }

                dispatchFocus(activity, v, hasFocus);
            }
        });

        chatAdapter.setHeaderClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps on the same view id within 1000 ms are dropped. The click tracking call is
                // made on every exit path, including early returns.
                if (!ClickUtils.canClick(v.getId(), 1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                try {
                    // Looks up the tag JSON chosen by comment_tag and submits its Type and Name
                    // with the comment. Any failure, such as a missing tag or entry, is logged and
                    // the click is otherwise ignored.
                    TalkEntry entry = (TalkEntry) v.getTag(R.id.layoutContent);
                    JSONObject tagJson = entry.msgTrans.evaluateTags.get(entry.msgTrans.comment_tag);
                    int tag_enum_value = tagJson.optInt("Type");
                    String tag_str = tagJson.optString("Name");
                    String comment_tag = entry.msgTrans.comment_str;
                    String comment_content = entry.msgTrans.comment_content;

                    if (null == comment_content) {
                        // A missing comment body is sent as an empty string.
                        comment_content = "";
                    }

                    viewModel.submitVoteNote(tag_enum_value, tag_str, comment_tag, comment_content, entry);
                } catch (Throwable e) {
                    Logger.printStackTrace(e);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Taps on other message parts share the listener used for link and vote messages.
        chatAdapter.setOtherContentClickListener(messageClickListener);

        chatAdapter.setContentClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A message whose text is a path to an existing local file opens in the picture
                // viewer. Otherwise a type 1 message with a link runs that link, and any other
                // message opens its big picture if it has one.
                TalkEntry entry = (TalkEntry) v.getTag(R.id.layoutContent);
                if (entry == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!TextUtils.isEmpty(entry.msg)) {
                    File file = new File(entry.msg);

                    if (file.exists()) {
                        ViewPictureActivity.start(MessageActivity.this, entry.msg, "chat");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }

                TalkEntry.MsgTransform msgTransform = entry.msgTrans;
                if (msgTransform == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (msgTransform.messageType == 1 && !TextUtils.isEmpty(msgTransform.linkUrl)) {
                    executeNdAction(entry.msgTrans.linkUrl);
                } else {
                    if (TextUtils.isEmpty(entry.msgTrans.bigPicture)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    ViewPictureActivity.start(MessageActivity.this, entry.msgTrans.bigPicture, "chat");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The input panel is hidden when the peer is a system user, which makes the chat
        // read-only.
        binding.panelBottom.setVisibility(viewModel.isPeerSystemUser() ? View.GONE : View.VISIBLE);

        // Any notification on the shared MessageObservable reloads the list. onDestroy deletes
        // every observer on that observable, this one included.
        MessageObservable.getInstance().addObserver(new java.util.Observer() {
            @Override
            public void update(Observable o, Object arg) {
                MessageActivity activity = activityRef.get();
                if (CommonUtils.isActivityDestroyed(activity)) {
                    return;
                }
                getViewModel(activity).refreshMessageList();
            }
        });
    }

    /**
     * Shows the wait dialog, then copies the picked image into the external cache off the UI
     * thread. A copy over 5 MiB is downsampled and re-encoded as JPEG in place. The resulting path
     * then goes back to the UI thread to be sent.
     */
    private void compressAndSend(Uri uri) {
        Context context = MessageActivity.this.getApplicationContext();

        showWait();

        WeakReference<MessageActivity> activityRef = new WeakReference<>(this);

        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            @SneakyThrows
            public void run() {
                // The current time in milliseconds names the cache file, so each pick gets its own
                // file.
                File dest = new File(context.getExternalCacheDir(), String.valueOf(System.currentTimeMillis()));

                FileUtils.copyUriToFile(context, uri, dest.getPath());
                if (dest.length() > 5 * 1024 * 1024) {
                    // A sample based on file size: a 12 MiB file gives 12 / (5 MiB) + 1 = 3.
                    int sample = (int) (dest.length() / (5 * 1024 * 1024)) + 1;
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The first decode reads only the image dimensions, with no pixel memory.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(dest.getPath(), opts);
                    int[] baseSize = {1440, 2560};
                    // Integer division against a 1440x2560 base: a 4320x7680 image gives (3 + 3) /
                    // 2 = 3, and a 1080x1920 image gives 0, so the file-size sample wins.
                    // BitmapFactory rounds inSampleSize down to a power of two, so 3 acts as 2.
                    sample = Math.max(sample, (opts.outWidth / baseSize[0] + opts.outHeight / baseSize[1]) / 2);
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = sample;

                    Bitmap bmp = BitmapFactory.decodeFile(dest.getPath(), opts);

                    FileOutputStream out = null;
                    try {
                        // If decoding fails, the copied file is kept unchanged and is still sent.
                        if (bmp != null) {
                            out = new FileOutputStream(dest);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }
                    } catch (IOException e) {
                        Logger.printStackTrace(e);
                    } finally {
                        FileUtils.closeQuietly(out);
                    }
                }

                final String path = dest.getPath();
                // Posted back to the UI thread; the weak reference drops the result if the
                // activity was destroyed while the copy ran.
                UiTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageActivity activity = activityRef.get();
                        if (CommonUtils.isActivityDestroyed(activity)) {
                            return;
                        }
                        activity.hideWait();
                        // The local file path is sent through accept, which uses the same
                        // text-message call as typed input.
                        activity.accept(path);
                    }
                });
            }
        });
    }


    /**
     * Returns null when the Intent has no uid, and the view model then gets a null peer. Otherwise
     * it returns a peer entry with the uid, avatar, nickname and head frame from the extras.
     */
    private TalkEntry buildEntryFromIntent() {
        /** 先从页面取得已知信息 **/
        String intentUid = getIntent().getStringExtra(UID_KEY);
        String intentHead = getIntent().getStringExtra(HEADER_KEY);
        String intentNike = getIntent().getStringExtra(NIKE_KEY);
        String headFrameUrl = getIntent().getStringExtra(HEAD_FRAME_KEY);

        if (!TextUtils.isEmpty(intentUid)) {
            TalkEntry entry = new TalkEntry();
            entry.uid = intentUid;
            entry.headUrl = intentHead;
            entry.nickName = intentNike;
            entry.headFrameUrl = headFrameUrl;
            return entry;
        }

        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_message_layout;
    }

    private void updateServiceButton(Boolean customerServiceFlag) {
        if (binding != null) {
            binding.closeService.setVisibility(customerServiceFlag ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the help page with the product id and a fixed mt parameter appended as query
     * arguments.
     */
    public void openHelpPage() {
        BrowserLauncher.open(this, AppConfig.helpUrl + "?client_proid=" + AppConfig.productX + "&mt=4");
    }

    /**
     * Applies only to LinearLayout views; any other view counts as inside. The view's window
     * location is compared with the event coordinates, and the bounds are strict, so a touch on an
     * edge counts as outside. A panel at y 1800 with height 120 treats a touch at y 1700 as
     * outside.
     */
    public boolean isTouchOutside(View currView, MotionEvent ev) {
        if (currView != null && (currView instanceof LinearLayout)) {
            int[] location = {0, 0};
            currView.getLocationInWindow(location);
            int left = location[0], top = location[1], right = left
                    + currView.getWidth(), bottom = top + currView.getHeight();
            boolean isInside = (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev
                    .getY() < bottom);
            if (isInside) {
                return false;
            }
            return true;

        }
        return false;
    }

    /**
     * Throttled per view instance through its hashCode. sendSuccess is set to -1 before resending,
     * and any further tap is ignored while it stays -1. The row is redrawn first, then the entry
     * goes out again through sendImage.
     */
    private View.OnClickListener resendClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (!ClickUtils.canClick(v.hashCode(), 1000)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            TalkEntry entry = (TalkEntry) v.getTag(R.id.layoutContent);
            if (entry == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (entry.sendSuccess == -1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            entry.sendSuccess = -1;
            chatAdapter.notifyDataSetChanged();
            sendEntry(entry);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * The entry comes from the view's plain tag, or else from its layoutContent tag, as
     * quick-problem rows use. Types 1, 2 and 105 run the link. Type 100 votes through the good and
     * bad buttons and runs the link on any other view. Other types do nothing, and a tap on a view
     * with no entry hides the keyboard and the emoji panel.
     */
    private View.OnClickListener messageClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                tag = v.getTag(R.id.layoutContent);   // 快捷问题就是tag
            }
            if (tag != null && tag instanceof TalkEntry) {
                TalkEntry entry = (TalkEntry) tag;

                if (entry.msgTrans == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                switch (entry.msgTrans.messageType) {
                    case 1:
                    case 2:
                        executeNdAction(entry.msgTrans.linkUrl);
                        break;
                    case 100:
                        int id = v.getId();
                        if (id == R.id.good) {
                            viewModel.requestVote(entry, true);
                        } else if (id == R.id.bad) {
                            viewModel.requestVote(entry, false);
                        } else {
                            executeNdAction(entry.msgTrans.linkUrl);
                        }
                        break;
                    case 105:
                        executeNdAction(entry.msgTrans.linkUrl);
                        break;
                }
            } else {
                dispatchSmileyHide(MessageActivity.this);
                dispatchSmileyIfShown(MessageActivity.this);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start time is taken before super.onCreate, so the reported time includes view setup.
        String uid = getIntent().getStringExtra(UID_KEY);
        if (TextUtils.isEmpty(uid) || UserInfo.SERVICE_UID.equalsIgnoreCase(uid) || UserInfo.ALT_SERVICE_UID.equalsIgnoreCase(uid)) {
            startTime = System.currentTimeMillis();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears every observer on the shared singleton, not only the one this activity
        // added.
        MessageObservable.getInstance().deleteObservers();
    }

    @Override
    protected void onPause() {
        if (viewModel != null) {
            // The chat's unread messages are cleared (marked read) on every pause, as once more during initViews.
            viewModel.clearChatHistory();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports once per instance. An empty uid or SERVICE_UID uses one event id, and
        // ALT_SERVICE_UID, which also sets startTime, keeps the other.
        if (startTime > 0 && !isUpLoadTime) {
            isUpLoadTime = true;
            long time = System.currentTimeMillis() - startTime;
            String uid = getIntent().getStringExtra(UID_KEY);
            long event = 40000016;
            if (TextUtils.isEmpty(uid) || UserInfo.SERVICE_UID.equalsIgnoreCase(uid)) {
                event = 40000015;
            }
            AnalyticsFacade.reportTiming(event, 7, time);
        }
    }

    /**
     * 触屏处理事件
     *
     * @param ev
     * @return bool
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch that starts outside the bottom input panel closes the keyboard. If this check
        // throws, the activity finishes rather than crash.
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = binding == null ? null : binding.panelBottom;
                if (v != null && isTouchOutside(v, ev)) {
                    KeyboardHelper.hideKeyboard(binding.panelBottom);
                }
            }
        } catch (Exception e) {
            try {
                finish();
            } catch (Exception ex) {
                Logger.printStackTrace(ex);
            }
        }

        // The event goes to the window's views first, and onTouchEvent sees it only when none of
        // them consume it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }


    /**
     * Points the emoji panel at the field the user last focused, so chosen emoji go into that
     * field.
     */
    public void bindSmileyInput() {
        if (inputEdit == null) {
            inputEdit = binding.smsEdit;
        }

        if (binding != null) {
            binding.smileyView.bindEditText(inputEdit);
        }
    }

    @Override
    public void finish() {
        // 关闭页面时收起键盘
        if (binding != null && binding.smsEdit != null)
            KeyboardHelper.hideKeyboard(binding.smsEdit);
        super.finish();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isFitSystemWindow() {
        return true;
    }

    /**
     * Back first closes an open emoji panel and consumes the press; only when the panel is closed
     * does the press go on.
     */
    @Override
    protected boolean handleBackPressed() {
        if (binding != null) {
            if (binding.smileyView.isShow()) {
                binding.smileyView.setShow(false);
                return true;
            }
        }

        return false;
    }

    /**
     * Order matters: a missing signed-in user finishes the page before anything is built. The view
     * model is created before the adapter, the listeners and the observers that use it, and
     * observers are attached after the adapter is set so their callbacks can fill it.
     */
    @Override
    public void initViews() {
        /** 先从页面取得已知信息 **/
        TalkEntry entry = buildEntryFromIntent();

        String title = getString(R.string.comment_feedback);

        if (entry != null) {
            // The title becomes the peer's nickname unless the uid is SERVICE_UID. entry.uid
            // cannot be empty here, because the entry is built only when the uid is non-empty.
            if (!entry.uid.equalsIgnoreCase(UserInfo.SERVICE_UID)) {
                title = entry.nickName;
            }
        }

        moreListView = binding.lvMore;
        chatImgTypeView = binding.chatImgTypeSelected;

        binding.navigationBar.setTitle(title);

        // 聊天内容

        UserViewModel userViewModel = obtainViewModel(UserViewModel.class);

        UserInfoData userInfoData = userViewModel.getUserData().getValue();
        if (userInfoData == null) {
            finish();
            return;
        }

        // The factory keeps the user data and peer entry; the adapter later reads the current user
        // entry back from it.
        viewModelFactory = new MessageViewModelFactory(userInfoData, entry);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(MessageViewModel.class);
        // The unread messages are cleared (marked read) as the chat opens, before observers are
        // attached.
        viewModel.clearChatHistory();
        // The help button shows only when the peer is customer service.
        viewModel.onCustomerServiceOpened();

        if (viewModel.isPeerCustomerService()) {
            binding.navigationBar.setRightText(ResourceUtil.getString(R.string.menu_help));
            binding.navigationBar.setUpRightViewTextColorRes(R.color.red_bg);
            binding.navigationBar.setUpRightListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // This throttle uses the fixed key 1001 instead of the view id.
                    if (!ClickUtils.canClick(1001, 1000)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    BrowserLauncher.open(MessageActivity.this, AppConfig.helpUrl + "?client_proid=" + AppConfig.productX + "&mt=4");

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // create adapter
        chatAdapter = new TalkAdapter(this);
        chatAdapter.setPulloverListener(GlideLoader.getInstance());
        chatAdapter.setCurrentEntry(viewModelFactory.getUserEntry());
        chatAdapter.setResendClickListener(resendClickListener);
        moreListView.setAdapter(chatAdapter);
        moreListView.setSelector(getResources().getDrawable(R.color.transparent));
        moreListView.setDivider(getResources().getDrawable(R.color.transparent));
        moreListView.setFadingEdgeLength(0);
        moreListView.setFastScrollEnabled(false);
        moreListView.setCacheColorHint(Color.TRANSPARENT);
        // The null divider replaces the transparent divider set a few lines above.
        moreListView.setDivider(null);
        moreListView.setOnScrollListener(scrollListener);
        moreListView.setHeaderDividersEnabled(true);
        moreListView.setVisibility(View.VISIBLE);

        // Sets the send button for whatever text the field already holds, since the watcher reacts
        // only to later edits.
        updateSendButton(binding.smsEdit.getText().toString());

        WeakReference<MessageActivity> activityRef = new WeakReference<>(this);

        binding.smsEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MessageActivity activity = activityRef.get();
                if (CommonUtils.isActivityDestroyed(activity)) {
                    return;
                }

                dispatchSendState(activity, s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setupListeners();

        androidx.recyclerview.widget.LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.offsetChildrenHorizontal(DimenUtils.dp2px(10));
        binding.quickTips.setLayoutManager(layoutManager);
        quickTipAdapter = new SmsQuickTipAdapter(this);
        binding.quickTips.setAdapter(quickTipAdapter);
        quickTipAdapter.setItemClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HotProblemRepInfo hotProblemRepInfo = (HotProblemRepInfo) v.getTag(R.id.layoutContent);
                if (hotProblemRepInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The first tap clears the red dot and stores the name, so showQuickTips keeps the
                // dot off from then on.
                if (hotProblemRepInfo.isRedNotice) {
                    hotProblemRepInfo.isRedNotice = false;
                    PreferenceStore.getInstance().addSearchHistory(hotProblemRepInfo.name);
                    RecyclerView.Adapter quickTipAdapter = MessageActivity.this.quickTipAdapter;

                    if (quickTipAdapter != null) {
                        quickTipAdapter.notifyDataSetChanged();
                    }
                }

                // Tapping a tip sends its name as an ordinary text message.
                viewModel.sendTextMessage(hotProblemRepInfo.name);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The quick-tip strip shows only in the customer-service chat.
        binding.quickTips.setVisibility(viewModel.isPeerCustomerService() ? View.VISIBLE : View.GONE);

        observeViewModel();

        initSmiley();
        initPlaceholder();
        applyDrawables();

        binding.btnSend.setOnClickListener(this);
        binding.tvHelpInfo.setOnClickListener(this);
        binding.closeService.setOnClickListener(this);
        binding.chatImgTypeSelected.setOnClickListener(this);
        binding.smsEdit.setOnClickListener(this);
        binding.imagePick.setOnClickListener(this);

    }

    /**
     * 发送消息
     */
    public void sendMessage() {
        // The text is read before the field is cleared; clearing it also disables the send button
        // through the text watcher.
        String sContent = binding.smsEdit.getText().toString();
        binding.smsEdit.setText("");
        // 请求
        viewModel.sendTextMessage(sContent);
    }

    public void sendEntry(TalkEntry entry) {
        if (viewModel != null) {
            viewModel.sendImage(entry);
        }
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        // Taps on the same view id within 1500 ms are dropped, but still tracked.
        if (!ClickUtils.canClick(v.getId(), 1500)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            // The toggle either closes the emoji panel and returns to the keyboard, or hides the
            // keyboard and opens the panel after 100 ms. Any panel still scheduled to open is
            // cancelled first, so repeated taps schedule it only once.
            case R.id.chat_img_type_selected: {
                if (binding.smileyView.isShow()) {
                    chatImgTypeView.setImageResource(R.drawable.chat_img_selected_selector);
                    focusInput();
                    binding.smileyView.setShow(false);
                } else {
                    chatImgTypeView.setImageResource(R.drawable.icon_keyboard_selected_selector);
                    hideSmiley();
                    bindSmileyInput();

                    removeWork(smileyWork);
                    // 延迟显示表情面板
                    delayWork(smileyWork, 100);
                }
                break;
            }

            case R.id.btn_send: {
                sendMessage();
                break;
            }
            case R.id.smsEdit: {
                // Tapping the text field closes an open emoji panel, so the keyboard and the panel
                // do not show together.
                if (binding.smileyView.isShow()) {
                    chatImgTypeView.setImageResource(R.drawable.chat_img_selected_selector);
                    binding.smileyView.setShow(false);
                }
                break;
            }

            case R.id.image_pick: {
                // The popup is shown only while the activity is alive, and it dismisses itself
                // after any choice.
                PhotoChoicePopup blankDialog = new PhotoChoicePopup(MessageActivity.this.getActivity(), ResourceUtil.getString(R.string.common_post_content_upload_pic));

                if (!isFinishing() && !isDestroyed()) {
                    blankDialog.show();
                }

                WeakReference<MessageActivity> activityRef = new WeakReference<>(this);

                blankDialog.setPhotoChoiceListener(new PhotoChoicePopup.PhotoChoiceListener() {
                    @Override
                    public void onPhotoChoice(int type) {
                        MessageActivity activity = activityRef.get();
                        if (activity != null) {
                            dispatchPickType(activity, type);
                        }

                        blankDialog.dismiss();
                    }
                });
                break;
            }

            case R.id.tv_help_info: {
                openHelpPage();
                break;
            }

            case R.id.close_service: {
                // Asks the view model to end the customer-service session.
                viewModel.requestClearChat();
                break;
            }

            default: {
                break;
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void accept(String path) {
        if (viewModel != null) {
            viewModel.sendTextMessage(path);
        }
    }

    @Override
    protected ActMessageLayoutBinding createBinding(View contentView) {
        return ActMessageLayoutBinding.bind(contentView);
    }
}
