/*
 * Once the bean is built, adds the DateConverter from ConversionUtils to the conversion service
 * that Spring MVC's handler adapter uses for request data binding.
 */
package com.belvefen.kduck.converter;

import com.belvefen.kduck.utils.ConversionUtils;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.convert.support.GenericConversionService;
import org.springframework.web.bind.support.ConfigurableWebBindingInitializer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

@Configuration
public class MyappConfigDateConverter{

    @Autowired
    private RequestMappingHandlerAdapter handlerAdapter;


    @PostConstruct
    public void initEditableAvlidation() {

        ConfigurableWebBindingInitializer initializer = (ConfigurableWebBindingInitializer) handlerAdapter
                .getWebBindingInitializer();
        // Skipped when no conversion service is set. The casts expect a
        // ConfigurableWebBindingInitializer and a GenericConversionService, and throw
        // ClassCastException for anything else.
        if (initializer.getConversionService() != null) {
            ConversionUtils.DateConverter dateConverter = new ConversionUtils.DateConverter();
            GenericConversionService genericConversionService = (GenericConversionService) initializer.getConversionService();
            genericConversionService.addConverter(dateConverter);
        }

    }
}
