package com.lc.ibps.base.core.util;

import java.util.Map;

/**
 * Reads a map entry with a fallback default and an optional type check.
 */
public class MapUtil {

	/**
	 * 取 key 的值；没有值时返回 defaultValue。clazz 为 null 时不做类型检查。
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(Map<String, Object> map, String key, Class<T> clazz, Object defaultValue) {
		Object value = map.get(key);
		if (value == null) {
			return (T) defaultValue;
		}
		// When clazz is set, a value of another type throws ClassCastException; the default value
		// is never type-checked.
		return clazz == null ? (T) value : clazz.cast(value);
	}
}
