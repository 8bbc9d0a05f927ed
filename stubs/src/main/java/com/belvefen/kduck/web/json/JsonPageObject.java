// Stand-in for the kduck framework's JsonPageObject (the maker's library is not served by any registry): a page
// answer.
package com.belvefen.kduck.web.json;

import com.belvefen.kduck.service.Page;

import java.util.List;

public class JsonPageObject extends JsonObject {

    private final int currentPage;
    private final int pageSize;
    private final long count;
    private final long maxPage;

    public JsonPageObject(Page page, List<?> data) {
        super(data);
        this.currentPage = page.getCurrentPage();
        this.pageSize = page.getPageSize();
        this.count = page.getCount();
        this.maxPage = page.getMaxPage();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getCount() {
        return count;
    }

    public long getMaxPage() {
        return maxPage;
    }
}
