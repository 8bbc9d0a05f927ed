// Stand-in for the telrifen sign-in service's AccountService (the maker's library is not served by any registry).
package com.telrifen.ms.authentication.baseaccount.service;

public interface AccountService {

    /** The account, or null. */
    Account getAccount(String accountId);
}
