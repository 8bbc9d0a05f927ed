// Stand-in for the telrifen sign-in service's AccountCredential (the maker's library is not served by any registry).
package com.telrifen.ms.authentication.baseaccount.service;

import lombok.Data;

/**
 * A row of the table account_credential: a name an account is known by. The sign-in name is a
 * credential of its own type (the seed uses 1); a WeChat Work binding has type CREDENTIALTYPE_WXCP
 * and the WeChat Work user id as its name.
 */
@Data
public class AccountCredential {

    /** CREDENTIAL_TYPE of a WeChat Work (企业微信) binding. */
    public static final int CREDENTIALTYPE_WXCP = 3;

    private String credentialId;
    private String accountId;
    private String credentialName;
    private Integer credentialType;
}
