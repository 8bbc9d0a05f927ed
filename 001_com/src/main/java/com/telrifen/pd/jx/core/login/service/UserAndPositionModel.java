package com.telrifen.pd.jx.core.login.service;

import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.module.user.service.User;

import java.util.List;

import lombok.Data;

/**
 * 岗位选择返回模型
 */
@Data
public class UserAndPositionModel{

    /**
     * 用户
     */
    private User user;

    /**
     * 岗位用户
     */
    private List<PositionUser> positionUserList;

}
