// Stand-in for the kduck framework's Position (the maker's library is not served by any registry).
package com.belvefen.kduck.module.position.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * A row of k_position. positionType: 1 made from a benchmark position, 2 custom; isLeader: 1 leader, 2 not.
 */
public class Position extends ValueMap {

    public Position() {
    }

    public Position(Map<String, Object> map) {
        super(map);
    }

    public String getPositionId() {
        return getValueAsString("positionId");
    }

    public String getOrgId() {
        return getValueAsString("orgId");
    }

    public void setOrgId(String orgId) {
        setValue("orgId", orgId);
    }

    public String getPositionName() {
        return getValueAsString("positionName");
    }

    public void setPositionName(String positionName) {
        setValue("positionName", positionName);
    }

    public Integer getPositionType() {
        return getValueAsInteger("positionType");
    }

    public void setPositionType(Integer positionType) {
        setValue("positionType", positionType);
    }

    public void setBenchmarkId(String benchmarkId) {
        setValue("benchmarkId", benchmarkId);
    }

    public void setOrderNum(Integer orderNum) {
        setValue("orderNum", orderNum);
    }
}
