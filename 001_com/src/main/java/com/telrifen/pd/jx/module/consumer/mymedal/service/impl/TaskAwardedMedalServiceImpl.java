/*
 * Service for award records whose paged query filters only on the grantee taken from a
 * TaskAwardedMedalCondition.
 */
package com.telrifen.pd.jx.module.consumer.mymedal.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.consumer.mymedal.dao.TaskAwardedMedalDao;
import com.telrifen.pd.jx.module.consumer.mymedal.service.TaskAwardedMedal;
import com.telrifen.pd.jx.module.consumer.mymedal.service.TaskAwardedMedalCondition;
import com.telrifen.pd.jx.module.consumer.mymedal.service.TaskAwardedMedalService;

import org.springframework.stereotype.Service;

@Service
public class TaskAwardedMedalServiceImpl extends BaseServiceImpl<TaskAwardedMedalDao, TaskAwardedMedal> implements TaskAwardedMedalService{

    @Override
    protected Wrapper<TaskAwardedMedal> buildPageWrapper(QueryCondition condition) {
        if(condition==null){
            return null;
        }
        // The cast requires callers to pass a TaskAwardedMedalCondition; any other QueryCondition
        // type throws ClassCastException.
        TaskAwardedMedalCondition c= (TaskAwardedMedalCondition) condition;
		MpLambdaQueryWrapper<TaskAwardedMedal> wrapper = new MpLambdaQueryWrapper<>();
		wrapper.eq(TaskAwardedMedal::getGrantee,c.getGrantee());
		return wrapper;
    }
}
