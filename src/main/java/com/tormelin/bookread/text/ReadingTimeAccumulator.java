/*
 * Accumulates reading time between ticks on the reader screen and submits it to the server
 * together with a per-chapter breakdown. Callers first call startReading to set the book and task
 * and to arm the first-submit flag, then onChapterChanged to set the current chapter, and then
 * tick through accumulateTime directly or through refreshTime, flushTime, startTask, resetTimer or
 * setPlaying. Each tick adds the elapsed seconds, capped by a remote limit, both to a pooled entry
 * for the current book and chapter on the records stack and to accumulatedSeconds. A submit
 * happens when the total reaches submitThresholdSec, when one is forced, or when the first-submit
 * flag is set. submitReadingTime posts the total, uploads the chapter breakdown and reports an
 * analytics event, then returns the entries to the pool and zeroes the total. onChapterChanged
 * also fetches reading-task data once per book and chapter index and shows the reward popup from
 * the response.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.newwelfare.Response_3907;
import com.tormelin.beandata.read.Response_500431;
import com.tormelin.beandata.score.Response_10008;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.common.RemoteConfig;
import com.tormelin.common.data.ObjectFactory;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.common.data.ObjectPoolHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.data.DataCodec;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.net.JsonResolver;
import com.tormelin.score.ScoreDialogHelper;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config3.ApiRequest;

/**
 * 阅读时长累加计时器
 */
public class ReadingTimeAccumulator {
    // 提交门限(秒):累积阅读时间达到门限值时提交到服务器
    private static int submitThresholdSec = 60;

    static {
        // Registers the pool that accumulateTime takes entries from and that submitReadingTime
        // returns them to, so entries are reused across submit cycles instead of being allocated
        // on every new chapter.
        ObjectPoolCenter.register(ReadingTimeEntry.class, new ObjectFactory() {
            @Override
            public ReadingTimeEntry create() {
                return new ReadingTimeEntry();
            }

            @Override
            public Object create(Context context) {
                return ObjectPoolHelper.create(this, context);
            }

            @Override
            public void release(Object o) {
                ObjectPoolHelper.release(this, o);
            }
        }, 10);
    }

    /**
     * Total seconds across all entries since the last submit. It is compared against
     * submitThresholdSec, sent as "time" and "totaltime", and reset to 0 only by
     * submitReadingTime.
     */
    private int accumulatedSeconds = 0;
    private TextViewerActivity activity;

    /**
     * Holds one entry per book id and chapter id pair seen since the last submit. It is only
     * iterated and indexed, never popped, so reports list the entries in the order they were first
     * created.
     */
    private Stack<ReadingTimeEntry> records = new Stack<ReadingTimeEntry>();

    /**
     * @see android.os.SystemClock#elapsedRealtime()
     */
    public long lastTickTime = 0;

    /**
     * Set by onChapterChanged. accumulateTime drops a tick while this is null or its chapter id is
     * blank.
     */
    private BookChapterInfo currentChapter;

    /**
     * Set by startReading and cleared inside submitReadingTime, so the first accumulateTime after
     * startReading submits even when no seconds were added.
     */
    boolean taskIsFirst = false;

    /**
     * The popup binds to the pop_read_task stub, so the activity's content view must already be
     * set before this is constructed.
     */
    public ReadingTimeAccumulator(TextViewerActivity activity, TimeSubmitListener callBack) {
        this.taskPopup = new ReadingRewardPopup((AsyncViewStub) activity.findViewById(R.id.pop_read_task));
        listener = callBack;
        this.activity = activity;
        this.httpHelper = HttpHelper.Companion.getInstance();
    }

    HttpHelper httpHelper;

