/*
 * Opens a feedback period for a group of reporting objects. It looks up every object's parent
 * position in one call and fills a single Feedback with the values the whole group shares, taken
 * from the date detail, the cycle and the object group. Then, for each object, it sets the object,
 * the organization and the superior and saves the record. Everything runs in one transaction, so
 * an object without a superior aborts the call and none of its feedback rows are kept.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service.impl;

import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.kpositionuser.service.PersonnelHierarchy;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.consumer.feedback.service.Feedback;
import com.telrifen.pd.jx.module.consumer.feedback.service.FeedbackService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.OpenDateDetailedService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description: 开启反馈时间的具体细节
 */
@Service
public class OpenFeedbackDateDetailed implements OpenDateDetailedService {

    @Autowired
    private FeedbackService feedbackService;
    @Autowired
    private BizUserService userService;

    @Autowired
    private KPositionUserService kPositionUserService;

    @Override
    public Integer getTimeDeType() {
        return 3;
    }

    @Override
    @Transactional
    public void generatePortalData(DateDetailed dateDetailed, CycleTime cycleTime, ObjectGroup objectGroup, List<IntragroupObject> objectList,String userId) {
        List<String> currentPositions = objectList.stream().map(IntragroupObject::getUserId).collect(Collectors.toList());
        List<PersonnelHierarchy>personnelHierarchyList=kPositionUserService.listParentPositionUser(currentPositions.toArray(new String[0]));

        Feedback feedback=new Feedback();
        feedback.setCycleTimeType(cycleTime.getCycleTimeType());
        feedback.setFeedbackCycleTimeId(cycleTime.getCycleTimeId());
        feedback.setFeedbackDateDetailedId(dateDetailed.getDateDetailedId());
        feedback.setFeedbackStartDate(LocalDateTime.now());
        // Keeps the text after the first character up to the first 】, so 【Q1】反馈 gives Q1; a name
        // without 】 makes indexOf return -1 and substring throw.
        feedback.setFeedbackName(dateDetailed.getName().substring(1, dateDetailed.getName().indexOf("】")));
        feedback.setYear(dateDetailed.getYear());
        feedback.setFeedbackOpenState(1);
        feedback.setFeedbackState(1);
        feedback.setTimeDescribe(dateDetailed.getTimeDescribe());
        feedback.setObjectType(objectGroup.getAchievementsType());
        feedback.setObjectGroupId(objectGroup.getObjectGroupId());

        objectList.forEach(object ->{
            // One Feedback instance is reused for every object, and the id is cleared so that a
            // value left by the previous save does not carry over.
            feedback.setFeedbackId(null);
            feedback.setObjectId(object.getUserId());
            feedback.setOrgId(object.getOrganizationId());
            try {
                // The superior is the parent position of the first hierarchy entry whose current
                // position equals the object's user id; when nothing matches, get() throws and the
                // catch reports the user by name.
                feedback.setFeedbackUser(personnelHierarchyList.stream().filter(item -> item.getCurrectPosition().equals(object.getUserId())).findFirst().get().getParentPositionId());
            }catch (Exception e){//当填报对象不存在上级时
                List<BizUser> userList = userService.listUser(new String[]{object.getUserId()});
                // userList.get(0) assumes the user is found; this exception leaves the
                // transactional method and rolls back the feedback already saved for earlier
                // objects.
                throw new RuntimeException("开启失败，"+userList.get(0).getName()+"没有直接上级！");
            }
            feedbackService.save(feedback);
        });

    }

}
