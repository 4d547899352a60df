/*
 * Builds and reads the track position data that travels with navigation. ndaction strings get a
 * URL-encoded TrackPosition parameter inserted before their last closing parenthesis, and an
 * Activity's Intent may carry a long TrackPosition extra. Positions are also described as small
 * JSON objects with position, type, serial and optional module and ad unit fields. Static helpers
 * build, parse and merge those JSON strings. An instance wraps one Activity and reports click
 * positions relative to its extra through AnalyticsFacade.
 */
package com.tormelin.analytics;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tormelin.ActivityUtils;
import com.tormelin.commonlib.utils.Logger;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackPositionHelper{
	/**
	 * The Intent extra key read by getActivityTrackPosition.
	 */
	public static final String TRACK_POSITION_KEY = "TrackPosition";
	/**
	 * Inserted into ndaction strings. Its presence blocks a second append, and splitNdAction cuts
	 * at its first occurrence.
	 */
	public static final String TRACK_POSITION_PARAM = ",TrackPosition=";
    
    /**
     * Set and reset by callers. None of the report methods read it.
     */
    public long trackPath;
    private Activity activity;
    
    public TrackPositionHelper(Activity activity){
    	super();
    	// May be null, in which case offsets are reported from a base of 0.
    	this.activity = activity;
    }
    
    /**
     * 将跟踪深度以",TrackPosition="参数插入到ndaction最后的")"之前
     * @param ndaction "ndaction:...."
     * @param trackPosition 跟踪内容
     * @return 追加了跟踪深度的ndaction
     */
    public static String appendTrackPosition(String ndaction, String trackPosition){
    	// Null gives an empty string. Strings that are not ndaction, or already carry the marker,
    	// come back unchanged.
    	if(ndaction == null)
    		return "";
    	
    	if(!ndaction.startsWith("ndaction:"))
    		return ndaction;
    	
    	if(ndaction.contains(TRACK_POSITION_PARAM))
    		return ndaction;
    	
    	// The string must contain ')', because lastIndexOf would return -1 and substring would
    	// throw. Example: ndaction:open(id=5) with "a b" becomes
    	// ndaction:open(id=5,TrackPosition=a+b). The value is encoded with the platform default
    	// charset.
    	int pos = ndaction.lastIndexOf(")") ;
    	return ndaction.substring(0, pos)
    			+ TRACK_POSITION_PARAM + URLEncoder.encode(trackPosition)
    			+ ndaction.substring(pos);
    }
    
    /**
     * 将ndaction中最后的跟踪深度提取出来
     * @param ndactionParam  ndaction中()参数部分的内容, 
     * @return, [ndaction跳转和参数内容,跟踪深度内容]
     */
    public static String[] splitNdAction(String ndactionParam) { 
		// Everything after the first marker is URL-decoded as the track value and cut off.
		// Example: id=5,TrackPosition=a+b gives [id=5, a b]. With no marker, the second element is
		// null. ndactionParam must be non-null.
		int pos = ndactionParam.indexOf(TRACK_POSITION_PARAM);
		String trackPosition = null;
		if(pos > -1){
			trackPosition = URLDecoder.decode(ndactionParam.substring(pos + TRACK_POSITION_PARAM.length()));
			ndactionParam = ndactionParam.substring(0, pos);
		}
			
		return new String[] { ndactionParam, trackPosition};
    }
    
    
    public static long getActivityTrackPosition(Activity activity){
    	if(activity == null)
    	 	return 0;
		
		Intent intent = activity.getIntent();
		if (intent == null)
			return 0;
		
		// A missing extra gives 0, as do a null Activity and a null Intent above.
		return intent.getLongExtra(TRACK_POSITION_KEY, 0);
	}
    
    public static long getViewTrackPosition(View view){
    	// If no Activity is resolved from the view, the result is 0.
    	return getActivityTrackPosition(ActivityUtils.fromView(view));
    }
    
    /**
     * 构建跟踪位置Json, 不带adunitid
     * @param position
     * @param type
     * @param id
     * @param name
     * @return
     */
    public static JSONObject buildPositionJson(long position, int type, String id, String name){
    	return buildPositionJsonWithAd(position, type, id, name, "");
    }
    
    
    /**
     * 构建跟踪位置Json, adUnitId不为空时附带adunitid
     * @param position
     * @param type
     * @param id
     * @param name
     * @return
     */
    public static JSONObject buildPositionJsonWithAd(long position, int type, String id, String name,String adUnitId){
    	JSONObject jsonData = new JSONObject();
        try {
        	// position, type and serial are always written. modulename and adunitid are added only
        	// when non-empty.
        	jsonData.put("position", position);
	       	jsonData.put("type", type);
            jsonData.put("serial", id);
            if(!TextUtils.isEmpty(name))
            	jsonData.put("modulename", name);
            if(!TextUtils.isEmpty(adUnitId))
				jsonData.put("adunitid", adUnitId);
	    } catch (JSONException e) {
	        Logger.logException(e); //Can't reach.
	    }
        return jsonData;
    }
    
    
    /**
     * 构建一个目标页面所需的全部信息参数, 适用于一些有多项明确参数的目标定义
     * @param position 跟踪深度
     * @param keyValues 由[key, value] 成对组合而成, 奇数项即表示key, 偶数为该key的值
     * @return
     */
    public static String buildPositionWithValues(long position, String... keyValues){
    	JSONObject jsonData = new JSONObject();
        try {
        	jsonData.put("position", position);
        	// Walks keyValues in pairs, and a trailing key without a value is dropped. Example:
        	// (7, "a", "1", "b") gives {"position":7,"a":"1"}. A put that throws ends the loop, so
        	// the JSON built so far is returned without the remaining pairs.
        	for(int i = 0; i < keyValues.length; i = i+2){
        		if(i + 1 < keyValues.length)
        			jsonData.put(keyValues[i], keyValues[i + 1]);
        	}
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
        return jsonData.toString();
    }

    /**
     * 获取跟踪深度
     * @param positionJson
     * @return
     */
    public static long getPositionFromJson(String positionJson){
    	try {
	        	
				JSONObject json = new JSONObject(positionJson);
				// A missing or non-numeric position gives 0. Unparseable JSON is logged and also
				// gives 0.
				long position = json.optLong("position", 0);
				return position;
			
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return 0;
    }
    
	/**
	 * 构建类型为{6}的跟踪位置Json
	 */
	public static String buildPageJson(long position, String module , String adUnitId , int serial){
		String content = buildPrepareCacheJson(position,module,adUnitId,serial,false);
		return content;
	}
	public static String buildPrepareCacheJson(long position, String module , String adUnitId , int serial,boolean prepareCache){
		// Uses type 6, with the int serial turned into a string. prepare_cache is always written,
		// and buildPageJson passes false.
		JSONObject json = TrackPositionHelper.buildPositionJsonWithAd(position, 6, String.valueOf(serial), module, adUnitId);
		try {
			json.put("prepare_cache",prepareCache);
		}catch (Throwable throwable) {
			Logger.logException(throwable);
		}
		return json == null?"":json.toString();
	}
    

	/**
	 * 构建类型为{1} 图书的跟踪位置Json
     * @param position 跟踪深度
     * @param id
     * @param name
     * @return
     */
    public static String buildBookJson(long position, String id, String name){
    	// Uses type 1 with no ad unit. Empty names are left out.
    	return buildPositionString(position, 1, id, name);
    }
    
    /**
     * 
     * @param name
     * @return
     */
    public static String buildModuleJson(String name){
    	JSONObject json	= new JSONObject();
    	try {
			json.put("modulename", name);
		} catch (JSONException e) {
			Logger.logException(e);
		}
    	return json.toString();
    }

	public static String buildTypedJson(long position, int type, String id){
		return buildPositionString(position, type, id, "");
	}

	public static String buildPositionString(long position, int type, String id, String name){
		JSONObject json = TrackPositionHelper.buildPositionJsonWithAd(position, type, id, name,"");
		return json.toString();
	}
    
    public static String buildPositionModuleJson(long position, String name){
    	JSONObject json	= new JSONObject();
    	try {
    		json.put("position", position);
			json.put("modulename", name);
		} catch (JSONException e) {
			Logger.logException(e);
		}
    	return json.toString();
    }
    
    /**
     * 构建跟踪深度Json字串
     * @param names
     * @param values
     * @return
     */
    public static String buildJsonFromPairs(String[] names, Object[] values){
    	// Null arrays or unequal lengths give an empty string. A pair whose put fails is logged
    	// and skipped, and the other pairs are kept.
    	if(names == null || values == null || names.length != values.length)
    		return "";
    	
    	JSONObject json	= new JSONObject();
    	for(int i = 0; i < names.length; ++i) {
    		try {
    			json.put(names[i], values[i]);
    		} catch (JSONException e) {
    			Logger.logException(e);
    		}
    	}
    	return json.toString();
    }


    
    /**
     * 合并多组JSON参数
     * @param jsons
     * @return 
     */
    public static Map mergeJsonMaps(String... jsons){
		// Parses each non-empty string with fastjson and merges them in argument order, so a later
		// string wins on a shared key. Empty or unparseable strings are skipped silently. Example:
		// {"a":1} then {"a":2,"b":3} gives a=2, b=3.
		Map newMap = new HashMap();
		for(String json : jsons) {
			try {
				if (!TextUtils.isEmpty(json))
					newMap.putAll(JSON.parseObject(json, Map.class));
			} catch (Exception e) {
			}
		}
		return newMap;
	}

	public static String mergeJsonStrings(String... jsons){
		Map newMap = new HashMap();
		for(String json : jsons) {
			try {
				if (!TextUtils.isEmpty(json))
					newMap.putAll(JSON.parseObject(json, Map.class));
			} catch (Exception e) {
			}
		}
		// When nothing was merged, the last argument is returned untouched, so at least one
		// argument must be passed. The same fallback is used if serialization fails.
		if (newMap.isEmpty()) {
			return jsons[jsons.length - 1];
		}
		try {
			return JSON.toJSONString(newMap);
		}catch (Exception e){
			return jsons[jsons.length - 1];
		}
	}

	/**
	 * 构建类型为{4}的跟踪位置Json
	 * @param position 跟踪深度
	 * @param channelDetailId
	 * @return
	 */
	public static String buildItemJson(long position, String channelDetailId){
		// Uses type 4, with the channel detail id as serial and no module name.
		return buildTypedJson(position, 4, channelDetailId);
	}

    
    /**
     * 获取跟踪路径
     */
    public long getTrackPath() {
		return trackPath;
	}
    
    /**
     * 重置跟踪路径
     */
    public void resetTrackPath(){
    	trackPath = 0;
    }
    
    /**
     * 上报当前指定跟踪深度值
     * @param trackPosition
     */
    public void reportTrackPosition(int trackPosition){
    	// Reports the given value directly, without consulting the Activity's own position.
    	AnalyticsFacade.reportClickPositionValue(trackPosition);
    }
    
    /**
     * 依据当前页面跟踪深度，上报累加一定值的跟踪深度
     * @param offset
     */
    public void reportTrackPositionOffset(long offset) {
    	// Adds the offset to the Activity's TrackPosition extra. Example: an extra of 3 with
    	// offset 2 reports 5. With no extra, it reports just the offset.
    	AnalyticsFacade.reportClickPositionValue(getActivityTrackPosition(activity) + offset);
    }
    
    /**
     * 设置跟踪路径
     * @param trackPath
     */
    public void setTrackPath(long trackPath) {
		this.trackPath = trackPath;
	}

	public static class Entry {
	}
	
}
