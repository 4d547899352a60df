/*
 * Fetches data over HTTP GET or POST, or from files on disk, parses the bytes with a DataParser,
 * and hands results back through an Android Handler. Each pull wraps its work in a
 * PriorityDataCallable. That callable goes to the network or cache executor of ExecutorManager,
 * tagged with this instance's priority so destroy can cancel the whole group. Workers never call
 * listeners directly: they post message 2101 for success or 2102/-102 for failure. handleMessage
 * then calls onPulled or onError on the handler's looper thread unless destroy has run. GET
 * responses with an allowed status code are saved to the given path through PullHelper, and later
 * pulls read them back as cache.
 */
package com.tormelin.common.data;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tormelin.apilib.parser.DataParser;
import com.tormelin.common.executor.ExecutorManager;
import com.tormelin.common.executor.PriorityCallable;
import com.tormelin.common.executor.PriorityGenerator;
import com.tormelin.common.executor.TaskOwner;
import com.tormelin.common.netprotocol.NdResultData;
import com.tormelin.common.netprotocol.SuperByteNdData;
import com.tormelin.download.DownloadFactory;
import com.tormelin.download.DownloadHelper;
import com.tormelin.download.HttpPostDownloadUtils;

import app.net.http.HttpPropertyProvider;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Future;

public class DataPullover extends Handler implements PullConstant, TaskOwner {
    /**
     * 数据拉取方式
     */
    public static enum Protocol {
        /**
         * In pullCacheData, QT gives a fixed ten-minute freshness window, ACT takes it from the
         * parsed SuperByteNdData, and DOM leaves it at 0, so DOM cache counts as overdue unless
         * its file time lies in the future; newInstanceByClass builds objects only for QT and ACT.
         */
        QT, ACT, DOM
    }

    /**
     * Caller-supplied tag handed back unchanged with each result; its public fields also feed the
     * key text in getNdDataPath.
     */
    public static class PullFlag {
        public int flag;
        /**
         * Written by pullCacheData after it checks file age; because getNdDataPath reads every
         * public field, a flag whose isOverdue has changed yields different key text.
         */
        public boolean isOverdue = false;

        public PullFlag(int flag) {
            this.flag = flag;
        }
    }

    /**
     * Carries the listener for one pull; messages are built with getPullDataListener() at send
     * time, so once destory clears it, later messages hold a null listener and handleMessage skips
     * them.
     */
    public static abstract class PriorityDataCallable<O> extends PriorityCallable<O> {
        private OnPullDataListener<O> pullDataListener;

        public PriorityDataCallable(int priority, int threadType, OnPullDataListener<O> paramPullDataListener) {
            super(priority, threadType);
            this.pullDataListener = paramPullDataListener;
        }

        @Override
        public void destory() {
            super.destory();
            this.pullDataListener = null;
        }

        public OnPullDataListener<O> getPullDataListener() {
            return this.pullDataListener;
        }
    }

    public static final String PAHT_TEMP = "";
    /**
     * File name format, e.g. String.format with key "123" gives "123.dat"; keys from getNdDataPath
     * can be negative, giving names like "-45.dat".
     */
    public static final String PATH_FORMAT_DATA = "%1$s.dat";
    /**
     * Taken from PriorityGenerator at construction, shared by every task this instance submits,
     * and used as the cancel key in destroy.
     */
    private final int priority;
    /**
     * Set by destroy; once true, handleMessage stops calling listeners, even for messages already
     * queued.
     */
    private boolean hasDestroy;
    /**
     * Reset to -1 in handleMessage after each 2101, 2102 or -102 message.
     */
    private int mDownloadSessionId;

    /**
     * Handler() binds to the calling thread's Looper, so this constructor must run on a thread
     * that has one; listeners are then called on that thread.
     */
    public DataPullover() {
        priority = PriorityGenerator.getInstance().nextPriority();
        init();
    }

    /**
     * Binds message delivery, and so listener callbacks, to the given looper's thread.
     */
    public DataPullover(Looper paramLooper) {
        super(paramLooper);
        priority = PriorityGenerator.getInstance().nextPriority();
        init();
    }

