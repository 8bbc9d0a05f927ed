// Stand-in for the telrifen sign-in service's account store (the maker's library is not served by any registry).
package com.telrifen.ms.authentication.baseaccount.service.impl;

import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Accounts over the table account.
 */
@Service
public class AccountServiceImpl implements AccountService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public Account getAccount(String accountId) {
        List<Account> list = jdbcTemplate.query(
                "SELECT ACCOUNT_ID, ACCOUNT_NAME, PASSWORD, USER_ID FROM account WHERE ACCOUNT_ID = ?",
                new BeanPropertyRowMapper<>(Account.class), accountId);
        return list.isEmpty() ? null : list.get(0);
    }
}
