/*
 * Slices one page out of an in-memory list and writes its records, total and page count into the
 * given Page, which is also returned.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.utils;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.ArrayList;
import java.util.List;

public class PageUtils {

    public static IPage splitList(List list, Page page) {

        int current = (int) page.getCurrent();
        int size = (int) page.getSize();
        List subList = new ArrayList();
        // E.g. 25 items with size 10: page 3 takes the short branch and gives items 20 to 24; page
        // 5 clamps its start to 25 and gives an empty page.
        if (list.size() < current * size) {
            subList = list.subList(Math.min((current - 1) * size, list.size()), list.size());
        } else {
            subList = list.subList((current - 1) * size, current * size);
        }
        IPage iPage = page;
        iPage.setRecords(subList);
        iPage.setTotal(list.size());
        iPage.setPages((int) Math.ceil((double) list.size() / size));

        return iPage;
    }
}
