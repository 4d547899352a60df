/*
 * Loads per-locale string tables (JSON) and picture packs (zip) and applies them through
 * DynamicResourceManager. pullLangFromServer first applies the local JSON, then asks the server
 * for a LangResourceStatus. On success, downloadResources compares MD5 hashes of the local files
 * with the server's and downloads what differs. It then unzips pictures into downloadResDir,
 * re-reads the JSON and posts the result through UiTasks to applyLangMap and the ProgressListener.
 * applyLangMap saves the locale id, refreshes the application context and hands the key-value map
 * to DynamicResourceManager; the picture steps skip extraction while downloadResDir is blank.
 */
package com.tormelin.reader.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config3.ApiRequest;
import app.config3.ResultCodes;
import app.crypto.Md5Hasher;
import com.alibaba.fastjson.JSON;
import com.tormelin.beandata.LangResourceStatus;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.LanguageIds;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.utils.StreamUtil;
import com.tormelin.commonlib.utils.UnzipHelper;
import com.tormelin.extend.DownResponseData;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.RtlUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.AppContextInitializer;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.R;
import com.tormelin.resource.dynamic.DynamicResourceManager;
import file.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class LangResourceLoader {
    /**
     * Marks a value as a reference to another key of the same map; resolveStringRefs replaces it
     * with the referenced value.
     */
    public static final String STRING_REF_PREFIX = "@string/";

    /**
     * Both directories stay null until initResourceDirs. downloadResDir holds the extracted
     * pictures and is deleted and rebuilt on each picture update.
     */
    public static String skinResDir;

    public static String downloadResDir;

    /**
     * Package-level entry used by the pullLangFromServer callback; it forwards its arguments
     * unchanged.
     */
    static void startDownload(LangResourceStatus ndData, String landResourceFilePath,
                              Context context, int toLangId, ProgressListener progressListener) {
        downloadResources(ndData, landResourceFilePath, context, toLangId, progressListener);
    }

    static Map readLangFile(String langResourceFilePath) {
        return readLangMap(langResourceFilePath);
    }

    static void applyLang(Context context, Map langMap, int toLangId) {
        applyLangMap(context, langMap, toLangId);
    }

    public static void pullLang(Context context, ProgressListener progressListener, int locale) {
        pullLangFromServer(context.getApplicationContext(), progressListener, locale);
    }

    private static void downloadResources(LangResourceStatus ndData, String landResourceFilePath,
                                          Context context, int toLangId, ProgressListener listener) {
        // A null status ends here before onStart, so the listener then receives no callback at
        // all.
        if (ndData == null)
            return;
        // Captured once for getPicZipPath and for the later applyLang on the UI thread; a null
        // context stays null.
        Context appContext = context != null ? context.getApplicationContext() : null;
        if (listener != null) {
            // onStart fires on the calling thread, before the work is handed to KotlinUtils.
            listener.onStart();
        }
        // The runnable performs the blocking downloads (setSyncRequest(true)) and MD5 hashing,
        // then posts its outcome back through UiTasks.post.
        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                final LoadResult loadResult = new LoadResult();
                File langFile = new File(landResourceFilePath);
                String langFileMd5 = null;
                if (langFile.exists()) {
                    Md5Hasher md5Hasher = new Md5Hasher();
                    langFileMd5 = md5Hasher.hashFile(langFile);
                }
                // A matching hash means no download, but fileUpdated is still set, so the existing
                // file is re-read and applied below.
                if (langFileMd5 != null && langFileMd5.equals(ndData.fileMD5)) {
                    //没有更新文本文件
                    loadResult.fileUpdated = true;
                } else {
                    if (ndData != null) {
                        DownResponseData downResponseData = HttpHelper.Companion.getHttpClient()
                                .newBuilder()
                                .setUrl(ndData.resourceUrl)
                                .setFilePath(CommonUtils.removeIllegalFileChars(landResourceFilePath))
                                .setResume(true)
                                .setSyncRequest(true)
                                .download();
                        // fileUpdated is set only when the download succeeded and the file exists.
                        // A failed download leaves langMap null, so this run applies no language.
                        if (downResponseData != null && downResponseData.isOk()) {
                            if (langFile.exists()) {
                                Md5Hasher md5Hasher = new Md5Hasher();
                                md5Hasher.hashFile(langFile);
                                loadResult.fileUpdated = true;
                            }
                        }
                    }
                }
                // The zip path always ends in pic_<lang>_<country>.zip, so in practice this branch
                // turns on a blank picResourceUrl. That case removes the extracted pictures and
                // still counts as a picture update.
                String picZipPath = getPicZipPath(appContext, toLangId);
                if (StringUtils.isBlank(picZipPath) || StringUtils.isBlank(ndData.picResourceUrl)) {
                    // 当远程图片为空，删除文件夹
                    File file = null;
                    if (!StringUtils.isBlank(downloadResDir)) {
                        file = new File(downloadResDir);
                    }
                    if (file != null && file.exists()) {
                        FileUtils.deleteRecursively(file);
                    }
                    loadResult.picUpdated = true;
                } else {
                    String picZipMd5 = null;
                    File picZipFile = new File(picZipPath);
                    if (picZipFile.exists()) {
                        picZipMd5 = new Md5Hasher().hashFile(picZipFile);
                    }
                    // The local zip already matches the server hash, so nothing is downloaded, but
                    // downloadResDir is wiped and re-extracted from that zip.
                    if (picZipMd5 != null && picZipMd5.equals(ndData.picFileMD5)) {
                        if (!TextUtils.isEmpty(picZipMd5) && picZipMd5.equals(ndData.picFileMD5)) {
                            if (!StringUtils.isBlank(downloadResDir)) {
                                File file = new File(downloadResDir);
                                if (file.exists()) {
                                    FileUtils.deleteRecursively(file);
                                }
                                try {
                                    FileInputStream inputStream = new FileInputStream(picZipFile);
                                    // A failed extraction is only logged and leaves picUpdated
                                    // false.
                                    UnzipHelper.unzip(inputStream, downloadResDir, file.getParent());
                                    loadResult.picUpdated = true;
                                } catch (Exception e) {
                                    Logger.logException(e);
                                }
                            }
                        }
                    } else {
                        // The hash is missing or different: the zip is downloaded with resume into
                        // the zip path, then extracted in the same way.
                        DownResponseData downResponseData = HttpHelper.Companion.getHttpClient()
                                .newBuilder()
                                .setUrl(ndData.picResourceUrl)
                                .setFilePath(CommonUtils.removeIllegalFileChars(picZipPath))
                                .setResume(true)
                                .setSyncRequest(true)
                                .download();
                        if (downResponseData != null && downResponseData.isOk()) {
                            if (!StringUtils.isBlank(downloadResDir)) {
                                File file = new File(downloadResDir);
                                if (file.exists()) {
                                    FileUtils.deleteRecursively(file);
                                }
                                try {
                                    FileInputStream inputStream = new FileInputStream(picZipFile);
                                    UnzipHelper.unzip(inputStream, downloadResDir, file.getParent());
                                    loadResult.picUpdated = true;
                                } catch (Exception e) {
                                    Logger.logException(e);
                                }
                            }
                        }
                    }
                }
                // The JSON is parsed here in the worker, so the posted UI step only applies a
                // ready map.
                if (loadResult.fileUpdated) {
                    loadResult.langMap = readLangFile(landResourceFilePath);
                }
                // Any string or picture change resets the DynamicResourceManager hooks before the
                // new map is applied.
                if (loadResult.fileUpdated || loadResult.picUpdated) {
                    DynamicResourceManager.resetHooks();
                }
                UiTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        // Order on the UI thread: apply the map, call onResult and then onFinish,
                        // then refresh the footer text.
                        if (loadResult.langMap != null) {
                            applyLang(appContext, loadResult.langMap, toLangId);
                        }
                        if (listener != null) {
                            listener.onResult(loadResult.fileUpdated, loadResult.picUpdated);
                            listener.onFinish();
                        }
                        ApplicationReader.initClassicsFooterText();
                    }
                });
            }
        });
    }

    public static String getDefaultPicZipPath(Context context) {
        return getPicZipPath(context, -1);
    }

    /**
     * Builds <temp/lang_resource dir>/pic_<language>_<country>.zip. zh_CN gives pic_zh_CN.zip, and
     * an "en" locale with no country gives pic_en_.zip.
     */
    public static String getPicZipPath(Context context, int localeId) {
        String langResourceDir = StorageUtils.dirFor("temp/lang_resource");
        StringBuilder sb = new StringBuilder();
        sb.append(langResourceDir);
        sb.append(File.separator);
        Locale currentLocale = resolveLocale(context, localeId);
        String language = currentLocale.getLanguage();
        String country = currentLocale.getCountry();
        sb.append("pic_");
        sb.append(language);
        sb.append("_");
        sb.append(country);
        sb.append(".zip");
        return sb.toString();
    }

    public static String getDefaultJsonPath(Context context) {
        return getJsonPath(context, -1);
    }

    public static String getJsonPath(Context context, int localeId) {
        // String tables live under the root storage, not the temp dir used for pictures, e.g.
        // <root>/lang_resource/strings-zh_CN.json.
        String filePathS = StorageUtils.rootStorage().getPath() + "/lang_resource/";
        StringBuilder sb = new StringBuilder();
        sb.append(filePathS);
        Locale currentLocale = resolveLocale(context, localeId);
        String language = currentLocale.getLanguage();
        String country = currentLocale.getCountry();
        sb.append("strings-");
        sb.append(language);
        sb.append("_");
        sb.append(country);
        sb.append(".json");
        return sb.toString();
    }

    private static Locale resolveLocale(Context context, int localeId) {
        Locale currentLocale = null;
        // A negative id, or an id LocaleUtil cannot map, falls back to the current locale.
        if (localeId > -1) {
            currentLocale = LocaleUtil.localeForId(localeId);
        }
        if (currentLocale == null) {
            currentLocale = LocaleUtil.currentLocale(context);
        }
        return currentLocale;
    }

    /**
     * 遍历所有值，将"@string/key"引用解析为实际值
     */
    private static void resolveStringRefs(@NonNull Map<String, String> langMap) {
        // Cleared for each entry, so a chain stops at a reference seen twice and cycles such as
        // a→@string/b, b→@string/a end.
        Set<String> visited = new HashSet<>();
        for (Map.Entry<String, String> entry : langMap.entrySet()) {
            String key = entry.getKey();
            String raw = entry.getValue();
            visited.clear();
            String resolved = raw;
            // Follows chains: with a=@string/b, b=@string/c and c=Hi, a becomes Hi. The walk stops
            // at an empty key, a repeated reference, a missing key or a value equal to the entry's
            // own raw value, and keeps the last value reached.
            while (resolved != null && resolved.startsWith(STRING_REF_PREFIX)) {
                String refKey = resolved.substring(STRING_REF_PREFIX.length());
                if (refKey.isEmpty() || !visited.add(resolved)) {
                    break;
                }
                String refValue = langMap.get(refKey);
                if (refValue == null || refValue.equals(raw)) {
                    break;
                }
                resolved = refValue;
            }
            // Only changed entries are written back. Because put on an existing key does not
            // change the HashMap's structure, the entrySet iteration continues, and entries
            // visited later see earlier ones already resolved.
            if (!Objects.equals(resolved, raw)) {
                langMap.put(key, resolved);
            }
        }
    }

    public static void initResourceDirs(Application app) {
        // Both paths come from StorageUtils and are registered with DynamicResourceManager
        // together.
        skinResDir = StorageUtils.dirFor("skins/res");
        downloadResDir = StorageUtils.dirFor("download/res");
        DynamicResourceManager.registerDirs(app, downloadResDir, skinResDir);
    }

    /**
     * 读取语言 JSON 文件，解析 key-value 映射，并解析 @string/ 引用为实际值
     */
    private static Map<String, String> readLangMap(String path) {
        Map<String, String> langMap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // fastjson parses the whole stream into a HashMap. Any parse or I/O failure is logged
            // and yields null, and the stream is closed in finally either way.
            langMap = JSON.parseObject(fis, HashMap.class);
            if (langMap != null) {
                resolveStringRefs(langMap);
            }
            return langMap;
        } catch (FileNotFoundException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        } catch (Throwable t) {
            Logger.logException(t);
        } finally {
            StreamUtil.closeQuietly(fis);
        }
        return null;
    }

    public static void applyLangFile(Context context, String filePathS) {
        Map<String, String> langMap = readLangMap(filePathS);
        // Unlike loadLangFileWithId, an unreadable file changes nothing here.
        if (langMap != null) {
            applyLangMapDefault(context, langMap);
        }
    }

    /**
     * 用带当前语言设置的上下文重新初始化应用上下文
     */
    private static void refreshResources() {
        // Does nothing until UiTasks.appContext has been set.
        Context appContext = UiTasks.appContext;
        if (appContext == null) {
            return;
        }
        Context newContext = LocaleUtil.localeContext(appContext);
        // 检查是否有 DynamicResourceManager 的上下文
        Context detachedContext = DynamicResourceManager.attachContext(newContext);
        // AppContextInitializer gets the context attached by DynamicResourceManager when it
        // returns one, otherwise the locale context.
        AppContextInitializer.initContext(detachedContext != null ? detachedContext : newContext);
    }

    /**
     * 从服务器拉取指定语言的资源（json + pic），下载并应用
     *
     * @param context 上下文
     * @param locale  期望的语言 id，-1 表示使用当前语言
     */
    public static void pullLangFromServer(final Context context, final ProgressListener listener, int locale) {
        // 检查 DynamicResourceManager 是否已初始化
        if (!DynamicResourceManager.isInitialized()) {
            return;
        }

        // The JSON path follows the requested locale, so both the local apply and the later
        // download target the same file.
        final String filePathS = getJsonPath(context, locale);
        final int toLangId = locale;

        // 从本地加载资源并应用
        loadLangFileWithId(context, filePathS, toLangId);

        // The local file is applied before this request, so the language switches even when the
        // network fails. LangId is sent only for an id that LanguageIds accepts.
        ApiRequest apiRequest = new ApiRequest();
        if (LanguageIds.isValidLangId(locale)) {
            apiRequest.addParam("LangId", locale);
        }
        String urlS = apiRequest.buildUrlForTag(ResultCodes.LANG_RESOURCE);

        HttpHelper.Companion.getHttpClient().newBuilder()
                .setDataClass(LangResourceStatus.class)
                .setForcePull(true)
                .setUrl(urlS)
                .setTag(ResultCodes.LANG_RESOURCE)
                .setCallback(new HttpCallback<BaseData<LangResourceStatus>>() {
                    @Override
                    public void onPulled(BaseData<LangResourceStatus> data) {
                        // Only status code 10000 starts the download; other codes only end the
                        // request for the listener.
                        if (data != null && data.StatusCode == BaseData.SUCCESS) {
                            LangResourceStatus ndData = data.get();
                            // The wrapper only forwards each event to the caller's listener, if
                            // there is one.
                            startDownload(ndData, filePathS, context, toLangId, new ProgressListener() {

                                @Override
                                public void onResult(boolean strResult, boolean picResult) {
                                    if (listener != null) {
                                        listener.onResult(strResult, picResult);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    if (listener != null) {
                                        listener.onFinish();
                                    }
                                }

                                @Override
                                public void onStart() {
                                    if (listener != null) {
                                        listener.onStart();
                                    }
                                }
                            });
                        } else if (listener != null) {
                            // Any other status, or null data, calls only onFinish, without onStart
                            // or onResult.
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        // A network error shows a toast and ends the request for the listener; the
                        // locally applied language stays as it is.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_error));
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                }).get();
    }

    /**
     * 加载本地语言文件并应用语言资源（不指定 localeId）
     */
    public static void loadLangFile(Context context, String filePathS) {
        // -1 means the current locale is used and no locale id is saved.
        loadLangFileWithId(context, filePathS, -1);
    }

    /**
     * 加载本地语言文件并应用语言资源
     *
     * @param context  上下文
     * @param filePathS 语言文件路径
     * @param localeId 期望的 localeId，-1 表示使用当前语言
     */
    public static void loadLangFileWithId(Context context, String filePathS, int localeId) {
        // A missing or unreadable file still applies an empty map, so the locale switch and
        // context refresh happen anyway.
        Map<String, String> langMap = readLangMap(filePathS);
        if (langMap != null) {
            applyLangMap(context, langMap, localeId);
        } else {
            applyLangMap(context, new HashMap<>(), localeId);
        }
    }

    /**
     * 应用语言资源映射表
     */
    private static void applyLangMapDefault(Context context, Map<String, String> langMap) {
        applyLangMap(context, langMap, -1);
    }

    /**
     * 应用语言资源映射表到指定的语言
     */
    private static void applyLangMap(Context context, Map<String, String> langMap, int localeId) {
        if (langMap == null) {
            langMap = new HashMap<>();
        }
        // The locale is resolved before the id is saved, and the id is persisted only when it is
        // not negative.
        Locale locale = resolveLocale(context, localeId);
        if (localeId > -1) {
            LocaleUtil.saveLocaleId(context, localeId);
        }
        // The application context is used when available, so the locale change reaches app-wide
        // resources.
        Context appContext = context != null ? context.getApplicationContext() : null;
        if (appContext != null) {
            context = appContext;
        }
        // Sequence: apply the locale, rebuild the app context through refreshResources, give
        // DynamicResourceManager the locale and map, then reset the layout direction.
        LocaleUtil.applyLocale(context);
        LocaleUtil.localeContext(context);
        refreshResources();
        DynamicResourceManager.changeLocale(locale, langMap); // 触发资源映射刷新
        RtlUtils.resetLayoutDirection();
    }

    /**
     * On the download path, onStart comes first, and onResult and onFinish then run together on
     * the UI thread. The error and non-success paths call only onFinish.
     */
    public interface ProgressListener {
        void onResult(boolean strResult, boolean picResult);

        void onFinish();

        void onStart();
    }

    /**
     * Mutable holder filled by the worker runnable and read by the UI runnable, since locals
     * captured by anonymous classes must be effectively final.
     */
    static class LoadResult {
        boolean fileUpdated;
        boolean picUpdated;
        Map<String, String> langMap;
    }
}
