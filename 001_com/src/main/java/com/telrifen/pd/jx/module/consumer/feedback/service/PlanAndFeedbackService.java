/*
 * Service for PlanAndFeedback links, adding nothing to BaseService's generic operations.
 */
package com.telrifen.pd.jx.module.consumer.feedback.service;

import com.telrifen.core.service.BaseService;

public interface PlanAndFeedbackService extends BaseService<PlanAndFeedback> {
}
