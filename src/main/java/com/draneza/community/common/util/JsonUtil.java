/*
 * Turns org.json text into plain Java collections: parseJsonObjectMap converts the whole tree
 * recursively through toMap and toValue, and parseJsonStringMap converts only the first level, as
 * strings. Both log and swallow JSONException, and both return an empty map for text that is not a
 * JSON object.
 */
package com.draneza.community.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON转换：对象为Map，数组为List
 */
public class JsonUtil {

	/** 无法解析时返回空Map */
	public static Map<String, Object> parseJsonObjectMap(String json) {
		try {
			return toMap(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return new HashMap<String, Object>();
		}
	}

	/** 只取第一层，值都转为字符串 */
	public static Map<String, String> parseJsonStringMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Nested objects and arrays come out as their JSON text, and JSON null comes out
				// as a Java null value; for example, {"a":{"b":1},"c":null} gives a="{"b":1}" and
				// c=null.
				map.put(key, object.isNull(key) ? null : object.get(key).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	private static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(object.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		// Numbers, strings and booleans stay as org.json returns them, and only JSONObject.NULL
		// becomes null; for example, [1,{"x":null}] gives [1, {x=null}].
		return value == JSONObject.NULL ? null : value;
	}
}
