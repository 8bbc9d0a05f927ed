// Stand-in for the kduck framework's position service (the maker's library is not served by any registry).
package com.belvefen.kduck.module.position.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.module.position.service.Position;
import com.belvefen.kduck.module.position.service.PositionService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Positions over the table k_position.
 */
@Service
public class PositionServiceImpl extends DefaultService implements PositionService {

    private static final String TABLE_POSITION = "k_position";

    @Override
    @Transactional
    public int updatePosition(String positionId, Position position) {
        ValueMap current = get(TABLE_POSITION, "positionId", positionId, null);
        if (current == null) {
            return 0;
        }
        String orgId = position.containsKey("orgId") ? position.getOrgId() : current.getValueAsString("orgId");
        String positionName = position.containsKey("positionName") ? position.getPositionName()
                : current.getValueAsString("positionName");
        Map<String, Object> params = ParamMap.create("orgId", orgId).set("positionName", positionName)
                .set("positionId", positionId).toMap();
        SelectBuilder builder = new SelectBuilder(getEntityDef(TABLE_POSITION), params);
        builder.where("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId")
                .and("POSITION_NAME", ConditionBuilder.ConditionType.EQUALS, "positionName")
                .and("POSITION_ID", ConditionBuilder.ConditionType.NOT_EQUALS, "positionId");
        if (get(builder.build()) != null) {
            return 2;
        }
        Map<String, Object> values = new HashMap<>(position);
        values.put("positionId", positionId);
        update(TABLE_POSITION, values);
        return 1;
    }

    @Override
    public List<Position> listByOrgIds(String[] orgIds) {
        return listIn("ORG_ID", orgIds);
    }

    @Override
    public List<Position> listByPositionIds(String[] positionIds) {
        return listIn("POSITION_ID", positionIds);
    }

    private List<Position> listIn(String column, String[] values) {
        if (values == null || values.length == 0) {
            return new ArrayList<>();
        }
        SelectBuilder builder = new SelectBuilder(getEntityDef(TABLE_POSITION), ParamMap.create("values", values).toMap());
        builder.where(column, ConditionBuilder.ConditionType.IN, "values")
                .orderBy().asc("ORDER_NUM").asc("POSITION_ID");
        return list(builder.build()).convertList(Position.class);
    }
}
