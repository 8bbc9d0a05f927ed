/*
 * REST endpoints that store and read a user's chosen menus. Saving replaces all of a user's link
 * rows with one row per submitted code, numbered in submission order. Reading merges the user's
 * stored links sorted by order, the menus the authority service grants, and the configured lists
 * of all and default codes, then returns granted menus split into selected and unselected lists.
 */
package com.telrifen.pd.jx.module.consumer.usermenulink.web;

import com.belvefen.kduck.module.authority.service.AuthorityService;
import com.belvefen.kduck.module.menu.service.Menu;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiJsonResponse;
import com.telrifen.pd.jx.module.consumer.usermenulink.service.UserMenuLink;
import com.telrifen.pd.jx.module.consumer.usermenulink.service.UserMenuLinkService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "用户菜单")
@ModelResource("用户菜单")
@RequestMapping("/module/usermenulink")
public class UserMenuLinkController {
    @Autowired
    private DefaultService defaultService;
    @Autowired
    private UserMenuLinkService userMenuLinkService;
    @Autowired
    private AuthorityService authorityService;

    /**
     * Configured menu codes that may appear at all; only these can be selected or offered as
     * unselected.
     */
    @Value("${userMenu.all}")
    private String[] allMenu;
    /**
     * Codes used as the selection when none of the user's stored links is usable.
     */
    @Value("${userMenu.default}")
    private String[] defaultMenu;

    @PostMapping("/add")
    @ApiOperation(value = "新建用户菜单")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "userId", value = "用户ID", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "menuCodes", value = "菜单编码", paramType = "query", dataType = "String", allowMultiple = true),
    })
    public JsonObject addUserMenuLink(String userId, String[] menuCodes) {
        // Deleting first makes the save a full replacement, so resubmitting leaves no duplicates;
        // an empty or missing menuCodes clears the user's menu.
        defaultService.delete(UserMenuLinkService.TABLE_CODE, "userId", new String[]{userId});
        // Order numbers follow array position: codes [A, B, C] are stored with orderNum 0, 1, 2.
        int orderNum = 0;
        for (String menuCode : menuCodes == null ? new String[0] : menuCodes) {
            UserMenuLink userMenuLink = new UserMenuLink();
            userMenuLink.setUserId(userId);
            userMenuLink.setMenuCode(menuCode);
            userMenuLink.setOrderNum(orderNum);
            defaultService.add(UserMenuLinkService.TABLE_CODE, userMenuLink);
            orderNum++;
        }

        return JsonObject.SUCCESS;
    }
    @GetMapping(value = "/listUserMenu")
    @ApiOperation(value = "查询用户菜单")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "userId", value = "用户主键", required = true, paramType = "query"),
            @ApiImplicitParam(name = "orgId", value = "机构主键", required = true, paramType = "query"),
            @ApiImplicitParam(name = "rootMenuId", value = "根菜单主键（2）", required = true, paramType = "query")
    })
    @ApiJsonResponse(name = "usermenulink_listUserMenuLink", isArray = true, value = {
            @ApiField(name = "linkId", value = "主键", paramType = "query", dataType = "String"),
            @ApiField(name = "userId", value = "用户ID", paramType = "query", dataType = "String"),
            @ApiField(name = "menuCode", value = "菜单编码", paramType = "query", dataType = "String"),
            @ApiField(name = "orderNum", value = "排序", paramType = "query", dataType = "int"),
    })
    public JsonObject listUserMenuLink(String userId, String orgId, String rootMenuId) {
        ValueMap query = new ValueMap();
        query.put(UserMenuLink.USER_ID, userId);
        //排序
        query.put("orderNumSort", "asc");
        // Links come back sorted by orderNum ascending, which fixes the order of the selected
        // list.
        ValueMapList userMenus = userMenuLinkService.listUserMenuLink(query,null);
        //用户所拥有的菜单
        List<Menu> menus = authorityService.listAuthorityMenus(userId, orgId, rootMenuId);
        // Indexes granted menus by code; Collectors.toMap throws IllegalStateException if two
        // granted menus share a code.
        Map<String, Menu> menuMap = menus.stream().collect(Collectors.toMap(m -> m.getMenuCode(), m -> m));

        //配置的菜单
        Map<String, String> allMenuMap = new LinkedHashMap<>();
        for (String menu : allMenu) {
            allMenuMap.put(menu, menu);
        }
        List<Menu> selectedMenu = new ArrayList<Menu>();
        List<Menu> unSelectedMenu = new ArrayList<Menu>();
        for (ValueMap valueMap : userMenus) {
            UserMenuLink uml = new UserMenuLink(valueMap);
            String menuCode = uml.getMenuCode();
            //判断配置的菜单是否包括并存在数据库中
            if(allMenuMap.containsKey(menuCode) && menuMap.containsKey(menuCode)) {
                Menu menu = menuMap.get(menuCode);
                // The stored orderNum replaces the Menu's own order.
                menu.setOrderNum(uml.getOrderNum());
                selectedMenu.add(menu);
                allMenuMap.remove(menuCode);
            }
        }
        //如果已选菜单为空则采用默认配置
        if(selectedMenu.size() == 0) {
            int order = 0;
            for(String m : defaultMenu) {
                if(allMenuMap.containsKey(m) && menuMap.containsKey(m)) {
                    Menu menu = menuMap.get(m);
                    // Defaults are renumbered from 0, counting only accepted codes: defaults [A,
                    // X, B] with X not granted give A=0, B=1.
                    menu.setOrderNum(order);
                    selectedMenu.add(menu);
                    allMenuMap.remove(m);
                    order ++;
                }
            }
        }

        // Remaining configured codes that are granted form the unselected list in configured
        // order; ungranted ones are dropped.
        if(allMenuMap.size() > 0) {
            for(String m : allMenuMap.keySet()) {
                if(menuMap.containsKey(m)) {
                    Menu menu = menuMap.get(m);
                    unSelectedMenu.add(menu);
                }

            }
        }
        ValueMap result = new ValueMap();
        result.put("select", selectedMenu);
        result.put("unSelect", unSelectedMenu);
        return new JsonObject(result);
    }
}
