// Stand-in for the kduck framework's QuerySupport (the maker's library is not served by any registry).
package com.belvefen.kduck.dao.query;

import com.belvefen.kduck.dao.sqlbuilder.SqlObject;

/**
 * A built select: the row query (with its ORDER BY) and the matching count query.
 */
public interface QuerySupport {

    SqlObject getQuery();

    SqlObject getCountQuery();
}
