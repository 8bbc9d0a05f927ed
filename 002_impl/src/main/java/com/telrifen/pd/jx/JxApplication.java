package com.telrifen.pd.jx;

import org.apache.ibatis.annotations.Mapper;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.SecurityFilterAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.UserDetailsServiceAutoConfiguration;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * The start of the performance-appraisal service.
 */
@SpringBootApplication(scanBasePackages = {"com.telrifen", "com.belvefen"},
        exclude = {SecurityAutoConfiguration.class, SecurityFilterAutoConfiguration.class,
                UserDetailsServiceAutoConfiguration.class})
@MapperScan(basePackages = "com.telrifen", annotationClass = Mapper.class)
@EnableScheduling
public class JxApplication {

    public static void main(String[] args) {
        SpringApplication.run(JxApplication.class, args);
    }
}
