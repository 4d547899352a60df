/*
 * Holds reading-time power preferences as one lazily created shared instance, backed by a private
 * SharedPreferences file: day and night hour windows with a brightness for each, low-battery and
 * manual brightness, and Wi-Fi and location choices. Construction loads the stored values; setters
 * change fields, and saveSettings writes them back. updateState picks a state from the current
 * hour, applyMode turns that state into a window brightness, and applyAll runs both and then
 * re-applies the Wi-Fi choice. Static helpers set window brightness either at once or after a 50
 * ms delay through a shared Handler, where a newer request replaces a pending one of the same
 * kind.
 */
package com.tormelin.bookread.setting.power;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;

import com.tormelin.bookread.common.BrightnessRegulator;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ModeSet;

import java.util.Calendar;
import java.util.Date;

import app.preferences.PrefsHolder;

public class SavePower implements Parcelable {
	private static final String PREFS_NAME = "myPowerSetParams";
	/**
	 * 设置屏幕亮度
	 */
	public static final int MSG_SET_LIGHT = 1120;
	
	/**
	 * Delayed requests with this code end in applyScreenLight, the raw variant; MSG_SET_LIGHT ends
	 * in applyScreenLightImmediate instead.
	 */
	public static final int MSG_SET_LIGHT_DELAYED = 1130;
	public static final int DELAY_MILLIS = 50;
	public static int lastScreenLight;
	public static int defaultMode;
	
	/**
	 * Set by applyModeByTime to MODE_DAY or MODE_NIGHT, and left unchanged when the hour falls in
	 * neither window.
	 */
	private int currentMode = 0;
	public final static int MODE_UNSET = -1;
	public final static int MODE_DAY = 0;
	public final static int MODE_NIGHT = 1;
	/**
	 * currentState holds one of these four values; STATE_LOW_BATTERY is entered only through
	 * enterManualMode and makes updateState leave the state alone.
	 */
	public static final int STATE_DAY = 0;
	public static final int STATE_NIGHT = 1;
	public static final int STATE_SYSTEM = 2;
	public static final int STATE_LOW_BATTERY = 3;

	static {
		defaultMode = MODE_NIGHT;
	}

	public static final int DEFAULT_TIMEOUT = 20;
	private int currentState = STATE_SYSTEM;
	private int dayEndHour = 18;
	private int dayScreenLight = 63;
	private int dayStartHour = 8;
	private int lastState = STATE_SYSTEM;
	private int lowBatteryScreenLight = 56;
	private boolean wifiEnabled = true;
	private int nightEndHour = 8;
	private int nightScreenLight = 96;
	private int nightStartHour = 18;
	private int manualScreenLight = 56;
	private boolean locationByNet = false;
	private boolean locationByGps = false;
	/**
	 * Snapshot of system brightness and Wi-Fi taken on the first getSystemModeSet call and then
	 * reused; restoreSystemSettings restores from it.
	 */
	private static ModeSet systemModeSet;

	/**
	 * loadSettings and saveSettings both index these keys by position, with p8 and p9 skipped, so
	 * both must keep the same order or values land in the wrong fields.
	 */
	private static String[] PREF_KEYS = { "p0", "p1", "p2", "p3", "p4", "p5",
			"p6", "p7", "p8", "p9", "p10", "p11", "p12" };

	private static Object LOCK = new Object();
	static SavePower instance = null;

