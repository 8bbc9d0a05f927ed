// Stand-in for the kduck framework's Page (the maker's library is not served by any registry).
package com.belvefen.kduck.service;

/**
 * Paging request and result: pageSize and currentPage come from the request, count and maxPage
 * are filled by DefaultService.list(query, page).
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
}
