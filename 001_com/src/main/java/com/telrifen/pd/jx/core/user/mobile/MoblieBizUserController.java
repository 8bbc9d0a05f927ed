/*
 * Exposes every endpoint of BizUserController again under the /mobile/user path, grouped as mobile
 * in Swagger, with no behavior of its own.
 */
package com.telrifen.pd.jx.core.user.mobile;

import com.telrifen.pd.jx.core.user.web.BizUserController;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mobile/user")
@SwaggerGroup("移动端")
@Api(tags = "当前用户接口(移动端)")
public class MoblieBizUserController extends BizUserController {

}
