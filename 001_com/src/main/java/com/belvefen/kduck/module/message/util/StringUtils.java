/*
 * String helpers for the message module: placeholder substitution, an empty check, and splitting a
 * URL query string into a map.
 */
package com.belvefen.kduck.module.message.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.springframework.lang.Nullable;

/**
 * 字符串业务util
 */
public class StringUtils {
    /**
     * 索引替换，路径中有 ${siteId},${id}的,将被替换为指定的内容
     * @param replaceParamMap 替换的内容
     */
    public static String replace(String content, Map<String, String> replaceParamMap) {
        return replace(content, "${" , "}", replaceParamMap);
    }


    /**
     * Substitutes open+key+close for each key with a non-null value. For example, with ${ and },
     * "/site/${siteId}" and {siteId=7} give "/site/7". Placeholders without a map value stay in
     * the text.
     */
    public static String replace(String content, String open, String close, Map<String, String> replaceParamMap) {
        if(content == null || "".equals(content))
            return content;

        // Returns early, before the map is read, when either marker is absent.
        if(open != null && content.indexOf(open) == -1)
            return content;

        if(close != null && content.indexOf(close) == -1)
            return content;

        String result = content;
        Set<String> keySet = replaceParamMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();

            if(replaceParamMap.get(key) != null)
                result = result.replace(String.format("%s%s%s",open,key,close),replaceParamMap.get(key));
        }

        return result;
    }

    public static boolean isEmpty(@Nullable Object str){
        // True only for null and the empty string; blank text counts as non-empty.
        return str == null || "".equals(str);
    }

    /**
     * 分割url中的参数
     */
    public static Map<String, String> splitUrlParam(String param) {
        String[] strArray = param.split("&");
        Map<String, String> map = new HashMap<>();

        for (String str : strArray) {
            // Limit 2 keeps any later '=' in the value, so "a=b=c" maps a to "b=c". A repeated key
            // keeps its last value.
            String[] split = str.split("=", 2);
            // 参数没有值时记为空串
            map.put(split[0], split.length > 1 ? split[1] : "");
        }

        return map;
    }
}
