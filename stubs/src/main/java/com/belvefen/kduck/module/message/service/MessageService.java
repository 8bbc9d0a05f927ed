// Stand-in for the kduck framework's MessageService (the maker's library is not served by any registry).
package com.belvefen.kduck.module.message.service;

import com.belvefen.kduck.module.message.service.valuemap.MessageSendRecord;
import com.belvefen.kduck.module.message.service.valuemap.query.HistorySendDetailsQuery;
import com.belvefen.kduck.service.Page;

import java.util.List;

public interface MessageService {

    /** The send records of the query's call record, in send order; a null page means all of them. */
    List<MessageSendRecord> listSendHistoryDetails(HistorySendDetailsQuery query, Page page);
}
