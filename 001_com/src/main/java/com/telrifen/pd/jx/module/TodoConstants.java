package com.telrifen.pd.jx.module;

/**
 * 待办类型
 *
 */
public class TodoConstants {
    /**
     * jxdb002: 成果鉴定(JXDB002)
     */
    public static final String JXDB002 = "JXDB002";
}
