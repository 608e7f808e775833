/*
 * Reads a typed value from a JSON object by key and tolerates absent keys and loosely typed
 * values. getValueForKey casts whatever getValue returns. getValue picks the JSONObject getter
 * that matches the requested class and otherwise falls back to a default for that type.
 */
package net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析方法基类.
 */
public class ParserBase {

	@SuppressWarnings("unchecked")
	public static <T> T getValueForKey(JSONObject jsonObject, String key,
			Class<T> classType) throws JSONException {
		return (T) getValue(jsonObject, key, classType);
	}

	private static Object getValue(JSONObject jsonObject, String key,
			Class<?> classType) throws JSONException {

		Object result = null;
		if (jsonObject.has(key)) {
			if (classType.equals(Integer.class)) {

				return jsonObject.getInt(key);

			} else if (classType.equals(Long.class)) {

				return jsonObject.getLong(key);

			} else if (classType.equals(String.class)) {

				result = jsonObject.getString(key);
				// An empty string and the literal text "null" both come back as null.
				return !TextUtils.isEmpty((String) result)
						&& !result.equals("null") ? result : null;

			} else if (classType.equals(Double.class)) {

				return jsonObject.getDouble(key);

			} else if (classType.equals(Boolean.class)) {

				// 转化为Boolean的时候，有可能为整型的0/1,特做容错处理
				return jsonObject.get(key) instanceof Integer ? Boolean
						.valueOf(jsonObject.getInt(key) == 0 ? false : true)
						: jsonObject.getBoolean(key);

			}
		}

		// 不存在的情况，返回对应类型的默认值，其他类型为null
		result = classType.equals(Integer.class) ? new Integer(0)
				: classType.equals(Long.class) ? new Long(0)
						: classType.equals(Double.class) ? new Double(0)
								: classType.equals(Boolean.class) ? new Boolean(
										false) : null;

		// Also reached when the key exists but the class is not one of the five handled types,
		// which gives null.
		return result;
	}
}
