// Stand-in for the kduck framework's MessageSendRecord (the maker's library is not served by any registry).
package com.belvefen.kduck.module.message.service.valuemap;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * A row of k_msg_send_record: the result of one message for one receiver.
 */
public class MessageSendRecord extends ValueMap {

    public MessageSendRecord() {
    }

    public MessageSendRecord(Map<String, Object> map) {
        super(map);
    }

    public String getMessageName() {
        return getValueAsString("messageName");
    }

    public String getSendContent() {
        return getValueAsString("sendContent");
    }

    public String getReceiverName() {
        return getValueAsString("receiverName");
    }
}
