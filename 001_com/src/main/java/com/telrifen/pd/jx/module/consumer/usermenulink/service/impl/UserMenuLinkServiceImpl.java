/*
 * Spring service that resolves the registered UserMenuLinkQuery with the caller's parameters and
 * runs it through the inherited list support.
 */
package com.telrifen.pd.jx.module.consumer.usermenulink.service.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.telrifen.pd.jx.module.consumer.usermenulink.query.UserMenuLinkQuery;
import com.telrifen.pd.jx.module.consumer.usermenulink.service.UserMenuLinkService;

import org.springframework.stereotype.Service;

@Service
public class UserMenuLinkServiceImpl extends DefaultService implements UserMenuLinkService {

    @Override
    public ValueMapList listUserMenuLink(ValueMap parameterMap, Page page) {
        // Keys such as userId and orderNumSort feed the query's filters and sort mappings; the
        // controller passes a null page here.
        QuerySupport queryBean = getQuery(UserMenuLinkQuery.class, parameterMap);
        return super.list(queryBean, page);
    }



}
