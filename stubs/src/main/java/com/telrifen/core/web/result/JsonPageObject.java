// Stand-in for the maker's com.telrifen.core library (not served by any registry): a page answer.
package com.telrifen.core.web.result;

import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * data holds the page's records; currentPage, pageSize, count and maxPage describe the page.
 */
public class JsonPageObject extends JsonObject {

    private final long currentPage;
    private final long pageSize;
    private final long count;
    private final long maxPage;

    public JsonPageObject(IPage<?> page) {
        super(page.getRecords());
        this.currentPage = page.getCurrent();
        this.pageSize = page.getSize();
        this.count = page.getTotal();
        this.maxPage = page.getPages();
    }

    public long getCurrentPage() {
        return currentPage;
    }

    public long getPageSize() {
        return pageSize;
    }

    public long getCount() {
        return count;
    }

    public long getMaxPage() {
        return maxPage;
    }
}
