/*
 * Pages the objects held in one group. Each row joins the intragroup-object table to the
 * position/org/user view, so every row carries the object's fields plus the view's position,
 * organization and user names. Text filters match by substring and the group ID matches exactly.
 */
package com.telrifen.pd.jx.module.admin.positionorguser.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMapList;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectCondition;
import com.telrifen.pd.jx.module.admin.positionorguser.service.PositionOrgUserService;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class PositionOrgUserServiceImpl extends DefaultService implements PositionOrgUserService {

    private final static String VIEW_POSITION_ORG_USRE = "v_position_org_user";

    private final static String TABLE_INTRAGROUP_OBJECT = "jx_intragroup_object";

    @Override
    public ValueMapList listIntragroupObject(Page page, IntragroupObjectCondition intragroupObjectCondition) {
        // Condition values are placed under named keys, and the where clauses below refer to them
        // by those names, so a key renamed here must be renamed there too.
        Map<String, Object> map = ParamMap.create("userName", intragroupObjectCondition.getUserName())
                                            .set("postName", intragroupObjectCondition.getPostName())
                                            .set("orgName", intragroupObjectCondition.getOrganizationName())
                                            .set("objectGroupId", intragroupObjectCondition.getObjectGroupId())
                                            .toMap();
        // Field definitions of the view and the table are looked up by name, and their field lists
        // become the selected columns under aliases B and A.
        BeanEntityDef viewDef = super.getEntityDef(VIEW_POSITION_ORG_USRE);
        BeanEntityDef tableDef = super.getEntityDef(TABLE_INTRAGROUP_OBJECT);

        SelectBuilder selectBuilder = new SelectBuilder(map);
        selectBuilder.bindFields("A", tableDef.getFieldList())
                .bindFields("B", viewDef.getFieldList())
                .from("A", tableDef)
                .innerJoinOn("B", viewDef, "userId:positionUserId")
                .where()
                .and("A.OBJECT_GROUP_ID", ConditionBuilder.ConditionType.EQUALS, "objectGroupId")
                .and("B.POSITION_NAME", ConditionBuilder.ConditionType.CONTAINS, "postName")
                .and("B.ORG_NAME", ConditionBuilder.ConditionType.CONTAINS, "orgName")
                .and("B.USER_NAME", ConditionBuilder.ConditionType.CONTAINS, "userName");
        // The built query runs with the given page, which limits the rows returned.
        return list(selectBuilder.build(), page);
    }
}
