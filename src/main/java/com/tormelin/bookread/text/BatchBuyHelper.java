/*
 * Runs the batch-purchase flow for a book: a blocking eligibility check, an optional confirmation
 * dialog, the purchase request, and the download of the purchased archives. checkBuyAsync is the
 * entry point: it shows the wait indicator, runs checkBatchBuy through runSafelyNoActivity, posts
 * the result back to the activity, then either opens the dialog or calls startBatchDownload
 * directly. startBatchDownload reports the outcome through BatchBuyListener. Activities are held
 * through WeakReference across every asynchronous step, and each step checks the reference first.
 * requestBuyStatus is a separate blocking poll that refreshes user and book state once the server
 * reports status 10000.
 */
package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.content.response.MultiBuyCheckResponse;
import com.tormelin.content.response.MultiBuyResponse.MultiBuyItem;
import com.tormelin.content.response.MultiBuyResponse;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.util.BookChangeNotifier;
import com.tormelin.common.ChapterLoader;
import com.tormelin.common.FileDownloader;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.dialog.MultiButtonDialog;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.config3.ApiRequest;

public class BatchBuyHelper {

    /**
     * Blocks the calling thread with synchronous requests and up to four two-second sleeps, so it
     * must not run on the main thread.
     */
    @WorkerThread
    public static BaseData requestBuyStatus(Context context, String bookId, boolean isTryAfterPay) {
        boolean success = false;

        BaseData<Void> responseData = null;

        int retryCount = 0;
        // When isTryAfterPay is true it makes up to 5 attempts, otherwise one. If no attempt
        // reaches 10000, five attempts sleep four times, because the break on the last failure
        // comes before the sleep, so the sleeps add about 8 seconds.
        int totalRetry = isTryAfterPay ? 5 : 1;


        // The request is rebuilt on every pass. The loop ends on success, when the attempts run
        // out, or when the context is finishing.
        while (retryCount < totalRetry && !success) {
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.addParam("bookid", bookId);

            String url = apiRequest.buildUrlForTag(40121);

            responseData = HttpHelper.Companion.getInstance().<BaseData<Void>>newRequest()
                    .setResponseClass(Void.class)
                    .setUrl(url)
                    .setRequestCode(40121)
                    .setSync(Boolean.TRUE)
                    .execute();

            // Checked after the request returns, so a finishing context still lets the current
            // request complete. The last response, whatever its status, is returned without the
            // success side effects.
            if (CommonUtils.isContextFinishing(context)) {
                break;
            }

            // Any status other than 10000 counts as a failed attempt.
            if (responseData != null) {
                if (responseData.StatusCode != 10000) {
                    retryCount++;
                    if (retryCount >= totalRetry) {
                        break;
                    }

                    // An interrupt is only logged. The loop goes on to the next attempt with the
                    // interrupt flag cleared.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        Logger.logException(e);
                    }
                } else {
                    // On success the cached user info is refreshed and book listeners are notified
                    // before the successful response is returned.
                    UserManager.getInstance().refreshUserInfo();
                    BookChangeNotifier.postBookChange(bookId);
                    success = true;
                }
            } else {
                // A null response ends polling at once and is not retried, unlike checkBatchBuy,
                // which retries on null.
                return null;
            }
        }

