package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** Own profile and avatar; changing one's own password. */
class AccountTest extends ApiTestSupport {

    @Test
    void profileShowsActivePostAndAvatarChanges() {
        JsonNode info = data(get("liuzong", "/workbench/user/getInfo"));
        assertThat(info.get("positionId").asText()).isEqualTo("PU6");
        assertThat(info.get("orgName").asText()).isEqualTo("总公司");
        assertThat(info.get("postName").asText()).isEqualTo("总经理");
        try {
            data(get("liuzong", "/mobile/user/updateHeadSculpture", "headSculpture", "att-h3"));
            assertThat(data(get("liuzong", "/getUser")).get("headSculpture").asText()).isEqualTo("att-h3");
            assertThat(data(get("liuzong", "/mobile/user/getInfo")).get("headSculpture").asText()).isEqualTo("att-h3");
        } finally {
            data(get("liuzong", "/workbench/user/updateHeadSculpture"));
        }
        assertThat(data(get("liuzong", "/getUser")).get("headSculpture").isNull()).isTrue();
    }

    @Test
    void newPasswordSignsInAndOldOneNoLonger() {
        assertThat(error(put("zhaoliu", "/workbench/account", "oldPwd", "654321", "newPwd", "N3w!pass")))
                .isEqualTo("旧密码错误，请重新输入");
        assertThat(signIn("zhaoliu", "123456").getStatusCode()).isEqualTo(HttpStatus.OK);
        data(put("zhaoliu", "/workbench/account", "oldPwd", "123456", "newPwd", "N3w!pass"));
        try {
            assertThat(signIn("zhaoliu", "123456").getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
            assertThat(signIn("zhaoliu", "N3w!pass").getStatusCode()).isEqualTo(HttpStatus.OK);
        } finally {
            data(put("zhaoliu", "/workbench/account", "oldPwd", "N3w!pass", "newPwd", "123456"));
        }
        assertThat(signIn("zhaoliu", "123456").getStatusCode()).isEqualTo(HttpStatus.OK);
    }

    private ResponseEntity<String> signIn(String account, String password) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("username", account);
        form.add("password", password);
        return rest.postForEntity("/oauth/token", form, String.class);
    }
}
