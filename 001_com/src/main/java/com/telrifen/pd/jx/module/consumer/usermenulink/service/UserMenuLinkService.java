/*
 * Contract for listing user-menu link rows from the JX_USER_MENU_LINK table, with filter
 * parameters and optional paging.
 */
package com.telrifen.pd.jx.module.consumer.usermenulink.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

public interface UserMenuLinkService {
    String TABLE_CODE = "JX_USER_MENU_LINK";//数据表名

    ValueMapList listUserMenuLink(ValueMap parameterMap, Page page);

}