        // Holds the success response, or the last failed one when the attempts ran out or the
        // context was finishing.
        return responseData;
    }

    /**
     * Blocking eligibility check. It returns the last response, or null if the activity was
     * already collected before the first attempt or every attempt returned null.
     */
    @WorkerThread
    public static BaseData<MultiBuyCheckResponse> checkBatchBuy(WeakReference<Activity> activity, BatchBuyInfo buyInfo) {
        boolean success = false;

        BaseData<MultiBuyCheckResponse> responseData = null;

        int retryCount = 0;
        // Same attempt budget as requestBuyStatus: 5 after payment, otherwise 1.
        int totalRetry = buyInfo.afterPay ? 5 : 1;

        ApiRequest apiRequest = new ApiRequest();

        String url;

        // A non-blank checkUrl replaces the tagged endpoint as the base URL, and typevalue is then
        // left out. Otherwise the URL is built from tag 20004 with typevalue included. Either way
        // the URL is built once and reused on every attempt.
        if (!StringUtils.isBlank(buyInfo.checkUrl)) {
            apiRequest.setBaseUrl(buyInfo.checkUrl);
            apiRequest.addParam("BookId", buyInfo.bookId);
            apiRequest.addParam("ChapterId", buyInfo.chapterId);

            url = apiRequest.buildDefaultUrl();
        } else {
            apiRequest.addParam("BookId", buyInfo.bookId);
            apiRequest.addParam("ChapterId", buyInfo.chapterId);
            apiRequest.addParam("typevalue", buyInfo.typeValue);

            url = apiRequest.buildUrlForTag(20004);
        }

        // A collected activity stops further attempts, but the response already held is still
        // returned.
        while (retryCount < totalRetry && !success && activity.get() != null) {
            responseData = HttpHelper.Companion.getInstance().<BaseData<MultiBuyCheckResponse>>newRequest()
                    .setResponseClass(MultiBuyCheckResponse.class)
                    .setUrl(url)
                    .setRequestCode(20004)
                    .setSync(Boolean.TRUE)
                    .execute();

            // Null responses and non-10000 statuses count the same way, so both use up an attempt
            // and trigger the two-second wait.
            if (responseData == null || responseData.StatusCode != 10000) {
                retryCount++;
                if (retryCount >= totalRetry) {
                    break;
                }

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    Logger.logException(e);
                }
            } else {
                success = true;
            }
        }

        // The caller must check both for null and for StatusCode; this method does not distinguish
        // success from exhausted retries.
        return responseData;
    }

    /**
     * Issues the purchase request asynchronously and, on success, queues a download of every
     * returned item. The wait indicator is shown only if it is not already showing, so it stays on
     * when checkBuyAsync calls this.
     */
    public static void startBatchDownload(final Activity activity, String baseUrl, final BatchBuyInfo batchBuyInfo, final BatchBuyListener buyListener) {
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            if (!baseActivity.isWaiting()) {
                baseActivity.showWait();
            }
        }


        // The buy URL is baseUrl with no extra parameters. baseUrl comes from the check response's
        // href.
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setBaseUrl(baseUrl);
        String buyUrl = apiRequest.buildDefaultUrl();


        // Weak reference so the pending callback does not keep a closed activity alive.
        final WeakReference<Activity> reference = new WeakReference<Activity>(activity);

        HttpHelper.Companion.getInstance().newRequest().setResponseClass(MultiBuyResponse.class)
                .setUrl(buyUrl)
                .setAsync(Boolean.TRUE)
                .setCallback(new HttpCallback<BaseData<MultiBuyResponse>>() {
                    // Transport failure: a network toast, the wait is hidden if the activity still
                    // exists, and the listener's onBuyFailed is called.
                    @Override
                    public void onError(int statusCode, @Nullable Throwable throwable) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(com.tormelin.commonlib.R.string.no_net_toast));
                        Activity activity = reference.get();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideWait();
                        }
                        if (buyListener != null) {
                            buyListener.onBuyFailed(batchBuyInfo);
                        }
                    }

                    // Response handler. It works only while the activity is alive and batchBuyInfo
                    // is non-null. Otherwise it returns without hiding the wait or calling the
                    // listener.
                    @Override
                    public void onPulled(BaseData<MultiBuyResponse> ndData) {
                        Activity activity = reference.get();

                        if (activity == null) {
                            return;
                        }

                        if (batchBuyInfo != null) {
                            if (activity instanceof BaseActivity) {
                                BaseActivity baseActivity = (BaseActivity) activity;
                                baseActivity.hideWait();
                            }

                            // Status 10000 means the purchase went through. Any other status shows
                            // the server's Description and reports failure.
                            if (ndData.StatusCode == 10000) {
                                // The noHint flag registers the book with ChapterLoader's no-hint
                                // list before any download starts.
                                if (batchBuyInfo.noHint) {
                                    ChapterLoader.addNoHintBook(batchBuyInfo.bookId);
                                }

                                UserManager.getInstance().refreshUserInfo();
                                BookChangeNotifier.postBookChange(batchBuyInfo.bookId);


                                // 开始下载批量购买的资源 /download/书名
                                FileDownloader downloader = new FileDownloader();

                                ArrayList<HashMap<String, String>> downloadData = new ArrayList<>();

                                // 只处理第一个元素
                                MultiBuyResponse response = ndData.ResponseObject.get(0);
                                if (response.items.size() > 0) {

                                    // Paths take the form /download/<bookId>/<itemName>.zip, with
                                    // both parts passed through removeIllegalChars. For bookId 123
                                    // and first item Vol1 the first path is
                                    // /download/123/Vol1.zip, if the sanitizer leaves those names
                                    // as they are.
                                    String bookFolderPath = "/download/" + MiscUtils.removeIllegalChars(batchBuyInfo.bookId);
                                    String firstFilePath = bookFolderPath + "/" + MiscUtils.removeIllegalChars(response.items.get(0).name) + ".zip";

                                    for (MultiBuyItem item : response.items) {
                                        HashMap<String, String> map = new HashMap<>();
                                        String filePath = bookFolderPath + "/" + MiscUtils.removeIllegalChars(item.name) + ".zip";
                                        map.put(FileDownloader.urlKey, item.downloadUrl);
                                        map.put(FileDownloader.filePathKey, filePath);
                                        map.put(FileDownloader.nameKey, item.name);
                                        downloadData.add(map);
                                    }

                                    downloader.addDownloadData(downloadData);
                                    downloader.setProgressListener(new FileDownloader.ProgressListener() {
                                        // Per-listener flag so success is reported at most once,
                                        // even though progress events keep arriving for later
                                        // files.
                                        boolean notified = false;

                                        @Override
                                        public void onProgress(float progress) {

                                            // 第一个文件可用时只通知一次
                                            if (!notified && !TextUtils.isEmpty(ChapterLoader.getValidCachedPath(firstFilePath))) {
                                                // Detaching the listener stops further progress
                                                // callbacks. Success is reported as soon as the
                                                // first archive has a valid cached path, while the
                                                // other files may still be downloading.
                                                notified = true;
                                                downloader.setProgressListener(null);

                                                if (buyListener != null) {
                                                    buyListener.onBuySucceeded(batchBuyInfo, firstFilePath);
                                                }
                                            }
                                        }
                                    });
                                    // Downloading runs on past this callback. The listener is told
                                    // only through the progress hook above.
                                    downloader.startDownload();
                                } else {
                                    // 没有下载资源
                                    if (buyListener != null) {
                                        buyListener.onBuySucceeded(batchBuyInfo, null);
                                    }
                                }
                            } else {
                                // A server-side refusal shows the Description text as a short
                                // toast.
                                ToastUtil.showTextShort(ndData.Description);
                                if (buyListener != null) {
                                    buyListener.onBuyFailed(batchBuyInfo);
                                }
                            }
                        }
                    }
                })
                .execute();
    }

    /**
     * Shows the server's confirmation message. Does nothing if the activity is finishing.
     */
    public static void showBuyConfirmDialog(final Activity activity,
                                            final MultiBuyCheckResponse.CheckMsg msg,
                                            final BatchBuyInfo batchBuyInfo,
                                            final BatchBuyListener buyListener) {
        if (CommonUtils.isActivityFinishing(activity)) {
            return;
        }

        // Empty title, the message from the check response, and cancel and confirm button labels.
        MultiButtonDialog dialog = new MultiButtonDialog(activity, "", msg.message, ResourceUtil.getString(R.string.cancel),
                ResourceUtil.getString(R.string.comfirm),
                true);

        // The dialog callback holds only a weak reference, so a closed activity makes the callback
        // a no-op.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);

        dialog.setListener(new MultiButtonDialog.ButtonCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel(boolean isChoose) {
                // The purchase starts from onCancel, using the check response's href as base URL.
                // onConfirm is empty.
                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                BatchBuyHelper.startBatchDownload(activity, msg.href, batchBuyInfo, buyListener);
            }
        });
        // hideTip is called after show().
        dialog.show();
        dialog.hideTip();
    }

    /**
     * Entry point for a batch purchase. It must be called on the main thread, because it calls
     * showWait directly and its results are posted back through UiTasks.
     */
    public static void checkBuyAsync(final Activity activity, final BatchBuyInfo buyInfo, final BatchBuyListener buyListener) {
        // Records the preview cache time before any network work.
        PreviewCache.saveCacheTime();

        final WeakReference<Activity> reference = new WeakReference<Activity>(activity);

        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.showWait();
        }

        // The blocking checkBatchBuy runs inside this runnable. A null buyInfo makes the runnable
        // do nothing, which leaves the wait indicator showing.
        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                if (buyInfo != null) {
                    // The same weak reference is passed down, so the check's retry loop stops once
                    // the activity is collected.
                    final BaseData<MultiBuyCheckResponse> data = checkBatchBuy(reference, buyInfo);
                    final Activity activity = reference.get();
                    if (activity != null) {
                        final WeakReference<Activity> activityWeakReference = reference;
                        // The result is posted only if the activity is still alive, and the
                        // reference is checked again inside because the activity can close before
                        // the post runs.
                        UiTasks.postIfActivityAlive(activity, new Runnable() {
                            @Override
                            public void run() {
                                Activity act = activityWeakReference.get();
                                if (act != null) {

                                    // A null response shows a network toast, hides the wait dialog
                                    // and reports failure to the listener.
                                    if (data != null) {
                                        // Success needs status 10000, a non-null body and a
                                        // non-null item. A 10000 response without an item goes to
                                        // the failure branch and shows its Description.
                                        if (data.StatusCode == 10000 && data.get() != null && data.get().item != null) {
                                            MultiBuyCheckResponse response = data.get();

                                            // needConfirm hides the wait before the dialog
                                            // appears. startBatchDownload then shows it again when
                                            // the user proceeds.
                                            if (buyInfo.needConfirm) {
                                                if (act instanceof BaseActivity) {
                                                    BaseActivity baseActivity = (BaseActivity) act;
                                                    baseActivity.hideWait();
                                                }

                                                showBuyConfirmDialog(act, response.item, buyInfo, buyListener);
                                            } else {
                                                // Without confirmation the wait indicator stays up,
                                                // and startBatchDownload sees it already showing.
                                                startBatchDownload(act, response.item.href, buyInfo, buyListener);
                                            }
                                        } else {
                                            ToastUtil.showTextShort(data.Description);
                                            if (act instanceof BaseActivity) {
                                                BaseActivity baseActivity = (BaseActivity) act;
                                                baseActivity.hideWait();
                                            }

                                            if (buyListener != null) {
                                                buyListener.onBuyFailed(buyInfo);
                                            }
                                        }
                                    } else {
                                        ToastUtil.showTextDefault(ResourceUtil.getString(com.tormelin.commonlib.R.string.no_net_toast));
                                        if (act instanceof BaseActivity) {
                                            ((BaseActivity) act).hideWait();
                                        }
                                        if (buyListener != null) {
                                            buyListener.onBuyFailed(buyInfo);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Callback for the outcome of startBatchDownload and checkBuyAsync. Both methods call it on
     * the activity's main thread.
     */
    public interface BatchBuyListener {
        /**
         * Default no-op, so implementers only need onBuySucceeded.
         */
        default void onBuyFailed(BatchBuyInfo batchedBuyInfo) {
        }

        /**
         * @param filePath 可能为null,存在不带下载资源的批量购买
         */
        void onBuySucceeded(BatchBuyInfo batchedBuyInfo, String filePath);
    }

    /**
     * Mutable parameter bag passed through every step of the flow. Its fields are read, not
     * copied, at each step.
     */
    public static class BatchBuyInfo {

        public String bookId;
        public String chapterId;
        public String typeValue;
        /**
         * Selects 5 check attempts instead of 1 in checkBatchBuy.
         */
        public boolean afterPay;
        /**
         * When true, checkBuyAsync shows showBuyConfirmDialog before buying; otherwise it buys
         * immediately.
         */
        public boolean needConfirm;
        /**
         * On a successful purchase the book is added to ChapterLoader's no-hint list.
         */
        public boolean noHint;
        /**
         * Optional full check endpoint. When non-blank it overrides the tagged URL and typeValue
         * is not sent.
         */
        public String checkUrl;

        /**
         * Copies bookId and chapterId from the chapter. A null chapter leaves all fields
         * unchanged.
         */
        public void setChapterInfo(BookChapterInfo chapterInfo) {
            if (chapterInfo == null) {
                return;
            }
            bookId = chapterInfo.bookId;
            chapterId = chapterInfo.getChapterId();
        }
    }
}
