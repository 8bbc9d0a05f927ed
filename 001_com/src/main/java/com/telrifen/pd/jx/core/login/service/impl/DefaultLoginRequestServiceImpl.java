/*
 * Handles login support: it reads account rows to build LoginUser records, checks passwords with
 * the injected encoder, keeps the logged-in user in the HTTP session and tracks each user's
 * current position. listPositionUser picks a default position and stores it in the shared
 * positionMap under the user id, and switchPositionUser replaces that entry. getCurrentUser reads
 * the entry, so its position fields stay empty until one of those two has run for that user in
 * this bean. isJxAdmin checks whether an account holds either of two role codes.
 */
package com.telrifen.pd.jx.core.login.service.impl;

import com.belvefen.kduck.auth.AuthUserThreadLocal;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.module.position.service.PositionUserService;
import com.belvefen.kduck.module.role.service.Role;
import com.belvefen.kduck.module.role.service.RoleService;
import com.belvefen.kduck.module.role.service.RoleUser;
import com.belvefen.kduck.module.role.service.RoleUserService;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.utils.BeanDefUtils;
import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredentialService;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.login.service.UserAndPositionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class DefaultLoginRequestServiceImpl extends DefaultService implements LoginRequestService{
	
	/**
	 * Session attribute written by loginSuccessHandler and removed by logoutSuccessHandler.
	 */
	private static final String USER_SESSION_KEY = "##LOGIN_USER_SESSION";
	@Autowired
	private PositionUserService positionUserService;
	@Autowired
	private UserService userService;
	@Autowired
	private RoleUserService roleUserService;
	@Autowired
	private RoleService roleService;
	@Autowired
    private AccountCredentialService accountCredentialService;
	@Autowired
	private PasswordEncoder passwordEncoder;
	/**
	 * Current position per user id, kept only in this bean's memory, so it is lost on restart. A
	 * concurrent map is used because request threads for different users write it at once.
	 */
	private Map<String,PositionUser> positionMap = new ConcurrentHashMap<>();

	
	private ValueMap getAccountByName(String loginName) {

		// Reads the "account" entity by its accountName field; getLoginUser treats a null result
		// as an unknown login name.
		ValueMap valueMap = get("account", "accountName", loginName, null);
		
		return valueMap;
	}

	@Override
	public LoginUser getLoginUser(String loginName) {
		ValueMap account = getAccountByName(loginName);
		// The stored password value is carried in the LoginUser so that checkPwd can later compare
		// it with the input.
		return account == null ? null : new LoginUser(account.getValueAsString("accountName"), account.getValueAsString("password"),
				account.getValueAsString("userId"));
	}
	
	@Override
	public boolean checkPwd(String input, String actual) {
		// With no stored value, the check fails without calling the encoder.
		if(actual == null) {
			return false;
		}
		return passwordEncoder.matches(input, actual);
	}

	@Override
	public void loginSuccessHandler(LoginUser loginUser, HttpServletRequest request) {
		User user = userService.getUser(loginUser.getUserId());
		List<PositionUser> postUser = positionUserService.listByUserId(loginUser.getUserId());
		if(user != null) loginUser.setName(user.getUserName());
		// Only the first position returned is used; with none, the position fields stay unset.
		if(postUser != null && !postUser.isEmpty() ) {
			loginUser.setPositionId(postUser.get(0).getPositionUserId());
			loginUser.setPostId(postUser.get(0).getPositionId());
		}
		request.getSession().setAttribute(USER_SESSION_KEY, loginUser);
	}

	@Override
	public LoginUser getCurrentUser(HttpServletRequest request) {
		// The user comes from the thread-local auth info, not from the request or the session.
		User user = AuthUserThreadLocal.getAuthUserInfo().getUser();
		LoginUser loginUser = new LoginUser();
		loginUser.setUserId(user.getUserId());
		loginUser.setName(user.getUserName());
		PositionUser positionUser = positionMap.get(user.getUserId());
		if(positionUser!=null){
			loginUser.setPositionId(positionUser.getPositionUserId());
			loginUser.setPostName(positionUser.getOfficeName());
			loginUser.setPostId(positionUser.getPositionId());
		}
		loginUser.setRoles(roleUserService.getUserRoles(user.getUserId(),"-1"));
		return loginUser;
	}

	@Override
	public void logoutSuccessHandler(HttpServletRequest request) {
		request.getSession().removeAttribute(USER_SESSION_KEY);
	}

    @Override
    public UserAndPositionModel listPositionUser() {
        User user = AuthUserThreadLocal.getAuthUserInfo().getUser();
        List<PositionUser> postUser = positionUserService.listByUserId(user.getUserId());
        List<PositionUser> list = new ArrayList<>();
        // The position-user ids are passed to listOrganization, which adds the organization name
        // to each row.
        if(!postUser.isEmpty()){
            list = listOrganization(postUser.stream().map(PositionUser::getPositionUserId).collect(Collectors.toList()).toArray(new String[]{}));
        }
        UserAndPositionModel model = new UserAndPositionModel();
        model.setUser(userService.getUser(user.getUserId()));
        if(!list.isEmpty()){
            // Prefers an entry whose officeType is "1". For example, the list [A (type 2), B (type
            // 1)] becomes [B, A] and B is recorded as the current position.
            Optional<PositionUser> findFirst = list.stream().filter(item->item.getOfficeType().equals("1")).findFirst();
            if(findFirst.isPresent()){
                positionMap.put(user.getUserId(),findFirst.get());
                // Removing before inserting at index 0 moves the entry instead of listing it
                // twice.
                list.remove(findFirst.get());
                list.add(0,findFirst.get());
            }else {
                // With no type "1" entry, the first item from positionUserService is recorded, not
                // the matching row from the joined list, so its office name may be unset.
                positionMap.put(user.getUserId(),postUser.get(0));
            }
        }
        model.setPositionUserList(list);
        return model;
    }

    private List<PositionUser> listOrganization(String[] positionUserIds){
        // 查询岗位用户及所属机构名称
        BeanEntityDef positionDef = super.getEntityDef("k_position");
        BeanEntityDef positionUserDef = super.getEntityDef("k_position_user");
        BeanEntityDef orgDef = super.getEntityDef("k_organization");
        Map<String, Object> map = ParamMap.create("positionUserIds", positionUserIds).toMap();
        SelectBuilder builder = new SelectBuilder(map);
        // Selects every position-user field plus only orgName from the organization. The
        // organization is reached through the position's positionId and orgId joins.
        builder.bindFields("pu",positionUserDef.getFieldList());
        builder.bindFields("ou", BeanDefUtils.includeField(orgDef.getFieldList(),new String[]{"orgName"}));
        builder.from("pu",positionUserDef)
            .leftJoinOn("p",positionDef,"positionId")
            .leftJoinOn("ou",orgDef,"orgId")
            .where()
            .and("pu.POSITION_USER_ID", ConditionBuilder.ConditionType.IN,"positionUserIds");
        List<ValueMap> list = super.list(builder.build());
        return list.stream().map(item->new PositionUser(item)).collect(Collectors.toList());
    }

    @Override
    public void switchPositionUser(String positionUserId) {
        User user = AuthUserThreadLocal.getAuthUserInfo().getUser();
        List<PositionUser> postUser = positionUserService.listByUserId(user.getUserId());
        if(!postUser.isEmpty()){
            // Switching only happens when the id belongs to one of the current user's positions;
            // an unknown id leaves the map unchanged without an error.
            Optional<PositionUser> findFirst = postUser.stream().filter(item -> item.getPositionUserId().equals(positionUserId)).findFirst();
            if(findFirst.isPresent()){
                positionMap.put(user.getUserId(),findFirst.get());
            }
        }
    }

	@Override
	public boolean isJxAdmin(String username) {
	    //根据账号名获得具体的账号并校验身份是否为绩效管理员
	    Account account = accountCredentialService.getAccountByName(username);
	    if (account==null){
	        return false;
        }
        // Collects the ids of the account's roles, which are then compared with the ids behind the
        // two role codes.
        List<RoleUser> userRoles = roleUserService.getUserRoles(account.getUserId(), "-1");
        List<String> roleIds = userRoles.stream().map(RoleUser::getRoleId).collect(Collectors.toList());
        Role cjgly = roleService.getByCode("cjgly");
        Role ywgly = roleService.getByCode("ywgly");
        // Returns true when the user holds at least one of the two roles.
        if (!roleIds.contains(cjgly.getRoleId())&&!roleIds.contains(ywgly.getRoleId())){
            return false;
        }else {
            return true;
        }
	}

}