    // 在阅读页显示阅读任务弹窗
    private void showReadTaskPopup(Response_3907 response) {
        TextViewerActivity activity = this.activity;
        // release() nulls activity, so a task response that arrives after release shows nothing.
        if (activity == null || CommonUtils.isActivityDestroyed(activity)) {
            return;
        }
        PageBitmap pageBitmap = this.activity.getPageBitmap();
        // A missing or recycled page bitmap is passed to the popup as not ready.
        boolean pageReady = pageBitmap != null && !pageBitmap.isRecycled();
        taskPopup.showReward(response, pageReady);
        taskPopup.dispatchRefresh();
    }

    /**
     * Sends a request with tag 50051 when a book is opened, with no callback attached, so the
     * result is ignored. A blank id sends nothing.
     */
    private void reportBookOpened(String bookId) {
        if (StringUtils.isBlank(bookId)) {
            return;
        }

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("BookId", bookId);
        String url = apiRequest.buildUrlForTag(50051);

        httpHelper.newBuilder().setDataClass(Void.class)
                .setResolver(JsonResolver.class)
                .setCacheable(true).setUrl(url)
                .setRequestCode(50051)
                .execute();
    }

    /**
     * 提交累积的阅读记录到服务器
     */
    private void submitReadingTime() {
        // The query carries the accumulated total, the task id, the book id and the first-submit
        // flag as 1 or 0.
        ApiRequest httpTool = new ApiRequest();
        httpTool.addParam("time", accumulatedSeconds);
        httpTool.addParam("taskId", taskId);
        httpTool.addParam("bookId", this.bookId);
        httpTool.addParam("taskIsFirst", taskIsFirst ? 1 : 0);
        // The flag is cleared as soon as it has been written into the query, so it is sent at most
        // once per startReading.
        taskIsFirst = false;
        String url = httpTool.buildUrlForTag(500431);
        // The response is cached in a temp file named after the request tag.
        String cacheFileName = StorageUtils.getTempFilePath(String.format("/temp/%1$s.dat", 500431));

        httpHelper.newBuilder().setDataClass(Response_500431.class)
                .setUrl(url).setRequestCode(500431)
                .setCachePath(cacheFileName)
                .setCacheable(true)
                .setCallback(new HttpCallback<BaseData<Response_500431>>() {

            @Override
            public void onPulled(@Nullable BaseData<Response_500431> ndData) {
                // Only a success status reaches the listener. Any other status is dropped
                // silently.
                if (BaseData.SUCCESS == ndData.StatusCode) {
                    Response_500431 readingTimeData = ndData.get();
                    if (listener != null) {
                        listener.onResponse(readingTimeData);
                    }
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
                // A network failure only shows a toast. The records and the total are still
                // cleared below, so those seconds are not sent again.
                ToastUtil.showTextDefault(ResourceUtil.getString(com.tormelin.commonlib.R.string.no_net_toast));
            }
        })
                .execute();

        /* 上报阅读章节 */
        uploadRecords(records);

        // 上报事件
        reportReadingEvent();

        for (ReadingTimeEntry entry : records) {
            ObjectPoolCenter.getInstance(ReadingTimeEntry.class).release(entry);
        }
        records.clear();
        accumulatedSeconds = 0;
    }

    private ReadingRewardPopup taskPopup;
    private String taskId;
    private TimeSubmitListener listener;

    /**
     * Sets the task and forces a submit of whatever has accumulated.
     */
    public void startTask(String taskId) {
        this.taskId = taskId;
        accumulateTime(true);
    }

    /**
     * Reports false after release(), because release clears the popup reference.
     */
    public boolean isPopupVisible() {
        if (taskPopup != null) {
            return taskPopup.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Cancels pending requests made through the shared helper. Because activity is nulled, a late
     * task response shows no popup.
     */
    public void release() {
        if (taskPopup != null) {
            taskPopup = null;
        }

        if (httpHelper != null) {
            httpHelper.cancelAll();
        }

        activity = null;
    }

    public interface TimeSubmitListener {
        void onResponse(Response_500431 rs);
    }

    /**
     * Mutable pooled record of seconds read for one book and chapter. accumulateTime resets all
     * three fields when it takes an entry from the pool.
     */
    public static class ReadingTimeEntry {
        public int seconds;

        public String bookId;

        public String chapterId;

        public ReadingTimeEntry() {

        }
    }

    /**
     * A regular tick: it submits only when the threshold is reached or the first-submit flag is
     * set.
     */
    public void refreshTime() {
        accumulateTime(false);
    }

    /**
     * 计时逻辑:
     * <p>
     * 累计两次tick之间的阅读时长(受最大翻页时长限制),达到门限值或需要立即提交时上报服务器;
     * 任务首次打开时立即提交.
     *
     * @param submitNow 是否立即提交
     */
    public void accumulateTime(boolean submitNow) {
        long currentTime = SystemClock.elapsedRealtime();
        // On the first tick after a reset (lastTickTime 0), only the start time is recorded and no
        // seconds are added.
        if (lastTickTime > 0) {
            // Integer division truncates the elapsed time, for example 59,999 ms gives 59 s. The
            // leftover milliseconds are lost because the tick base is set to the current time at
            // the end.
            int seconds = (int) ((currentTime - lastTickTime) / 1000);

            String chapterId = currentChapter == null ? "" : currentChapter.getChapterId();
            // Returning here leaves lastTickTime unchanged, so the next tick that has a chapter
            // counts the whole span since the last recorded tick, still subject to the cap.
            if (StringUtils.isBlank(chapterId)) {
                return;
            }

            ReadingTimeEntry checkedEntry = null;

            // A linear search. New entries are created only when no match is found, so at most one
            // entry matches each pair.
            for (ReadingTimeEntry timeEntry : records) {
                if (bookId.equals(timeEntry.bookId)
                        && chapterId.equals(timeEntry.chapterId)) {
                    checkedEntry = timeEntry;
                }
            }
            if (checkedEntry == null) {
                // A pooled entry may still hold values from a previous cycle, so all three fields
                // are overwritten before it is pushed.
                checkedEntry = ObjectPoolCenter.getInstance(ReadingTimeEntry.class).create();
                checkedEntry.chapterId = chapterId;
                checkedEntry.bookId = bookId;
                checkedEntry.seconds = 0;

                records.push(checkedEntry);
            }
            // Caps the time credited per tick. For example, with a limit of 120 a 300 s gap adds
            // 120 s. A limit of 0 or less disables the cap.
            int maxTurnpagesTimeSec = RemoteConfig.getInstance().getResponse().getMaxTurnpagesTimeSec();
            long time = 0;
            if (maxTurnpagesTimeSec > 0) {
                time = Math.min(maxTurnpagesTimeSec, seconds);
            } else {
                time = seconds;
            }

            checkedEntry.seconds += time;
            accumulatedSeconds += time;

            // 累积时间达到门限值
            if (submitNow || accumulatedSeconds >= submitThresholdSec) {
                // For example, with the threshold at 60, ticks of 25 s and then 40 s bring the
                // total to 65 and trigger a submit on the second tick.
                submitReadingTime();
            }
        }

        // 任务首次打开即提交
        if (taskIsFirst) {
            // The first-submit flag forces a submit even when no time was added, such as on the
            // very first tick. If a submit already happened just above, the flag is already false
            // and nothing is sent twice.
            submitReadingTime();
        }

        // Re-read after any submit so that the time spent on network setup is not counted toward
        // the next tick.
        lastTickTime = SystemClock.elapsedRealtime();
    }

    private String bookId;

    /**
     * A null book id is stored as an empty string so the equals calls in accumulateTime need no
     * null check. The raw argument goes to reportBookOpened, which skips blank ids. The tick base
     * is not reset here.
     */
    public void startReading(String bookId, String taskId) {
        this.bookId = bookId == null ? "" : bookId;
        this.taskId = taskId;
        this.taskIsFirst = true;

        reportBookOpened(bookId);
    }

    /**
     * Forces a submit that includes the time since the last tick. If there is no tick base yet or
     * no chapter, nothing is added and nothing is sent unless the first-submit flag is set.
     */
    public void flushTime() {
        accumulateTime(true);
    }

    /**
     * Ignored while playing. Otherwise it discards the time since the last tick by clearing the
     * base, and the refresh then only records a new start time.
     */
    public void resetTimer() {
        if (isPlaying) {
            return;
        }
        lastTickTime = 0;
        refreshTime();
    }

    /**
     * Keys are "bookId_chapterIndex". On the 31st insert the oldest key is dropped, so a chapter
     * revisited after 30 others is requested again.
     */
    private LinkedHashMap requestedChapters = new LinkedHashMap() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 30;
        }
    };

    public void onChapterChanged(BookChapterInfo bookChapterInfo) {
        // The current chapter is updated even when the request below is skipped, so timing follows
        // the chapter either way.
        currentChapter = bookChapterInfo;

        // 如果章节已经上报过,则不再上报
        if (bookChapterInfo == null
                || requestedChapters.containsKey(this.bookId + "_" + bookChapterInfo.chapterIndex)) {
            return;
        }

        // The key is recorded before the request is sent, so a failed request is not retried for
        // that chapter while the key stays in the map.
        requestedChapters.put(this.bookId + "_" + bookChapterInfo.chapterIndex, 1);

        ApiRequest httpTool = new ApiRequest();
        httpTool.addParam("ChapterIndex", bookChapterInfo.chapterIndex);
        httpTool.addParam("bookId", this.bookId);

        String url = httpTool.buildUrlForTag(3907);
        // The callback reaches this object only through a weak reference, so a pending request
        // does not keep the accumulator alive.
        WeakReference thzSelfWr = new WeakReference<ReadingTimeAccumulator>(this);

        httpHelper.newBuilder().setDataClass(Response_3907.class)
                .setCacheable(true).setUrl(url)
                .setRequestCode(3907)
                .setCallback(new HttpCallback<BaseData<Response_3907>>() {

                    @Override
                    public void onPulled(@Nullable BaseData<Response_3907> ndData) {
                        if (ndData == null) {
                            return;
                        }

                        if (BaseData.SUCCESS == ndData.StatusCode) {
                            Response_3907 response = ndData.get();
                            ((ReadingTimeAccumulator) thzSelfWr.get()).showReadTaskPopup(response);

                            // After the popup is shown, an attached evaluation block may show the
                            // score dialog and always stores its hasAppEvaluate value in
                            // preferences.
                            Response_10008 appEvaluateInfoData = response.appEvaluateInfo;
                            if (appEvaluateInfoData != null) {
                                if (appEvaluateInfoData.isShow) {
                                    ScoreDialogHelper.showScoreDialog(activity, response.appEvaluateInfo, true);
                                }
                                AppPrefs.getEditor()
                                        .putBoolean("kEY_SHOULD_EVALUATE_SCORE", response.appEvaluateInfo.hasAppEvaluate);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable t) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(com.tormelin.commonlib.R.string.no_net_toast));
                    }
                })
                .execute();
    }

    /**
     * 上报阅读记录
     */
    public void reportReadingEvent() {
        // Builds one JSON object per entry, puts the array into "detail" as a string next to
        // "totaltime", and reports them as a single analytics event. Nothing is sent when there
        // are no records. An entry whose put fails is logged and left out.
        JSONArray jsonArray = new JSONArray();
        int size = records.size();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            ReadingTimeEntry entry = records.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("bookid", entry.bookId);
                jsonObject.put("chapterid", entry.chapterId);
                jsonObject.put("time", entry.seconds);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("detail", jsonArray.toString());
            jsonObj.put("totaltime", accumulatedSeconds);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        AnalyticsFacade.reportEventJson("ReadingTimeEvent", jsonObj);
    }

    // 上报阅读记录到服务器
    public void uploadRecords(Stack<ReadingTimeEntry> stacks) {
        // Builds two parallel comma-separated lists in stack order, keeping only entries whose
        // book matches the current bookId ignoring case, or every entry when bookId is null. For
        // example, entries (b1,c1,30) and (b1,c2,45) give times "30,45" and ids "c1,c2".
        int size = stacks.size();
        if (size > 0) {
            StringBuilder timeValues = new StringBuilder();
            StringBuilder idValues = new StringBuilder();
            for (int i = 0; i < size; i++) {
                ReadingTimeEntry entry = stacks.get(i);
                if (bookId == null || bookId.equalsIgnoreCase(entry.bookId)) {
                    if (timeValues.length() > 0) {
                        timeValues.append(",");
                        idValues.append(",");
                    }
                    timeValues.append(entry.seconds);
                    idValues.append(entry.chapterId);
                }
            }
            ApiRequest httpTool = new ApiRequest();
            httpTool.addParam("bookid", bookId);
            httpTool.addParam("times", timeValues.toString());
            byte[] cachedByte = null;
            try {
                // The chapter ids are URL-encoded, then encoded by DataCodec as the POST body. If
                // encoding throws, the error is logged and the body stays null.
                DataCodec.KeyValuePair kv = new DataCodec.KeyValuePair("ChapterIds", URLEncoder.encode(idValues.toString()));
                cachedByte = DataCodec.encode(kv);
            } catch (Exception e) {
                Logger.logException(e);
            }

            String url = httpTool.buildUrlForTag(40002);
            // Nothing is posted when the built URL is empty.
            if (!TextUtils.isEmpty(url)) {
                httpHelper.newBuilder().setDataClass(Void.class).setUrl(url)
                        .setRequestCode(40002)
                        .setBody(cachedByte)
                        .setBody(cachedByte)
                        .setCallback(new HttpCallback<BaseData<Void>>() {

                            @Override
                            public void onPulled(@Nullable BaseData<Void> ndData) {
                                int status = ndData.StatusCode;
                            }

                            @Override
                            public void onError(int errorCode, @Nullable Throwable t) {
                                ToastUtil.showTextDefault(ResourceUtil.getString(com.tormelin.commonlib.R.string.no_net_toast));
                            }
                        }).postByteArray();
            }
        }
    }

    private boolean isPlaying;

    /**
     * Acts only when the state actually changes. Starting playback flushes the time read so far.
     * Stopping calls resetTimer after isPlaying is already false, so the reset is not ignored and
     * timing restarts.
     */
    public void setPlaying(boolean playing) {
        boolean isChanged = isPlaying != playing;
        this.isPlaying = playing;

        if (isChanged) {
            if (playing) {
                flushTime();
            } else {
                resetTimer();
            }
        }
    }

    /**
     * 上报推荐展示请求
     */
    public void reportRecommendShown(String bookId, boolean isPerAndNoTEnough, boolean hasShowRecommend) {
        // Sends Type 2 whenever a recommendation was shown, whatever the other flag is. Otherwise
        // it sends 1 or 0 from isPerAndNoTEnough.
        if (StringUtils.isBlank(bookId)) {
            return;
        }

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("BookId", bookId);
        if (hasShowRecommend) {
            apiRequest.addParam("Type", 2);
        } else {
            apiRequest.addParam("Type", isPerAndNoTEnough ? 1 : 0);
        }
        String url = apiRequest.buildUrlForTag(50054);

        httpHelper.newBuilder().setDataClass(Void.class)
                .setResolver(JsonResolver.class).setUrl(url)
                .setCacheable(true)
                .setRequestCode(50054)
                .execute();
    }

    /**
     * Refreshes the popup when its showing state changes. When it goes from hidden to visible,
     * dispatchRefresh runs once in each branch.
     */
    public void setPopupVisible(boolean visible) {
        if (taskPopup != null) {
            boolean isShowing = taskPopup.isShowing();
            if (isShowing != visible) {
                taskPopup.setShowing(visible);
                taskPopup.dispatchRefresh();
            }

            if (visible && !isShowing) {
                taskPopup.dispatchRefresh();
            }
        }
    }
}
