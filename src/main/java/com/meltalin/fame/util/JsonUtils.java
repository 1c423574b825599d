/*
 * Thin wrappers over Gson that create a new Gson for each call.
 */
package com.meltalin.fame.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 类描述：JSON转换，gson库解析。
 */
public class JsonUtils {

    @SuppressWarnings("unchecked")
	public static <T> T fromJson2(String json, Class<T> classOfT) {
    	Object instance = null;
        try {
            Gson gson = new Gson();
            // Malformed JSON is only printed, so the caller gets null; other Gson exceptions
            // propagate.
            instance = gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return (T) instance;
    }

    public static String toJson2(Object object){
    	Gson gson = new Gson();
    	return gson.toJson(object);
    }

}
