package com.telrifen.pd.jx.module.admin.achievements.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.admin.achievements.web.model.AchievementsContentModel;
import com.telrifen.pd.jx.module.admin.achievements.web.model.ContentTaskModel;

import java.util.List;

/**
 * 成果内容
 *
 */
public interface AchievementsContentService extends BaseService<AchievementsContent> {

    /**
     * 通过周期id 获取成果内容
     */
    List<AchievementsContentModel> listCycleContent(String cycleTimeId);

    /**
     * 通过 contentId删除数据 并且删除所有与之相关的数据
     */
    void delAchievementsContent(List<String> contentIds);

    /**
     * 成果内容任务维护
     */
    void handleContentTask(ContentTaskModel model, LoginUser loginUser);
    /**
     * 通过周期id 获取成果内容
     */
    List<AchievementsContent> listByCycleTimeId(String cycleTimeId);

    /**
     * 通过周期id 获取成果内容
     */
    List<AchievementsContent> listByCycleTimeIds(List<String> cycleTimeIds);

    /**
     * 将来源周期的设置复制到目标周期
     */
    void copySetUp (String rcCycleTimeId,
                    String cycleTimeId);

    /**
     * 通过周期id 清除设置
     */
    void clearSetUp(String cycleTimeId);

}
