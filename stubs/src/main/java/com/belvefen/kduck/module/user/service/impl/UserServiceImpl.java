// Stand-in for the kduck framework's user service (the maker's library is not served by any registry).
package com.belvefen.kduck.module.user.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Users over the table k_user.
 */
@Service
public class UserServiceImpl extends DefaultService implements UserService {

    private static final String TABLE_USER = "k_user";

    @Override
    public User getUser(String userId) {
        ValueMap row = get(TABLE_USER, "userId", userId, null);
        return row == null ? null : new User(row);
    }

    @Override
    public List<User> listUserByIds(String[] userIds) {
        if (userIds == null || userIds.length == 0) {
            return new ArrayList<>();
        }
        SelectBuilder builder = new SelectBuilder(getEntityDef(TABLE_USER), ParamMap.create("userIds", userIds).toMap());
        builder.where("USER_ID", ConditionBuilder.ConditionType.IN, "userIds");
        return list(builder.build()).convertList(User.class);
    }
}
