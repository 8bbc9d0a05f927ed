/*
 * Declares the global config operations on top of BaseService for GlobalConfig: a save from the
 * web model, a lookup by rule name and a list by rule code.
 */
package com.telrifen.pd.jx.module.admin.globalconfig.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.admin.globalconfig.web.model.GlobalConfigModel;

import java.util.List;

public interface GlobalConfigService extends BaseService<GlobalConfig> {

	GlobalConfigModel addOrUpdateConfig(GlobalConfigModel model);

	/**
	 * Returns one entity for a name, while rule codes can map to several rows.
	 */
	GlobalConfig getByName(String ruleName);

	List<GlobalConfig> listByCode(String ruleCode);

}
