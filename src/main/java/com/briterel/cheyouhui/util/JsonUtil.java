/*
 * Wraps one shared Gson that converts maps and objects to JSON and JSON back to objects. gson is
 * static but is created only in the private constructor, so getInstance must have run at least
 * once before any static method. Otherwise they throw NullPointerException, which is why callers
 * call getInstance first.
 */
package com.briterel.cheyouhui.util;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtil {
	private static JsonUtil jsonUtil = null;
	private Map<String, Object> map;
	private static Gson gson;

	private JsonUtil() {
		gson = new Gson();
	}

	public static synchronized JsonUtil getInstance() {
		if (jsonUtil == null) {
			jsonUtil = new JsonUtil();
		}
		return jsonUtil;
	}

	// 将map对象转化为json字符串
	public static String mapJsonString(Map map) {
		return gson.toJson(map);
	}

	// 将javabean对象转化为json字符串
	public static String objJsonString(Object obj) {
		return gson.toJson(obj);
	}

	// 将json字符串转化为相应的java对象
	public static <T> T jsonObj(String jsonString, Class<T> clzz) {
		// Gson returns null for a null input string, and callers such as CityTreePickerUtil check
		// for that.
		return gson.fromJson(jsonString, clzz);
	}

	// 将json字符串转化为相应的java对象
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object jsonObjWithEx(String jsonString, Class clzz) throws Exception {
		// Same conversion with a raw Class, returning Object for callers that choose the type at
		// run time.
		return gson.fromJson(jsonString, clzz);
	}


}
