/*
 * Runs a one-to-one chat screen with a single peer. It loads pages of stored messages from a local
 * talk database into LiveData and sends text or image messages over HTTP. It also pulls the
 * server's message list, handles votes and reports, and maintains the welcome message and
 * customer-service flag. A text send goes through prependEntry, sendImageMessage and sendMessage,
 * which inserts the row and posts it; the reply goes to handleSendResponse and then
 * updateMessageRecord, which refetches the server list. That refetch goes through saveMsgList,
 * which inserts the rows and reloads the list. Every asynchronous callback reaches the view model
 * only through a WeakReference and stops if it has been collected. A timer posts a poll trigger
 * every 20 seconds until onCleared.
 */
package com.tormelin.reader.viewmodel;

import app.config3.ApiRequest;
import app.response.ProgressListener;
import com.tormelin.reader.message.UserInfo;
import app.talk.TalkEntryMapper;
import app.preferences.PrefsHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.message.GetHostProblemResponse;
import com.tormelin.beandata.message.WelcomeWordResponse;
import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.analytics.ParamBuilder;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.db.execute.TalkDbExecutor;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.data.DataCodec;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.R;
import com.tormelin.reader.message.data.MsgDataHelper;
import com.tormelin.reader.net.response.Response_3011;
import com.tormelin.reader.net.response.SendMessageResponse;
import com.tormelin.reader.utils.DateUtils2;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageViewModel extends BaseViewModel {

    /**
     * Only its uid is read here, to scope the TalkDbExecutor.
     */
    private TalkEntry selfEntry;
    /**
     * The chat partner: its uid, nickname, head URL, act, type, msgId and isVip are copied into
     * outgoing entries, and its uid decides whether customer-service or system behaviour applies.
     */
    private TalkEntry peerEntry;
    /**
     * Replaced by reload(); saveEntry returns quietly while it is null.
     */
    private TalkDbExecutor talkDb;
    /**
     * The visible list, with index 0 holding the newest entry, since new messages are added there
     * by prependEntry; that method and insertWelcomeWord change it in place and re-set it.
     */
    private MutableLiveData<List<TalkEntry>> messageList;
    /**
     * Receives older pages when loadMessages is called with loadMore true, kept apart from the
     * visible list.
     */
    private MutableLiveData<List<TalkEntry>> loadMoreList;
    private MutableLiveData<String> toastMessage;
    private MutableLiveData<GetHostProblemResponse> hostProblem;
    /**
     * Set true from the timer thread with postValue; nothing in this class observes it.
     */
    private MutableLiveData<Boolean> pollTrigger;
    private MutableLiveData<Boolean> customerServiceFlag;
    private Timer pollTimer;
    /**
     * Advanced by pageSize before each query and never reset here, so successive loads pass 20,
     * 40, 60 and so on.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    /**
     * Makes reportChatOpened report only once for the life of this view model.
     */
    private boolean welcomeSent = false;
    /**
     * Holds a welcome response that arrived before the first page was loaded, until
     * updateMessageList inserts it.
     */
    private WelcomeWordResponse pendingWelcome;

    /**
     * 20,000 ms, the period of the poll timer.
     */
    public final int pollIntervalMs = 20 * 1000;

    public void requestUnreadCount(DbResultCallback<Integer> listener) {
        // Counts unread rows for this peer only; the count arrives through the listener.
        talkDb.queryUnreadCount(peerEntry, listener);
    }

    public void requestMessages(DbResultCallback<List<TalkEntry>> listener) {
        // Unlike loadMessages, this query is not limited to the current peer.
        talkDb.queryAll(listener);
    }

    /**
     * Acts only on success: it stores vote 1 or -1, persists the entry, shows a toast and redraws
     * the list. A failure is ignored silently.
     */
    private void handleVoteResult(BaseData<Void> ndData, TalkEntry entity, boolean isUp) {
        if (BaseData.SUCCESS == ndData.StatusCode) {
            MsgDataHelper.addOrUpdateVoteTag(entity, isUp ? 1 : -1);
            saveEntry(entity);
            ToastUtil.showResIdDefault(isUp ? R.string.message_voted : R.string.message_unvoted);
            // Re-setting the same list reference notifies observers of the in-place change to the
            // entry.
            List<TalkEntry> data = getMessageList().getValue();
            getMessageList().setValue(data);
        }
    }

    /**
     * Empty or missing server lists are skipped. Once insertAll completes, the list is reloaded as
     * a first page so that new rows appear.
     */
    private void saveMsgList(Response_3011 ndData) {
        WeakReference<MessageViewModel> ref = new WeakReference<>(this);
        if (ndData != null && ndData.msgList != null && ndData.msgList.size() > 0) {
            talkDb.insertAll(new DbResultCallback<Integer>() {
                @Override
                public void onComplete(Integer data) {
                    MessageViewModel vm = ref.get();
                    if (vm == null) return;
                    vm.loadMessages(false);
                }
            }, TalkEntryMapper.toTalkEntries(ndData.msgList));
        }
    }

    /**
     * The first upload-progress tick of the 3011 request reports a timing event. Its id is
     * 40000015 for a customer-service peer and 40000016 otherwise, and later ticks are ignored.
     */
    private void reportChatOpened(long l){
        if (!welcomeSent) {
            welcomeSent = true;
            AnalyticsFacade.reportTimingWithParams(isPeerCustomerService() ? 40000015L : 40000016L, 8, l, ParamBuilder.create()
                    .setActionId(3011)
                    .getParams());
        }
    }

    /**
     * On success the server list is fetched again and the customer-service flag is cleared; on
     * failure the server's description is shown.
     */
    private void handleDeleteResult(BaseData<Void> ndData) {
        if (BaseData.SUCCESS == ndData.StatusCode) {
            requestMsgList();
            getCustomerServiceFlag().setValue(false);
        } else {
            ToastUtil.showTextDefault(ndData.Description);
        }
    }

    /**
     * Builds an outgoing entry and shows it at once with sendSuccess already set to 1. The time is
     * formatted and then parsed back, so ts_long only keeps the format's precision; if ts_long is
     * T, ts2 becomes T+1.
     */
    public void sendTextMessage(String content) {
        SimpleDateFormat dateFormat = DateUtils2.DATE_TIME_FORMAT;
        String ts = dateFormat.format(new Date(currentTime()));
        TalkEntry entry = new TalkEntry();
        entry.uid = peerEntry.uid;
        entry.nickName = peerEntry.nickName;
        entry.headUrl = peerEntry.headUrl;
        entry.isRead = true;
        entry.isReply = true;
        entry.msg = content;
        entry.sendSuccess = 1;
        entry.showTime = false;
        entry.ts = ts;
        entry.ts_long = DateUtils2.parseTimeMillisWithFormat(ts, dateFormat);
        entry.ts2 = entry.ts_long + 1;
        // The entry is placed in the list before act, type and the ids are set; because the list
        // holds the same object, those later assignments still show.
        prependEntry(entry);
        entry.act = peerEntry.act;
        entry.type = peerEntry.type;
        // A msgId of 0 makes sendMessage insert the entry into the database before posting it.
        entry.msgId = 0;
        entry.msgId_s = peerEntry.msgId;
        entry.isVip = peerEntry.isVip;
        // Text normally does not name an existing file, so sendImageMessage sends it straight away
        // with no body.
        sendImageMessage(entry); //不带图片时走相同的加消息入口。
    }

    /**
     * The caller's entry holds a local file path in msg; unlike sendTextMessage, it is not added
     * to the visible list here.
     */
    public void sendImage(TalkEntry content) {
        sendImageMessage(content);
    }

    /**
     * Loads the first page using offset 20 from nextPage. The poll timer fires at once because its
     * delay is 0, then every pollIntervalMs, until onCleared cancels it.
     */
    public MessageViewModel(TalkEntry selfEntry, TalkEntry toTalkEntry) {
        this.selfEntry = selfEntry;
        this.peerEntry = toTalkEntry;
        talkDb = new TalkDbExecutor(selfEntry.uid);
        loadMessages(false);

        // Creates the lazy LiveData on this thread before the timer thread first calls
        // getPollTrigger.
        getPollTrigger();
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getPollTrigger().postValue(true);
            }
        }, 0, pollIntervalMs);
    }

    public void reload() {
        // Swaps in a new executor but leaves pageOffset as it was, so this load asks for the next
        // offset, not 20.
        talkDb = new TalkDbExecutor(selfEntry.uid);
        loadMessages(false);
    }

    @Override
    protected void onCleared() {
        if (pollTimer != null) {
            // Stops future timer runs; otherwise the timer thread would keep posting and keep this
            // object reachable.
            pollTimer.cancel();
        }
        super.onCleared();
    }

    public void clearChatHistory() {
        // Removes this peer's chat from the local database only; requestClearChat is the
        // server-side counterpart.
        talkDb.deleteChat(peerEntry);
    }

    public void saveEntry(TalkEntry entity) {
        if (talkDb == null) {
            return;
        }
        talkDb.update(entity);
    }

    public void requestClearChat() {
        String url = new ApiRequest().buildUrlForTag(41008);
        WeakReference<MessageViewModel> vmRef = new WeakReference<>(this);
        final boolean showLoading = true;
        // Any request error shows the same network toast, whatever the errorCode.
        apiClient.newRequest().responseClass(Void.class).url(url).requestCode(41008).showLoading(showLoading).callback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(BaseData<Void> ndData) {
                MessageViewModel vm = vmRef.get();
                if (vm == null) return;
                vm.handleDeleteResult(ndData);
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.tips_internet_unavailable));
            }
        }).execute();
    }

    public void requestVote(TalkEntry entity, boolean isUp) {
        // A nonzero vote means this reply was already voted on or reported, so no request is sent.
        if (entity.msgTrans.vote != 0) {
            return;
        }
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("replyId", entity.msgTrans.replyId);
        // The server receives 1 or 0, while handleVoteResult stores 1 or -1 locally.
        apiRequest.addParam("IsUp", isUp ? 1 : 0);
        String url = apiRequest.buildUrlForTag(41007);
        WeakReference<MessageViewModel> vmRef = new WeakReference<>(this);
        final boolean showLoading = true;
        apiClient.newRequest().responseClass(Void.class).url(url).requestCode(41007).showLoading(showLoading).callback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(BaseData<Void> ndData) {
                MessageViewModel vm = vmRef.get();
                if (vm == null) return;
                vm.handleVoteResult(ndData, entity, isUp);
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.tips_internet_unavailable));
            }
        }).execute();
    }

    /**
     * Sends a report on a message, identified by its ts string, together with the tags, remark and
     * type; request errors are ignored.
     */
    public void submitVoteNote(int type, String typeName, String tags, String remark, TalkEntry entity) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("time", entity.ts);
        apiRequest.addParam("remark", remark);
        apiRequest.addParam("tagStr", tags);
        apiRequest.addParam("type", type);
        String url = apiRequest.buildUrlForTag(41009);
        WeakReference<MessageViewModel> vmRef = new WeakReference<>(this);
        final boolean showLoading = true;
        apiClient.newRequest().responseClass(Void.class).url(url).requestCode(41009).showLoading(showLoading).callback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(BaseData<Void> ndData) {
                MessageViewModel vm = vmRef.get();
                if (vm == null) return;
                vm.handleVoteNoteResult(ndData, entity, typeName);
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
            }
        }).execute();
    }

    private void handleVoteNoteResult(BaseData<Void> ndData, TalkEntry entity, String typeName) {
        if (ndData != null) {
            if (BaseData.SUCCESS == ndData.StatusCode) {
                String reportSentText = ResourceUtil.getString(R.string.report_sent);
                // Stores "report sent" formatted with typeName and also sets vote to 1, so a later
                // requestVote on this entry returns early.
                MsgDataHelper.addOrUpdateVoteNoteTag(entity, StringFormatter.format(reportSentText, typeName));
                MsgDataHelper.addOrUpdateVoteTag(entity, 1);
                saveEntry(entity);
                refreshMessageList();
            } else {
                ToastUtil.showTextDefault(ndData.Description);
            }
        }
    }

    private void handleHostProblemResult(BaseData<GetHostProblemResponse> ndData) {
        if (ndData.StatusCode == BaseData.SUCCESS) {
            GetHostProblemResponse bean = ndData.get();
            // Host problems are published only on success, and a failure leaves the previous value
            // in place.
            getHostProblem().setValue(bean);
        }
    }

    public void onCustomerServiceOpened() {
        // Only the customer-service peer triggers these: a toast message through LiveData, then
        // the host-problem and welcome-word requests.
        if (peerEntry != null && peerEntry.uid.equalsIgnoreCase(UserInfo.CUSTOMER_SERVICE_ID)) {
            getToastMessage().setValue(ResourceUtil.getString(R.string.is_host_service_acting));
            requestHostProblem();
            requestWelcomeWord();
        }
    }

    public void requestHostProblem() {
        ApiRequest apiRequest = new ApiRequest();
        final String url = apiRequest.buildUrlForTag(41005);
        WeakReference<MessageViewModel> vmRef = new WeakReference<>(this);
        final boolean showLoading = true;
        apiClient.newRequest().responseClass(GetHostProblemResponse.class).url(url).requestCode(41005).showLoading(showLoading).callback(new HttpCallback<BaseData<GetHostProblemResponse>>() {
            @Override
            public void onPulled(BaseData<GetHostProblemResponse> ndData) {
                MessageViewModel vm = vmRef.get();
                if (vm == null) return;
                vm.handleHostProblemResult(ndData);
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
            }
        }).execute();
    }

    public void requestMsgList() {
        ApiRequest apiRequest = new ApiRequest();
        final String url = apiRequest.buildUrlForTag(3011);
        WeakReference<MessageViewModel> vmRef = new WeakReference<>(this);
        final boolean showLoading = true;
        // Upload progress is used only to send the one-time timing report; download progress is
        // ignored.
        apiClient.newRequest().responseClass(Response_3011.class).url(url).requestCode(3011).showLoading(showLoading).progressListener(new ProgressListener() {
            @Override
            public void onUpload(long l) {
                MessageViewModel vm = vmRef.get();
                if (vm == null) return;
                vm.reportChatOpened(l);
            }
            @Override
            public void onDownload(long l) {
            }
        }).callback(new HttpCallback<BaseData<Response_3011>>() {
            @Override
            public void onPulled(BaseData<Response_3011> ndData) {
                // A null response or a failed request leaves the local list untouched.
                if (ndData == null) return;
                MessageViewModel vm = vmRef.get();
                if (vm == null) return;
                // saveMsgList inserts the returned rows and then reloads the first page.
                vm.saveMsgList(ndData.get());
            }
            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
            }
        }).execute();
    }

    public void loadMessages(boolean loadMore) {
        WeakReference<MessageViewModel> ref = new WeakReference<>(this);
        // Each call advances pageOffset through nextPage before querying, even when loadMore is
        // false.
        talkDb.queryMessages(peerEntry, nextPage(), new DbResultCallback<List<TalkEntry>>() {
            @Override
            public void onComplete(List<TalkEntry> data) {
                MessageViewModel vm = ref.get();
                if (vm == null) return;
                vm.updateMessageList(data, loadMore);
            }
        });
    }

    private void updateMessageList(List<TalkEntry> data, boolean loadMore) {
        // A null result changes nothing, including any pending welcome.
        if (data == null)
            return;
        UserInfo.prepareMessages(data);
        if (data.size() > 0) {
            // The last row, the oldest one, always shows its time.
            TalkEntry last = data.get(data.size() - 1);
            if (last != null) {
                last.showTime = true;
            }
            TalkEntry first = data.get(0);
            // A welcome (type 103) at the top that already has a server id means the welcome was
            // delivered, so the customer-service flag is set.
            if (first != null && first.msg.contains(MsgDataHelper.getFullTagString("MessageType", 103)) && first.msgId_s > 0) {
                //不显示欢迎语之前说明欢迎语是已经加过的
                getCustomerServiceFlag().setValue(true);
            }
            // This check runs second, so a top entry carrying both the 103 and 104 tags ends with
            // the flag false.
            if (first != null && first.msg.contains(MsgDataHelper.getFullTagString("MessageType", 104))) {
                getCustomerServiceFlag().setValue(false);
            }
        }
        if (loadMore) {
            getLoadMoreList().setValue(data);
        } else {
            getMessageList().setValue(data);
        }
        // A deferred welcome is inserted only after a first-page load, when prependEntry will find
        // a non-null list.
        if (pendingWelcome != null && !loadMore) {
            insertWelcomeWord(pendingWelcome);
            pendingWelcome = null;
        }
    }

    public void requestWelcomeWord() {
        String url = new ApiRequest().buildUrlForTag(41006);
        WeakReference<MessageViewModel> vmRef = new WeakReference<>(this);
        final boolean showLoading = true;
        apiClient.newRequest().responseClass(WelcomeWordResponse.class).url(url).requestCode(41006).showLoading(showLoading).callback(new HttpCallback<BaseData<WelcomeWordResponse>>() {
            @Override
            public void onPulled(BaseData<WelcomeWordResponse> ndData) {
                MessageViewModel vm = vmRef.get();
                if (vm == null) return;
                vm.handleWelcomeResult(ndData);
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.tips_internet_unavailable));
            }
        }).execute();
    }

    /**
     * bean is used without a null check on success. The welcome is inserted before the flag is
     * posted; one answered before the chat's first page is read goes in once it is
     * (updateMessageList), as it is put before that page and checked against its newest entry.
     */
    private void handleWelcomeResult(BaseData<WelcomeWordResponse> ndData) {
        if (ndData.StatusCode == BaseData.SUCCESS) {
            WelcomeWordResponse bean = ndData.get();
            if (getMessageList().getValue() == null) pendingWelcome = bean;
            else insertWelcomeWord(bean);
            // The flag is posted whether the welcome was inserted now or deferred.
            getCustomerServiceFlag().setValue(bean.isOnCustomerService);
        }
    }

    public MutableLiveData<String> getToastMessage() {
        // Created on first use; the getters below follow the same pattern.
        if (toastMessage == null) {
            toastMessage = new MutableLiveData<>();
        }
        return toastMessage;
    }

    public MutableLiveData<GetHostProblemResponse> getHostProblem() {
        if (hostProblem == null) {
            hostProblem = new MutableLiveData<>();
        }
        return hostProblem;
    }

    /**
     * Adds pageSize and then returns the result, so the first call gives 20 and the second 40.
     */
    public int nextPage() {
        pageOffset = pageOffset + pageSize;
        return pageOffset;
    }

    /**
     * Marks the entry as failed (sendSuccess 0), persists it and redraws the list, which keeps the
     * entry visible for a retry.
     */
    private void handleSendFailure(TalkEntry sendingEntry) {
        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.tips_internet_unavailable));
        sendingEntry.sendSuccess = 0;
        talkDb.update(sendingEntry);
        refreshMessageList();
    }

    /**
     * Only when msg names an existing file is the image read and encoded, inside the runnable; any
     * other msg is sent as text.
     */
    private synchronized void sendImageMessage(final TalkEntry sendingEntry) {
        File sendImage = new File(sendingEntry.msg);
        if (sendImage.exists()) {
            final WeakReference<MessageViewModel> ref = new WeakReference<>(this);
            KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    byte[] imageByte = null;
                    try {
                        // If decoding fails the exception is logged and imageByte stays null, so
                        // the entry is marked as failed instead of being sent.
                        try (InputStream imageStream = AppContext.context.getContentResolver().openInputStream(Uri.fromFile(new File(sendingEntry.msg)))) {
                            bitmap = BitmapFactory.decodeStream(imageStream);
                        }
                        //将Bitmap转byte用于上传
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        imageByte = baos.toByteArray();
                        // The full-quality JPEG bytes are wrapped under the key "Image", and the
                        // result becomes the request body.
                        imageByte = DataCodec.encode(new DataCodec.KeyValuePair("Image", imageByte));
                    } catch (FileNotFoundException e) {
                        Logger.logException(e);
                    } catch (Exception e) {
                        Logger.logException(e);
                    } finally {
                        // recycle bitmap
                        BitmapUtils.recycleBitmap(bitmap);
                    }
                    // Copied into a final local so the posted runnable can capture it.
                    final byte[] _imageByte = imageByte;
                    UiTasks.post(new Runnable() {
                        @Override
                        public void run() {
                            MessageViewModel vm = ref.get();
                            if (vm== null) return;
                            // A null here covers a missing file, a failed decode and a failed
                            // encode alike.
                            if (_imageByte == null) {
                                vm.handleSendFailure(sendingEntry);
                                return;
                            }
                            vm.sendMessage(sendingEntry, _imageByte);
                        }
                    });
                }
            });
        } else {
            // With a null body, sendMessage puts the text into the Message parameter instead.
            sendMessage(sendingEntry, null);
        }
    }

    private void updateMessageRecord(List<TalkEntry> talkEntryList, SendMessageResponse responseInfo, TalkEntry sendingEntry) {
        // With fewer than two rows there is no earlier message to compare with, so the time is
        // shown.
        boolean showTime = true;
        if (talkEntryList != null) {
            if (talkEntryList.size() > 1)
                showTime = isGapOverFiveMinutes(talkEntryList.get(1), responseInfo.ts);
            if (talkEntryList.size() > 0)
                sendingEntry.msgId = talkEntryList.get(0).msgId;
        }
        sendingEntry.showTime = showTime;

        // Falls back to the offset-corrected local time when the server sends no timestamp.
        if (TextUtils.isEmpty(responseInfo.ts)) {
            sendingEntry.ts = DateUtils2.DATE_TIME_FORMAT.format(new Date(currentTime()));
        } else {
            sendingEntry.ts = responseInfo.ts;
        }
        // Parsed with UserInfo.TIME_FORMAT, whereas ts was produced with DATE_TIME_FORMAT.
        sendingEntry.ts_long = DateUtils2.parseTimeMillis(sendingEntry.ts, UserInfo.TIME_FORMAT);
        // Uses the server ts2 when it is positive; otherwise the first row's ts2 plus 1. With
        // neither, the value set at send time remains.
        if ((responseInfo.ts2) > 0) {
            sendingEntry.ts2 = responseInfo.ts2;
        } else {
            if (talkEntryList != null && !talkEntryList.isEmpty()) {
                sendingEntry.ts2 = (talkEntryList.get(0).ts2 + 1);
            }
        }
        sendingEntry.sendSuccess = 1;
        talkDb.update(sendingEntry);
        refreshMessageList();
        // Refetching the server list leads through saveMsgList to a reload of the first page.
        requestMsgList();
    }

    private void sendMessage(final TalkEntry sendingEntry, final byte[] image) {
        String content = "";
        ApiRequest apiRequest = new ApiRequest(false);
        apiRequest.addParam("ToUserId", peerEntry.uid);
        // Text is passed through Html.fromHtml to remove markup; an image send leaves Message
        // empty and carries the bytes as the body.
        if (image == null) content = Html.fromHtml(sendingEntry.msg).toString();
        apiRequest.addParam("Message", content);
        apiRequest.addParam("ClientId", PreferenceStore.getUuid());

        if (sendingEntry.msgTrans != null) {
            if (!TextUtils.isEmpty(sendingEntry.msgTrans.chatGuid)) {
                apiRequest.addParam("ChatGuid", sendingEntry.msgTrans.chatGuid);
            }
        }
        // Today's date in the default time zone, used to detect the first send of each day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final String todayDate = formatter.format(Calendar.getInstance().getTime());
        int dayFirst = 0;
        try {
            SharedPreferences sharedPreferences = PrefsHolder.INSTANCE.getSharedPreferences("sms", Context.MODE_PRIVATE);
            String savedDate = sharedPreferences.getString("sendDate", "");
            // DayFirst is 1 when the stored date differs from today, including on the very first
            // send, when the default "" is stored. Today's date is then saved, so later sends that
            // day get 0. A preferences error leaves it at 0.
            dayFirst = (savedDate != null && !savedDate.equalsIgnoreCase(todayDate)) ? 1 : 0;
            if (dayFirst == 1) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("sendDate", todayDate);
                editor.apply();
            }
        } catch (Throwable ex) {
            Logger.logException(ex);
        }

        apiRequest.addParam("DayFirst", dayFirst);
        String url = apiRequest.buildUrlForTag(41000);
        // Entries that already have a local id, such as retries of stored messages, are not
        // inserted a second time.
        if (sendingEntry.msgId <= 0) {
            talkDb.insert(sendingEntry);
        }
        WeakReference<MessageViewModel> vmRef = new WeakReference<>(this);
        // The body is null for text sends.
        apiClient.newRequest().responseClass(SendMessageResponse.class).requestCode(41000).url(url).body(image).callback(new HttpCallback<BaseData<SendMessageResponse>>() {
            @Override
            public void onPulled(BaseData<SendMessageResponse> ndData) {
                // A null response returns early and leaves the entry in its optimistic sent state.
                if (ndData == null) return;
                MessageViewModel vm = vmRef.get();
                if (vm == null) return;
                vm.handleSendResponse(ndData.get(), sendingEntry);
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
                MessageViewModel vm = vmRef.get();
                if (vm == null) return;
                vm.handleSendFailure(sendingEntry);
            }
        }).postByteArray();
    }

    private void handleSendResponse(SendMessageResponse bean, TalkEntry sendingEntry) {
        // A missing payload is treated as a failure but without the network toast.
        if (bean == null) {
            sendingEntry.sendSuccess = 0;
            talkDb.update(sendingEntry);
            refreshMessageList();
            return;
        }
        final WeakReference<MessageViewModel> vmRef = new WeakReference<>(this);
        // Reads this peer's two latest rows, which updateMessageRecord needs for the id and the
        // time gap.
        talkDb.queryLatest(peerEntry, 2, new DbResultCallback<List<TalkEntry>>() {
            @Override
            public void onComplete(List<TalkEntry> data) {
                MessageViewModel vm = vmRef.get();
                if (vm== null) return;
                vm.updateMessageRecord(data, bean, sendingEntry);
            }
        });
    }

    public void refreshMessageList() {
        // Re-sets the same list reference so observers redraw after entries change in place.
        List<TalkEntry> data = getMessageList().getValue();
        getMessageList().setValue(data);
    }

    public MutableLiveData<List<TalkEntry>> getMessageList() {
        if (messageList == null) {
            messageList = new MutableLiveData<>();
        }
        return messageList;
    }

    public MutableLiveData<List<TalkEntry>> getLoadMoreList() {
        if (loadMoreList == null) {
            loadMoreList = new MutableLiveData<>();
        }
        return loadMoreList;
    }

    /**
     * Returns true only when the gap is strictly over 300,000 ms. A null or unparseable time
     * returns false.
     */
    public boolean isGapOverFiveMinutes(TalkEntry item, String sendingTime) {
        try {
            String oldTime = item.ts;
            SimpleDateFormat dateFormat = DateUtils2.DATE_TIME_FORMAT;
            long llOldTime = dateFormat.parse(oldTime).getTime();
            long llDateTime = dateFormat.parse(sendingTime).getTime();
            if (llDateTime - llOldTime > 1000 * 60 * 5)
                return true;
        } catch (Exception e) {

        }

        return false;
    }

    public boolean isPeerSystemUser() {
        if (peerEntry != null) {
            return peerEntry.uid.equalsIgnoreCase(UserInfo.SYSTEM_ID);
        }
        return false;
    }

    public boolean isPeerCustomerService() {
        if (peerEntry != null) {
            return peerEntry.uid.equalsIgnoreCase(UserInfo.CUSTOMER_SERVICE_ID);
        }
        return false;
    }

    public long currentTime() {
        long interval = 0;
        // When the use_system_time resource is true, the offset in seconds is taken off; for
        // example, an offset of 3 moves the time back 3000 ms.
        if (ResourceUtil.getBoolean(R.bool.use_system_time)) {
            interval = ClickUtils.getTimeOffset() * 1000L;//使用系统时间的方式
        }
        return System.currentTimeMillis() - interval;
    }

    public MutableLiveData<Boolean> getCustomerServiceFlag() {
        if (customerServiceFlag == null) {
            customerServiceFlag = new MutableLiveData<>();
        }
        return customerServiceFlag;
    }

    public MutableLiveData<Boolean> getPollTrigger() {
        if (pollTrigger == null) {
            pollTrigger = new MutableLiveData<>();
        }
        return pollTrigger;
    }

    /**
     * Builds a local welcome entry of message type 103. Its time comes from the server when given,
     * otherwise from currentTime.
     */
    private void insertWelcomeWord(WelcomeWordResponse bean) {
        SimpleDateFormat dateFormat = DateUtils2.DATE_TIME_FORMAT;
        String ts = dateFormat.format(new Date(currentTime()));
        long ts2 = DateUtils2.parseTimeMillisWithFormat(ts, dateFormat);
        TalkEntry systemEntry = new TalkEntry();
        systemEntry.uid = peerEntry.uid;
        systemEntry.nickName = peerEntry.nickName;
        systemEntry.headUrl = peerEntry.headUrl;
        systemEntry.isRead = true;
        systemEntry.isReply = false;

        String title = "";
        String tip = "";
        if (bean != null) {
            // The title is set only when not on customer service, so in that case the empty title
            // below stops the insert.
            if (!bean.isOnCustomerService) {
                title = bean.word;
            }
            tip = bean.customerServiceWord;
        }
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.ts)) {
                ts = bean.ts;
            }

            if (bean.ts2 > 0) {
                ts2 = bean.ts2;
            }
        }

        if (TextUtils.isEmpty(title)) {
            return;
        }
        List<TalkEntry> messageList = getMessageList().getValue();
        TalkEntry succWelcomeEntry = null;
        if (messageList != null && messageList.size() != 0) {
            succWelcomeEntry = messageList.get(0);
        }
        if (succWelcomeEntry != null) {
            // Skips the insert when the newest entry is within five minutes of the welcome time.
            // An unparseable time also skips it, because isGapOverFiveMinutes then returns false.
            if (!isGapOverFiveMinutes(succWelcomeEntry, ts)) { //最近五分钟有欢迎语 忽略
                return;
            }
            //判断——”系统消息第一条消息是否已发送过103类型消息“
            XmlPullParser xmlParser = Xml.newPullParser();
            // Parses the entry's XML so that msgTrans.messageType can be read on the next line.
            MsgDataHelper.updateXmlMsgTransform(xmlParser, succWelcomeEntry);

            if (succWelcomeEntry.msgTrans.messageType == 103) {
                // An older welcome at the top is removed from both the database and the list, so
                // the new one replaces it.
                talkDb.delete(succWelcomeEntry, null);
                messageList.remove(succWelcomeEntry);
            }
        }
        MsgDataHelper.addOrUpdateTitleTag(systemEntry, title);
        if (!StringUtils.isBlank(tip))
            MsgDataHelper.addOrUpdateContentTag(systemEntry, tip);
        MsgDataHelper.addOrUpdateMessageTypeTag(systemEntry, 103);
        systemEntry.sendSuccess = 1;
        systemEntry.showTime = true;
        systemEntry.ts = ts;
        systemEntry.ts2 = ts2;
        // ts2 was parsed from the local time, while ts_long is parsed from ts, which may be the
        // server's value.
        systemEntry.ts_long = DateUtils2.parseTimeMillisWithFormat(ts, dateFormat);
        systemEntry.msgId_s = 0;
        talkDb.insert(systemEntry);
        prependEntry(systemEntry);
    }

    private void prependEntry(TalkEntry systemEntry) {
        // Does nothing until a first page has been loaded; otherwise it changes the shared list in
        // place, reruns prepareMessages and re-sets the list.
        List<TalkEntry> messageList = getMessageList().getValue();
        if (messageList == null) return;
        messageList.add(0, systemEntry);
        UserInfo.prepareMessages(messageList);
        getMessageList().setValue(messageList);
    }
}
