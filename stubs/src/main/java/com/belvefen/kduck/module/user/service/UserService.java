// Stand-in for the kduck framework's UserService (the maker's library is not served by any registry).
package com.belvefen.kduck.module.user.service;

import java.util.List;

public interface UserService {

    /** The user, or null when there is none. */
    User getUser(String userId);

    List<User> listUserByIds(String[] userIds);
}
