// Stand-in for the kduck framework's PositionUserQuery (the maker's library is not served by any registry).
package com.belvefen.kduck.module.position.service;

/**
 * Filter of PositionUserService.listPositionUser; a null value does not filter.
 */
public class PositionUserQuery {

    private String positionId;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
