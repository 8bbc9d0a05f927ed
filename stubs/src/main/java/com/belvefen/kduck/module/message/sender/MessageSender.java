// Stand-in for the kduck framework's MessageSender (the maker's library is not served by any registry).
package com.belvefen.kduck.module.message.sender;

import com.belvefen.kduck.module.message.service.valuemap.MsgAction;
import com.belvefen.kduck.module.user.service.User;

import java.util.List;
import java.util.Map;

/**
 * One way of delivering a message (a send way code such as "outer:wx:work"). MessageSenderFactoryBean
 * hands the receivers to every sender bean that supports a send way of the message.
 */
public interface MessageSender {

    boolean support(String sendWayCode);

    /** Splits the users into the ones this sender can reach and the invalid ones. */
    ValidReceiver validReceivers(List<User> userList);

    /** Sends the content to the receivers and reports each receiver's result to the executor. */
    void send(MsgAction action, String content, Map<String, String> paramMap, List<User> receivers,
              MessageSenderPostExecutor executor);
}
