package com.telrifen.pd.jx.module.admin.globalconfig.web.model;

import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Global settings grouped by rule code.
 */
@Data
public class GlobalConfigModel {

    /**
     * 规则编码 -> 该编码下的配置项
     */
    private Map<String, List<GlobalConfig>> map;
}
