// Stand-in for the kduck framework's MsgCallRecord (the maker's library is not served by any registry).
package com.belvefen.kduck.module.message.service.valuemap;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * A row of k_msg_call_record: one call of MessageSenderFactoryBean.sendMessage.
 */
public class MsgCallRecord extends ValueMap {

    public MsgCallRecord() {
    }

    public MsgCallRecord(Map<String, Object> map) {
        super(map);
    }

    public String getCallRecordId() {
        return getValueAsString("callRecordId");
    }

    public String getMsgObjectCode() {
        return getValueAsString("msgObjectCode");
    }

    public String getSendGroup() {
        return getValueAsString("sendGroup");
    }

    public Date getCallTime() {
        return getValueAsDate("callTime");
    }
}
