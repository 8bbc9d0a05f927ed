// Stand-in for the kduck framework's Menu (the maker's library is not served by any registry).
package com.belvefen.kduck.module.menu.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * A row of k_menu.
 */
public class Menu extends ValueMap {

    public Menu() {
    }

    public Menu(Map<String, Object> map) {
        super(map);
    }

    public String getMenuCode() {
        return getValueAsString("menuCode");
    }

    public void setOrderNum(Integer orderNum) {
        setValue("orderNum", orderNum);
    }
}
