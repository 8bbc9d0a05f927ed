// Stand-in for the kduck framework's MessageSenderFactoryBean (the maker's library is not served by any registry).
package com.belvefen.kduck.module.message.sender;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.belvefen.kduck.module.message.service.valuemap.MsgAction;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Sends a defined message (a row of k_msg_object) to users: writes one call record (k_msg_call_record),
 * also for a call whose users are not found (a scheduled job may find nobody to tell), fills the content
 * template and hands the users to the MessageSender beans of the message's send ways; each receiver's
 * result becomes a send record (k_msg_send_record).
 * <p>
 * Needs no signed-in user (the scheduled jobs call it). A failure of a sender is logged and stored
 * as failed send records; it does not reach the caller, which sends the message as a side effect of
 * its own work and never catches.
 */
@Component
public class MessageSenderFactoryBean {

    private static final Logger logger = LoggerFactory.getLogger(MessageSenderFactoryBean.class);

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private UserService userService;

    @Autowired
    private ObjectProvider<MessageSender> messageSenders;

    /**
     * @param messageCode the MSG_OBJECT_CODE of the message definition
     * @param userIds     the receivers' k_user ids
     * @param paramMap    the values of the ${key} placeholders; "sendGroup" also goes into the call record
     * @param flag        always true in the callers; it changes nothing here
     */
    public void sendMessage(String messageCode, String[] userIds, Map<String, String> paramMap, boolean flag) {
        Map<String, String> params = paramMap == null ? new HashMap<>() : paramMap;

        List<Map<String, Object>> definitions = jdbcTemplate.queryForList(
                "SELECT MSG_OBJECT_NAME, CONTENT, ACTION_TYPE, ACTION_TARGET, SEND_WAYS FROM k_msg_object WHERE MSG_OBJECT_CODE = ?",
                messageCode);
        if (definitions.isEmpty()) {
            logger.warn("消息[{}]没有定义，不发送", messageCode);
            return;
        }
        Map<String, Object> definition = definitions.get(0);
        List<String> sendWays = splitSendWays((String) definition.get("SEND_WAYS"));
        if (sendWays.isEmpty()) {
            logger.warn("消息[{}]没有启用的发送方式，不发送", messageCode);
            return;
        }

        String callRecordId = IdWorker.getIdStr();
        jdbcTemplate.update("INSERT INTO k_msg_call_record (CALL_RECORD_ID, MSG_OBJECT_CODE, SEND_GROUP, CALL_TIME) VALUES (?, ?, ?, ?)",
                callRecordId, messageCode, params.get("sendGroup"), new Timestamp(System.currentTimeMillis()));

        List<User> users = userIds == null || userIds.length == 0
                ? Collections.emptyList() : userService.listUserByIds(userIds);
        if (users.isEmpty()) {
            logger.warn("消息[{}]没有找到接收人{}，不发送", messageCode, userIds == null ? "[]" : String.join(",", userIds));
            return;
        }

        String messageName = (String) definition.get("MSG_OBJECT_NAME");
        String content = fill((String) definition.get("CONTENT"), params);
        MsgAction action = new MsgAction();
        action.setActionType((String) definition.get("ACTION_TYPE"));
        action.setActionTarget(fill((String) definition.get("ACTION_TARGET"), params));

        for (String sendWay : sendWays) {
            List<MessageSender> senders = messageSenders.orderedStream()
                    .filter(sender -> sender.support(sendWay)).collect(Collectors.toList());
            if (senders.isEmpty()) {
                RecordingExecutor executor = new RecordingExecutor(callRecordId, sendWay, messageName);
                users.forEach(user -> executor.execute(false, content, user, null, "没有支持发送方式" + sendWay + "的发送器"));
                continue;
            }
            for (MessageSender sender : senders) {
                RecordingExecutor executor = new RecordingExecutor(callRecordId, sendWay, messageName);
                try {
                    ValidReceiver validReceiver = sender.validReceivers(users);
                    for (User invalidUser : validReceiver.getInvalidUsers()) {
                        executor.execute(false, content, invalidUser, null, "无效的接收人");
                    }
                    if (!validReceiver.getReceivers().isEmpty()) {
                        sender.send(action, content, params, validReceiver.getReceivers(), executor);
                    }
                } catch (RuntimeException e) {
                    logger.error("消息[{}]通过{}发送失败", messageCode, sendWay, e);
                    String reason = "发送失败：" + e;
                    String failReason = reason.length() > 500 ? reason.substring(0, 500) : reason;
                    users.stream().filter(user -> !executor.isRecorded(user))
                            .forEach(user -> executor.execute(false, content, user, null, failReason));
                }
            }
        }
    }

    private static List<String> splitSendWays(String sendWays) {
        List<String> result = new ArrayList<>();
        if (sendWays != null) {
            for (String sendWay : sendWays.split(",")) {
                if (!sendWay.trim().isEmpty()) {
                    result.add(sendWay.trim());
                }
            }
        }
        return result;
    }

    /**
     * Fills the ${key} placeholders with the kduck template util that ships inside the application
     * (com.belvefen.kduck.module.message.util.StringUtils in 001_com), which this jar cannot see when it is built.
     */
    private static String fill(String content, Map<String, String> params) {
        try {
            Class<?> util = Class.forName("com.belvefen.kduck.module.message.util.StringUtils");
            return (String) util.getMethod("replace", String.class, Map.class).invoke(null, content, params);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("不能填充消息模板", e);
        }
    }

    /** Writes one k_msg_send_record row per reported receiver. */
    private class RecordingExecutor implements MessageSenderPostExecutor {

        private final String callRecordId;
        private final String sendWay;
        private final String messageName;
        private final Set<User> recorded = Collections.newSetFromMap(new IdentityHashMap<>());

        RecordingExecutor(String callRecordId, String sendWay, String messageName) {
            this.callRecordId = callRecordId;
            this.sendWay = sendWay;
            this.messageName = messageName;
        }

        boolean isRecorded(User user) {
            return recorded.contains(user);
        }

        @Override
        public void execute(boolean success, String content, User receiver, Object extra, String failReason) {
            recorded.add(receiver);
            jdbcTemplate.update("INSERT INTO k_msg_send_record (SEND_RECORD_ID, CALL_RECORD_ID, SEND_WAY, MESSAGE_NAME, SEND_CONTENT, "
                            + "RECEIVER_ID, RECEIVER_NAME, SUCCESS, FAIL_REASON, SEND_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    IdWorker.getIdStr(), callRecordId, sendWay, messageName, content,
                    receiver.getUserId(), receiver.getUserName(), success ? 1 : 0, failReason,
                    new Timestamp(System.currentTimeMillis()));
            if (!success) {
                logger.info("消息[{}]未送达{}({})：{}", messageName, receiver.getUserName(), receiver.getUserId(), failReason);
            }
        }
    }
}
