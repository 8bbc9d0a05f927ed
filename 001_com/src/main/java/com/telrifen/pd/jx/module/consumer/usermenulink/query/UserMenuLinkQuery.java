/*
 * Registers under the code "listUserMenuLink" a query builder over the JX_USER_MENU_LINK entity,
 * so the service layer can look it up by class and pass in a parameter map. Each of the four
 * columns gets an equality filter bound to a camel-case parameter, and sorting is driven by
 * separate "...Sort" parameters.
 */
package com.telrifen.pd.jx.module.consumer.usermenulink.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class UserMenuLinkQuery implements QueryCreator {

    @Override
    public String queryCode() {
        return "listUserMenuLink";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder sqlBuilder = new SelectBuilder(depository.getEntityDef("JX_USER_MENU_LINK"), paramMap);

        // Each and() binds a column to the parameter name read from paramMap; orderByDynamic()
        // maps sort parameters to columns, so a caller putting orderNumSort=asc sorts by
        // ORDER_NUM, as the controller does.
        sqlBuilder.where()
                .and("LINK_ID", ConditionBuilder.ConditionType.EQUALS, "linkId")
                .and("USER_ID", ConditionBuilder.ConditionType.EQUALS, "userId")
                .and("MENU_CODE", ConditionBuilder.ConditionType.EQUALS, "menuCode")
                .and("ORDER_NUM", ConditionBuilder.ConditionType.EQUALS, "orderNum").orderByDynamic()
                .mapping("LINK_ID","linkIdSort")
                .mapping("USER_ID","userIdSort")
                .mapping("MENU_CODE","menuCodeSort")
                .mapping("ORDER_NUM","orderNumSort");

        return sqlBuilder.build();
    }
}
