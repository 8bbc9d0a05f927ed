/*
 * Lists message call records for a send group by running the library's MsgCallRecordListQuery
 * through the inherited paged list support, then wrapping each generic row in a typed record.
 */
package com.telrifen.pd.jx.module.message.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.module.message.query.MsgCallRecordListQuery;
import com.belvefen.kduck.module.message.service.valuemap.MsgCallRecord;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.telrifen.pd.jx.module.message.service.KMessageService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class KMessageServiceImpl extends DefaultService implements KMessageService {

    @Override
    public List<MsgCallRecord> listCallRecord(String sendGroup, Page page) {
        // The query receives its filter under the key sendGroup.
        Map<String, Object> map = ParamMap.create("sendGroup", sendGroup).toMap();
        ValueMapList list = super.list(super.getQuery(MsgCallRecordListQuery.class, map), page);

        // Each ValueMap row is wrapped as a MsgCallRecord so callers get typed accessors; the
        // output keeps the order of the query's list.
        return list.stream().map(item -> new MsgCallRecord((ValueMap) item)).collect(Collectors.toList());
    }
}
