/*
 * Builds signed GET URLs for the app's API. Each instance fills a map at construction with
 * session, device, locale, user and attribution values, and callers then add entries for their own
 * request. buildUrlForTag joins the map into a query, signs it with UrlSign and appends it to
 * either the default base URL or the overridden one. buildUrlWithVersion refills the map and
 * appends it unsigned to any URL it is given. toDeviceJson packs a similar set of fields into a
 * JSON string. The default base URL is static and shared by all instances, while the map and the
 * base override belong to each instance.
 */
package app.config3;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.common.UrlSign;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.AppVersion;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DeviceIds;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.extend.data.ParamBuilder;
import com.tormelin.extend.data.UrlBuilderHelper;
import com.tormelin.AttributionIds;
import com.tormelin.frame.UiTasks;
import com.tormelin.net.utils.TimeUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

public class ApiRequest implements ParamBuilder {
	/**
	 * Joined to the host resource only once, in the static block, so changing this later does not
	 * alter defaultBaseUrl.
	 */
	public static String apiPath = "/api.aspx";
	private static String defaultBaseUrl;
	/**
	 * A HashMap, so the query order follows hashing rather than insertion, and a repeated key
	 * keeps only its last value.
	 */
	private final Map<String, Object> params = new HashMap<String, Object>();
	/**
	 * Read when the instance is created, so a later change to AppConfig.protocolVersion does not
	 * reach existing requests.
	 */
	private final int version = AppConfig.protocolVersion;

	private String baseUrlOverride;

	/**
	 * Passed to UrlSign.sign on each buildUrlForTag call; buildUrlWithVersion refills the map from
	 * its own context argument instead.
	 */
	private Context context;

	private static String getAppId() {
		// Cached after the first non-null read; a null result is read again on the next call.
		if (serviceAppId == null)
			serviceAppId = ResourceUtil.getString(R.string.service_app_id);
		return serviceAppId;
	}

	private static String serviceAppId = null;

	static {
		// Runs when the class loads, so UiTasks.appContext must be set before ApiRequest is first
		// used.
		defaultBaseUrl = UiTasks.appContext
				.getString(R.string.host_base_config) + apiPath;
	}

	/**
	 * 生成设备与用户信息的 json 字符串
	 */
	public static String toDeviceJson() {
		JSONObject object = new JSONObject();
		try {
			object.put(UrlConstants.SID, PreferenceStore.getInstance().getAutoLoginSession());
			object.put(UrlConstants.APPVER, AppVersion.getVersionName(AppContext.context));
			object.put(UrlConstants.COREVER, UrlConstants.COREVER_VALUE);
			DisplayMetrics dm = AppContext.context.getResources().getDisplayMetrics();
			object.put(UrlConstants.SCREEN_WIDTH, dm.widthPixels);
			object.put(UrlConstants.SCREEN_HEIGHT, dm.heightPixels);
			object.put(UrlConstants.CHANNEL, AppContext.channel);
			object.put(UrlConstants.LOCALE, LocaleUtil.getSystemLanguage());
			object.put(UrlConstants.MT, "4");
			object.put(UrlConstants.IDFA, AppConfig.appName);
			object.put(UrlConstants.OS_VER, Build.VERSION.RELEASE);
			object.put(UrlConstants.ANDROID_ID, DeviceIds.getDeviceId());
			object.put(UrlConstants.X, AppConfig.productX);
			object.put(UrlConstants.GUID, PreferenceStore.getUuid());
			object.put(UrlConstants.DEVICE, Build.MODEL);
			object.put(UrlConstants.TIMESTAMP, System.currentTimeMillis());
			object.put(UrlConstants.UTC_OFFSET_LOWER, TimeUtils.getTimeZoneOffsetSeconds());
			// Build.DEVICE is URL-encoded here while the other values go in as they are.
			object.put(UrlConstants.DEVICE2, URLEncoder.encode(Build.DEVICE, "utf-8"));
			object.put(UrlConstants.BUILD, Build.ID);
			object.put(UrlConstants.VER, AppConfig.protocolVersion);
			UserInfoData userInfo = com.tormelin.commonlib.user.UserManager.getInstance().getUserInfo();
			// userid is sent only for a logged-in user. The attribution ids below are put whatever
			// their value, unlike fillParams, which skips empty ones.
			if (userInfo != null) {
				object.put(UrlConstants.USER_ID, userInfo.userId);
			}
			object.put(UrlConstants.UNIQUE_CD_READER_ID, DeviceIds.getDeviceId());
			object.put("afuid", AttributionIds.getAfUid());
			object.put("fbanonid", AttributionIds.getFbAnonId());
			object.put("firebaseInstanceId", AttributionIds.getFirebaseInstanceId());
			String storeCountryCode = StoreCountryCache.getStoreCountryCode();
			if (!TextUtils.isEmpty(storeCountryCode)) {
				object.put(UrlConstants.STORE_COUNTRY_CODE, storeCountryCode);
			}
		} catch (Exception e) {
			// JSON and encoding errors come out as an unchecked exception, so callers never get a
			// partial string.
			throw new RuntimeException(e);
		}
		return object.toString();
	}

