/*
 * Parses, builds and dispatches ndaction strings of the form ndaction:name(args), where a name
 * maps to an NdAction subclass. NdActionUrl.parse splits such a string into a lowercased action
 * name, the argument text and a map of query parameters, keeping TrackPosition as a separate
 * parameter; toUrl and buildUrl put it back together. createNdAction looks up the class name for a
 * key in the nd_action raw properties, loads and caches the class, creates an instance and binds
 * it to an ActivityHost. execute reports tracking data and then calls shouldUrlLoading, which
 * subclasses override to do the work; the base version returns ACTION_RESULT_FAIL. NdActionBuilder
 * writes new strings in the same format.
 */
package com.tormelin.commonlib.ndaction;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.utils.Logger;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * ndaction: 协议动作的基类
 */
public abstract class NdAction {

    public static final String PARAM_DIRECTIONAL_TASK = "directionaltask";
    public static final int ACTION_RECHARGE_SUCCESS_WHAT = 10000;
    /**
     * These result codes are meant for execute and shouldUrlLoading. The base class itself returns
     * only ACTION_RESULT_FAIL and ACTION_RESULT_URL_ENTITY_IS_EMPTY.
     */
    public final static int ACTION_RESULT_SECCUSS = 0;
    public final static int ACTION_RESULT_FAIL = -1;
    public final static int ACTION_RESULT_SMS_SEND_FAIL = -6;
    public final static int ACTION_RESULT_URL_ENTITY_IS_EMPTY = -5;
    /**
     * 文件保存不存在
     */
    public final static int ACTION_RESULT_FILE_IS_NOT_EXIST = -4;
    public final static int ACTION_RESULT_SD_CARD_IS_FULL = -3;
    public final static int ACTION_RESULT_NO_SD_CARD = -2;
    /**
     * The first %s is the action name and the second the argument text, so format("toinweb",
     * "a=1") gives ndaction:toinweb(a=1).
     */
    public static final String NDACTION_DEFAULT_FORMAT = "ndaction:%s(%s)";
    /**
     * Holds classes already resolved by createNdAction, keyed by action key, so the properties
     * lookup and class loading run once per key.
     */
    private static final HashMap<String, Class<?>> gNdActionClassMap = new HashMap();
    @Nullable
    private ActivityHost actFraIntface;
    /**
     * Loaded on the first getActionClassName call and then kept. A failed load still leaves a
     * non-null, empty Properties object, so the load is not retried.
     */
    private static Properties actionProperties;
    private static final String UTF_8 = "utf-8";

    public static final String ND_ACTION = "ndaction:";

    public static final String KEY_REQUEST_CODE = "request_code";
    public static final String PARAM_SOURCE = "source";

    /** 将参数值追加到URL中 */
    public static String addPara(String ndAction, String key, Object value) {
        // Returns the input unchanged when it is not an ndaction string. Otherwise it rebuilds it
        // through toUrl, which drops sendid and may reorder parameters because they live in a
        // HashMap. A null value is stored as the text null.
        NdActionUrl entity = NdActionUrl.parse(ndAction);
        if (entity == null) {
            return ndAction;
        }
        entity.putParam(key, String.valueOf(value));
        return entity.toUrl();
    }

    public static void bindTrackPosition(View view, final String ndactionUrl) {
        // Tags the view only when the string parses and has a non-empty TrackPosition.
        String trackPosition = NdAction.getTrackPath(ndactionUrl);
        if (!TextUtils.isEmpty(trackPosition)) {
            view.setTag(R.id.style_click_track_position, trackPosition);
        }
    }

    private static Class<?> loadActionClass(String actionKey)
            throws Throwable {
        // Returns null when the key has no entry in the properties. Otherwise it loads the named
        // class through NdAction's own class loader, falling back to Class.forName when that
        // loader is null.
        String actionClassName = getActionClassName(actionKey);
        if (TextUtils.isEmpty(actionClassName)) {
            return null;
        }
        ClassLoader classLoader = NdAction.class.getClassLoader();
        if (classLoader != null) {
            return classLoader.loadClass(actionClassName);
        } else {
            return Class.forName(actionClassName);
        }
    }

