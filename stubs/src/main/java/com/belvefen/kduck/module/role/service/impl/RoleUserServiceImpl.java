// Stand-in for the kduck framework's role-user service (the maker's library is not served by any registry).
package com.belvefen.kduck.module.role.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.module.role.service.RoleUser;
import com.belvefen.kduck.module.role.service.RoleUserService;
import com.belvefen.kduck.service.DefaultService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Role assignments over the table k_role_user.
 */
@Service
public class RoleUserServiceImpl extends DefaultService implements RoleUserService {

    /** The organisation id of a role given everywhere, and of a request for all organisations. */
    static final String ALL_ORGS = "-1";

    @Override
    public List<RoleUser> getUserRoles(String userId, String orgId) {
        if (userId == null || userId.isEmpty()) {
            return new ArrayList<>();
        }
        boolean oneOrg = orgId != null && !orgId.isEmpty() && !ALL_ORGS.equals(orgId);
        Map<String, Object> params = ParamMap.create("userId", userId)
                .set("orgIds", oneOrg ? new String[]{orgId, ALL_ORGS} : null).toMap();
        SelectBuilder builder = new SelectBuilder(getEntityDef("k_role_user"), params);
        builder.where("USER_ID", ConditionBuilder.ConditionType.EQUALS, "userId")
                .and("ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds");
        return list(builder.build()).convertList(RoleUser.class);
    }
}
