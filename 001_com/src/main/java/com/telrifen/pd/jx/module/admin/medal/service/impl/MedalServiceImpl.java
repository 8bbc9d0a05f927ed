/*
 * Checks, before a medal is saved, that its name is non-empty and that no other jx_medal row uses
 * it. Spring's Assert throws IllegalArgumentException with the given message if either check
 * fails.
 */
package com.telrifen.pd.jx.module.admin.medal.service.impl;

import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.medal.dao.MedalDao;
import com.telrifen.pd.jx.module.admin.medal.service.Medal;
import com.telrifen.pd.jx.module.admin.medal.service.MedalService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class MedalServiceImpl extends BaseServiceImpl<MedalDao, Medal>implements MedalService {

    /**
     * Self-reference used here only to reach the mapper for the count query.
     */
    @Autowired
    private  MedalService medalService;


    /**
     * Pass the medal's own id on update so that its row is excluded, or null on create. For
     * example, saving a medal under the name it already has counts 0 and passes. A null medal
     * fails with NullPointerException.
     */
    @Override
    public  void isrepeat(String medalid, Medal medal){
        //判空
        Assert.isTrue(medal.getMedalName()!= null&&  !medal.getMedalName().equals(""),"操作失败，奖章名称不能为空");
        MpLambdaQueryWrapper<Medal>  qw1=new MpLambdaQueryWrapper<Medal>().eq(Medal::getMedalName,medal.getMedalName())
                .ne(medalid !=null,Medal::getMedalId ,medalid);
        Integer count=medalService.getBaseMapper().selectCount(qw1);
        Assert.isTrue(count<= 0, "操作失败，名称不可重复");
    }


}