    private void init() {
        hasDestroy = false;
    }

    /**
     * Returns null for a null protocol or class, for DOM, or when construction throws, since the
     * exception is swallowed.
     */
    private <T> T newInstanceByClass(Protocol protocol, Class<T> className, byte[] paramArrayOfByte) {
        T instance = null;
        if ((protocol == null) || (className == null))
            return instance;
        try {
            switch (protocol) {
                case QT:
                case ACT:
                    instance = newInstanceClass(className, paramArrayOfByte);
                    break;
                case DOM:
                default:
                    break;
            }
            return instance;
        } catch (Exception localException) {
        }
        return instance;
    }

    /**
     * Status codes that allow a response to be saved: e.g. 10000 returns true, 200 returns false.
     * The argument must be non-null because == unboxes it.
     */
    public boolean canWriterCache(Integer resultCode) {
        return (resultCode == 10000) || (resultCode == 10011) || (resultCode == 10015);
    }

    /**
     * Drops queued result messages so listeners are not called for them; tasks still running keep
     * running and can post new messages.
     */
    public void cancel() {
        removeMessages(2100);
        removeMessages(2101);
        removeMessages(2102);
        removeMessages(-102);
    }

    /**
     * Marks the instance destroyed before cancelling its tasks in both executors by priority, so
     * any result that still arrives is dropped in handleMessage.
     */
    public void destroy() {
        try {
            this.hasDestroy = true;
            ExecutorManager.getInstance().cancelCacheTasks(this.priority);
            ExecutorManager.getInstance().cancelNetworkTasks(this.priority);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void finish() {
        cancel();
    }

    /**
     * Reads the whole file at the path and parses it; returns null when there is no parser, the
     * file is missing or empty, or the parser returns null. Exceptions from the parser are not
     * caught here.
     */
    public <T> T getCacheData(String paramString, DataParser<T> apilibAnalysis) {
        byte[] arrayOfByte = null;
        if (apilibAnalysis != null) {
            arrayOfByte = PullHelper.getNdData(paramString);
            if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
                return (T) apilibAnalysis.analysis(arrayOfByte);
            }
            return null;
        }
        return (T) null;
    }

    /**
     * Forwards command as the URL to the five-argument getNdData with no flag, path, callable or
     * parser, so nothing is parsed or saved.
     */
    public final <T> T getNdData(Protocol protocol, String command, Class<T> className) {
        return getNdData(command, null, null, null, null);
    }

    /**
     * Forwards url with the parser; the response is parsed but not saved because no path is given.
     */
    public final <T> T getNdData(Protocol protocol, int command, String url, DataParser<T> analysisApi) {
        return getNdData(url, null, null, null, analysisApi);
    }

    public <T> T getNdData4Post(String paramString1, String paramString2,
                                PriorityDataCallable<T> paramPriorityDataCallable, byte[] uploadData, DataParser<T> datalibParser) {
        // Passes packType -1.
        return getNdData4Post(paramString1, paramString2, paramPriorityDataCallable, uploadData, -1, datalibParser);
    }

    /**
     * Synchronous POST. It sends 2101 on success, and 2102 if parsing throws or on an empty URL
     * or empty body. A parse failure reaches the listener through onError.
     * Nothing is written to the cache here.
     */
    public <T> T getNdData4Post(String url, String dataFilePath, PriorityDataCallable<T> priorityDataCallable,
                                byte[] uploadData, int packType, DataParser<T> analysisApi) {
        // 0 means the request may proceed; -104 marks an empty URL and -100 an empty response
        // body.
        int errcode;
        if (TextUtils.isEmpty(url)) {
            errcode = -104;
        } else {
            // checkCondition returns 0 for any input, so only the URL and body checks can set an
            // error.
            errcode = checkCondition(null);
        }
        T dataResult = null;
        if (errcode == 0) {
            // The cast relies on the factory returning an HttpPostDownloadUtils for the post type;
            // the body and properties are set on it before getByteArrays sends the request.
            HttpPostDownloadUtils downloadUtils = (HttpPostDownloadUtils) DownloadHelper.getDownloadUtils(DownloadFactory.HttpType.post);
            downloadUtils.setUploadBytesData(uploadData);
            downloadUtils.setHttpProperties(HttpPropertyProvider.getProperties());
            byte[] data = downloadUtils.getByteArrays(url);
            if (data != null && data.length > 0) {
                try {
                    if (analysisApi != null) {
                        dataResult = analysisApi.analysis(data);
                    }
                    obtainMessage(2101,
                            new Enta(url, dataResult, null,
                                    priorityDataCallable != null ? priorityDataCallable.getPullDataListener() : null)).sendToTarget();
                } catch (Exception e) {
                    // errcode stays 0 on this path, so the check below does not post a second
                    // 2102.
                    obtainMessage(2102,
                            new Enta(url, dataResult, null,
                                    priorityDataCallable != null ? priorityDataCallable.getPullDataListener() : null)).sendToTarget();
                }
            } else {
                errcode = -100;
            }
        }
        // This Enta constructor does not set resultCode, so onError receives 0 rather than
        // errcode.
        if (errcode != 0) {
            obtainMessage(2102,
                    new Enta(url, dataResult, null,
                            priorityDataCallable != null ? priorityDataCallable.getPullDataListener() : null)).sendToTarget();
        }
        // Null whenever no parser is given or the request failed.
        return dataResult;
    }

    /**
     * Builds the key text from version, flag fields and values, where "nickname" is left out. The
     * method returns the hash of that text, or null if building it fails.
     */
    public String getNdDataPath(Protocol paramProtocol, int paramInt, PullFlag pullFlag,
                                ContentValues values, Class<?> clazz) {
        String str = null;
        try {
            StringBuilder localStringBuilder = new StringBuilder();
            // Parts are joined without separators; with getSuperVersion returning 1 the text
            // starts "ver=167superver=1".
            localStringBuilder.append("ver").append("=").append(167);
            localStringBuilder.append("superver").append("=").append(PullHelper.getSuperVersion(clazz));
            if (pullFlag != null) {
                // The flag value appears here on its own and again below as the flag field, since
                // getFields includes it.
                localStringBuilder.append(pullFlag.flag);
                // getClass() also picks up public fields of any PullFlag subclass; their order
                // follows getFields, which Java does not define, and the key text depends on that
                // order.
                Field[] arrayOfField = pullFlag.getClass().getFields();
                if ((arrayOfField != null) && (arrayOfField.length > 0)) {
                    for (Field classField : arrayOfField) {
                        localStringBuilder.append(classField.getName()).append("=");
                        Class<?> typeClass = classField.getType();
                        if (typeClass == Integer.TYPE) {
                            localStringBuilder.append(classField.getInt(pullFlag));
                        } else if (typeClass == Long.TYPE) {
                            localStringBuilder.append(classField.getLong(pullFlag));
                        } else if (typeClass == Float.TYPE) {
                            localStringBuilder.append(classField.getFloat(pullFlag));
                        } else if (typeClass == Character.TYPE) {
                            localStringBuilder.append(classField.getChar(pullFlag));
                        } else if (typeClass == Boolean.TYPE) {
                            localStringBuilder.append(classField.getBoolean(pullFlag));
                        } else {
                            // Other types go through String.valueOf, so a null field prints as
                            // "null".
                            localStringBuilder.append(classField.get(pullFlag));
                        }
                    }
                }
            }
            // Entries with empty keys or null values are skipped as well; each kept entry ends
            // with ", ".
            if ((values != null) && (values.size() > 0)) {
                Iterator<Map.Entry<String, Object>> localIterator = values.valueSet().iterator();
                while (true) {
                    if (localIterator.hasNext()) {
                        Map.Entry<String, Object> classIterator = localIterator.next();
                        if (classIterator != null) {
                            String str1 = classIterator.getKey();
                            Object localObject = classIterator.getValue();
                            if (!TextUtils.isEmpty(str1) && !str1.equals("nickname") &&
                                    (localObject != null)) {
                                localStringBuilder.append(str1).append("=").append(localObject);
                                localStringBuilder.append(", ");
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
            // String.hashCode can be negative, so a key can look like "-1234", and different texts
            // can share one hash.
            str = String.valueOf(localStringBuilder.toString().hashCode());
        } catch (Exception e) {
            return null;
        }
        return str;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        // 2101 carries data to onPulled; the flag comes back as given.
        if (paramMessage.what == 2101) {
            Object obj = paramMessage.obj;
            // A non-Enta payload is ignored, though the session id is still reset.
            if ((obj != null) && ((obj instanceof Enta))) {
                Enta enta = (Enta) obj;
                OnPullDataListener<Object> listener = enta.pullDataListener;
                // Listener exceptions are caught and printed so they do not propagate out of
                // handleMessage.
                if (listener != null && !this.hasDestroy)
                    try {
                        listener.onPulled(enta.url, enta.ndData, enta.flag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            mDownloadSessionId = -1;
        } else if ((paramMessage.what == 2102) || (paramMessage.what == -102)) {
            Object obj = paramMessage.obj;
            if ((obj != null) && ((obj instanceof Enta))) {
                Enta enta = (Enta) obj;
                OnPullDataListener<Object> listener = enta.pullDataListener;
                if (listener != null && !this.hasDestroy)
                    try {
                        listener.onError(enta.url, enta.resultCode, enta.flag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            mDownloadSessionId = -1;
        }
    }

    /**
     * The same 600000 ms window that pullCacheData applies to QT.
     */
    public final boolean isOverdue(String paramString) {
        // 最大时长10分钟
        return isOverdue(paramString, 600000);
    }

    /**
     * An empty path or missing file counts as overdue; otherwise the file is overdue once its age
     * reaches duration. E.g. a file saved 5 minutes ago gives 300000 < 600000, so false; with
     * duration 0 it is true.
     */
    public boolean isOverdue(String paramString, long duration) {
        if (!(TextUtils.isEmpty(paramString))) {
            File localFile = new File(paramString);
            if (localFile.exists() && (System.currentTimeMillis() - localFile.lastModified() < duration))
                return false;
        }
        return true;
    }

    /**
     * Needs a public constructor taking byte[], since getConstructor finds no other kind; failures
     * are thrown to the caller.
     */
    public <T> T newInstanceClass(Class<T> instanceClass, byte[] paramArrayOfByte)
            throws Exception {

        Constructor<T> constructor = instanceClass.getConstructor(byte[].class);
        return constructor.newInstance(new Object[]{paramArrayOfByte});
    }

    public <T> Future<?> pullCacheData(final Protocol ptl, final int serviceItemType, final Class<T> resultObjectClass, final PullFlag pullFlag, final String dataFilePath,
                                       final boolean forceUseCache, final OnPullDataListener<T> listener, final DataParser<T> analysisApi) {
        // Runs on the cache executor with thread type 2 and never touches the network; posted
        // results carry an empty URL.
        PriorityDataCallable<T> localPriorityDataCallable = new PriorityDataCallable<T>(this.priority, 2, listener) {
            @Override
            public T call() throws Exception {
                boolean isOverdue = false;
                T localObject = null;
                localObject = getCacheData(dataFilePath, analysisApi);
                if (localObject != null) {
                    long duration = 0;
                    // ACT requires the parser to return a SuperByteNdData; otherwise the cast
                    // throws and call() ends without posting a message. nextUpdateTimeSpan is in
                    // seconds, e.g. 300 gives 300000 ms; a value of 0 or less keeps duration 0.
                    if (ptl == Protocol.ACT) {
                        if (((SuperByteNdData) localObject).nextUpdateTimeSpan > 0) {
                            duration = ((SuperByteNdData) localObject).nextUpdateTimeSpan * 1000;
                        }
                    } else if (ptl == Protocol.QT) {
                        // QT data is fresh for ten minutes.
                        duration = 10 * 60 * 1000;
                    }
                    isOverdue = isOverdue(dataFilePath, duration);
                    if (pullFlag != null)
                        pullFlag.isOverdue = isOverdue;
                    // Overdue cache is reported as an error unless forceUseCache is set, in which
                    // case stale data is still delivered through 2101.
                    if (isOverdue && !forceUseCache) {
                        DataPullover.this.obtainMessage(2102, new Enta("", null, pullFlag, getPullDataListener())).sendToTarget();
                    } else {
                        DataPullover.this.obtainMessage(2101, new Enta("", localObject, pullFlag, getPullDataListener())).sendToTarget();
                    }
                } else {
                    DataPullover.this.obtainMessage(2102, new Enta("", null, pullFlag, getPullDataListener())).sendToTarget();
                }
                // The future's value matches what the listener got: null when overdue and not
                // forced.
                if (isOverdue && !forceUseCache) {
                    localObject = null;
                }
                return localObject;
            }
        };
        return ExecutorManager.getInstance().getCacheExecutor().submit(localPriorityDataCallable);
    }

    public <T> Future<?> pullNdData(final String url, final PullFlag pullFlag, final String dataFilePath,
                                    final OnPullDataListener<T> listener, final boolean isForcePull) {
        // With no parser, getCacheData returns null, so this overload always goes to the network
        // and its result is not parsed.
        return pullNdData(url, pullFlag, dataFilePath, listener, isForcePull, null);
    }

    public <T> Future<?> pullNdData(final String url, final PullFlag pullFlag, final String dataFilePath,
                                    final OnPullDataListener<T> listener, final boolean isForcePull, final DataParser<T> analysisApi) {
        // Thread type 1 on the network executor. Cache that parses to non-null is delivered
        // through 2101 and returned without a request unless isForcePull is set; cache that yields
        // null forces the request.
        PriorityDataCallable<T> priorityDataCallable = new PriorityDataCallable<T>(priority, 1, listener) {
            @Override
            public T call() throws Exception {
                boolean forcePull = isForcePull;
                T cacheData = null;
                cacheData = (T) getCacheData(dataFilePath, analysisApi);
                if (cacheData == null) {
                    forcePull = true;
                }
                if (!forcePull) {
                    Message message = DataPullover.this.obtainMessage(2101, new Enta(url, cacheData, pullFlag, getPullDataListener()));
                    message.sendToTarget();
                }
                if (forcePull) {
                    // Passing this lets getNdData look up the listener at send time, so a
                    // destroyed task's results carry no listener.
                    return getNdData(url, pullFlag, dataFilePath, this, analysisApi);
                } else {
                    return (T) cacheData;
                }
            }
        };

        return ExecutorManager.getInstance().getNetworkExecutor().submit(priorityDataCallable);
    }

    public <T> Future<?> pullNdData(final String url, final Class<T> resultObjectClass,
                                    final PullFlag pullFlag, final String dataFilePath,
                                    final OnPullDataListener<T> listener, final boolean isForcePull,
                                    final boolean isConsiderNetwork,
                                    final DataParser<T> analysisApi) {

        // Always fetches through getNdData, which itself falls back to the cached file when
        // offline.
        PriorityDataCallable<T> priorityDataCallable = new PriorityDataCallable<T>(priority, 1, listener) {
            @Override
            public T call() throws Exception {
                if (isConsiderNetwork) {
                    DownloadHelper.isConnected();
                }

                getCacheData(dataFilePath, analysisApi);
                return getNdData(url, pullFlag, dataFilePath, this, analysisApi);
            }
        };
        return ExecutorManager.getInstance().getNetworkExecutor().submit(priorityDataCallable);
    }

    public <T> Future<?> pullNdData4Post(final String paramString, final String paramString2,
                                         final OnPullDataListener<T> paramPullDataListener, final byte[] uploadData,
                                         final DataParser<T> datalibParser) {
        // Runs the synchronous POST on the network executor; results reach the listener through
        // the handler, as in getNdData4Post.
        PriorityDataCallable<T> localPriorityDataCallable = new PriorityDataCallable<T>(this.priority, 1, paramPullDataListener) {
            @Override
            public T call() throws Exception {
                T localO = getNdData4Post(paramString, paramString2, this, uploadData, datalibParser);
                return localO;
            }
        };
        return ExecutorManager.getInstance().getNetworkExecutor().submit(localPriorityDataCallable);
    }

    public final Future<?> pullResult(int paramInt, String paramString,
                                      PullFlag paramPullFlag, OnPullDataListener<NdResultData> resultDataListener) {
        // Forces a network GET with no cache path and no parser, so nothing is saved.
        return pullNdData(paramString, paramPullFlag, null, resultDataListener, true);
    }

    public void release() {
        cancel();
    }

    public <T> T getNdData(String url, PullFlag pullFlag, String dataFilePath,
                           PriorityDataCallable<T> priorityDataCallable, DataParser<T> analysisApi) {
        // Passes packType -1.
        return getNdData(url, pullFlag, dataFilePath, priorityDataCallable, analysisApi, -1);
    }

    /**
     * Synchronous GET used by the pull tasks. Online, it downloads, parses, saves allowed
     * responses and posts 2101, and an empty or failed download posts -102. Offline, it falls back
     * to the cached file and posts 2101 or 2102. A parse failure sets -108 and posts 2102 below.
     */
    public <T> T getNdData(String url, PullFlag pullFlag, String dataFilePath,
                           PriorityDataCallable<T> priorityDataCallable, DataParser<T> analysisApi, int packType) {
        int errcode;
        if (TextUtils.isEmpty(url)) {
            errcode = -104;
        } else {
            errcode = checkCondition(null);
        }
        T dataResult = null;
        if (errcode == 0) {
            // Offline requests skip the network and answer from the cached file.
            if (DownloadHelper.isConnected()) {
                byte[] data = new byte[0];
                try {
                    // A thrown download leaves data as the empty array, which leads to the -102
                    // branch.
                    data = DownloadHelper.getHttpGetDownloadUtils().getByteArrays(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null && data.length > 0) {
                    try {
                        if (analysisApi != null) {
                            dataResult = analysisApi.analysis(data);
                        }
                        // Without analysisApi, dataResult is null, so the status check and the
                        // cache write below are skipped.
                        if (!TextUtils.isEmpty(dataFilePath) && dataResult != null) {
                            // Only cache responses whose status code allows it
                            boolean canWriter = false;
                            // getField finds only public fields, inherited ones included;
                            // StatusCode is tried first and resultState only if StatusCode does
                            // not permit saving.
                            try {
                                Class<?> objectClazz = dataResult.getClass();
                                Field dataField = objectClazz.getField("StatusCode");
                                dataField.setAccessible(true);
                                Object canWriterObj = dataField.get(dataResult);
                                if (canWriterObj instanceof Integer) {
                                    canWriter = canWriterCache((Integer) canWriterObj);
                                }
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            if (!canWriter) {
                                try {
                                    Class<?> objectClazz = dataResult.getClass();
                                    Field dataField = objectClazz.getField("resultState");
                                    dataField.setAccessible(true);
                                    Object canWriterObj = dataField.get(dataResult);
                                    if (canWriterObj instanceof Integer) {
                                        canWriter = canWriterCache((Integer) canWriterObj);
                                    }
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (canWriter) {
                                // The raw response bytes are saved on a new thread, not the parsed
                                // object, so getCacheData can parse them again later.
                                PullHelper.asyncSaveNdData(data, dataFilePath);
                            }
                        }
                        // Posted once the save has started, so the listener may run before the
                        // file is written.
                        obtainMessage(2101,
                                new Enta(url, dataResult, pullFlag,
                                        priorityDataCallable != null ? priorityDataCallable.getPullDataListener() : null)).sendToTarget();
                    } catch (Exception e) {
                        // Reaching here means 2101 was not sent; the non-zero code makes the check
                        // below post 2102 instead.
                        errcode = -108;
                        Log.e("======", String.valueOf(e.getMessage()));
                    }
                } else {
                    // -102 goes to onError like 2102; errcode stays 0, so no second message
                    // follows.
                    obtainMessage(-102,
                            new Enta(url, null, pullFlag,
                                    priorityDataCallable != null ? priorityDataCallable.getPullDataListener() : null)).sendToTarget();
                }
            } else {
                // dataResult stays null on this path, so the return value is null even when the
                // cached object is delivered through 2101.
                T cacheData = getCacheData(dataFilePath, analysisApi);
                if (cacheData != null) {
                    obtainMessage(2101,
                            new Enta(url, cacheData, pullFlag,
                                    priorityDataCallable != null ? priorityDataCallable.getPullDataListener() : null)).sendToTarget();
                } else {
                    obtainMessage(2102,
                            new Enta(url, null, pullFlag,
                                    priorityDataCallable != null ? priorityDataCallable.getPullDataListener() : null)).sendToTarget();
                }
            }
        }
        // Covers the empty URL (-104) and parse failure (-108) cases.
        if (errcode != 0) {
            obtainMessage(2102,
                    new Enta(url, dataResult, pullFlag,
                            priorityDataCallable != null ? priorityDataCallable.getPullDataListener() : null)).sendToTarget();
        }
        return dataResult;
    }

    // Cache key built from the sorted query parameters, ignoring "sign" and "nickname"
    public String getNdDataPath(String paramString) {
        String str = null;
        try {
            StringBuilder localStringBuilder = new StringBuilder();
            if (!(TextUtils.isEmpty(paramString))) {
                // Parameter names come back as a set, so a repeated name appears once and
                // getQueryParameter gives its first value.
                Uri localUri = Uri.parse(paramString);
                Set<String> set = localUri.getQueryParameterNames();
                Iterator<String> iterator = set.iterator();
                // The TreeMap sorts names, so parameter order does not change the key; e.g.
                // "?b=2&a=1&sign=x" and "?a=1&b=2" both give the text "a=1, b=2, ".
                TreeMap<String, String> localTreeMap = new TreeMap<String, String>();

                while (iterator.hasNext()) {
                    String localObject = iterator.next();
                    // "sign" is dropped in any letter case, while "nickname" below is dropped only
                    // in lower case.
                    if ((TextUtils.isEmpty(localObject)) || (localObject.equalsIgnoreCase("sign"))) {
                        continue;
                    }
                    localTreeMap.put(localObject, localUri.getQueryParameter(localObject));
                }
                if (localTreeMap.size() > 0) {
                    Set<Map.Entry<String, String>> localSet = localTreeMap.entrySet();

                    for (Map.Entry<String, String> localEntry : localSet) {
                        if (localEntry != null) {
                            String localObject = localEntry.getKey();
                            Object localObject2 = localEntry.getValue();
                            if (TextUtils.isEmpty(localObject)) {
                                continue;
                            } else if (localObject.equals("nickname")) {
                                continue;
                            } else if (localObject2 != null) {
                                localStringBuilder.append(localObject).append("=").append(localObject2);
                                localStringBuilder.append(", ");
                            }
                        }
                    }
                    // Skipped when the URL has no parameters besides sign, leaving null; a URL
                    // whose only parameter is nickname hashes empty text and gives "0".
                    str = String.valueOf(localStringBuilder.toString().hashCode());
                }
            }
        } catch (Exception localException) {
        }
        // Null also results from any exception above, since it is swallowed.
        return str;
    }

    /**
     * Message payload that carries a result and its listener from a worker thread to
     * handleMessage; ndData serves 2101 and resultCode the error messages.
     */
    public static class Enta<O> {
        public PullFlag flag;
        public O ndData;
        public OnPullDataListener<O> pullDataListener;
        public int resultCode;
        public String url;

        public Enta(String url, int resultCode, PullFlag flag, OnPullDataListener<O> pullDataListener) {
            this.url = url;
            this.resultCode = resultCode;
            this.flag = flag;
            this.pullDataListener = pullDataListener;
        }

        public Enta(String url, O ndData, PullFlag flag, OnPullDataListener<O> pullDataListener) {
            this.url = url;
            this.ndData = ndData;
            this.flag = flag;
            this.pullDataListener = pullDataListener;
        }
    }

    /**
     * Returns 0 for any protocol, null included, so this check never fails.
     */
    public static int checkCondition(Protocol protocol) {
        return 0;
    }
}
