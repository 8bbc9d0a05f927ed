// Stand-in for the kduck framework's position-user service (the maker's library is not served by any registry).
package com.belvefen.kduck.module.position.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.module.position.service.PositionUserQuery;
import com.belvefen.kduck.module.position.service.PositionUserService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Position users over the table k_position_user.
 */
@Service
public class PositionUserServiceImpl extends DefaultService implements PositionUserService {

    private static final String TABLE_POSITION_USER = "k_position_user";

    @Override
    public List<PositionUser> listByUserId(String userId) {
        if (userId == null || userId.isEmpty()) {
            return new ArrayList<>();
        }
        SelectBuilder builder = new SelectBuilder(getEntityDef(TABLE_POSITION_USER),
                ParamMap.create("userId", userId).toMap());
        builder.where("USER_ID", ConditionBuilder.ConditionType.EQUALS, "userId")
                .orderBy().asc("OFFICE_TYPE").asc("POSITION_USER_ID");
        return list(builder.build()).convertList(PositionUser.class);
    }

    @Override
    public List<PositionUser> listByPositionIds(String[] positionIds) {
        if (positionIds == null || positionIds.length == 0) {
            return new ArrayList<>();
        }
        SelectBuilder builder = new SelectBuilder(getEntityDef(TABLE_POSITION_USER),
                ParamMap.create("positionIds", positionIds).toMap());
        builder.where("POSITION_ID", ConditionBuilder.ConditionType.IN, "positionIds")
                .orderBy().asc("POSITION_USER_ID");
        return list(builder.build()).convertList(PositionUser.class);
    }

    @Override
    public List<PositionUser> listPositionUser(PositionUserQuery query, Page page) {
        SelectBuilder builder = new SelectBuilder(getEntityDef(TABLE_POSITION_USER),
                ParamMap.create("positionId", query == null ? null : query.getPositionId()).toMap());
        builder.where("POSITION_ID", ConditionBuilder.ConditionType.EQUALS, "positionId")
                .orderBy().asc("POSITION_USER_ID");
        return list(builder.build(), page).convertList(PositionUser.class);
    }
}
