/*
 * Declares operations on object-group members: replacing a group's members from positions or
 * organizations, and reading members by one group id or several. A type number chooses whether ids
 * are user or organization based.
 */
package com.telrifen.pd.jx.module.admin.intragroupobject.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.admin.intragroupobject.web.AddObjectModel;

import java.util.List;

public interface IntragroupObjectService extends BaseService<IntragroupObject> {
    /**
     * 添加组内对象
     *
     * @param achievementsType
     * @param addObjectModel
     */
    void addIntragroupObjects(Integer achievementsType, AddObjectModel addObjectModel);


    /**
     * 根据组内对象组Ids和类型查询对象Ids
     *
     * @param objectGroupIds
     * @param achievementsType
     * @return
     */
    List<String> listByObjectGroupIds(List<String> objectGroupIds, Integer achievementsType);


    /**
     * 根据组内对象组Id查询组内对象
     *
     * @param objectGroupId
     * @return
     */
    List<IntragroupObject> listByObjectGroupId(String objectGroupId);
}
