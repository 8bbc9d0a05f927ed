// Stand-in for the kduck framework's User (the maker's library is not served by any registry).
package com.belvefen.kduck.module.user.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * A row of k_user.
 */
public class User extends ValueMap {

    public User() {
    }

    public User(Map<String, Object> map) {
        super(map);
    }

    public String getUserId() {
        return getValueAsString("userId");
    }

    public void setUserId(String userId) {
        setValue("userId", userId);
    }

    public String getUserName() {
        return getValueAsString("userName");
    }

    public void setUserName(String userName) {
        setValue("userName", userName);
    }
}
