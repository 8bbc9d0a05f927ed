// Stand-in for the kduck framework's PositionUser (the maker's library is not served by any registry).
package com.belvefen.kduck.module.position.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * A row of k_position_user: a person holding a position. officeType "1" is the main post;
 * parentPositionUserId (read with get) is the superior's position-user id.
 */
public class PositionUser extends ValueMap {

    public PositionUser() {
    }

    public PositionUser(Map<String, Object> map) {
        super(map);
    }

    public String getPositionUserId() {
        return getValueAsString("positionUserId");
    }

    public String getPositionId() {
        return getValueAsString("positionId");
    }

    public String getUserId() {
        return getValueAsString("userId");
    }

    public String getUserName() {
        return getValueAsString("userName");
    }

    public String getOfficeName() {
        return getValueAsString("officeName");
    }

    public String getOfficeType() {
        return getValueAsString("officeType");
    }
}
