// Stand-in for the kduck framework's HistorySendDetailsQuery (the maker's library is not served by any registry).
package com.belvefen.kduck.module.message.service.valuemap.query;

import lombok.Data;

/**
 * Query of MessageService.listSendHistoryDetails: the send records of one call record.
 */
@Data
public class HistorySendDetailsQuery {

    private String callRecordId;
}
