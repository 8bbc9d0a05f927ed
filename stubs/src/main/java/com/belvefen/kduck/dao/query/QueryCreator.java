// Stand-in for the kduck framework's QueryCreator (the maker's library is not served by any registry).
package com.belvefen.kduck.dao.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;

import java.util.Map;

import org.springframework.util.ClassUtils;

/**
 * A named query bean; DefaultService.getQuery(Class, Map) finds it by its class.
 */
public interface QueryCreator {

    default String queryCode() {
        return ClassUtils.getUserClass(getClass()).getSimpleName();
    }

    QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository);
}
