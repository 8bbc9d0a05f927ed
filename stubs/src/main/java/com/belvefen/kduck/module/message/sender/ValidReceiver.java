// Stand-in for the kduck framework's ValidReceiver (the maker's library is not served by any registry).
package com.belvefen.kduck.module.message.sender;

import com.belvefen.kduck.module.user.service.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of MessageSender.validReceivers: the users the sender can reach and the invalid ones.
 */
public class ValidReceiver {

    private final List<User> receivers = new ArrayList<>();
    private final List<User> invalidUsers = new ArrayList<>();

    public void addReceiver(User user) {
        receivers.add(user);
    }

    public void addInvalidUser(User user) {
        invalidUsers.add(user);
    }

    public List<User> getReceivers() {
        return receivers;
    }

    public List<User> getInvalidUsers() {
        return invalidUsers;
    }
}
