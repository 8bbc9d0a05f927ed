// Stand-in for the sign-in service's token endpoint (the maker's service is not served by any registry).
package com.belvefen.kduck.auth;

import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredential;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredentialService;
import com.telrifen.ms.authentication.baseaccount.service.AccountService;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * POST /oauth/token with username (a credential name) and password: checks the password of the
 * credential's account and answers {"access_token": "..."}; the token's additional information
 * carries user_name. A wrong name or password answers 401.
 */
@RestController
public class OAuthTokenController {

    private static final String CLIENT_ID = "jx";

    @Autowired
    private AccountCredentialService accountCredentialService;
    @Autowired
    private AccountService accountService;
    @Autowired
    private PasswordEncoder passwordEncoder;
    @Autowired
    private TokenStore tokenStore;

    @PostMapping("/oauth/token")
    public ResponseEntity<Map<String, Object>> token(@RequestParam(value = "username", required = false) String username,
                                                     @RequestParam(value = "password", required = false) String password) {
        if (!checkPassword(username, password)) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("error", "invalid_grant");
            error.put("error_description", "用户名或密码错误");
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(error);
        }
        DefaultOAuth2AccessToken accessToken = new DefaultOAuth2AccessToken(UUID.randomUUID().toString());
        accessToken.setAdditionalInformation(Collections.singletonMap("user_name", username));
        OAuth2Request request = new OAuth2Request(Collections.emptyMap(), CLIENT_ID, Collections.emptyList(), true,
                Collections.emptySet(), Collections.emptySet(), null, Collections.emptySet(), Collections.emptyMap());
        UsernamePasswordAuthenticationToken user =
                new UsernamePasswordAuthenticationToken(username, null, Collections.emptyList());
        tokenStore.storeAccessToken(accessToken, new OAuth2Authentication(request, user));
        return ResponseEntity.ok(Collections.singletonMap("access_token", accessToken.getValue()));
    }

    private boolean checkPassword(String username, String password) {
        if (username == null || username.isEmpty() || password == null) {
            return false;
        }
        AccountCredential credential = accountCredentialService.getCredentialByName(username);
        if (credential == null) {
            return false;
        }
        Account account = accountService.getAccount(credential.getAccountId());
        return account != null && account.getPassword() != null && passwordEncoder.matches(password, account.getPassword());
    }
}
