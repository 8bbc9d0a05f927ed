package com.telrifen.pd.jx.module.mobile.wx.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * JSON 工具：对象转为缩进格式的 JSON 字符串
 */
public class JsonUtils {

    private static final ObjectMapper JSON = new ObjectMapper();

    static {
        JSON.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        JSON.configure(SerializationFeature.INDENT_OUTPUT, Boolean.TRUE);
        // Getters only: WxCpProperties is a @Configuration bean, and its CGLIB subclass has a public
        // $$beanFactory field that must not be written out.
        JSON.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
    }

    public static String toJson(Object obj) {
        try {
            return JSON.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("对象不能转换为JSON", e);
        }
    }
}
