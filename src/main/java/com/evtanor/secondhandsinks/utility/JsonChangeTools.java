package com.evtanor.secondhandsinks.utility;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.util.List;
import java.util.Map;

/**
 * Turns the server's JSON text into maps and lists. Nested objects stay maps whose toString is
 * JSON again, whole numbers come back as Integer (Long when larger) and fractions as Double.
 */
public class JsonChangeTools {

	private static final int FEATURES = JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask;

	@SuppressWarnings("unchecked")
	public static Map<String, Object> getMap(String json) {
		return (Map<String, Object>) JSON.parse(json, FEATURES);
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> getList(String json) {
		return (List<Map<String, Object>>) JSON.parse(json, FEATURES);
	}
}
