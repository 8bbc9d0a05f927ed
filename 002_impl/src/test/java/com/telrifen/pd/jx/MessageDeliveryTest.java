/*
 * Sends template jhspjg straight through MessageSenderFactoryBean, then checks what reached the
 * WeChat Work stub, the call and send records read through KMessageService and MessageService, and
 * the paged history the portal shows. U2 is bound as wx_zhangsan and U5 is not, so one send
 * succeeds and the other is recorded as failed with its reason.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.message.service.MessageService;
import com.belvefen.kduck.module.message.service.valuemap.MessageSendRecord;
import com.belvefen.kduck.module.message.service.valuemap.MsgCallRecord;
import com.belvefen.kduck.module.message.service.valuemap.query.HistorySendDetailsQuery;
import com.fasterxml.jackson.databind.JsonNode;
import com.telrifen.pd.jx.module.message.service.KMessageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** A notice goes out through WeChat Work, and its send records are read back, a page at a time. */
class MessageDeliveryTest extends ApiTestSupport {

    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    @Autowired
    private MessageService messageService;

    @Autowired
    private KMessageService kMessageService;

    @Test
    void noticeReachesWeChatWorkOrRecordsWhyNot() {
        // A fresh group per run, taken from nanoTime, lets the test pick out its own stub
        // messages, call record and history among those left by other tests.
        String group = "h3-" + System.nanoTime();
        String time = "2031年" + group;
        messageSenderFactoryBean.sendMessage("jhspjg", new String[] {"U2", "U5"}, Map.of("time", time, "sendGroup", group), true);

        String content = "您的" + time + "绩效计划已审批通过。";
        List<String> sent = new ArrayList<>();
        // The stub lists every message it received; only those carrying this group count.
        read(rest.getForEntity("/stub/wxcp/messages", String.class)).forEach(m -> {
            if (m.path("content").asText().contains(group)) {
                sent.add(m.get("agentid").asText() + " " + m.get("touser").asText() + " " + m.get("content").asText());
            }
        });
        // Only U2's message reaches the stub, on agent 1000002.
        assertThat(sent).containsExactly("1000002 wx_zhangsan " + content);

        // One sendMessage call makes one call record for the group.
        List<MsgCallRecord> calls = kMessageService.listCallRecord(group, null);
        assertThat(calls).hasSize(1);
        HistorySendDetailsQuery query = new HistorySendDetailsQuery();
        query.setCallRecordId(calls.get(0).getCallRecordId());
        List<MessageSendRecord> records = messageService.listSendHistoryDetails(query, null);
        // One send record per receiver: success 1 for U2, and 0 with a failReason for U5.
        assertThat(records).extracting(r -> r.getValueAsString("receiverId") + " " + r.getValueAsString("success") + " "
                + r.getValueAsString("failReason")).containsExactlyInAnyOrder("U2 1 null", "U5 0 该用户没有绑定企业微信");
        assertThat(records).extracting(MessageSendRecord::getSendContent).containsOnly(content);

        // The second call comes a second later, so it sorts first in the history.
        nextSecond();
        messageSenderFactoryBean.sendMessage("jhspjg", new String[] {"U3"}, Map.of("time", time, "sendGroup", group), true);
        // Latest call first, paged by current and size.
        assertThat(data(get("admin", "/portal/message/historyMessage", "sendGroup", group, "current", 1, "size", 1))
                .at("/0/userList")).extracting(JsonNode::asText).containsExactly("李四");
        JsonNode history = get("admin", "/portal/message/historyMessage", "sendGroup", group, "current", 2, "size", 1);
        // count is the number of calls in the group, 2, while the page holds only one.
        assertThat(history.get("count").asInt()).isEqualTo(2);
        assertThat(data(history)).hasSize(1);
        assertThat(data(history).at("/0/messageName").asText()).isEqualTo("计划审批结果");
        assertThat(data(history).at("/0/content").asText()).isEqualTo(content);
        // Page 2 is the first call, which named two receivers, U2 and U5, whether delivered or
        // not.
        assertThat(data(history).at("/0/userList")).extracting(JsonNode::asText).containsExactlyInAnyOrder("张三", "赵六");
    }
}
