/*
 * Fetches a book's chapters through static calls that report back through callback interfaces.
 * loadChapter fetches a free chapter straight from the normal base URL. For a paid chapter it
 * first asks for the book's bought chapter ids, then either loads a preview through PreviewCache
 * or sends a buy request whose reply decides between the full chapter and a short preview.
 * findChapterFile and buildChapterPath share one /download/<id> layout for cached files.
 * requestChapterPage fetches the chapter-list page of PAGE_SIZE entries that holds a given
 * position.
 */
package com.tormelin.chapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.config3.ApiRequest;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.Response20002Wrapper;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.common.ChapterFetcher;
import com.tormelin.common.ChapterLoader;
import com.tormelin.common.ShowJsonHelper;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.content.response.BuyResponse;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.content.response.GetBuyChaptersInfoResponse;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.JsonResolver;
import com.tormelin.net.UrlCacheKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 章节下载辅助类
 * 提供章节下载、购买等功能
 */
public class ChapterDownloadHelper {

    /**
     * Sent as ps in requestChapterPage and used there to turn a position into a 1-based page
     * index. It is public and not final, so changing it changes every later page request.
     */
    public static int PAGE_SIZE = 100;

    /**
     * 下载单个章节
     * 
     * @param id 书籍ID
     * @param bookName 书名
     * @param picInfo 章节信息
     * @param position 章节索引
     * @param callback 下载回调
     */
    static void downloadChapter(String id, String bookName, 
                                ContentResponse.PandaChapterInfoForBinary picInfo, 
                                int position, 
                                ChapterDownloadCallback callback) {
        // Loads only the chapter's preview, not its full text.
        downloadAndNotify(id,bookName, picInfo, position, callback);
    }

