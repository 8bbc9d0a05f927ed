/*
 * Contract for paging a group's members joined with their position, organization and user names.
 */
package com.telrifen.pd.jx.module.admin.positionorguser.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMapList;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectCondition;

public interface PositionOrgUserService {

    ValueMapList listIntragroupObject(Page page, IntragroupObjectCondition intragroupObjectCondition);



}
