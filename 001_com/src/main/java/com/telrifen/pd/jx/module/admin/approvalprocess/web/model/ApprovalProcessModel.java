/*
 * Lombok data holder that pairs a cycle time type code with a list of approval process records.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.web.model;

import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcess;
import lombok.Data;

import java.util.List;

@Data
public class ApprovalProcessModel {
    private Integer cycleTimeType;
    private List<ApprovalProcess> approvalProcesses;

}
