/*
 * Builds the call-record list query over k_msg_call_record, filtered by the sendGroup parameter
 * and ordered by CALL_TIME with the latest first.
 */
package com.belvefen.kduck.module.message.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 消息呼叫信息查询查询构造器
 */
@Component
public class MsgCallRecordListQuery implements QueryCreator {
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        BeanEntityDef msgCallRecord = beanDefDepository.getEntityDef("k_msg_call_record");
        // Single-entity form: the entity goes to the constructor, and the column names below are
        // unqualified, with no alias.
        SelectBuilder builder = new SelectBuilder(msgCallRecord,paramMap);
        builder.where("SEND_GROUP",ConditionBuilder.ConditionType.EQUALS,"sendGroup")
                .orderBy().desc("CALL_TIME");
        return builder.build();
    }
}
