/*
 * Declares dimension operations beyond the generic base service: exact-name lookup, listing with
 * attached indicators, and deletion that also removes indicators.
 */
package com.telrifen.pd.jx.module.admin.bscdimension.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

public interface BscDimensionService extends BaseService<BscDimension> {

    List<BscDimension> getBscByName(String bscName);

    List<BscDimension> listBscHaveIndex(Integer groupNature);

    void delBscDimension(String id);
}
