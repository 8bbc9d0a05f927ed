/*
 * Builds the enterprise WeChat settings once, when Spring creates this configuration bean. It
 * reads the global config entry named "cpwx" and parses its rules value as URL-style key/value
 * parameters. The corp id is kept at top level. The agentId, secret, token and aesKey go into a
 * single AppConfig held in a list. Setters allow both the corp id and the list to be replaced
 * later.
 */
package com.telrifen.pd.jx.module.mobile.wx.config;

import com.belvefen.kduck.module.message.util.StringUtils;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigService;
import com.telrifen.pd.jx.module.mobile.wx.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Configuration;

/**
 * 企业微信配置，从全局配置 "cpwx" 中读取
 */
@Configuration
public class WxCpProperties {
    private String corpId;
    private List<AppConfig> appConfigs;

    /**
     * GlobalConfigService is injected through the constructor. The entry must exist, and its value
     * must contain a numeric agentId, since Integer.parseInt throws NumberFormatException on a
     * missing or non-numeric value.
     */
    public WxCpProperties(GlobalConfigService globalConfigService) {
        GlobalConfig config = globalConfigService.getByName("cpwx");
        String configValue = config.getRulesValue();
        Map<String, String> map = StringUtils.splitUrlParam(configValue);
        this.corpId = map.get("corpId");

        AppConfig appConfig = new AppConfig();
        appConfig.setAgentId(Integer.parseInt(map.get("agentId")));
        appConfig.setSecret(map.get("secret"));
        appConfig.setToken(map.get("token"));
        appConfig.setAesKey(map.get("aesKey"));

        // After construction the list holds exactly one app.
        appConfigs = new ArrayList<>();
        appConfigs.add(appConfig);
    }

    @Override
    public String toString() {
        // Renders this object through JsonUtils.toJson rather than listing fields by hand.
        return JsonUtils.toJson(this);
    }


    public String getCorpId() {
        return corpId;
    }

    public List<AppConfig> getAppConfigs() {
        return appConfigs;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setAppConfigs(List<AppConfig> appConfigs) {
        this.appConfigs = appConfigs;
    }

    /**
     * Holds one application's settings. Values are copied straight from the parsed map, so a
     * missing secret, token or aesKey key leaves that field null.
     */
    public static class AppConfig {
        private Integer agentId;
        private String secret;
        private String token;
        private String aesKey;

        public Integer getAgentId() {
            return agentId;
        }

        public String getSecret() {
            return secret;
        }

        public String getToken() {
            return token;
        }

        public String getAesKey() {
            return aesKey;
        }


        public void setAgentId(Integer agentId) {
            this.agentId = agentId;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setAesKey(String aesKey) {
            this.aesKey = aesKey;
        }
    }
}
