/*
 * Runs the module's role, role-member and role-menu endpoints through create, update, read, paging
 * and delete, all as the admin account, in one test. The two roles created first are the parents
 * that the member and menu records point at. The records are therefore deleted child first and the
 * roles last. Each delete is confirmed by a read that returns a null data node.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The module's own roles, role members and role menus. */
class RoleTest extends ApiTestSupport {

    @Test
    void rolesMembersAndMenusAreMaintained() {
        // Each create returns the new record, whose id the later calls use.
        String role = data(post("admin", "/workbench/role", "roleName", "绩效管理员", "roleCode", "h3jx", "orderNum", 1))
                .get("roleId").asText();
        String other = data(post("admin", "/workbench/role", "roleName", "考核员", "roleCode", "h3kh", "orderNum", 2))
                .get("roleId").asText();
        // The update resends the whole role, with roleCode and orderNum as well as the new name.
        data(put("admin", "/workbench/role", "roleId", role, "roleName", "绩效主管", "roleCode", "h3jx", "orderNum", 3));
        assertThat(data(get("admin", "/workbench/role/" + role)).get("roleName").asText()).isEqualTo("绩效主管");
        // Page 2 with size 1 holds exactly one role, because two roles were just created.
        JsonNode page = get("admin", "/workbench/role", "current", 2, "size", 1);
        assertThat(data(page)).hasSize(1);
        // With one record per page, the page count equals the record count, so maxPage equals
        // count.
        assertThat(page.get("count").asInt()).isGreaterThanOrEqualTo(2).isEqualTo(page.get("maxPage").asInt());

        String member = data(post("admin", "/workbench/roleUser", "userId", "U5", "roleId", role)).get("roleUserId").asText();
        // Moves the member to another user and to the second role in one update.
        data(put("admin", "/workbench/roleUser", "roleUserId", member, "userId", "U1", "roleId", other));
        JsonNode saved = data(get("admin", "/workbench/roleUser/" + member));
        // Joining both fields checks the user and the role together, e.g. U1 plus the second
        // role's id.
        assertThat(saved.get("userId").asText() + saved.get("roleId").asText()).isEqualTo("U1" + other);
        assertThat(get("admin", "/workbench/roleUser", "current", 1, "size", 1).get("count").asInt()).isPositive();

        String menu = data(post("admin", "/workbench/roleMenu", "roleId", role, "menuId", "M1")).get("roleMenuId").asText();
        // Repoints the menu record from M1 to M2.
        data(put("admin", "/workbench/roleMenu", "roleMenuId", menu, "roleId", role, "menuId", "M2"));
        assertThat(data(get("admin", "/workbench/roleMenu/" + menu)).get("menuId").asText()).isEqualTo("M2");
        assertThat(get("admin", "/workbench/roleMenu", "current", 1, "size", 1).get("count").asInt()).isPositive();

        data(delete("admin", "/workbench/roleMenu", "ids", menu));
        data(delete("admin", "/workbench/roleUser", "ids", member));
        // The ids parameter takes a list, so both roles go in one call.
        data(delete("admin", "/workbench/role", "ids", List.of(role, other)));
        assertThat(data(get("admin", "/workbench/roleMenu/" + menu)).isNull()).isTrue();
        assertThat(data(get("admin", "/workbench/roleUser/" + member)).isNull()).isTrue();
        assertThat(data(get("admin", "/workbench/role/" + role)).isNull()).isTrue();
        assertThat(data(get("admin", "/workbench/role/" + other)).isNull()).isTrue();
    }
}
