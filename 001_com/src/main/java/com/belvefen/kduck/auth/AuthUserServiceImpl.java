/*
 * Turns an OAuth2 access token into the user it was issued for. The token is read from the
 * TokenStore, and its user_name extra entry is taken as a credential name. That name is then
 * followed through the credential, account and user services in turn. Any missing link in that
 * chain yields null rather than an exception.
 */
package com.belvefen.kduck.auth;

import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredential;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredentialService;
import com.telrifen.ms.authentication.baseaccount.service.AccountService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class AuthUserServiceImpl implements AuthUserService {
    @Autowired
    private AccountCredentialService accountCredentialService;
    @Autowired
    private TokenStore tokenStore;
    @Autowired
    private AccountService accountService;
    @Autowired
    private UserService userService;

    @Override
    public User getAuthUser(String accessToken) {
        // 从token中获取打包的用户信息，用于获取用户实体
        OAuth2AccessToken oAuth2Access = tokenStore.readAccessToken(accessToken);
        Map<String, Object> additionalInformation = oAuth2Access.getAdditionalInformation();
        // The stored token and its user_name entry are dereferenced directly, so both must be
        // present.
        String credentialName = additionalInformation.get("user_name").toString();

        return getUser(credentialName);
    }

    /**
     * Lookup chain: credential name to credential, its account id to account, then the account's
     * user id to user.
     */
    private User getUser(String credentialName) {
        if(StringUtils.isEmpty(credentialName))
            return null;

        AccountCredential pCredential = accountCredentialService.getCredentialByName(credentialName);
        if (pCredential == null) {
            return null;
        }

        Account account = accountService.getAccount(pCredential.getAccountId());
        // An account without a user id ends the chain here, before the user service is called.
        if (account == null || StringUtils.isEmpty(account.getUserId())) {
            return null;
        }

        User user = userService.getUser(account.getUserId());
        return user;
    }

}
