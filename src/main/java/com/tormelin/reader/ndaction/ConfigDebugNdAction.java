/*
 * Applies debug switches carried as parameters of a "configdebug" action. Most switches write
 * booleans or numbers into the shared TestConfig data object. A few trigger side effects instead:
 * a simulated crash, starting test ads, refreshing the advertise factory, or fetching remote
 * config and showing it in a dialog on the main activity. Each parameter is handled on its own, in
 * source order, so one URL can combine several switches. A parameter that is absent leaves its
 * setting untouched.
 */
package com.tormelin.reader.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.analytics.AdEventCallback;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.utils.TestConfig;
import com.tormelin.common.LogHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.frame.window.MessageDialog;
import com.tormelin.reader.activity.MainActivity;

import java.util.Map;

public class ConfigDebugNdAction extends NdAction {
	/**
	 * Parameter names read from the action URL. Two of them, PARAM_LOCAL_PRICE and
	 * PARAM_PAY_REFRESH_DELAY, are declared here but never read in this method.
	 */
	public static String PARAM_DEBUG = "debug";
	public static String PARAM_USER_CANCEL_PAY = "usercancelpay";
	public static String PARAM_FORCE_RETRY = "forceretry";
	public static String PARAM_LOCAL_PRICE = "localprice";
	public static String PARAM_WRITE_LOG = "writelog";
	public static String PARAM_FORCE_CRASH = "forcecrash";
	public static String PARAM_FORCE_NOT_CONSUME = "forcenotconsume";
	public static String PARAM_PAY_REFRESH_DELAY = "payrefreshdelay";
	public static String PARAM_MAX_AD_SHOWTIME = "maxadshowtime";
	public static String PARAM_AD_PLAY_SUCCESS = "advertiseplaysuccess";
	public static String PARAM_AD_LOAD_FAILED = "advertiseloadfailed";
	public static String PARAM_AD_DELAY_TIME = "advertisedelaytime";
	public static String PARAM_WATCH_AD_TOAST_DEBUG = "watchadtoastdebug";
	public static String PARAM_OPEN_AD_DEBUG = "openAdTest";
    public static String PARAM_ENABLE_SCREEN_SHOT = "enableReadingScreenShot";
    public static String PARAM_IGNORE_DOWN_GRADE = "ignoredowngrade";//是否忽略广告降级配置
	public static String PARAM_SHOW_REMOTECONFIG = "showfirebaseremotecfg";
	public static String PARAM_FORCE_URL_RETRY = "forceurlretry";

	@Override
	public String getActionType() {
		return "configdebug";
	}