	private String buildQueryString() {
		Iterator<Entry<String, Object>> iterator = params.entrySet()
				.iterator();
		StringBuffer buffer = new StringBuffer();
		while (iterator.hasNext()) {
			Entry<String, Object> entry = iterator.next();
			buffer.append(entry.getKey()).append("=");
			if (entry.getValue() != null)
				buffer.append(URLEncoder.encode(entry.getValue().toString()));
			buffer.append("&");
		}
		// Drops the final '&'. The map always holds the fillParams entries, so the buffer is not
		// empty here. A null value yields "key=" with nothing after it, and keys are not encoded.
		// For example, {mt=4, sid=a b} becomes mt=4&sid=a+b, in map order.
		buffer.deleteCharAt(buffer.length() - 1);
		return buffer.toString();
	}

	public ApiRequest(Context context, boolean json) {
		this.context = context;
		// Every constructor ends here, so the map is populated before any add call.
		fillParams(context, json);
	}

	public ApiRequest(Context context) {
		this(context, true);
	}

	/**
	 * Uses the application context and turns showjson on.
	 */
	public ApiRequest() {
		this(AppContext.context);
	}

	public ApiRequest(boolean isBuildJson) {
		this(AppContext.context, isBuildJson);
	}

	private void fillParams(Context context, boolean isShowJson) {
		// Clearing first discards any entries added earlier through addParam, including actionid.
		params.clear();
		params.put(UrlConstants.SID, PreferenceStore.getInstance()
				.getAutoLoginSession());
		params.put(UrlConstants.CHANNEL, AppContext.channel);
		params.put(UrlConstants.GUID, PreferenceStore.getUuid());
		params.put(UrlConstants.MT, "4");
		params.put(UrlConstants.PT, UrlConstants.PT_VALUE);
		params.put(UrlConstants.IMEI, DeviceIds.getImsi(context));
		params.put(UrlConstants.VER, this.version);
		params.put(UrlConstants.X, AppConfig.productX);
		params.put(UrlConstants.XGUID, PreferenceStore.getXguid());
		String imei = DeviceIds.getDeviceId();
		params.put(UrlConstants.ANDROID_ID_FOR_GUID, imei);
		params.put(UrlConstants.UNIQUE_CD_READER_ID, imei);
		String capCha = DeviceIds.getImei(AppContext.context);
		if (!TextUtils.isEmpty(capCha)) {
			params.put(UrlConstants.FIX_IMEI, capCha);
		}
		params.put(UrlConstants.COREVER, UrlConstants.COREVER_VALUE);
		params.put(UrlConstants.APPVER, AppVersion.getVersionName(context));
		params.put(UrlConstants.SYS_RELEASE_VER, Build.VERSION.RELEASE);
		params.put(UrlConstants.DEVICE, android.os.Build.MODEL);
		if (isShowJson) {
			params.put(UrlConstants.SHOW_JSON,
					UrlConstants.SHOW_JSON_VALUE);
		}
		
		addParam(UrlConstants.CONFIG_VER, AppConfig.configVersion);
		addParam(UrlConstants.SYS_LANGUAGE, LocaleUtil.getSystemLanguage());
		addParam(UrlConstants.IS_AD_PACKAGE, AppConfig.appType);
		
		// Display-metrics errors are swallowed, which leaves sh, sw and density out of the map.
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			addParam(UrlConstants.SCREEN_HEIGHT, dm.heightPixels);
			addParam(UrlConstants.SCREEN_WIDTH, dm.widthPixels);
			addParam(UrlConstants.DENSITY, dm.density);
		} catch (Throwable e1) {}
		
