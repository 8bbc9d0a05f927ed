/*
 * Base for builders that turn text content and an incoming WxCpXmlMessage into an outgoing reply,
 * giving each subclass a logger named after its concrete class.
 */
package com.telrifen.pd.jx.module.mobile.wx.builder;

import me.chanjar.weixin.cp.api.WxCpService;
import me.chanjar.weixin.cp.bean.WxCpXmlMessage;
import me.chanjar.weixin.cp.bean.WxCpXmlOutMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象消息基类
 */
public abstract class AbstractBuilder {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Implementations produce the outgoing XML reply. The service is passed in for any API access
     * a reply needs.
     */
    public abstract WxCpXmlOutMessage build(String content,
            WxCpXmlMessage wxMessage, WxCpService service);

}
