/*
 * Contract for paging through the message call records that belong to one send group.
 */
package com.telrifen.pd.jx.module.message.service;

import com.belvefen.kduck.module.message.service.valuemap.MsgCallRecord;
import com.belvefen.kduck.service.Page;

import java.util.List;

public interface KMessageService {

    List<MsgCallRecord> listCallRecord(String sendGroup, Page page);
}