    /**
     * On a null picInfo, an empty URL, a null reply or a network error, the callback is never
     * called. response must not be null, because its vipBaseUrl is read.
     */
    public static void purchaseChapter(String id, final String bookName, final ContentResponse.PandaChapterInfoForBinary picInfo,
                                 ContentResponse response, final String filePath, final int position,
                                 final ChapterDownloadCallback callback) {

        if (picInfo == null) {
            return;
        }
        // requestBuy stores the raw buy reply at this path, which is built from the book name and
        // chapter name.
        String strPurchaseFile = PreviewCache.getAmountFilePath(bookName, picInfo.name);

        ApiRequest req = new ApiRequest(false);
        HashMap<String, String> parameter = new HashMap<>();
        req.addParam("BookId", id);
        req.addParam("ChapterId", picInfo.id);
        req.setBaseUrl(response.vipBaseUrl);
        String url = req.buildDefaultUrl();
        // An empty URL ends the call silently, with no request, toast or callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        requestBuy(url, strPurchaseFile,
                new HttpCallback<BuyResponse>() {

                    @Override
                    public void onPulled(@Nullable BuyResponse ndData) {
                        // A null reply, which is also what parseBuyResponse gives for an empty
                        // wrapper, ends here without a toast.
                        if (ndData == null) {
                            return;
                        }

                        int resultState = ndData.resultState;
                        // Full success needs both status 10000 and a non-blank download URL. The
                        // user's balances are then replaced with the amounts in the reply before
                        // the chapter is fetched into filePath.
                        if (resultState == 10000 && !StringUtils.isBlank(ndData.downloadUrl)) {
                            UserInfoData user = UserManager.getInstance().getUserInfo();
                            if (user != null) {
                                user.money = ndData.money;
                                user.giftMoney = ndData.giftMoney;
                            }
                            ChapterFetcher chapterFetcher = new ChapterFetcher(ndData.downloadUrl, filePath, picInfo.name, position);
                            chapterFetcher.setAnalyticsParams(id, picInfo.id, ""+position, picInfo.name);
                            chapterFetcher.setCallback(new ChapterFetcher.ChapterCallback() {
                                @Override
                                public void onLoaded(String path, String name, int pos) {
                                    if (callback != null) {
                                        callback.onChapterDownloaded(path, name, pos);
                                    }
                                }
                            });
                            chapterFetcher.load();

                        } else if (resultState == 10011 || resultState == 10015 || resultState == 10000) {
                            String strPreviewFile = PreviewCache.saveFewLinesToFile(bookName, picInfo.name,
                                    PreviewCache.resolveFewLines(ndData.forAmountNotEnough, picInfo.name));
                            if (callback != null) {
                                callback.onChapterDownloaded(strPreviewFile, picInfo.name, position);
                            }
                        }
                        // The server message is shown for every non-null reply, the successful one
                        // included.
                        ToastUtil.showTextDefault(ndData.errMsg);
                    }

                    @Override
                    public void onError(int statusCode, @Nullable Throwable throwable) {
                        // A network error only shows a toast; the caller's callback is not
                        // invoked.
                        ToastUtil.showResIdDefault(R.string.no_net_toast);
                    }
                });
    }

    
    /**
     * 查找章节文件是否已缓存
     * 
     * @param id 书籍ID
     * @param cpi 章节信息
     * @return 缓存文件路径，未缓存则为空
     */
    public static String findChapterFile(String id, ContentResponse.PandaChapterInfoForBinary cpi) {
        // Two cached locations are tried in order: the name-based path from buildChapterPath, then
        // a path named by the chapter id. For book id "B1", name "Ch1" and chapter id "42", with
        // removeIllegalChars leaving "B1" as is, these are /download/B1/Ch1.zip and
        // /download/B1/42.zip. If neither is valid, the first lookup's empty result is returned.
        String strOtherDir = "/download/" + MiscUtils.removeIllegalChars(id);
        String strPath = buildChapterPath(id, cpi);
        String validPath = ChapterLoader.getValidCachedPath(strPath);

        if (TextUtils.isEmpty(validPath)) {
            String strExtractPath = strOtherDir + "/" + cpi.id + ".zip";
            String validExtractPath = ChapterLoader.getValidCachedPath(strExtractPath);
            if (!TextUtils.isEmpty(validExtractPath)) {
                return validExtractPath;
            }
        }

        return validPath;
    }

    /**
     * 加载章节文件
     */
    public static void loadChapter(final String id,
                                   final int position,
                                   final ContentResponse response,
                                   final ContentResponse.PandaChapterInfoForBinary cpi,
                                   final ChapterDownloadCallback callback) {

        // Nothing is loaded and no callback fires when either argument is null.
        if (response == null || cpi == null) {
            return;
        }

        final String filePath = buildChapterPath(id, cpi);

        // 免费章节直接下载
        if (cpi.isFree()) {
            // A free chapter skips both the bought-list and buy requests. Its URL is the normal
            // base URL joined directly with the chapter's relative url.
            String chapterUrl = response.normalBaseUrl + cpi.url;
            ChapterFetcher chapterFetcher = new ChapterFetcher(chapterUrl, filePath, cpi.name, position);
            chapterFetcher.setAnalyticsParams(id, cpi.id, ""+position, cpi.name);
            chapterFetcher.setCallback(new ChapterFetcher.ChapterCallback() {
                @Override
                public void onLoaded(String path, String name, int pos) {
                    if (callback != null) {
                        callback.onChapterDownloaded(path, name, pos);
                    }
                }
            });
            chapterFetcher.load();
            return;
        }


        // On a failed bought-list request the callback never fires; the failure is shown as a
        // toast, as a failed purchase request is.
        requestBoughtChapters(id, new ChapterListCallback() {
            @Override
            public void onListLoaded(List<String> chapterIds) {
                // A locked chapter that is not in the bought list gets only its preview.
                if (cpi.isLockType() && !chapterIds.contains(cpi.id)) {
                    downloadChapter(id, response.bookInfoDetail.bookName, cpi, position, callback);
                    return;
                }

                // A chapter priced at a coin value other than "0" also gets only its preview when
                // it is not bought and shouldShowBuyHint is true for the book.
                if (!"0".equals(cpi.coin) && ChapterLoader.shouldShowBuyHint(id) && !chapterIds.contains(cpi.id)) {
                    downloadChapter(id, response.bookInfoDetail.bookName, cpi, position, callback);
                    return;
                }
                // Every other case, bought chapters included, goes through the buy request, whose
                // reply supplies the download URL.
                purchaseChapter(id, response.bookInfoDetail.bookName, cpi, response, filePath, position, callback);
            }
        });
    }

    /**
     * 解析购买响应
     */
    public static BuyResponse parseBuyResponse(Response20002Wrapper wrapper) {
        // A null wrapper, a null list or an empty list gives null.
        if (wrapper == null || wrapper.ResponseObject == null || wrapper.ResponseObject.isEmpty()) {
            return null;
        }

        // Only the first element is used. The wrapper's status code and description are copied
        // onto it, so callers read resultState and errMsg from the BuyResponse alone. A null first
        // element is returned as null.
        BuyResponse buyResponse = wrapper.ResponseObject.get(0);
        if (buyResponse != null) {
            buyResponse.resultState = wrapper.StatusCode;
            buyResponse.errMsg = wrapper.Description;
        }
        return buyResponse;
    }

    /**
     * 构建章节文件路径
     */
    public static String buildChapterPath(String id, ContentResponse.PandaChapterInfoForBinary picInfo) {
        // Names ending in .gif are kept as they are; all others get .zip appended, so "Ch1"
        // becomes Ch1.zip and "p.gif" stays p.gif. The result is a relative path starting at
        // /download and is not passed through StorageUtils.resolvePath. A null chapter name throws
        // a NullPointerException.
        String strName = picInfo.name;
        if (!strName.endsWith(".gif")) {
            strName += ".zip";
        }
        String strOtherDir = "/download/" + MiscUtils.removeIllegalChars(id);
        return strOtherDir + "/" + strName;
    }

    /**
     * 请求购买章节
     */
    public static void requestBuy(final String url, final String strPurchaseFile,
                                  final HttpCallback<BuyResponse> callback) {
        // The URL gets ShowJsonHelper.appendShowJson applied first. The reply is read as a
        // Response20002Wrapper with JsonResolver, and strPurchaseFile is given as its file path.
        String actualUrl = ShowJsonHelper.appendShowJson(url);
        HttpHelper.Companion.getInstance()
                .newBuilder()
                .setDataClass(Response20002Wrapper.class)
                .setResolver(JsonResolver.class)
                .setUrl(actualUrl)
                .setFilePath(strPurchaseFile)
                .setForcePull(true)
                .setSynSave(true)
                .setForceSave(true)
                .setCallback(new HttpCallback<Response20002Wrapper>() {

                    @Override
                    public void onPulled(@Nullable Response20002Wrapper ndData) {
                        // The wrapper is reduced to a BuyResponse, possibly null, before it
                        // reaches the caller. A null callback is skipped here and in onError.
                        BuyResponse buyResponse = parseBuyResponse(ndData);
                        if (callback != null) {
                            callback.onPulled(buyResponse);
                        }
                    }

                    @Override
                    public void onError(int statusCode, @Nullable Throwable throwable) {
                        if (callback != null) {
                            callback.onError(statusCode, throwable);
                        }
                    }
                })
                .get();
    }

    /**
     * 请求已购买的章节ID列表
     */
    public static void requestBoughtChapters(final String id, final com.tormelin.chapter.ChapterDownloadHelper.ChapterListCallback callback) {
        ApiRequest req = new ApiRequest();
        req.addParam("BookId", id);
        // The URL is built for tag 20005, and the builder below gets the same tag.
        String url = req.buildUrlForTag(20005);

        // The cache file is /temp/<key>.dat, where the key comes from UrlCacheKeys.buildQueryKey
        // on the request URL. StorageUtils.resolvePath then turns it into a full path.
        String path = "/temp/%1$s.dat";
        path = String.format(path, UrlCacheKeys.buildQueryKey(url));
        path = StorageUtils.resolvePath(path);

        HttpHelper.Companion.getInstance()
                .newBuilder()
                .setDataClass(GetBuyChaptersInfoResponse.class)
                .setUrl(url)
                .setFilePath(path)
                .setForcePull(true)
                .setTag(20005)
                .setCallback(new HttpCallback<BaseData<GetBuyChaptersInfoResponse>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<GetBuyChaptersInfoResponse> ndData) {
                        if (ndData == null || !ndData.isSuccess()) {
                            // As in requestChapterPage, a null response shows the generic network
                            // message.
                            ToastUtil.showTextDefault(ndData == null
                                    ? ResourceUtil.getString(R.string.no_net_toast) : ndData.Description);
                            return;
                        }
                        GetBuyChaptersInfoResponse response = ndData.get();
                        // A successful reply without a body ends silently, with no toast and no
                        // callback.
                        if (response == null) {
                            return;
                        }
                        List<String> cids = new ArrayList<>();
                        // Ids arrive as Long values and are turned into decimal strings, so 42
                        // becomes "42". loadChapter compares them with the string cpi.id through
                        // List.contains.
                        for (Long id : response.items) {
                            cids.add(String.valueOf(id.longValue()));
                        }
                        if (callback != null) {
                            callback.onListLoaded(cids);
                        }
                    }

                    @Override
                    public void onError(int statusCode, @Nullable Throwable throwable) {
                        // Only a toast is shown here; onListLoaded is not called, so loadChapter
                        // goes no further.
                        ToastUtil.showResIdDefault(R.string.no_net_toast);
                    }
                })
                .get();
    }

    /**
     * 请求章节页列表
     */
    public static void requestChapterPage(final String id, final int position,
                                          final com.tormelin.chapter.ChapterDownloadHelper.ChapterPageCallback callback) {
        ApiRequest req = new ApiRequest();
        req.addParam("BookId", id);
        req.addParam("ps", PAGE_SIZE);
        // pi is 1-based. With PAGE_SIZE 100, position 250 gives 250 / 100 + 1 = 3, the page
        // covering positions 200 to 299, and position 99 gives page 1.
        req.addParam("pi", (position / PAGE_SIZE + 1));
        String url = req.buildUrlForTag(1007);

        String path = "/temp/%1$s.dat";
        path = String.format(path, UrlCacheKeys.buildQueryKey(url));
        path = StorageUtils.resolvePath(path);
        // An empty URL returns without a request and without calling the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HttpHelper.Companion.getInstance()
                .newBuilder()
                .setDataClass(ContentResponse.class)
                .setUrl(url)
                .setFilePath(path)
                .setForcePull(true)
                .setCallback(new HttpCallback<BaseData<ContentResponse>>() {

                    @Override
                    public void onPulled(@Nullable BaseData<ContentResponse> ndData) {
                        if (ndData == null || !ndData.isSuccess()) {
                            if (callback != null) {
                                // A null response is reported with the generic network message.
                                callback.onError(ndData == null
                                        ? ResourceUtil.getString(R.string.no_net_toast) : ndData.Description);
                            }
                            return;
                        }

                        // A successful reply with no body is dropped without a callback. On
                        // success, the callback gets the requested position and the PAGE_SIZE in
                        // use, not the page index.
                        ContentResponse response = ndData.get();
                        if (response != null && callback != null) {
                            callback.onPageLoaded(response, position, PAGE_SIZE);
                        }
                    }

                    @Override
                    public void onError(int statusCode, @Nullable Throwable throwable) {
                        if (callback != null) {
                            callback.onError(ResourceUtil.getString(R.string.no_net_toast));
                        }
                    }
                })
                .get();
    }

    private static void downloadAndNotify(String id,String bookName,
                                          ContentResponse.PandaChapterInfoForBinary picInfo,
                                          int position,
                                          final ChapterDownloadCallback callback) {
        // An empty path from PreviewCache only shows a toast. Otherwise the callback gets that
        // path with the chapter's name and the original position.
        PreviewCache.loadPreviewWithCallback(id, picInfo.id, bookName, picInfo.name, new PreviewCache.OnFileReady() {
            @Override
            public void onFileReady(String path) {
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.showResIdDefault(R.string.no_net_toast);
                } else {
                    if (callback != null) {
                        callback.onChapterDownloaded(path, picInfo.name, position);
                    }
                }
            }
        });
    }

    /**
     * 章节下载回调接口
     */
    public interface ChapterDownloadCallback {
        /**
         * path is either the full chapter file or a preview file, depending on which branch
         * produced it.
         */
        void onChapterDownloaded(String path, String name, int pos);
    }

    /**
     * 章节列表回调接口
     */
    public interface ChapterListCallback {
        /**
         * list holds bought chapter ids as decimal strings.
         */
        void onListLoaded(final List<String> list);
    }

    /**
     * 章节页回调接口
     */
    public interface ChapterPageCallback {
        /**
         * requestChapterPage calls at most one of these two methods per request, and neither when
         * the URL is empty or a successful reply has no body.
         */
        void onPageLoaded(final ContentResponse response, final int position, final int pageSize);
        void onError(String message);
    }
}
