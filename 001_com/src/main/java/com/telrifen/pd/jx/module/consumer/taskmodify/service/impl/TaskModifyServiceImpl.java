/*
 * Service for KPI change records. Lookups build a TaskModifyCondition and hand it to list(), and
 * buildListWrapper turns that condition into a query ordered by plan task id. contrastTaskModify
 * reads the editable properties of an old and a new PlanTask through reflected getters and saves
 * one record for each property whose normalized text differs. deleteByPlanTaskId goes straight to
 * the mapper with its own wrapper.
 */
package com.telrifen.pd.jx.module.consumer.taskmodify.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.core.util.StringUtils;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.taskmodify.dao.TaskModifyDao;
import com.telrifen.pd.jx.module.consumer.taskmodify.service.TaskModify;
import com.telrifen.pd.jx.module.consumer.taskmodify.service.TaskModifyCondition;
import com.telrifen.pd.jx.module.consumer.taskmodify.service.TaskModifyService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * <p>
 * TaskModify 服务实现类
 * </p>
 */
@Service
public class TaskModifyServiceImpl extends BaseServiceImpl<TaskModifyDao, TaskModify> implements TaskModifyService {
    
    /**
     * A null condition falls back to the base wrapper. Any other condition is cast, so it must be
     * a TaskModifyCondition.
     */
    @Override
    protected Wrapper<TaskModify> buildListWrapper(QueryCondition condition) {
    	if(condition == null) {
    		return super.buildListWrapper(condition);
    	}
        TaskModifyCondition c = (TaskModifyCondition) condition;
        
        MpLambdaQueryWrapper<TaskModify> wrapper = new MpLambdaQueryWrapper<TaskModify>();
        // When neither field is set, the wrapper only sorts, so every record matches. Records are
        // sorted by plan task id alone, so this query gives no order within one task.
        wrapper
        	.eq(c.getPlanTaskId() != null && !"".equals(c.getPlanTaskId()), TaskModify::getPlanTaskId, c.getPlanTaskId())
			.in(c.getPlanTaskIds() != null && !c.getPlanTaskIds().isEmpty(), TaskModify::getPlanTaskId, c.getPlanTaskIds())
            .orderByAsc(TaskModify::getPlanTaskId);
        return wrapper;
    }
    
    @Override
    public List<TaskModify> listByPlanTaskId(String planTaskId) {
    	TaskModifyCondition condition = new TaskModifyCondition();
    	condition.setPlanTaskId(planTaskId);
        // A null or empty id adds no equality clause in buildListWrapper.
        return list(condition);
    }

    @Override
    public List<TaskModify> listByPlanTaskIds(List<String> planTaskIds) {
    	TaskModifyCondition condition = new TaskModifyCondition();
    	condition.setPlanTaskIds(planTaskIds);
        return list(condition);
    }
    /**
     * 可编辑字段
     * @return
     */
    public static final Map<String,String> geteditableFields() {
    	Map<String,String> fieldMap = new HashMap<String, String>();
    	fieldMap.put("taskDescribe","任务描述");
    	fieldMap.put("targetNumber","目标值");
    	fieldMap.put("wayId","评估方法");
    	fieldMap.put("weight","权重");
    	fieldMap.put("startTime","开始时间");
    	fieldMap.put("endTime","结束时间");
    	fieldMap.put("wayPlanId","预置方案");
    	fieldMap.put("isSuperiorSee","上级是否可见");
    	fieldMap.put("isPeerSee","同级任务是否可见");
    	fieldMap.put("isSubordinateSee","下级任务是否可见");
    	fieldMap.put("isTaskSameSee","父任务相同是否可见");
    	fieldMap.put("targetNumber","目标值");
    	fieldMap.put("scoreStandard","评分标准");
    	fieldMap.put("scoreStandard","评分标准");
    	return fieldMap;
    }
    
