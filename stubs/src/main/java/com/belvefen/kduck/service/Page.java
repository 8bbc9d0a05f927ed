// Stand-in for the kduck framework's Page (the maker's library is not served by any registry).
package com.belvefen.kduck.service;

import java.util.List;

/**
 * Paging request and result: pageSize and currentPage come from the request (also bound as size and
 * current), count and maxPage are filled by DefaultService.list(query, page).
 */
public class Page {

    private int pageSize = 10;
    private int currentPage = 1;
    private long count;
    private long maxPage;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /** The request parameter "size", as some endpoints document it. */
    public void setSize(int size) {
        this.pageSize = size;
    }

    /** The request parameter "current", as some endpoints document it. */
    public void setCurrent(int current) {
        this.currentPage = current;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(long maxPage) {
        this.maxPage = maxPage;
    }

    /**
     * Takes the number of matching rows (count, maxPage) and gives the LIMIT clause of the current page, adding its
     * values to args. A page size below 1 counts as 10, a page number below 1 as 1.
     */
    public String limit(long count, List<Object> args) {
        int size = pageSize > 0 ? pageSize : 10;
        this.count = count;
        this.maxPage = (count + size - 1) / size;
        args.add(size);
        args.add((long) (Math.max(currentPage, 1) - 1) * size);
        return " LIMIT ? OFFSET ?";
    }
}
