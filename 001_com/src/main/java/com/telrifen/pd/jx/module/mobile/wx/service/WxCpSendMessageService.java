package com.telrifen.pd.jx.module.mobile.wx.service;

/**
 * Sends a WeChat Work text message to a set of users.
 */
public interface WxCpSendMessageService {
    /**
     * <p>
     * 微信消息
     * </p>
     *
     * @param agentId
     * @param userOpenIds
     * @param content
     */
    void sendTextMessage(Integer agentId, String[] userOpenIds, String content);
}
