/*
 * Turns selected query parameters of a URL into a JSON string sent as the clientinfo header.
 * getHeadProperties keeps whitelisted keys in lower case, renames two of them, and adds a
 * millisecond timestamp; createHeaders wraps the result in a one-entry map.
 */
package com.tormelin.download;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UrlChecker {
	private UrlChecker() {
	}
	public static Map<String,String> createHeaders(String url) {
		Map<String,String> head= new HashMap<String,String>();

		head.put("clientinfo",getHeadProperties(url));
		return head;
	}
	public static String getHeadProperties(String url){
		String info="";
		try{
			String query=Uri.parse(url).getQuery();
			if (query==null){
				// A URL with no query, or any exception while parsing, gives an empty string and
				// no timestamp.
				return "";
			}
			String[] args=query.split("&");
			JSONObject json=new JSONObject();
			for(String arg:args){
				if (arg==null){
					continue;
				}
				String[] pair= arg.split("=");
				// A pair without a value, such as "sw" or "sw=", splits to one element and is
				// skipped; for "sw=1=2" only "1" is kept. A repeated key overwrites the earlier
				// one, so "?sw=720&sysreleasever=9&sw=1080" gives sw 1080 and osver 9.
				if(pair.length>1){
					String head= pair[0].toLowerCase();
					if ("sw".equalsIgnoreCase(head)||
							"sh".equalsIgnoreCase(head)||
							"appver".equalsIgnoreCase(head)||
							"corever".equalsIgnoreCase(head)||
							"mt".equalsIgnoreCase(head)||
							"x".equalsIgnoreCase(head)||
							"appid".equalsIgnoreCase(head)||
							"langid".equalsIgnoreCase(head)||
							"chl".equalsIgnoreCase(head)||
							"sid".equalsIgnoreCase(head)||
							"guid".equalsIgnoreCase(head)||
							"userid".equalsIgnoreCase(head)||
							"device".equalsIgnoreCase(head)||
							"utcoffset".equalsIgnoreCase(head)
							
							){
						json.put(head.toLowerCase(), pair[1]);
					}
					if ("sysreleasever".equalsIgnoreCase(head)){
						json.put("osver", pair[1]);
					}
					if ("AndroidIdForDeviceGUID".equalsIgnoreCase(head)){
						json.put("androidid", pair[1]);
					}
				}
			}
			json.put("timestamp", System.currentTimeMillis());
			info=json.toString();
				
		}catch(Throwable e){
			e.printStackTrace();
		}
		return info;
	}
}
