package com.telrifen.pd.jx.module.consumer.mymedal.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.consumer.mymedal.web.model.MedalInfo;
import com.telrifen.pd.jx.module.consumer.mymedal.web.model.MyMedalModel;

import java.util.List;

/**
 * <p>
 * 我的奖章 服务类
 * </p>
 *
 */
public interface MyMedalService extends BaseService<MyMedal> {
    /**
     * 奖章管理PC端--展示奖章
     * @return
     */
    List<MedalInfo> showMedal(String positionId);

    /**
     * 奖章管理移动端-- 查看我获得的奖章
     * @param userId
     * @return
     */
    MyMedalModel showMyMedal(String userId);

    /**
     * 查看我颁发的奖章
     * @param posiotionId
     * @return
     */
    MyMedalModel showMyissueMedal(String posiotionId);

    /**
     * 统计页面初始展示
     * @param page
     * @return
     */
    List<MyMedalModel> medalStatisticsList(Page page);

    /**
     * 统计页面--查看奖章详细信息
     * @param medalId
     * @return
     */
    List<MedalInfo> medaJsontistics(String medalId);
}
