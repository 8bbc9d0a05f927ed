// Stand-in for the telrifen sign-in service's credential store (the maker's library is not served by any registry).
package com.telrifen.ms.authentication.baseaccount.service.impl;

import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredential;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredentialService;
import com.telrifen.ms.authentication.baseaccount.service.AccountService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Credentials over the table account_credential.
 */
@Service
public class AccountCredentialServiceImpl implements AccountCredentialService {

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private AccountService accountService;

    @Override
    public AccountCredential getCredentialByName(String credentialName) {
        List<AccountCredential> list = jdbcTemplate.query(
                "SELECT CREDENTIAL_ID, ACCOUNT_ID, CREDENTIAL_NAME, CREDENTIAL_TYPE FROM account_credential"
                        + " WHERE CREDENTIAL_NAME = ? ORDER BY CREDENTIAL_TYPE, CREDENTIAL_ID",
                new BeanPropertyRowMapper<>(AccountCredential.class), credentialName);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public Account getAccountByName(String credentialName) {
        AccountCredential credential = getCredentialByName(credentialName);
        return credential == null ? null : accountService.getAccount(credential.getAccountId());
    }
}
