/*
 * Handles the mobile request for the current user's medals by overriding the inherited handler
 * under the /mobile/myMedal prefix. It resolves the logged-in user from the request, takes that
 * user's position ID, asks the medal service to build the summary model, and returns it wrapped in
 * a success JSON result. The handler reads no request parameters; who is asking comes only from
 * the login state attached to the request.
 */
package com.telrifen.pd.jx.module.consumer.mymedal.mobile;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.admin.medal.service.MedalService;
import com.telrifen.pd.jx.module.consumer.mymedal.service.MyMedalService;
import com.telrifen.pd.jx.module.consumer.mymedal.service.TaskAwardedMedalService;
import com.telrifen.pd.jx.module.consumer.mymedal.web.MyMedalController;
import com.telrifen.pd.jx.module.consumer.mymedal.web.model.MyMedalModel;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mobile/myMedal")
@SwaggerGroup
@Api(tags="我的奖章(移动端)")
@ModelResource("APP我的奖章")
public class MobileMyMedalController extends MyMedalController {

    @Autowired
    private MyMedalService myMedalService;

    @Autowired
    private LoginRequestService loginRequestService;

    @Autowired
    private TaskAwardedMedalService taskAwardedMedalService;
    
    @Autowired
    private MedalService medalService;
    
    @Override
    @GetMapping("/showMyMedal")
    @ApiOperation("查看我获得的奖章(移动端)")
    @ModelOperate(group = "2")
    public JsonObject showMyMedal(HttpServletRequest request) {

    	// The user is resolved from the request itself, so a caller cannot ask for another
    	// person's medals through this endpoint.
    	LoginUser loginUser = loginRequestService.getCurrentUser(request);
        String positionId = loginUser.getPositionId();
        // The position ID is what the service receives, even though the service interface names
        // that parameter userId; the whole summary is assembled inside the service.
        MyMedalModel myMedalModel = myMedalService.showMyMedal(positionId);

        // Always returns a success wrapper; no exception is caught here, so any failure in the
        // lookup propagates out of the handler instead of becoming an error result.
        return new JsonSuccessObject(myMedalModel);
    }

}
