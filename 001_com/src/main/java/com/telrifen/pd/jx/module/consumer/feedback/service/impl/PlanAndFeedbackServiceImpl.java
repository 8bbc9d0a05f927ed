/*
 * Spring bean giving PlanAndFeedbackService its implementation entirely through BaseServiceImpl,
 * which is bound to PlanAndFeedbackDao for database access; it declares no methods of its own.
 */
package com.telrifen.pd.jx.module.consumer.feedback.service.impl;

import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.consumer.feedback.dao.PlanAndFeedbackDao;
import com.telrifen.pd.jx.module.consumer.feedback.service.PlanAndFeedback;
import com.telrifen.pd.jx.module.consumer.feedback.service.PlanAndFeedbackService;

import org.springframework.stereotype.Service;

@Service
public class PlanAndFeedbackServiceImpl extends BaseServiceImpl<PlanAndFeedbackDao,PlanAndFeedback>implements PlanAndFeedbackService {
}