	/**
	 * arg1 carries the brightness level and obj the target Activity; a message whose obj is not an
	 * Activity is dropped.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_SET_LIGHT) {
				if (msg.obj != null && msg.obj instanceof Activity) {
					applyScreenLightImmediate((Activity)msg.obj,msg.arg1);
				}
			}
			if (msg.what == MSG_SET_LIGHT_DELAYED) {
				if (msg.obj != null && msg.obj instanceof Activity) {
					applyScreenLight((Activity)msg.obj,msg.arg1);
				}
			}
		}
	};

	/**
	 * Parcels carry only the six hour and brightness fields written by writeToParcel.
	 */
	public static final Creator CREATOR = new Creator() {
		public SavePower createFromParcel(Parcel in) {
			return new SavePower(in);
		}

		public SavePower[] newArray(int size) {
			return new SavePower[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	

	/**
	 * Each default matches the field's initializer, so a missing or empty preferences file yields
	 * the same values as a fresh object.
	 */
	private void loadSettings() {
		SharedPreferences setting = PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		int j = 0;
		this.dayStartHour = setting
				.getInt(PREF_KEYS[j], 8); // 8
		j++;

		this.dayEndHour = setting
				.getInt(PREF_KEYS[j], 18); // 18
		j++;

		dayScreenLight = setting
				.getInt(PREF_KEYS[j], 63);
		j++;

		this.nightStartHour = setting
				.getInt(PREF_KEYS[j], 18); // 18
		j++;

		this.nightEndHour = setting
				.getInt(PREF_KEYS[j], 8); // 8
		j++;

		nightScreenLight = setting
				.getInt(PREF_KEYS[j], 96);
		j++;

		lowBatteryScreenLight = setting
				.getInt(PREF_KEYS[j], 56);
		j++;

		manualScreenLight = setting
				.getInt(PREF_KEYS[j], 56);
		j++;

		// keys p8 and p9 are not used
		j += 2;

		// j is 10 here, so the three booleans come from p10, p11 and p12.
		this.wifiEnabled = setting
				.getBoolean(PREF_KEYS[j], true);
		j++;
		this.locationByNet = setting
				.getBoolean(PREF_KEYS[j], false);
		j++;
		this.locationByGps = setting
				.getBoolean(PREF_KEYS[j], false);
		j++;
	}

	/**
	 * With isDelayd, any pending delayed request is dropped and the new one runs after 50 ms, so a
	 * quick run of calls applies only the last value. Without it, the pending delayed request is
	 * cancelled first so it cannot overwrite the value set now.
	 */
	public static void setScreenLight(Activity activity,int value, boolean isDelayd) {
		if (isDelayd) {
			if (handler != null) {
				if (handler.hasMessages(MSG_SET_LIGHT_DELAYED)) {
					handler.removeMessages(MSG_SET_LIGHT_DELAYED);
				}
				Message msg = handler.obtainMessage(MSG_SET_LIGHT_DELAYED, value, value, activity);
				handler.sendMessageDelayed(msg, DELAY_MILLIS);
			}
			return;
		}
		if (handler != null && handler.hasMessages(MSG_SET_LIGHT_DELAYED)) {
			handler.removeMessages(MSG_SET_LIGHT_DELAYED);
		}
		applyScreenLight(activity,value);
	}

	public static void applyScreenLight(Activity activity,int value) {
		BrightnessRegulator.setWindowBrightnessRaw(activity, value);
	}

	
	/**
	 * 通过方案设置亮度
	 * 
	 * @param act
	 */
	public static void scheduleScreenLight(Activity act,int value) {
		// Uses the same replace-then-delay pattern as setScreenLight, but on MSG_SET_LIGHT, so the
		// value is finally set through applyScreenLightImmediate.
		if (handler != null) {
			if (handler.hasMessages(MSG_SET_LIGHT)) {
				handler.removeMessages(MSG_SET_LIGHT);
			}
			Message msg = handler.obtainMessage(MSG_SET_LIGHT, value, value,act);
			handler.sendMessageDelayed(msg, DELAY_MILLIS);
		}
	}

	public static void setScreenLightNow(Activity activity,int value) {

		// Cancels a pending scheduled value so an older request cannot land after this one.
		if (handler != null && handler.hasMessages(MSG_SET_LIGHT)) {
			handler.removeMessages(MSG_SET_LIGHT);
		}
		applyScreenLightImmediate(activity, value);
	}

	public static void applyScreenLightImmediate(Activity activity,int value) {
		BrightnessRegulator.setWindowBrightness(activity, value);
	}

	public static void applyModeLight(Activity activity) {
		// When handler is null, neither the cancel nor applyMode runs.
		if (handler != null) {
			if (handler.hasMessages(MSG_SET_LIGHT)) {
				handler.removeMessages(MSG_SET_LIGHT);
			}
			getInstance().applyMode(activity);
		}
	}

	/**
	 * Gives the hour from 0 to 23 in the device's default time zone.
	 */
	private int currentHour() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		DebugLog.debug("getHour:" + hour);
		return hour;
	}

	/**
	 * restoreSystemSettings sets instance to null, so the next call builds a new object and
	 * reloads the stored settings.
	 */
	public static SavePower getInstance() {

		synchronized (LOCK) {
			if (instance == null) {
				instance = new SavePower();
			}
		}
		return instance;
	}

	/**
	 * Returns -1 when reading fails, and that -1 is then carried into any ModeSet built from it.
	 */
	public static int getSystemScreenLight(Context act) {
		int brightness = -1;
		try {
			brightness = Settings.System.getInt(act.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			DebugLog.error(e);
		}
		return brightness;
	}

	/**
	 * Synchronized on the class, so the snapshot is built once even when threads race, and later
	 * changes to system brightness or Wi-Fi are not picked up.
	 */
	public static synchronized ModeSet getSystemModeSet() {
		if(systemModeSet == null) {
			systemModeSet = new ModeSet();
			systemModeSet.setScreenLight(SavePower.getSystemScreenLight(com.tormelin.bookread.ReadConstants.getAppContext()));
			systemModeSet.setWifi(SavePower.isSystemWifiOn(com.tormelin.bookread.ReadConstants.getAppContext()));
		} 
		return systemModeSet;
	}

	/**
	 * Reports whether hour lies in the half-open window [startHour, endHour); when the
	 * end is not after the start the window wraps past midnight, so start 18 and end 8 matches
	 * 18..23 and 0..7.
	 */
	private boolean isInRange(int startHour, int endHour, int hour) {
		boolean inRange = false;
		if (endHour > startHour) {
			if (hour >= startHour && hour < endHour) {
				inRange = true;
			}
		} else if (hour >= startHour || hour < endHour) {
			inRange = true;
		}
		return inRange;
	}

	public static boolean isSystemWifiOn(Context context) {
		return ((WifiManager) context.getSystemService("wifi")).isWifiEnabled();
	}

	public void restoreSystemSettings(Activity act, boolean changeScrenBrightness,
			boolean changeScreenTimeout) {
		// Brightness returns to the snapshot only when changeScrenBrightness is true; the Wi-Fi
		// and location steps below run every time.
		if (changeScrenBrightness) {
			DebugLog.debug("$$  restoreSystemLightValue:"+getSystemModeSet().getScreenLight());
			applyScreenLightImmediate(act,getSystemModeSet().getScreenLight());
		}
		applyWifiState(com.tormelin.bookread.ReadConstants.getAppContext(),
								getSystemModeSet().isWifi());
		setGpsLocationEnabled(getSystemModeSet().isLocByGps());
		setNetworkLocationEnabled(getSystemModeSet().isLocByNet());
		// Dropping the singleton makes getInstance rebuild from preferences, so setter changes
		// that saveSettings did not write are gone for later callers.
		instance = null;

	}

	/**
	 * Writes in the same key order as loadSettings, which the two methods must share.
	 */
	public void saveSettings() {
		SharedPreferences.Editor editor = 
				PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.edit();
		int i = 0;
		editor.putInt(PREF_KEYS[i], this.dayStartHour);
		i++;
		editor.putInt(PREF_KEYS[i], this.dayEndHour);
		i++;
		editor.putInt(PREF_KEYS[i], dayScreenLight);
		i++;
		editor.putInt(PREF_KEYS[i], this.nightStartHour);
		i++;
		editor.putInt(PREF_KEYS[i], this.nightEndHour);
		i++;
		editor.putInt(PREF_KEYS[i], nightScreenLight);
		i++;
		editor.putInt(PREF_KEYS[i], lowBatteryScreenLight);
		i++;
		editor.putInt(PREF_KEYS[i], manualScreenLight);
		i++;
		// keys p8 and p9 are not used
		i += 2;
		editor.putBoolean(PREF_KEYS[i], this.wifiEnabled);
		i++;
		editor.putBoolean(PREF_KEYS[i], this.locationByNet);
		i++;
		editor.putBoolean(PREF_KEYS[i], this.locationByGps);
		i++;

		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public void setDayEndHour(int hour) {
		dayEndHour = hour;
	}

	public void setDayScreenLight(int dayScreenLightValue) {
		dayScreenLight = dayScreenLightValue;
	}

	public void setDayStartHour(int hour) {
		dayStartHour = hour;
	}

	public void setLocationByGps(boolean isLocationByGPS) {
		locationByGps = isLocationByGPS;
		setGpsLocationEnabled(isLocationByGPS);
	}

	public void setLocationByNet(boolean isLocationByNet) {
		locationByNet = isLocationByNet;
		setNetworkLocationEnabled(isLocationByNet);
	}

	public void setLowBatteryScreenLight(int lowBatteryScreenLightValue) {
		lowBatteryScreenLight = lowBatteryScreenLightValue;
	}

	public void setNightEndHour(int nightEndHourValue) {
		nightEndHour = nightEndHourValue;
	}

	public void setNightScreenLight(int nightScreenLightValue) {
		nightScreenLight = nightScreenLightValue;
	}

	public void setNightStartHour(int nightStartHourValue) {
		nightStartHour = nightStartHourValue;
	}

	/**
	 * The day window is tested first, so it wins where the windows overlap. With day 8–18 and
	 * night 18–8, hour 12 applies dayScreenLight and hour 22 applies nightScreenLight. An hour in
	 * neither window changes nothing.
	 */
	public void applyModeByTime(Activity activity) {
		int hour = currentHour();
		boolean isDay = isInRange(dayStartHour, dayEndHour, hour);
		DebugLog.debug("myThreadisDay:" + isDay + "," + currentMode
				+ "," + dayScreenLight);
		if (isDay) {
			currentMode = MODE_DAY;
			applyScreenLightImmediate(activity, dayScreenLight);
			return;
		}
		boolean isNight = isInRange(nightStartHour, nightEndHour, hour);
		DebugLog.debug("myThreadisNight:" + isNight + "," + currentMode
				+ "," + nightScreenLight);
		if (isNight) {
			currentMode = MODE_NIGHT;
			applyScreenLightImmediate(activity, nightScreenLight);
			return;
		}
	}

	/**
	 * applyMode goes through here too, so manualScreenLight ends up holding whatever brightness a
	 * state last applied.
	 */
	public void setManualScreenLight(Activity act,int light) {
		manualScreenLight = light;
		applyScreenLightImmediate(act,light);
	}

	public void setGpsLocationEnabled(boolean enabled) {
	}

	public void setNetworkLocationEnabled(boolean enabled) {
	}

	/**
	 * Only switching off is acted on. true returns true without touching the radio. false calls
	 * setWifiEnabled(false) only when Wi-Fi is on and returns its result; otherwise it returns
	 * true.
	 */
	public boolean applyWifiState(Context context,boolean enabled) {
		DebugLog.info("wifi" + enabled);
		WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
		if (enabled) {
			return true;
		}
		if (wifiManager.isWifiEnabled()) {
			return wifiManager.setWifiEnabled(enabled);
		}
		return true;
	}

	/**
	 * 设置wifi
	 * 
	 * @param wifiEnabled
	 */
	public boolean setWifiEnabled(Context context,boolean wifiEnabled) {
		// The choice reaches preferences only when saveSettings runs.
		this.wifiEnabled = wifiEnabled;
		return applyWifiState(context,wifiEnabled);
	}

	public void onResume() {
	}

	/**
	 * Day is tested before night, and STATE_SYSTEM covers the gap. With day 8–18 and night 20–6,
	 * hour 19 gives STATE_SYSTEM. Date.getHours gives the same local hour as currentHour.
	 */
	public void updateState() {
		if(this.currentState == STATE_LOW_BATTERY){
			return;
		}
		if (isInRange(dayStartHour, dayEndHour,
				new Date(System.currentTimeMillis()).getHours())) {
			this.currentState = STATE_DAY;
		} else if (isInRange(nightStartHour, nightEndHour,
				new Date(System.currentTimeMillis()).getHours())) {
			this.currentState = STATE_NIGHT;
		} else {
			this.currentState = STATE_SYSTEM;
		}
	}
	/**
	 * Has the opposite guard to updateState: it recomputes only while in STATE_LOW_BATTERY, which
	 * makes it the one method here that leaves that state.
	 */
	public void updateStateIfLocked() {
		if(this.currentState != STATE_LOW_BATTERY){
			return;
		}
		if (isInRange(dayStartHour, dayEndHour,
				new Date(System.currentTimeMillis()).getHours())) {
			this.currentState = STATE_DAY;
		} else if (isInRange(nightStartHour, nightEndHour,
				new Date(System.currentTimeMillis()).getHours())) {
			this.currentState = STATE_NIGHT;
		} else {
			this.currentState = STATE_SYSTEM;
		}
	}

	/**
	 * updateState runs first so applyMode sees the state for the current hour; the Wi-Fi choice is
	 * re-applied last.
	 */
	public void applyAll(Activity act) {
		updateState();
		applyMode(act);
		setWifiEnabled(act,wifiEnabled);
	}

	/**
	 * Does nothing when lastState equals currentState; both start at STATE_SYSTEM, so its brightness
	 * is never applied on a fresh instance until lastState changes.
	 */
	public void applyMode(Activity act) {
		if (lastState == currentState) {
			return;
		}
		if (currentState == STATE_DAY) {
			setManualScreenLight(act, dayScreenLight);
		} else if (currentState == STATE_NIGHT) {
			setManualScreenLight(act, nightScreenLight);
		} else if (currentState == STATE_SYSTEM) {
			setManualScreenLight(act,getSystemModeSet().getScreenLight());
		}else if (currentState == STATE_LOW_BATTERY) {
			setManualScreenLight(act,lowBatteryScreenLight);
		}
	}

	public void release() {
	}

	private SavePower() {
		init();
	}

	/**
	 * Reads only the six bundled fields and does not call loadSettings; every other field keeps
	 * its initializer value, and Bundle.getInt gives 0 for a missing key.
	 */
	private SavePower(Parcel in) {
		Bundle bundle = in.readBundle();
		dayStartHour = (bundle.getInt("dayStartHour"));
		dayEndHour = (bundle.getInt("dayEndHour"));
		nightStartHour = (bundle.getInt("nightStartHour"));
		nightEndHour = (bundle.getInt("nightEndHour"));
		dayScreenLight = (bundle.getInt("dayScreenLight"));
		nightScreenLight = (bundle.getInt("nightScreenLight"));
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bundle bundle = new Bundle();
		bundle.putInt("dayStartHour", dayStartHour);
		bundle.putInt("dayEndHour", dayEndHour);
		bundle.putInt("nightStartHour", nightStartHour);
		bundle.putInt("nightEndHour", nightEndHour);
		bundle.putInt("dayScreenLight", dayScreenLight);
		bundle.putInt("nightScreenLight", nightScreenLight);
		dest.writeBundle(bundle);
	}

	public int getDayEndHour() {
		return dayEndHour;
	}

	public int getDayScreenLight() {
		return dayScreenLight;
	}

	public int getDayStartHour() {
		return dayStartHour;
	}

	public int getLowBatteryScreenLight() {
		return lowBatteryScreenLight;
	}

	/**
	 * Recomputes the state before returning it, so a read can change currentState;
	 * STATE_LOW_BATTERY stays as it is.
	 */
	public int getCurrentState() {
		updateState();
		return currentState;
	}

	public int getNightEndHour() {
		return nightEndHour;
	}

	public int getNightScreenLight() {
		return nightScreenLight;
	}

	public int getNightStartHour() {
		return nightStartHour;
	}

	public int getManualScreenLight() {
		return manualScreenLight;
	}

	public int getSystemLight(Activity act){
		return getSystemModeSet().getScreenLight();
	}
	
	/**
	 * Calling this again reloads stored values over any changes that have not been saved.
	 */
	public void init() {
		DebugLog.info("init");
		loadSettings();
	}

	public boolean isLocationByGps() {
		return locationByGps;
	}

	public boolean isLocationByNet() {
		return locationByNet;
	}

	/**
	 * Uses a substring test on the provider list from Settings.Secure; a null list gives false.
	 */
	public boolean isGpsProviderEnabled(Context context) {
		String providers = Settings.Secure.getString(context.getContentResolver(),
				"location_providers_allowed");
		if (providers == null || !providers.contains("gps")) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the same substring test as isGpsProviderEnabled, here for "network".
	 */
	public boolean isNetworkProviderEnabled(Context context) {
		String providers = Settings.Secure.getString(context.getContentResolver(),
				"location_providers_allowed");
		if (providers == null || !providers.contains("network")) {
			return false;
		}
		return true;
	}

	public boolean isWifiEnabled() {
		return wifiEnabled;
	}

	/**
	 * Puts the object in STATE_LOW_BATTERY; updateState then leaves it alone, and applyMode
	 * applies lowBatteryScreenLight when the state differs from lastState.
	 */
	public void enterManualMode() {
		currentState = STATE_LOW_BATTERY;
	}

}
