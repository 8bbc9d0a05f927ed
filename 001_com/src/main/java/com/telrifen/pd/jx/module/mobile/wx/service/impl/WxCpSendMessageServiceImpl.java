/*
 * Sends a plain-text WeChat Work message from one agent to several users by joining their IDs into
 * one recipient string, building a text message, and sending it through the service that
 * WxCpConfiguration holds for that agent.
 */
package com.telrifen.pd.jx.module.mobile.wx.service.impl;

import com.telrifen.pd.jx.module.mobile.wx.config.WxCpConfiguration;
import com.telrifen.pd.jx.module.mobile.wx.service.WxCpSendMessageService;

import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.cp.bean.WxCpMessage;
import me.chanjar.weixin.cp.bean.messagebuilder.TextBuilder;

import org.apache.tomcat.util.buf.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class WxCpSendMessageServiceImpl implements WxCpSendMessageService {

    @Override
    public void sendTextMessage(Integer agentId, String[] userOpenIds, String content) {

        StringBuilder builder = new StringBuilder();
        // Joins the IDs with '|', so {"u1","u2"} becomes "u1|u2", the separator the toUser field
        // uses for several recipients.
        StringUtils.join(userOpenIds, '|', builder);

        WxCpMessage message = WxCpMessage
                .TEXT()
                .agentId(agentId)
                .toUser(builder.toString())
                .content(content)
                .build();
        try {
            WxCpConfiguration.getCpService(agentId).messageSend(message);
        } catch (WxErrorException e) {
            // Send failures are only printed, so the caller is not told the message failed.
            e.printStackTrace();
        }
    }
}
