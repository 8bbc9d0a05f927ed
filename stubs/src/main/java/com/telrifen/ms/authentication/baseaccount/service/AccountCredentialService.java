// Stand-in for the telrifen sign-in service's AccountCredentialService (the maker's library is not served by any registry).
package com.telrifen.ms.authentication.baseaccount.service;

public interface AccountCredentialService {

    /** The first credential with this name, whatever its type, or null. */
    AccountCredential getCredentialByName(String credentialName);

    /** The account of the credential with this name, or null. */
    Account getAccountByName(String credentialName);
}
