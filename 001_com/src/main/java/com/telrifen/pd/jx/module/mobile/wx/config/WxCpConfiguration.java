package com.telrifen.pd.jx.module.mobile.wx.config;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import me.chanjar.weixin.cp.api.WxCpService;
import me.chanjar.weixin.cp.api.impl.WxCpServiceImpl;
import me.chanjar.weixin.cp.config.impl.WxCpDefaultConfigImpl;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * 企业微信服务：按应用 agentId 保存 WxCpService，供静态方法取用。
 * The base API URL comes from the setting wx.cp.base-api-url (no trailing slash); when it is empty the
 * library's default, https://qyapi.weixin.qq.com, is used.
 */
@Configuration
public class WxCpConfiguration {

    private static Map<Integer, WxCpService> cpServices = new HashMap<>();
    private static Integer agentId;

    private final WxCpProperties properties;

    @Value("${wx.cp.base-api-url:}")
    private String baseApiUrl;

    public WxCpConfiguration(WxCpProperties properties) {
        this.properties = properties;
    }

    public static WxCpService getCpService(Integer agentId) {
        return cpServices.get(agentId);
    }

    public static Integer getAgentId() {
        return agentId;
    }

    @PostConstruct
    public void initServices() {
        Map<Integer, WxCpService> services = new HashMap<>();
        for (WxCpProperties.AppConfig appConfig : properties.getAppConfigs()) {
            WxCpDefaultConfigImpl config = new WxCpDefaultConfigImpl();
            config.setCorpId(properties.getCorpId());
            config.setAgentId(appConfig.getAgentId());
            config.setCorpSecret(appConfig.getSecret());
            config.setToken(appConfig.getToken());
            config.setAesKey(appConfig.getAesKey());
            if (baseApiUrl != null && !baseApiUrl.isEmpty()) {
                config.setBaseApiUrl(baseApiUrl);
            }

            WxCpService service = new WxCpServiceImpl();
            service.setWxCpConfigStorage(config);
            services.put(appConfig.getAgentId(), service);
        }
        cpServices = services;
        // The first configured application is the one messages are sent through.
        agentId = properties.getAppConfigs().get(0).getAgentId();
    }
}
