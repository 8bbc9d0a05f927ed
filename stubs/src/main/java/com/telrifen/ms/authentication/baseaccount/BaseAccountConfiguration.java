// Stand-in for the telrifen sign-in service's password encoding (the maker's library is not served by any registry).
package com.telrifen.ms.authentication.baseaccount;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Account passwords are stored as BCrypt hashes.
 */
@Configuration
public class BaseAccountConfiguration {

    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }
}
