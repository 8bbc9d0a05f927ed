package com.telrifen.pd.jx.module.consumer.uploaddata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.UploadDetailModel;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.UploadListModel;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.UploalListModel;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.UploalTableModel;

import java.util.List;

/**
 * 绩效任务得分（数据上传 / 评估主体打分）Service
 */
public interface TaskScoreService extends BaseService<TaskScore> {

    /**
     * 我作为数据来源的指标，及各计划已上报/需上报的任务数
     * @param userID 岗位人员ID
     */
    List<UploadListModel> uploadList(String userID);

    /**
     * 分页查询需上报数据的任务
     */
    IPage listByPage(Page page, String planName, String indexId);

    /**
     * 需上报数据的全部任务（导出用）
     */
    List<PlanTask> listAllPlanTask(String planName, String indexId);

    /**
     * 保存上报的完成数，按评估方法计算得分并更新任务
     */
    void addOrUpdateScore(UploadDetailModel model);

    /**
     * 我作为评估主体的指标表格
     * @param userid 岗位人员ID
     */
    List<UploalTableModel> uploadtable(String userid);

    /**
     * 分页查询我作为评估主体需打分的任务
     */
    IPage<UploalListModel> uploadList(Page page, String userid, String indexId);

    /**
     * 评估主体为任务打分
     */
    void saveScore(String taskId, Double score);
}
