// Stand-in for the kduck framework's MessageService implementation (the maker's library is not served by any registry).
package com.belvefen.kduck.module.message.service.impl;

import com.belvefen.kduck.module.message.service.MessageService;
import com.belvefen.kduck.module.message.service.valuemap.MessageSendRecord;
import com.belvefen.kduck.module.message.service.valuemap.query.HistorySendDetailsQuery;
import com.belvefen.kduck.service.Page;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

@Service
public class MessageServiceImpl implements MessageService {

    private static final String COLUMNS = "SEND_RECORD_ID, CALL_RECORD_ID, SEND_WAY, MESSAGE_NAME, SEND_CONTENT, "
            + "RECEIVER_ID, RECEIVER_NAME, SUCCESS, FAIL_REASON, SEND_TIME";

    private static final RowMapper<MessageSendRecord> ROW_MAPPER = (rs, rowNum) -> {
        MessageSendRecord record = new MessageSendRecord();
        record.setValue("sendRecordId", rs.getString("SEND_RECORD_ID"));
        record.setValue("callRecordId", rs.getString("CALL_RECORD_ID"));
        record.setValue("sendWay", rs.getString("SEND_WAY"));
        record.setValue("messageName", rs.getString("MESSAGE_NAME"));
        record.setValue("sendContent", rs.getString("SEND_CONTENT"));
        record.setValue("receiverId", rs.getString("RECEIVER_ID"));
        record.setValue("receiverName", rs.getString("RECEIVER_NAME"));
        record.setValue("success", rs.getInt("SUCCESS"));
        record.setValue("failReason", rs.getString("FAIL_REASON"));
        record.setValue("sendTime", rs.getTimestamp("SEND_TIME"));
        return record;
    };

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public List<MessageSendRecord> listSendHistoryDetails(HistorySendDetailsQuery query, Page page) {
        String where = " FROM k_msg_send_record WHERE CALL_RECORD_ID = ?";
        List<Object> args = new ArrayList<>();
        args.add(query.getCallRecordId());
        String sql = "SELECT " + COLUMNS + where + " ORDER BY SEND_TIME, SEND_RECORD_ID";
        if (page != null) {
            Long count = jdbcTemplate.queryForObject("SELECT COUNT(*)" + where, Long.class, args.toArray());
            sql += page.limit(count, args);
        }
        return jdbcTemplate.query(sql, ROW_MAPPER, args.toArray());
    }
}
