/*
 * Builds the inner-message list query: k_msg_inner_message rows, left-joined to k_msg_object on
 * msgObjectCode, filtered by request parameters and sorted with the newest SEND_DATE first.
 */
package com.belvefen.kduck.module.message.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 内部消息 查询构造器
 */
@Component
public class InnerMessageListQuery1 implements QueryCreator {
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {

        // Entity definitions are looked up by table name in the repository passed in.
        BeanEntityDef innerMessage = beanDefDepository.getEntityDef("k_msg_inner_message");
        BeanEntityDef message = beanDefDepository.getEntityDef("k_msg_object");

        SelectBuilder builder = new SelectBuilder(paramMap);
        // Selects every inner-message field under the innerMessage alias, but only urgency,
        // actionType and actionTarget from the joined message object.
        builder.bindFields("innerMessage", innerMessage.getFieldList())
                .bindFields("message", BeanDefUtils.includeField(message.getFieldList(),"urgency","actionType","actionTarget"));

        //内部消息实体
        builder.from("innerMessage",innerMessage)
                .leftJoinOn("message",message,"msgObjectCode");

        // The last argument of each condition is the paramMap key that supplies its value; for
        // example, paramMap receiverId is compared with RECEIVER_ID.
        builder.where("innerMessage.RECEIVER_ID", ConditionBuilder.ConditionType.EQUALS,"receiverId")
                .and("innerMessage.GROUP_NAME", ConditionBuilder.ConditionType.EQUALS,"groupName")
                .and("innerMessage.REMIND_WAY", ConditionBuilder.ConditionType.EQUALS,"remindWay")
                .and("innerMessage.STATE", ConditionBuilder.ConditionType.EQUALS,"state")
                .orderBy().desc("innerMessage.SEND_DATE");

        return builder.build();
    }
}
