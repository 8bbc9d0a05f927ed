// Stand-in for the kduck framework's MessageSenderPostExecutor (the maker's library is not served by any registry).
package com.belvefen.kduck.module.message.sender;

import com.belvefen.kduck.module.user.service.User;

/**
 * Called by a MessageSender once per receiver with the result of the send; MessageSenderFactoryBean's
 * executor stores it as a send record.
 */
@FunctionalInterface
public interface MessageSenderPostExecutor {

    /**
     * @param success    whether the message reached the receiver
     * @param content    the content sent
     * @param receiver   the receiver
     * @param extra      not used (the senders pass null)
     * @param failReason the reason of a failure, null on success
     */
    void execute(boolean success, String content, User receiver, Object extra, String failReason);
}
