// Stand-in for the maker's com.telrifen.core library (not served by any registry): marker of query conditions.
package com.telrifen.core.service;

import java.io.Serializable;

/**
 * Marker of the beans that carry the filters of list and page queries.
 */
public interface QueryCondition extends Serializable {
}
