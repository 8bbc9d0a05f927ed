// Stand-in for the kduck framework's PositionUserService (the maker's library is not served by any registry).
package com.belvefen.kduck.module.position.service;

import com.belvefen.kduck.service.Page;

import java.util.List;

public interface PositionUserService {

    /** All positions the user holds, the main post ("1") first. */
    List<PositionUser> listByUserId(String userId);

    /** The holders of these positions; none for an empty array. */
    List<PositionUser> listByPositionIds(String[] positionIds);

    /** The position users matching the query; a null page means all rows. */
    List<PositionUser> listPositionUser(PositionUserQuery query, Page page);
}
