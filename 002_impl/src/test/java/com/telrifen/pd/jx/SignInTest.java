/*
 * Exercises sign-in and identity endpoints against the running service, calling each as a named
 * user and checking the JSON it returns or the bare HTTP status. The assertions rely on fixture
 * data: zhangsan is user U2 on position-user PU2, and zhaoliu holds PU5 while PU6 belongs to
 * someone else.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** Signing in, the current user and position, the administrator check. */
class SignInTest extends ApiTestSupport {

    @Test
    void signedInUserSeesPositionsAndIdentity() {
        // The listing and getUser must agree: the first listed position-user, PU2, is also the
        // positionId that getUser reports.
        JsonNode positions = data(get("zhangsan", "/listPositionUser"));
        assertThat(positions.at("/positionUserList/0/positionUserId").asText()).isEqualTo("PU2");
        JsonNode user = data(get("zhangsan", "/getUser"));
        assertThat(user.get("userId").asText()).isEqualTo("U2");
        assertThat(user.get("positionId").asText()).isEqualTo("PU2");
        // isJxAdmin checks the user name passed as a parameter, not the caller, so zhangsan can
        // ask about admin (true) and about itself (false).
        assertThat(data(get("zhangsan", "/isJxAdmin", "username", "admin")).asBoolean()).isTrue();
        assertThat(data(get("zhangsan", "/isJxAdmin", "username", "zhangsan")).asBoolean()).isFalse();
    }

    @Test
    void switchingToSomeoneElsesPositionIsIgnored() {
        // The result of switching to PU6, which the caller does not hold, is not checked; only the
        // getUser that follows shows the position stayed at PU5.
        data(get("zhaoliu", "/switchPositionUser", "positionUserId", "PU6"));
        assertThat(data(get("zhaoliu", "/getUser")).get("positionId").asText()).isEqualTo("PU5");
        // Switching to the caller's own PU5 is accepted, and getUser then reports that position's
        // post name.
        data(get("zhaoliu", "/switchPositionUser", "positionUserId", "PU5"));
        assertThat(data(get("zhaoliu", "/getUser")).get("postName").asText()).isEqualTo("市场部经理");
    }

    @Test
    void wrongPasswordAndMissingTokenAreRefused() {
        // The token request is posted as a form with a wrong password and must get 401; the second
        // request carries a null token and must get 401 as well.
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("username", "zhangsan");
        form.add("password", "wrong");
        assertThat(rest.postForEntity("/oauth/token", form, String.class).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(exchange(HttpMethod.GET, null, "/getUser", null, new Object[0]).getStatusCode())
                .isEqualTo(HttpStatus.UNAUTHORIZED);
    }
}
