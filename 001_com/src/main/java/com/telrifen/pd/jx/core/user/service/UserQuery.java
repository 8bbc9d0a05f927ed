/*
 * Parameter object for BizUserDao.listUser, bound as "query", holding user, position and org id
 * arrays.
 */
package com.telrifen.pd.jx.core.user.service;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class UserQuery {
    private String[] userIds;
    private String[] positionIds;
    private String[] orgIds;
}
