/*
 * Wraps a single lazily created ObjectMapper, shared through getInstance, that ignores JSON
 * properties with no matching Java field. Every conversion catches IOException and returns null,
 * so null means either failed or empty input.
 */
package com.zalrilin.youming.util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

/**
 * Jackson Factory，用于JSON格式与Java对象的转换
 * 
 */
public class JacksonFactory {
	private static JacksonFactory theInstance;

	private ObjectMapper mapper;

	private JacksonFactory() {
		mapper = new ObjectMapper();
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);

	}

	/**
	 * synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized JacksonFactory getInstance() {
		if (theInstance == null) {
			theInstance = new JacksonFactory();
		}
		return theInstance;

	}

	public String toJson(Object object) {
		String json = null;
		try {
			json = mapper.writeValueAsString(object);
		} catch (IOException e) {

		}
		return json;
	}

	/**
	 * Null or empty json returns null without parsing.
	 */
	public <T> T fromJson(String json, Class<T> clzss) {
		T obj = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				obj = mapper.readValue(json, clzss);
			} catch (IOException e) {

			}
		}
		return obj;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> fromJsonToList(String json, Class<T> t) {
		List<T> list = null;
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			// The parametric type carries the element class, so Jackson builds elements of type T
			// rather than generic maps.
			JavaType type = mapper.getTypeFactory()
					.constructParametricType(List.class, t);
			list = (List<T>) mapper.readValue(json, type);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}
}
