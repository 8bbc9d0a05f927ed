// Stand-in for the kduck framework's PositionService (the maker's library is not served by any registry).
package com.belvefen.kduck.module.position.service;

import java.util.List;

public interface PositionService {

    /**
     * Updates the attributes that the position carries (for example positionName, orgId,
     * isLeader) of the position with this id. Returns 1 when updated, 2 when another position of
     * the organisation already has this name (nothing is written), 0 when there is no such position.
     */
    int updatePosition(String positionId, Position position);

    /** The positions of these organisations, ordered by orderNum; none for an empty array. */
    List<Position> listByOrgIds(String[] orgIds);

    /** The positions with these ids; none for an empty array. */
    List<Position> listByPositionIds(String[] positionIds);
}
