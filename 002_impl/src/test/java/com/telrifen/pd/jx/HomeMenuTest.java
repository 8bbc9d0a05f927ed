/*
 * Tests the home-menu shortcuts under /module/usermenulink. listUserMenu answers with the pinned
 * menus (select) and the rest on offer (unSelect), and add replaces a user's pinned set with the
 * codes given. With no pins, the defaults jxjh and jxpg are selected, and codes outside the offer
 * are dropped.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The home-menu shortcuts a person pins. */
class HomeMenuTest extends ApiTestSupport {

    private static final String PATH = "/module/usermenulink";

    @Test
    void pinnedMenusReplaceTheDefaults() {
        JsonNode menus = data(get("wangwu", PATH + "/listUserMenu", "userId", "U4", "orgId", "ORG2", "rootMenuId", "2"));
        assertThat(codes(menus.get("select"))).containsExactly("jxjh", "jxpg");
        assertThat(codes(menus.get("unSelect"))).containsExactly("jxfk", "jxss", "jxjg", "wdjz");

        // Pins keep the order given; the second pin carries orderNum 1.
        data(post("wangwu", PATH + "/add", "userId", "U4", "menuCodes", List.of("wdjz", "jxfk")));
        menus = data(get("wangwu", PATH + "/listUserMenu", "userId", "U4", "orgId", "ORG2", "rootMenuId", "2"));
        assertThat(codes(menus.get("select"))).containsExactly("wdjz", "jxfk");
        assertThat(menus.at("/select/1/orderNum").asInt()).isEqualTo(1);
        // The menus not pinned stay on offer in their default order.
        assertThat(codes(menus.get("unSelect"))).containsExactly("jxjh", "jxpg", "jxss", "jxjg");

        // Unpinning every menu brings the defaults back.
        data(post("wangwu", PATH + "/add", "userId", "U4"));
        menus = data(get("wangwu", PATH + "/listUserMenu", "userId", "U4", "orgId", "ORG2", "rootMenuId", "2"));
        assertThat(codes(menus.get("select"))).containsExactly("jxjh", "jxpg");
    }

    @Test
    void menusOutsideTheOfferOrTheGrantsAreNotShown() {
        // portal is not among the menus offered, so only jxss is kept.
        data(post("lisi", PATH + "/add", "userId", "U3", "menuCodes", List.of("portal", "jxss")));
        JsonNode menus = data(get("lisi", PATH + "/listUserMenu", "userId", "U3", "orgId", "ORG2", "rootMenuId", "2"));
        assertThat(codes(menus.get("select"))).containsExactly("jxss");

        // A single code is sent as a plain string; with portal dropped nothing is pinned, and the
        // defaults come back.
        data(post("lisi", PATH + "/add", "userId", "U3", "menuCodes", "portal"));
        menus = data(get("lisi", PATH + "/listUserMenu", "userId", "U3", "orgId", "ORG2", "rootMenuId", "2"));
        assertThat(codes(menus.get("select"))).containsExactly("jxjh", "jxpg");
    }

    /**
     * Collects the menuCode of each entry, in list order.
     */
    private static List<String> codes(JsonNode menus) {
        List<String> result = new ArrayList<>();
        menus.forEach(m -> result.add(m.get("menuCode").asText()));
        return result;
    }
}
