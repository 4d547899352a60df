/*
 * Manages reading background schemes: a fixed built-in list, plus bought schemes cached per user
 * as JSON in AppPrefs with their images downloaded to local files. fetchSchemes requests the
 * bought list (request tag 90080), rewrites that cache through cacheSchemeConfigs and then checks
 * that any bought image still set as the day or night background is still in the list. If it is
 * not, it resets that side to a default while keeping the current day/night mode.
 * findMatchingScheme maps the current ReadSettings back to a scheme, and postSchemeUpdate re-posts
 * the activity's scheme LiveData after a fetch.
 */
package com.tormelin.bookread.setting;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.read.Response90080;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.R;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import app.config3.ApiRequest;
import app.imageload.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingSchemeHelper {
	
	/**
	 * Filled with the user id, so user 42 is stored under "scheme_42".
	 */
	public static String schemeKeyFormat = "scheme_%s";
	
	/**
	 * Filled once by the static initializer and never emptied afterwards. Entry 0 is the fallback
	 * used by findMatchingScheme and applyFirstScheme, and getAllSchemes appends the whole list
	 * after the cached bought schemes.
	 */
	private static List<SchemeConfig> builtinSchemes = new ArrayList<>();

	static {
		initBuiltinSchemes();
	}

	static void saveBoughtSchemes(ArrayList<Response90080.Response90080ReadBackgroundDto> hasBuyReadBackList) {
		SettingSchemeHelper.cacheSchemeConfigs(hasBuyReadBackList);
	}

	/**
	 * Returns the scheme in the given list that matches the current background, the first built-in
	 * scheme if none matches, or null when the chosen scheme's day/night flag differs from the
	 * current mode.
	 */
	public static SchemeConfig findMatchingScheme(List<SchemeConfig> schemeConfigs) {
		int bgColor = ReadSettings.getInstance().getBgColor();
		String readBack = ReadSettings.getInstance().getBgPath();
		String scheme = "";
		if (!TextUtils.isEmpty(readBack)) {
			scheme = parseSchemeName(readBack);
		}
		SchemeConfig contrastScheme = null;
		for (SchemeConfig next : schemeConfigs) {
			// Only schemes with the same cover color are candidates; the image path is compared
			// after that.
			if (next.bgCoverColor != bgColor) {
				continue;
			}
			// With no background image set, the first candidate with the matching color wins.
			if (TextUtils.isEmpty(readBack)) {
				contrastScheme = next;
				break;
			} else if (!TextUtils.isEmpty(next.path)) {
				String schemeName = parseSchemeName(next.path);
				// Matches on the id part of the file name first, then on the whole path ignoring
				// case. A path whose name yields no id can only match exactly.
				if (!TextUtils.isEmpty(schemeName) && schemeName.equalsIgnoreCase(scheme)) {
					contrastScheme = next;
					break;
				} else if (readBack.equalsIgnoreCase(next.path)) {
					contrastScheme = next;
					break;
				}
			}
		}
		//如果列表里没有找到，则选择默认的第一个主题，进行对比
		if (null == contrastScheme) {
			// The fallback is not checked against the current color, only against the day/night
			// mode below.
			contrastScheme = builtinSchemes.get(0);
		}
		if (null != contrastScheme) {
			if (contrastScheme.isDayMode != ReadSettings.getInstance().isDayMode()) {
				return null;
			}
		}
		return contrastScheme;
	}

	/**
	 * Returns the second underscore-separated part of the file name when there are at least three
	 * parts. For example, "/x/Scheme_17_-5012" gives "17", and "a_b" gives "".
	 */
	private static String parseSchemeName(String readBack){
		File file = new File(readBack);
		String fileName = file.getName();
		String[] split = fileName.split("_");
		if (split.length > 2) {
			return split[1];
		}
		return "";
	}

	public static List<SchemeConfig> getBuiltinSchemes(){
		return builtinSchemes;
	}

	/**
	 * Cached bought schemes come first, keeping only those whose image file still exists, followed
	 * by every built-in scheme. With no user, prefs not ready, or unparsable JSON (logged), only
	 * the built-ins are returned.
	 */
	public static List<SchemeConfig> getAllSchemes(){
		List<SchemeConfig> result  = new ArrayList<>();

		String key = getSchemeKey();

		try {
			if (!TextUtils.isEmpty(key)) {
				if (AppPrefs.initialized){
					String data = AppPrefs.getPrefs().getString(key, "");
					if(!TextUtils.isEmpty(data)){
						List<SchemeConfig> schemeConfigs = JSON.parseArray(data, SchemeConfig.class);
						for(SchemeConfig config : schemeConfigs){
							String path = config.path;
							if(!TextUtils.isEmpty(path) && new File(path).exists()){
								result.add(config);
							}
						}
					}
				}
			}

		}catch (RuntimeException e){
			Logger.logException(e);
		}

		result.addAll(builtinSchemes);
		return  result;
	}


	/**
	 * Returns "" when no user is logged in; callers then skip reading or writing the cache.
	 */
	public static String getSchemeKey(){
		UserInfoData userInfo = UserManager.getInstance().getUserInfo();

		if(userInfo == null){
			return "";
		}

		return String.format(schemeKeyFormat, userInfo.userId + "");
	}

	private static void initBuiltinSchemes() {
		builtinSchemes.clear();
		builtinSchemes.add(new SchemeConfig("readBg/read_bg_whole_1.jpg", R.drawable.read_bg_img_1, Color.parseColor("#333333"),  Color.parseColor("#fbf9fa")));

		builtinSchemes.add(new SchemeConfig("readBg/read_bg_whole_2.jpg", R.drawable.read_bg_img_2, Color.parseColor("#333333"),  Color.parseColor("#fafafa")));

		builtinSchemes.add(new SchemeConfig(R.drawable.read_bg_1, Color.parseColor("#f4f4f4")));
		builtinSchemes.add(new SchemeConfig(R.drawable.read_bg_2, Color.parseColor("#fcf3db")));
		builtinSchemes.add(new SchemeConfig(R.drawable.read_bg_3, Color.parseColor("#e5cdac")));
		builtinSchemes.add(new SchemeConfig(R.drawable.read_bg_4, Color.parseColor("#d1ecd3")));

	}

	public static void refreshSchemes(){
		fetchSchemes(null);
	}

	/**
	 * The callback "after" runs only when the response status is SUCCESS. A non-success status
	 * does nothing further, and a network error shows a toast instead.
	 */
	public static void fetchSchemes(final Runnable after) {
		String url = new ApiRequest()
				.buildUrlForTag(90080);
		
		HttpHelper.Companion.getInstance().newBuilder().setResponseClass(Response90080.class)
				.setUrl(url)
				.setTag(90080)
				.setUseCache(true)
				.setCallback(new HttpCallback<BaseData<Response90080>>() {
					@Override
					public void onPulled(BaseData<Response90080> ndData) {
						if (ndData.StatusCode == BaseData.SUCCESS) {
							Response90080 response90080 = ndData.get();
							if(response90080 != null){
								SettingSchemeHelper.saveBoughtSchemes(response90080.hasBuyReadBackList);
							}
							String shadeImagePath = ReadSettings.getInstance().getDayBgPath();
							String backgroundPath = ReadSettings.getInstance().getNightBgPath();
							// Captured before the resets below, because both reset methods change
							// the day/night mode.
							boolean isDayMode = ReadSettings.getInstance().isDayMode();
							boolean backOpen = true;
							boolean coverOpen = true;
							String cover = "";
							if (!TextUtils.isEmpty(shadeImagePath)) {
								String[] strings = new File(shadeImagePath).getName().split("_");
								// Only names of exactly three parts starting with "Scheme" count
								// as bought images, the same form cacheSchemeConfigs writes.
								// "Scheme_17_-5012" gives id "17" and marks it unconfirmed until a
								// bought entry with id 17 is found.
								if (strings.length == 3 && "Scheme".equalsIgnoreCase(strings[0])) {
									cover = strings[1];
									coverOpen = false;
								}
							}
							String background = "";
							File file = new File(backgroundPath);
							if (!TextUtils.isEmpty(backgroundPath)) {
								String[] strings = file.getName().split("_");
								if (strings.length == 3 && "Scheme".equalsIgnoreCase(strings[0])) {
									background = strings[1];
									backOpen = false;
								}
							}
							if (response90080 != null && response90080.hasBuyReadBackList != null) {
								for (Response90080.Response90080ReadBackgroundDto dto : response90080.hasBuyReadBackList) {
									if (!TextUtils.isEmpty(cover) && cover.equalsIgnoreCase("" + dto.id)) {
										coverOpen = true;
									}
									if (!TextUtils.isEmpty(background) && background.equalsIgnoreCase("" + dto.id)) {
										backOpen = true;
									}
								}
							}
							//遍历之后如果check依然是false，则表示数据不同步，重置
							if(!coverOpen){
								// An unconfirmed day image falls back to the first built-in
								// scheme, and an unconfirmed night image to plain black.
								applyFirstScheme();
							}
							if (!backOpen) {
								resetToDefaultScheme();
							}
							// Restores the mode captured before the resets.
							ReadSettings.getInstance().setDayMode(isDayMode);
							if(after != null){
								after.run();
							}
						}
					}

					@Override
					public void onError(int errCode, @Nullable Throwable th) {
						ToastUtil.showTextDefault(ResourceUtil.getString((R.string.no_net_toast)));
					}
				}).execute();
	}

	/**
	 * Once a fetch succeeds, and only if the activity is still alive, re-posts the activity-scoped
	 * scheme value so observers run again. An empty value is replaced with a new SchemeLiveData so
	 * there is always something to post.
	 */
	public static void postSchemeUpdate(FragmentActivity fragmentActivity) {
		fetchSchemes(new Runnable() {
			@Override
			public void run() {
				Activity activity = fragmentActivity;
				if(activity == null || activity.isFinishing()){
					return;
				}
				SchemeViewModel schemeViewModel = new ViewModelProvider(fragmentActivity).get(SchemeViewModel.class);

				MutableLiveData<SchemeLiveData> schemeLiveData = schemeViewModel.getScheme();

				//如果趋不到值，就给个默认的，主动的触发一下，才不会崩溃
				schemeLiveData.postValue(schemeLiveData.getValue() == null ?new SchemeLiveData() : schemeLiveData.getValue());
			}
		});
	}

	/**
	 * Lazily created single instance of a LiveData whose value type is itself, with a private
	 * constructor.
	 */
	public static class SchemeLiveData extends MutableLiveData<SchemeLiveData> {
		
		private static SchemeLiveData instance;

	    public static SchemeLiveData getInstance() {
	        if(null == instance) {
	        	instance = new SchemeLiveData();
	        }
	        return instance;
	    }

	    private SchemeLiveData() {

	    }
	}
	/**
	 * 缓存已购方案的配置整理下来方便切换换
	 */
	private static void cacheSchemeConfigs(ArrayList<Response90080.Response90080ReadBackgroundDto> hasByList) {

		// Without a logged-in user, nothing is written and settings are not reloaded.
		UserInfoData userInfo = UserManager.getInstance().getUserInfo();

		if(userInfo == null){
			return;
		}

		List<SchemeConfig> buySchemeConfigs  = new ArrayList<>();


		if(hasByList != null) {
			for (Response90080.Response90080ReadBackgroundDto dto : hasByList) {
				if (!TextUtils.isEmpty(dto.core12Config)){
					// Names the local file Scheme_<id>_<hash of image URL>, which is the form that
					// fetchSchemes and parseSchemeName read back. A new image URL therefore gives
					// a new file.
					String downloadFilePath = StorageUtils.getFilePath(
							"download/smiley_image/Custom/Scheme_" + dto.id + "_"+dto.readBackImg.hashCode());

					File file = new File(downloadFilePath);
					// A directory at the target path is removed so the image can be saved as a
					// file there.
					if(file.isDirectory()){
						file.delete();
					}

					// Downloads run only when the file is missing, and before the config is
					// parsed, so they happen even for entries whose config later fails.
					if (!file.exists()) {
						//下载小图和大图
						ImageLoader.getInstance().downloadOnly(AppContext.getContext(), dto.thumbnailImg);
						ImageLoader.getInstance().downloadOnly(AppContext.getContext(),dto.readBackImg, file);
					}

					try {
						JSONObject jsonObject = JSON.parseObject(dto.core12Config);
						String contentTextColor = jsonObject.getString("contentTextColor");
						String readBgColor = jsonObject.getString("readBgColor");
						boolean isDayMode = false;
						// Mode 2 marks a day scheme; every other value is treated as night.
						if(dto.mode == 2){
							isDayMode = true;
						}
						SchemeConfig schemeConfig = new SchemeConfig(
								file.getAbsolutePath(),dto.thumbnailImg, Color.parseColor(contentTextColor), Color.parseColor(readBgColor), isDayMode);

						buySchemeConfigs.add(schemeConfig);
					} catch (Exception e){
						AnalyticsFacade.reportBizMessage("阅读背景主题配置出错",
								dto.core12Config, "main", null, null);
					}
				}
			}
		}

		String key = getSchemeKey();
		if (!TextUtils.isEmpty(key)) {
			if (AppPrefs.initialized){
				// Replaces the whole cached list for this user; a null input list stores an empty
				// list.
				AppPrefs.getPrefs().putString(key, JSON.toJSONString(buySchemeConfigs));
			}
		}

		// Reloads ReadSettings after the cache is written.
		ReadSettings.reload();
	}

	/**
	 * Switches to day mode and copies built-in scheme 0's color, image path and text color into
	 * the day settings. The background type is image when the scheme has a path, otherwise color.
	 */
	public static void applyFirstScheme() {
		SchemeConfig scheme = builtinSchemes.get(0);
		ReadSettings.getInstance()
				.setDayMode(true);
		ReadSettings.getInstance().setDayBgColor(scheme.bgCoverColor);
		if (!TextUtils.isEmpty(scheme.path)) {
			ReadSettings.getInstance().setDayBgType(ReadSettings.BG_TYPE_IMAGE);
		} else {
			ReadSettings.getInstance().setDayBgType(ReadSettings.BG_TYPE_COLOR);
		}
		ReadSettings.getInstance().setDayBgPath(scheme.path);
		ReadSettings.getInstance()
				.setDayTextColor(scheme.textColor, 0);
	}

	/**
	 * Switches to night mode with no image, a black background and the default night text color.
	 */
	public static void resetToDefaultScheme() {
		ReadSettings.getInstance()
				.setDayMode(false);
		ReadSettings.getInstance().setNightBgPath("");
		ReadSettings.getInstance().setNightBgColor(Color.BLACK);
		ReadSettings.getInstance().setNightBgType(ReadSettings.BG_TYPE_COLOR);
		ReadSettings.getInstance()
				.setNightTextColor(ReadSettings.getInstance()
								.getDefaultNightTextColor(),
						0);
	}

	/**
	 * Resets both day and night settings, then restores the mode they overwrite.
	 */
	public static void resetSchemeKeepingMode(){
		boolean isDayMode = ReadSettings.getInstance()
				.isDayMode();
		applyFirstScheme();
		resetToDefaultScheme();
		ReadSettings.getInstance()
				.setDayMode(isDayMode);
	}

}
