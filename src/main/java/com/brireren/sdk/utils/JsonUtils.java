/*
 * Static wrappers over org.json that print the stack trace on a JSONException and return a
 * fallback value instead of throwing.
 */
package com.brireren.sdk.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * 获取json封装的字符串(根据key名字,获取value)
	 * @param jsonInfo json字符串
	 * @param key 键名
	 * @return 对应的值，解析失败返回null
	 */
	public static String getStringValue(String jsonInfo, String key) {
		try {
			JSONObject jsonObject = new JSONObject(jsonInfo);
			// A missing key or unparsable input gives null; present non-string values are
			// converted to their string form.
			return jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getIntValue(String jsonInfo, String key) {
		try {
			JSONObject jsonObject = new JSONObject(jsonInfo);
			// A missing key, a non-numeric value or bad input gives 0, so a real 0 cannot be told
			// apart from a failure.
			return jsonObject.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String mapToJsonString(Map map){
		JSONObject jsonObject = new JSONObject(map);
		return jsonObject.toString();
	}

	/**
	 * Parses data as an array of objects and collects each object's "purchaseToken" string; on a
	 * JSONException it returns the tokens gathered so far.
	 */
	public static List<String> getJSONArrayToStringList(String data, String key) {
		List<String> purchaseTokenList = new ArrayList<>();
		try {
			JSONArray purchases = new JSONArray(data);
			for(int i=0; i<purchases.length(); i++){
				purchaseTokenList.add(((JSONObject) purchases.get(i)).getString("purchaseToken"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return purchaseTokenList;
	}
}