	@Override
	protected int shouldUrlLoading(WebView view, NdActionUrl entity,
			final NdActionHandler ndActionHandler) {
		// With forcecrash=1, a Runnable that throws a RuntimeException is handed to
		// KotlinUtils.runSafelyNoActivity. The rest of the method still runs after that call.
		String param = entity.getParam(PARAM_FORCE_CRASH);
		if ("1".equals(param)) {
			KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
				@Override
				public void run() {
					throw (new RuntimeException("这是模拟崩溃。"));
				}
			});
		}

		// One config object is fetched once and mutated in place by every switch below.
		TestConfig.TestConfigData config = TestConfig.getInstance().getData();

		// Pattern shared by the boolean switches: an empty value leaves the field unchanged, "1"
		// sets true, and any other value sets false. For example, forceretry=0 turns the flag off,
		// while omitting forceretry keeps its previous value.
		String forceRetry = entity.getParam(PARAM_FORCE_RETRY);
		if (!TextUtils.isEmpty(forceRetry))
			config.forceRetry = "1".equals(forceRetry);

		String forceNotConsume = entity.getParam(PARAM_FORCE_NOT_CONSUME);
		if (!TextUtils.isEmpty(forceNotConsume))
			config.forceNotConsume = "1".equals(forceNotConsume);

		String writeLog = entity.getParam(PARAM_WRITE_LOG);
		if (!TextUtils.isEmpty(writeLog))
			config.writeLog = "1".equals(writeLog);

		// The advertiseplaysuccess parameter is stored in config.sharedFlag, not in a field of its
		// own name.
		String adPlaySuccess = entity.getParam(PARAM_AD_PLAY_SUCCESS);
		if (!TextUtils.isEmpty(adPlaySuccess))
			config.sharedFlag = "1".equals(adPlaySuccess);
		
		String maxAdShowTime = entity.getParam(PARAM_MAX_AD_SHOWTIME);
		// A numeric value such as "42" sets maxAdShowTime to 42. A non-numeric value such as "abc"
		// makes Long.valueOf throw; the exception is caught and printed, and the old value is
		// kept.
		if (!TextUtils.isEmpty(maxAdShowTime)) {
			try {
				Long value = maxAdShowTime == null ? 0 : Long
						.valueOf(maxAdShowTime);
				config.maxAdShowTime = value.longValue();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		String showDebugWindow = entity.getParam(PARAM_DEBUG);
		if (!TextUtils.isEmpty(showDebugWindow)) {
			config.isDebug = "1".equals(showDebugWindow);
		}

		String userCancelPay = entity.getParam(PARAM_USER_CANCEL_PAY);
		if (!TextUtils.isEmpty(userCancelPay)) {
			config.userCancelPay = "1".equals(userCancelPay);
		}

		String openAdDebug = entity.getParam(PARAM_OPEN_AD_DEBUG);
		// Only "1" has an effect here. Any other value does nothing, so this parameter cannot stop
		// test ads.
		if (!TextUtils.isEmpty(openAdDebug) && "1".equals(openAdDebug)) {
			AdvertiseFactory.ensureInitialized().startTestAd();
		}

		// For ignoredowngrade=1, three things happen in order: the flag is set on the config,
		// AdvertiseFactory is refreshed so it sees the flag, and AppConfig.appType is set to "1".
		// No value of this parameter reverses them.
		String ignoreDowngrade = entity.getParam(PARAM_IGNORE_DOWN_GRADE);
		if (!TextUtils.isEmpty(ignoreDowngrade) && "1".equals(ignoreDowngrade)) {
			config.setIgnoreDowngrade(true);
			AdvertiseFactory.refresh();
			AppConfig.appType = "1";
		}

		// Any non-empty value requests remote config. The callback posts its work to the UI thread
		// 3000 ms later and reads MainActivity.instance at that point, not when the request is
		// made. Exceptions thrown while issuing the request are swallowed.
		String showFirebaseRemoteConfig = entity.getParam(PARAM_SHOW_REMOTECONFIG);
		if(!TextUtils.isEmpty(showFirebaseRemoteConfig)){
			try {
				AnalyticsApiProvider.getApi().requestRemoteConfig(new AdEventCallback() {
					@Override
					public void onAdEvent(final Map<String, Object> params, AdSdkType sdkType) {
						UiTasks.postDelayedGlobal(new Runnable() {
							@Override
							public void run() {
								try {
									MainActivity activity = MainActivity.instance;
									// If the main activity is missing or finishing, only a warning
									// is logged and no dialog is shown.
									if (CommonUtils.isActivityFinishing(activity)){
										LogHelper.logWarning("请在app主界面使用该功能");
										return;
									}
									// Non-null params are shown as JSON together with the current
									// locale's country code. Null params show an error line that
									// carries only the country code.
									if(params != null){
										 new MessageDialog(activity, "在线参数抓取", "CountryCode:"+ LocaleUtil.getLocale().getCountry()+",data:"+ JSON.toJSONString(params)).show();
									}else{
										new MessageDialog(activity, "在线参数抓取", "error:"+ LocaleUtil.getLocale().getCountry()).show();
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}, 3000);
					}
				});
			} catch (Throwable e) {
			}
		}
		
		return 0;
	}

}
