// Stand-in for the maker's com.telrifen.core library (not served by any registry): bean lookup for objects that
// Spring does not create.
package com.telrifen.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringBeanUtils implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <B> B getBean(Class<B> type) {
        return context.getBean(type);
    }
}
