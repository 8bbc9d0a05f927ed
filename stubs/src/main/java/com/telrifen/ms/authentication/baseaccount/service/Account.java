// Stand-in for the telrifen sign-in service's Account (the maker's library is not served by any registry).
package com.telrifen.ms.authentication.baseaccount.service;

import lombok.Data;

/**
 * A row of the table account; password is stored encoded by the PasswordEncoder bean.
 */
@Data
public class Account {

    private String accountId;
    private String accountName;
    private String password;
    /** The kduck user (k_user) this account signs in as. */
    private String userId;
}
