/*
 * Fixed login and logout result messages, each pairing a numeric code from 2001 to 2006 with a
 * Chinese description, both exposed through Lombok-generated getters.
 */
package com.telrifen.pd.jx.core;

import lombok.Getter;

@Getter
public enum MessageCode {

    LOGIN_SUCCESS(2001,"登录成功"),LOGIN_ACCOUNT_NOT_EXISTED(2002,"账号不存在"),LOGIN_PWD_ERROR(2003,"密码错误"),
    LOGIN_PARAM_NOT_NULL(2004,"用户名或密码不能为空"),LOGOUT_SUCCESS(2005,"登出成功"),LOGOUT_ERROR(2006,"登出失败");
    /**
     * 消息描述
     */
    private String desc;

    /**
     * 消息编码
     */
    private int code;

    /**
     * 含参构造函数
     * @param code code
     * @param desc desc
     */
    MessageCode(int code, String desc){
        this.code = code;
        this.desc = desc;
    }
}