    public static NdAction createNdAction(ActivityHost activity,
                                          String actionKey) throws Throwable {
        if (TextUtils.isEmpty(actionKey)) {
            return null;
        }

        // Only classes that were found are cached, so a key with no class name is looked up again
        // on every call.
        Class<?> clazz = gNdActionClassMap.get(actionKey);
        if (clazz == null) {
            clazz = loadActionClass(actionKey);
            if (clazz != null) {
                gNdActionClassMap.put(actionKey, clazz);
            }
        }

        // newInstance needs a public no-argument constructor on the subclass. The new object is
        // bound to the caller's host before it is returned.
        NdAction ndAction = (NdAction) clazz.newInstance();
        ndAction.setActivity(activity);
        return ndAction;
    }

    /**
     * Synchronized so that concurrent first callers do not load the properties resource twice.
     */
    public static synchronized String getActionClassName(String actionKey) {
        if (actionProperties == null) {
            actionProperties = new Properties();
            InputStream is = null;
            try {
                is = AppContext.context.getResources().openRawResource(
                        R.raw.nd_action);
                actionProperties.load(is);
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        }
        return actionProperties.getProperty(actionKey);
    }

    public static String getItemIdFromEntity(NdActionUrl entity) {
        if (entity == null) {
            return null;
        }
        // Null when the entity has no itemid parameter.
        return entity.getParam("itemid");
    }

    public static String getItemIdFromUrl(String href) {
        if (StringFormatter.isEmpty(href)) {
            return null;
        }
        NdActionUrl entity = NdActionUrl.parse(href);
        if (entity == null) {
            return null;
        }
        return NdAction.getItemIdFromEntity(entity);
    }

    /**
     * 获取点击路径
     *
     * @param entity NdActionUrl
     */
    public static long getTrackPath(NdActionUrl entity) {
        // Returns 0 when there is no entity or no TrackPosition parameter. Otherwise it returns
        // the number TrackPositionHelper reads from the JSON text.
        long path = 0;
        if (entity != null) {
            String positionText = entity.getParam("TrackPosition");
            if (!StringFormatter.isEmpty(positionText)) {
                path = TrackPositionHelper.getPositionFromJson(positionText);
            }
        }
        return path;
    }

    public static boolean isScriptNdAction(String url, String action) {
        // A plain prefix test, so a string with leading spaces before the prefix does not match.
        return !TextUtils.isEmpty(url) && url.startsWith(action);
    }

    public static boolean isSupportNdAction(String action) {
        // True only when the nd_action properties map the key to a non-empty class name.
        return !TextUtils.isEmpty(getActionClassName(action));
    }

    public static void reportSaExpose(String ndaction) {
        // Any failure, including a string that does not parse and leaves entity null, is logged
        // rather than thrown.
        try {
            NdActionUrl entity = NdActionUrl.parse(ndaction);
            AnalyticsFacade.reportExposureJson(entity.getParam("TrackPosition"), null);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    protected Intent createIntent(NdActionUrl entity, Class<?> activityClass) {
        return createIntent(getActivity(), entity, activityClass);
    }

    public static Intent createIntent(Activity activity, NdActionUrl entity, Class<?> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        long trackPath = NdAction.getTrackPath(entity);
        // A missing or zero path leaves the intent without a TrackPosition extra.
        if (trackPath > 0) {
            intent.putExtra("TrackPosition", trackPath);
        }
        return intent;
    }

    /**
     * This helper and the other wait helpers act only when the host activity is a BaseActivity
     * that is not finishing.
     */
    public void delayHideWait(long time) {
        Activity act = (actFraIntface == null) ? null : actFraIntface
                .getActivity();
        if (act instanceof BaseActivity && !act.isFinishing())
            ((BaseActivity) act).delayHideWait(time);
    }

    /**
     * Reports the TrackPosition click and stores sendid in AppConfig.extraData before dispatching,
     * so both happen whatever the subclass returns. With a WebView the args are trimmed first.
     * Both branches end in the three-argument shouldUrlLoading; the branch without a WebView
     * passes null.
     */
    public final int execute(WebView view, NdActionUrl entity,
                             NdActionHandler ndActionHandler) {
        if (entity != null) {
            String sTrackPosition = entity.getParam("TrackPosition");
            if (!StringFormatter.isEmpty(sTrackPosition)) {
                AnalyticsFacade.reportClickValue(sTrackPosition);
            }

            String extraStr = entity.getParam("sendid");
            if (!TextUtils.isEmpty(extraStr)) {
                AppConfig.extraData = extraStr;
            }

            if (view != null) {
                String url = entity.getArgs();
                if (!TextUtils.isEmpty(url)) {
                    url = url.trim();
                    entity.setArgs(url);
                }
                return shouldUrlLoading(view, entity, ndActionHandler);
            } else {
                return shouldUrlLoading(entity, ndActionHandler);
            }
        } else {
            return ACTION_RESULT_URL_ENTITY_IS_EMPTY;
        }
    }

    public final int execute(NdActionUrl entity) {
        getActivity();
        return execute(null, entity, null);
    }

    public abstract String getActionType();

    public ActivityHost getActFraInterface() {
        return actFraIntface;
    }

    public Activity getActivity() {
        return (actFraIntface == null) ? null : actFraIntface.getActivity();
    }

    /**
     * Follows getParent() upward so that an activity embedded in a parent activity yields the
     * outermost one. Returns null when no host is bound.
     */
    public Activity getToppestActivity() {
        Activity act = (actFraIntface == null) ? null : actFraIntface
                .getActivity();
        while (act != null && act.getParent() != null) {
            act = act.getParent();
        }
        return act;
    }

    public void hideLoading() {
        Activity act = (actFraIntface == null) ? null : actFraIntface
                .getActivity();
        if (act instanceof BaseActivity && !act.isFinishing())
            ((BaseActivity) act).hideWait();
    }

    public void notifyShowWait() {
        // Skips the wait indicator for a paused BaseActivity; showLoading then also requires that
        // it is not finishing.
        if (getActivity() instanceof BaseActivity
                && !((BaseActivity) getActivity()).isPaused()) {
            showLoading();
        }
    }

    public void onDestroy() {
        // After this call, getActivity returns null and the wait helpers do nothing.
        actFraIntface = null;
    }

    public void setActivity(ActivityHost actFraIntface) {
        this.actFraIntface = actFraIntface;
    }

    protected final int shouldUrlLoading(NdActionUrl entity, NdActionHandler ndActionHandler) {
        return shouldUrlLoading(null, entity, ndActionHandler);
    }

    /**
     * Subclasses override this to run the action and return an ACTION_RESULT_ code. view is null
     * when execute was called without a WebView.
     */
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        return ACTION_RESULT_FAIL;
    }


    public void showLoading() {
        Activity act = (actFraIntface == null) ? null : actFraIntface
                .getActivity();
        if (act instanceof BaseActivity && !act.isFinishing())
            ((BaseActivity) act).showWait();
    }

    /**
     * Returns an empty string when the text is not an ndaction string, because the failed lookup
     * is caught. A parsed string without TrackPosition returns null.
     */
    public static String getTrackPath(String ndAction) {
        NdActionUrl entity = null;
        try {
            entity = NdActionUrl.parse(ndAction);
            return entity.getTrackPosition();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    public interface NdActionInterceptor {

        boolean intercept(WebView view, String url);
    }

    /**
     * Collects non-null parameters and an optional base url for one action; build() passes them to
     * buildUrl.
     */
    public static class NdActionBuilder {

        public String url;
        private String actionName;
        private Map<String, Object> params;

        public NdActionBuilder(String actionName) {
            this.actionName = actionName;
            this.params = new HashMap<String, Object>();
        }

        public static String format(String action, String content) {
            return String.format(NDACTION_DEFAULT_FORMAT, action, content);
        }

        /**
         * Skips pairs with an empty key or a null value. Only String values are URL-encoded as
         * UTF-8; other values go through String.valueOf as they are. Pair order follows the map's
         * iteration, not insertion. When params is null, url is wrapped unchanged.
         */
        public static String buildUrl(String action, String url, Map<String, Object> params) {
            if (url == null) {
                url = "";
            }
            if (params != null) {
                StringBuffer sb = new StringBuffer();
                for (String key : params.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        Object value = params.get(key);
                        if (value != null) {
                            boolean isString = value instanceof String;
                            String valueStr = String.valueOf(value);
                            if (isString) {
                                try {
                                    valueStr = URLEncoder.encode(valueStr, UTF_8);
                                } catch (Throwable e) {
                                   Logger.logException(e);
                                }
                            }
                            sb.append(String.format("%s=%s&", key, valueStr));
                        }
                    }
                }

                if (sb.length() > 0) {
                    // Removes the trailing '&' left by the loop.
                    sb.setLength(sb.length() - 1);
                }
                // Example: action toinweb, url "page?x=1" and params {a: "b c"} give
                // ndaction:toinweb(page?x=1&a=b+c). With an empty url the same params give
                // ndaction:toinweb(a=b+c).
                if (url.equals("")) {
                    url = sb.toString();
                } else if (sb.length() == 0) {
                    // No pairs to append.
                } else if (url.contains("?")) {
                    url += "&" + sb.toString();
                } else {
                    url += "?" + sb.toString();
                }
            }
            return String.format(NDACTION_DEFAULT_FORMAT, action, url);
        }

        /***
         * 参数value为空将不会加入进参数列表
         */
        public NdActionBuilder addParam(String key, Object value) {
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        public String build() {
            return buildUrl(actionName, url, params);
        }

        public NdActionBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * Holds one parsed ndaction: the action name, the argument text and the query parameters.
     * primevalUrl holds the source string, which toString returns.
     */
    public static class NdActionUrl {
        public static final String DEFAULT_BASE_URL = "http://www.baidu.com?";
        public static final String KEY_ACTION = "action";
        public static final String KEY_URL = "url";
        private Bundle bundle;
        private String action;
        private String args;
        /**
         * Holds query parameters from the args plus TrackPosition. putParam and parseArgs
         * overwrite existing keys.
         */
        private Map<String, String> params = new HashMap<String, String>(32);
        private String primevalUrl;

        public NdActionUrl(String primevalUrl) {
            super();
            this.primevalUrl = primevalUrl;
        }

        /**
         * Also stores action and url as the action and url parameters. primevalUrl stays null
         * here, so toString returns null and equals compares by identity.
         */
        public NdActionUrl(String action, String url) {
            this.action = action;
            this.args = url;
            params.put(KEY_ACTION, action);
            params.put(KEY_URL, url);
        }

        public static NdActionUrl parse(final String url) {
            return parseWithPrefix(url, null);
        }

        public static NdActionUrl parseWithPrefix(final String url, final String strActionCode) {
            // An empty prefix falls back to ND_ACTION, and null is returned unless url starts with
            // the prefix. When there is no '(' or it is the first character, the whole trimmed
            // remainder becomes the action and no args are parsed. When a '(' has no later ')',
            // only primevalUrl is set.
            String actionCode = (TextUtils.isEmpty(strActionCode)) ? NdAction.ND_ACTION
                    : strActionCode;
            if (isScriptNdAction(url, actionCode)) {
                NdActionUrl entity = new NdActionUrl(url);
                String actionString = url.substring(actionCode.length())
                        .trim();
                // 拿到action的字符串
                int p = actionString.indexOf('(');
                if (p > 0) {
                    int lastP = actionString.lastIndexOf(')');
                    if (lastP > p) {
                        // Names are lowercased, so ndaction:ToInWeb(x) yields toinweb. Args run
                        // from the first '(' to the last ')', so nested parentheses stay inside
                        // args.
                        String action = actionString.substring(0, p)
                                .toLowerCase().trim();
                        entity.setAction(action);
                        String args = actionString.substring(p + 1, lastP);
                        entity.args = args;

                        // 再次检验路径位置
                        String[] urlInfos = TrackPositionHelper
                                .splitNdAction(args);
                        if (!StringFormatter.isEmpty(urlInfos[1])) {
                            entity.putParam("TrackPosition", urlInfos[1]);
                            entity.primevalUrl = String.format(
                                    NDACTION_DEFAULT_FORMAT, action, urlInfos[0]);
                            args = urlInfos[0];
                            entity.args = urlInfos[0];
                        }

                        // Args of the form book,chapter are split at commas. For example, "123,45"
                        // leaves args "123" and sets chapterindex to 45; parts after the second
                        // are dropped.
                        if ("readonline".equalsIgnoreCase(action)) {
                            //兼容readonline,1189.0
                            String chapterId = "";
                            String bookArgs = entity.args;
                            //截取chapterId
                            if(!TextUtils.isEmpty(entity.args)) {
                                String[] temp = entity.args.split(",");
                                if(temp.length > 1) {
                                    chapterId = temp[1];
                                    bookArgs = temp[0];
                                }
                            }

                            if(!TextUtils.isEmpty(chapterId)) {
                                entity.args = bookArgs;
                                args = entity.args;
                                if(TextUtils.isEmpty(entity.getParam("chapterindex"))) {
                                    entity.putParam("chapterindex", chapterId);
                                }
                            }
                        }
                        // Query parameters parsed here overwrite same-named ones stored above,
                        // such as a chapterindex set for readonline.
                        entity.parseArgs(args);
                    }
                } else {
                    entity.setAction(actionString);
                }
                return entity;
            } else {
                return null;
            }
        }

        public boolean isSameAction(NdActionUrl entity) {
            // Compares action names case-sensitively and returns false when the other entity has
            // no action.
            if (entity == null || TextUtils.isEmpty(entity.getAction())) {
                return false;
            } else {
                return entity.getAction().equals(getAction());
            }
        }

        public boolean isAction(String action) {
            if (!TextUtils.isEmpty(action)) {
                return action.equals(getAction());
            } else {
                return false;
            }
        }

        public String getAction() {
            return action;
        }

        /**
         * @return the bundle
         */
        public Bundle getBundle() {
            return bundle;
        }

        /**
         * Copies every parameter, including sendid and TrackPosition.
         */
        public ContentValues toContentValues() {

            ContentValues values = new ContentValues();
            if (params == null || params.isEmpty()) {
                return values;
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
            return values;
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof NdActionUrl && primevalUrl != null) {
                // Compares the original strings; an entity without primevalUrl compares by
                // identity.
                return primevalUrl.equals(o.toString());
            } else {
                return super.equals(o);
            }
        }


        /**
         * 重新拼装成ndAction的URL 注：排除了sendid项
         */
        public String toUrl() {
            return buildUrl(false);
        }

        /**
         * 重新拼装成ndAction的URL
         *
         * @param needSendId 是否包含sendid
         */
        public String buildUrl(boolean needSendId) {
            // For toinweb with args starting with http, the args are written as they are and the
            // parameters follow after '?' or '&'. For other actions, such args become an encoded
            // url= pair. Args not starting with http are not written at all. Example: action
            // detail, args "123", params {itemid: "9"} gives ndaction:detail(itemid=9).
            StringBuilder sb = new StringBuilder(ND_ACTION);
            String action = getAction();
            sb.append(action).append('(');

            String url = getArgs();

            try {
                if (action.equalsIgnoreCase("toinweb")
                        && !TextUtils.isEmpty(url) && url.startsWith("http")) {
                    sb.append(url);
                    if (!params.isEmpty()) {
                        if (url.toLowerCase().contains("?")) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                    }

                }

                // index is one more than the number of pairs written so far. It becomes 2 after
                // url= so the next pair gets a leading '&'; for toinweb it stays 1 so the first
                // pair follows '?' directly.
                int index = 1;
                if (!action.equalsIgnoreCase("toinweb")
                        && !TextUtils.isEmpty(url) && url.startsWith("http")) {
                    index++;
                    sb.append(KEY_URL).append('=')
                            .append(URLEncoder.encode(url));
                }

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    if (StringFormatter.isEmpty(key) || (!needSendId && "sendid".equalsIgnoreCase(key))
                            || "TrackPosition".equals(key)) {
                        continue;
                    }
                    if (index != 1) {
                        sb.append('&');
                    }
                    index++;

                    sb.append(key).append('=')
                            .append(URLEncoder.encode(entry.getValue()));
                }

                String value = params.get("TrackPosition");

                if (!StringFormatter.isEmpty(value)) {
                    // TrackPosition is appended after a comma rather than as a query pair.
                    sb.append(",").append("TrackPosition=").append(value);
                }

                return sb.append(')').toString();
            } catch (Exception e) {
                return primevalUrl;
            }
        }

        public String getParam(String par) {
            return params.get(par);
        }

        public String getParameter(String par) {
            return getParam(par);
        }

        public Map<String, String> getParams() {
            return params;
        }

        public String getPrimevalUrl() {
            return primevalUrl;
        }

        public String getTrackPosition() {
            return getParam("TrackPosition");
        }

        public String getArgs() {
            return args;
        }

        public void setAction(String action) {
            this.action = action;
        }

        /**
         * @param args the bundle to set
         */
        public void setBundle(Bundle args) {
            this.bundle = args;
        }

        public void parseArgs(String argsStr) {
            try {
                // Args without '?' that do not start with http get DEFAULT_BASE_URL in front so
                // Uri can read them as a query. For example, "a=1&b=2" yields params a=1 and b=2,
                // and args goes back to "a=1&b=2" once the base is removed. A null argument is
                // caught and logged.
                if (!argsStr.contains("?") && !argsStr.startsWith("http")) {
                    argsStr = DEFAULT_BASE_URL + argsStr;
                }
                final Uri uri = Uri.parse(argsStr);
                Set<String> set = uri.getQueryParameterNames();
                for (String item : set) {
                    try {
                        params.put(item, uri.getQueryParameter(item));
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                if (argsStr.startsWith("http")) {
                    this.args = argsStr.replace(DEFAULT_BASE_URL, "");
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        public void putParam(String par, String value) {
            params.put(par, value);
        }

        public void setArgs(String url) {
            this.args = url;
        }

        @Override
        public String toString() {
            return primevalUrl;
        }
    }


}
