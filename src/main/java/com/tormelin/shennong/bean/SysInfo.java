/*
 * Gathers device and system facts into a string map, in the same way as the app-info bean. load()
 * reads the manufacturer, memory, model, device, Android ID, network type, default-locale
 * language, screen size, SDK level, UTC offset, CPU ABI and battery through DeviceUtils and
 * NetworkUtils, using the Application from ReportAgent. loadBattery refreshes only the battery
 * entry. Stored key names do not always match the setter names: setRom writes "totalMem" and
 * setDevice1 writes "device1".
 */
package com.tormelin.shennong.bean;

import android.app.Application;
import android.text.TextUtils;

import com.tormelin.shennong.ReportAgent;
import com.tormelin.shennong.utils.DeviceUtils;
import com.tormelin.shennong.utils.LogUtil;
import com.tormelin.shennong.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 系统信息
 */
public class SysInfo {
    /**
     * 数据缓存
     */
    private Map<String, String> dataMap = new HashMap<>();

    /**
     * Empty keys are dropped, and null or empty values are stored as "". Writing a key again
     * overwrites its earlier value.
     */
    private void setKeyValue(String key, String val) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(val)) {
            val = "";
        }

        dataMap.put(key, val);
    }

    /**
     * 获取附加的业务数据
     *
     * @return map对象
     */
    public Map<String, String> getDatas() {
        // Returns the live map rather than a copy. A later loadBattery call updates the "battery"
        // entry a caller already holds.
        return dataMap;
    }

    /**
     * 获取主要的数据
     */
    public void load() {
        Application application = ReportAgent.getInstance().getApplication();

        //--0.基础数据
        setManufacturer(DeviceUtils.getManufacturer());
        setRom(DeviceUtils.getFormatMemory(application));
        setModel(DeviceUtils.getModel());
        setDevice1(DeviceUtils.getDevice());

        setDeviceId(DeviceUtils.getAndroidID(application));

        //--0.网络
        setAccess(NetworkUtils.networkType(application));

        //--0.本地化信息
        setLocale(Locale.getDefault().getLanguage());

        //--0.屏幕分辨率
        int[] size = DeviceUtils.getDeviceSize(application);
        // Width and height are written only when the returned array is non-empty, with index 0 as
        // width and index 1 as height.
        if (size.length > 0) {
            setScreenWidth(String.valueOf(size[0]));
            setScreenHeight(String.valueOf(size[1]));
        }

        //--0.系统版本号
        setOsVersion(String.valueOf(DeviceUtils.getSDKINT()));


        //--0.时区
        setUtcoffset(DeviceUtils.getUtcoffset());

        //--0.CPU架构
        setCpuType(DeviceUtils.getCPUABI());

        //--0.电池
        try {
            // A failure reading the battery is logged and swallowed. All fields set above are
            // kept, and the "battery" key stays as it was, which is absent on a first load.
            setBattery(String.valueOf(DeviceUtils.getBatteryPercentage(application)));
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Unlike load(), there is no try/catch here, so an exception from the battery read reaches the
     * caller.
     */
    public void loadBattery() {
        //--0.电池
        setBattery(String.valueOf(DeviceUtils.getBatteryPercentage(ReportAgent.getInstance().getApplication())));
    }

    /**
     * 0.接入网
     *
     * @param access
     */
    public void setAccess(String access) {
        setKeyValue("access", access);
    }

    /**
     * 0.电池电量百分比
     *
     * @param battery
     */
    public void setBattery(String battery) {
        setKeyValue("battery", battery);
    }

    /**
     * 0.cpu型号
     *
     * @param cpuType
     */
    public void setCpuType(String cpuType) {
        setKeyValue("cpuType", cpuType);
    }

    /**
     * 0.设备型号
     *
     * @param device
     */
    public void setDevice1(String device) {
        setKeyValue("device1", device);
    }

    /**
     * 0.设备唯一标识
     *
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {
        setKeyValue("deviceId", deviceId);
    }


    /**
     * 0.语言本地化
     *
     * @param locale
     */
    public void setLocale(String locale) {
        setKeyValue("locale", locale);
    }

    /**
     * 0.设备制造商
     *
     * @param manufacturer
     */
    public void setManufacturer(String manufacturer) {
        setKeyValue("manufacturer", manufacturer);
    }

    /**
     * 0.设备型号
     *
     * @param model
     */
    public void setModel(String model) {
        setKeyValue("model", model);
    }

    /**
     * 0.操作系统版本
     *
     * @param osVersion
     */
    public void setOsVersion(String osVersion) {
        setKeyValue("osVersion", osVersion);
    }

    /**
     * 0.总内存
     *
     * @param rom
     */
    public void setRom(String rom) {
        // Stored under "totalMem", not "rom"; readers of the map must use that key.
        setKeyValue("totalMem", rom);
    }

    /**
     * 0.手机分辨率高
     *
     * @param screenHeight
     */
    public void setScreenHeight(String screenHeight) {
        setKeyValue("screenHeight", screenHeight);
    }

    /**
     * 0.手机分辨率宽
     *
     * @param screenWidth
     */
    public void setScreenWidth(String screenWidth) {
        setKeyValue("screenWidth", screenWidth);
    }

    /**
     * 0.时区
     *
     * @param utcoffset
     */
    public void setUtcoffset(String utcoffset) {
        setKeyValue("utcoffset", utcoffset);
    }

}