    @Override
    public void contrastTaskModify(PlanTask oldTask, PlanTask newTask, LoginUser user) throws IllegalArgumentException, IllegalAccessException {
    	//判断指定字段数据是否有变化
    	List<String> notupdColum = geteditableFields().keySet().stream().collect(Collectors.toList());
    	//获取反射类型
    	Class<? extends PlanTask> oldTaskClass = oldTask.getClass();
    	//获取反射类型
    	Class<? extends PlanTask> newTaskClass = newTask.getClass();
    	// Turns each key into a getter name, for example "weight" becomes "getWeight".
    	geteditableFields().keySet().forEach(fileName -> {
    		String method="get"+StringUtils.firstToUpperCase(fileName);
    		//get方法
    		try {
				// getMethod finds only public methods, inherited ones included, and is looked up
				// on each object's runtime class.
				Method oldTaskMethod = oldTaskClass.getMethod(method);
	    		//获取旧值
	    		Object oldvalue = oldTaskMethod.invoke(oldTask);
	    		//获取新值
	    		Method newTaskmethod = newTaskClass.getMethod(method);
	    		Object newvalue = newTaskmethod.invoke(newTask);
	    		
	    		String oldtaskvalue = null;
	    		String newTaskvalue = null;
	    		// The branch is chosen by the new value's type. Dates are cut to the day, so a
	    		// change in time alone counts as no change. If the new value is null, the else
	    		// branch runs even when the old value is a date.
	    		if (newvalue instanceof Date) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					if(oldvalue!=null)
					{
						oldtaskvalue = format.format((Date)oldvalue);
					}
					newTaskvalue = format.format((Date)newvalue);
				}
	    		else if(newvalue instanceof LocalDateTime){
					DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd");
					if(oldvalue!=null)
					{
						oldtaskvalue = format.format((LocalDateTime)oldvalue);
					}
					newTaskvalue = format.format((LocalDateTime)newvalue);
				}
	    		else {
					// Concatenating a null yields the text "null", which the next checks
					// normalize.
					oldtaskvalue = oldvalue+"";
					newTaskvalue = newvalue+"";
				}
	    		
	    		// null, "null" and "" all become one space so they compare equal. For example, an
	    		// old null and a new empty string produce no record.
	    		if(oldtaskvalue==null||oldtaskvalue.equals("null")||oldtaskvalue.length()==0) {
	    			oldtaskvalue = " ";
	    		}
	    		if(newTaskvalue==null||newTaskvalue.equals("null")||newTaskvalue.length()==0) {
	    			newTaskvalue = " ";
	    		}
	    		if(!oldtaskvalue.equals(newTaskvalue)) {
	    			// The percent sign is added only after the comparison, so a weight of 20 is
	    			// stored as "20%".
	    			if(fileName.equals("weight")){
						oldtaskvalue+="%";
						newTaskvalue+="%";
					}
	    			TaskModify taskModify = new TaskModify();
	    			taskModify.setPlanTaskId(newTask.getPlanTaskId());
	    			taskModify.setModifyField(fileName);
	    			taskModify.setModifyFront(oldtaskvalue);
	    			taskModify.setModifyAfter(newTaskvalue);
	    			// user must not be null whenever at least one field differs. The record stores
	    			// the user's position id.
	    			taskModify.setModifyUser(user.getPositionId());
	    			taskModify.setModifyTime(LocalDateTime.now());
	    			// Each differing field is saved in its own insert.
	    			this.save(taskModify);
	    		}
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				// A reflection failure is printed and the loop moves on to the next field.
				e.printStackTrace();
			}
			
		});
    }

	@Override
	public void deleteByPlanTaskId(String planTaskId) {
		MpLambdaQueryWrapper<TaskModify> wrapper = new MpLambdaQueryWrapper<TaskModify>();
		wrapper.eq(TaskModify::getPlanTaskId,planTaskId);
		// Deletes every record whose plan task id equals the argument, without going through
		// buildListWrapper.
		getBaseMapper().delete(wrapper);
	}
}