		int llid;
		try {
			// The mapped id is sent only when LocaleUtil finds a locale for it. If no locale is
			// found, or the mapping throws, the raw AppConfig.languageId is sent instead.
			int l = LocaleUtil.mapLanguageId(AppConfig.languageId);
			if (LocaleUtil.findLocale(l) != null) {
				llid = l;
			} else {
				llid = AppConfig.languageId;
			}
		} catch (Exception e1) {
			llid = AppConfig.languageId;
		}
		addParam(UrlConstants.LANG_ID, llid);
		
		// UniqueAppId is left out when the resource string is empty.
		String appId = getAppId();
		if(!TextUtils.isEmpty(appId))	{
			addParam(UrlConstants.UNIQUE_APP_ID, appId);
		}

		addParam(UrlConstants.UTC_OFFSET,ClickUtils.getUtcOffset());
		UserInfoData userInfo = com.tormelin.commonlib.user.UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			addParam(UrlConstants.USER_ID, userInfo.userId);
			addParam(UrlConstants.UID, userInfo.userId);
			addParam(UrlConstants.NICKNAME,userInfo.nickName);
		}
		// idfa is always present, and holds an empty value when appName is empty.
		if (!TextUtils.isEmpty(AppConfig.appName)) {
			addParam(UrlConstants.IDFA, AppConfig.appName);
		} else {
			addParam(UrlConstants.IDFA, "");
		}
		// The attribution ids, sendid and storeCountryCode below are sent only when they are
		// non-empty.
		if (!TextUtils.isEmpty(AttributionIds.getAfUid())) {
			addParam("afuid", AttributionIds.getAfUid());
		}
		if (!TextUtils.isEmpty(AttributionIds.getFbAnonId())) {
			addParam("fbanonid", AttributionIds.getFbAnonId());
		}
		if (!TextUtils.isEmpty(AttributionIds.getFirebaseInstanceId())) {
			addParam("firebaseInstanceId", AttributionIds.getFirebaseInstanceId());
		}

		if (!TextUtils.isEmpty(AppConfig.sendId)) {
			addParam(UrlConstants.SEND_ID, AppConfig.sendId);
		}
		
		// 添加 storeCountryCode 参数
		String storeCountryCode = StoreCountryCache.getStoreCountryCode();
		if (!TextUtils.isEmpty(storeCountryCode)) {
			addParam(UrlConstants.STORE_COUNTRY_CODE, storeCountryCode);
		}
	}

	public static void setDefaultBaseUrl(String baseUrl) {
		defaultBaseUrl = baseUrl;
	}

	/**
	 * Returns a new map holding only sendid, or an empty map when none is configured.
	 */
	public static LinkedHashMap<String, Object> getSendIdParams(Context context) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		if (!TextUtils.isEmpty(AppConfig.sendId)) {
			map.put(UrlConstants.SEND_ID, AppConfig.sendId);
		}
		return map;
	}
	
	@Override
	public String toUrl() {
		return UrlBuilderHelper.emptyUrl(this);
	}

	@Override
	public String toEncodedUrl() {
		return UrlBuilderHelper.emptyEncodedUrl(this);
	}

	@Override
	public String build() {
		return UrlBuilderHelper.buildUrl(this);
	}

	@Override
	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	@NonNull
	@Override
	public String buildWithActionId(int actionId) {
		// Both branches end in buildUrlForTag, because buildDefaultUrl passes 0.
		if (actionId == 0) {
			return buildDefaultUrl();
		} else {
			return buildUrlForTag(actionId);
		}
	}

	public String buildUrl(Context context, String url) {
		return buildUrlWithVersion(context, url, true);
	}

	// 可以去掉ver参数协议版本参数
	public String buildUrlWithVersion(Context context, String url, boolean useVer) {
		// An empty url returns "" without touching the map.
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// Refilling replaces any params added before this call, drops actionid and omits showjson.
		// The map stays in that state for later builds.
		fillParams(context, false);
		if (!useVer) {
			params.remove(UrlConstants.VER);
		}
		StringBuffer buffer = new StringBuffer(url);
		// Joins with '&' when the url already has a query.
		buffer.append(url.contains("?") ? "&" : "?");
		Set<String> parameterNames = null;
		try {
			// getQueryParameterNames throws for opaque URIs; the empty set used then lets every
			// key through.
			parameterNames = Uri.parse(url).getQueryParameterNames();
		} catch (Throwable e) {
		}
		if (parameterNames == null) {
			parameterNames = new HashSet<String>();
		}

		for (Entry<String, Object> entry : params.entrySet()) {
			if (parameterNames.contains(entry.getKey())) {
				continue;
			}
			buffer.append(entry.getKey()).append("=");
			if (entry.getValue() != null)
				buffer.append(URLEncoder.encode(entry.getValue().toString()));
			buffer.append("&");
		}
		// Removes the trailing separator. If every key was skipped, this removes the '&' added
		// after the url's existing query.
		if ("&".equalsIgnoreCase(buffer.toString().substring(buffer.length() - 1))) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	public void appendExtData(String extData) {
		if (!TextUtils.isEmpty(extData)) {
			// Only pieces with exactly one '=' are kept. For a=1&b&c=2=3&d= only a=1 survives,
			// because split drops the empty tail of d=. Values are stored raw and encoded when the
			// URL is built.
			String[] strings = extData.split("&");
			for (String s : strings) {
				String[] kv = s.split("=");
				if (kv.length == 2) {
					params.put(kv[0], kv[1]);
				}
			}
		}
	}

	public void addParams(Map params) {
		// Entries overwrite any default that has the same key.
		this.params.putAll(params);
	}

	public void put(String key, Object value) {
		addParam(key, value);
	}

	public void putParam(String key, Object value) {
		addParam(key, value);
	}

	public void append(String key, Object value) {
		addParam(key, value);
	}

	public void addIntParam(String key, int value) {
		addParam(key, value);
	}

	public String buildUrl(int tag) {
		return buildUrlForTag(tag);
	}

	public String buildWithCode(int tag) {
		return buildUrlForTag(tag);
	}

	public static LinkedHashMap<String, Object> createSendIdMap(Context context) {
		return getSendIdParams(context);
	}

	/**
	 * 设置baseUrl，用于切换api部分
	 */
	public void setBaseUrl(String baseUrl) {
		// Any query after the last '?' is split off at build time, and a null or empty value
		// restores the default base.
		this.baseUrlOverride = baseUrl;
	}

	public String buildDefaultUrl() {
		return buildUrlForTag(0);
	}

	public String buildUrlForTag(int tag) {
		if (tag != 0) {// 0表示不设置消息id
			// actionid stays in the map afterwards. A later call with tag 0 still sends the
			// earlier id unless fillParams runs in between.
			params.put(UrlConstants.ACTION_ID, tag);
		}
		String separator = "";
		String override = baseUrlOverride;
		// Splits any query off the override, for example "h/p?a=1" becomes base "h/p" with prefix
		// "a=1&". The stored override is left as set, so every build carries "a=1".
		if (!TextUtils.isEmpty(override) && override.contains("?")) {
			// lastIndexOf means only the text after the final '?' becomes the prefix, so
			// h/p?a=1?b=2 keeps h/p?a=1 as the base.
			int index = override.lastIndexOf("?");
			separator = override.substring(index + 1) + "&";
			override = override.substring(0, index);
		}
		String baseUrl;
		if (TextUtils.isEmpty(override)) {
			baseUrl = defaultBaseUrl;
		} else {
			baseUrl = override;
		}
		
		// 判断是否包含该接口地址，是则改用默认地址
		if(!TextUtils.isEmpty(baseUrl) && baseUrl.contains(UrlConstants.API_HOST_PATH)){
			// The prefix split from the override is kept, so it is still placed in front of the
			// query even when the default base is used.
			AnalyticsFacade.reportException(new Exception("=====url chance to baseurl======"));
			baseUrl = defaultBaseUrl;
		}

		/**
		 * baseUrl 后面携带的参数已被拆出，放在查询串的最前面，
		 * 之后再拼接其余参数
		 */

		StringBuffer buffer = new StringBuffer(baseUrl);

		buffer.append("?");
		try {
			String finalUrl = separator + buildQueryString();
			// The signature covers the prefix and the map query together. An empty result leaves
			// the URL ending in '?'.
			String encryptDecryptString = UrlSign.sign(finalUrl, context);
			if (!TextUtils.isEmpty(encryptDecryptString)) {
				buffer.append(encryptDecryptString);
			}
		} catch (Throwable e) {
			// Any failure, including one inside signing, also yields the base plus '?' with no
			// parameters.
			Logger.logException(e);
		}
		return buffer.toString();
	}
}
