/*
 * Wraps one shared Jackson ObjectMapper that writes JSON and converts loosely typed values, such
 * as maps, into typed objects and lists.
 */
package com.lc.ibps.base.core.util;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 序列化，以及把设置 Map 转为对象。
 */
public class JacksonUtil {
	/**
	 * Unknown properties are ignored, so extra keys in a settings map do not make conversion fail.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static String toJsonString(Object obj) {
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			// Serialization failures come out as an unchecked IllegalArgumentException, so callers
			// need no throws clause.
			throw new IllegalArgumentException(e);
		}
	}

	/** null 得 null。 */
	public static <T> T toBean(Object value, Class<T> clazz) {
		return MAPPER.convertValue(value, clazz);
	}

	/** null 得空列表。 */
	public static <T> List<T> toList(Object value, Class<T> clazz) {
		if (value == null) {
			return new ArrayList<T>();
		}
		return MAPPER.convertValue(value, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
	}
}
