/*
 * Contract for reading accounts through their credentials and changing passwords or credentials;
 * the two constants name the account and credential tables the implementation resolves entity
 * definitions from.
 */
package com.telrifen.pd.jx.core.account.service;

import java.util.List;

public interface KAccountService {

    String K_TABLE_ACCOUNT = "account";
    String K_TABLE_ACCOUNT_CREDENTIAL = "account_credential";

    List<KAccount> listByUserIds(String[] userIds, Integer credentialType);

    KAccount getByCredentialName(String credentialName, Integer credentialType);

    void updatePassword(String oldPwd,String newPwd,String userId);

    void deleteAccountCredential(String credentialName,Integer type);

}
