/*
 * Monthly scheduled job that turns quota rules into medal records that are not yet granted. job
 * reads the current month and picks rules by cycle type, then hands each chosen rule to save. save
 * writes one MyMedal per id in the rule's range, per medal, per unit of the quota number.
 */
package com.telrifen.pd.jx.module.admin.medal.TaskConfig;

import com.telrifen.pd.jx.module.admin.medal.service.Medal;
import com.telrifen.pd.jx.module.admin.medal.service.MedalService;
import com.telrifen.pd.jx.module.admin.medal.service.QuotaRule;
import com.telrifen.pd.jx.module.admin.medal.service.QuotaRuleService;
import com.telrifen.pd.jx.module.consumer.mymedal.service.MyMedal;
import com.telrifen.pd.jx.module.consumer.mymedal.service.MyMedalService;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class  Jobs  {

    @Autowired
    private QuotaRuleService quotaRuleService;

    @Autowired
    private MedalService medalService;

    @Autowired
    private MyMedalService myMedalService;

    private void save(QuotaRule quotaRule) {
        // A rule saved without a range hands out nothing.
        if (quotaRule.getQuotaRange() == null) {
            return;
        }
        // The range is a comma-separated id list, and each entry is stored as a userId exactly as
        // split (surrounding spaces are kept). For example, range "a,b" with two medals and quota
        // number 3 writes 2 × 2 × 3 = 12 rows.
        String[] positionids = quotaRule.getQuotaRange().split(",");
        // Every medal is loaded, not only medals linked to the rule, so each rule issues the full
        // medal set to every id.
        List<Medal> medals = medalService.list();
        for (int i = 0; i < positionids.length; i++) {
            for (Medal medal : medals) {
                // A quota number of zero or less writes nothing for that medal.
                for (int j = 0; j < quotaRule.getQuotaNumber(); j++) {
                    MyMedal myMedal=new MyMedal();
                    myMedal.setUserId(positionids[i]);
                    myMedal.setMedalId(medal.getMedalId());
                    myMedal.setMedalName(medal.getMedalName());
                    myMedal.setIntegral(medal.getCorrespondingPoints());
                    myMedal.setMedaldescription(medal.getMedalDescription());
                    myMedal.setIsGrant(MyMedal.GRANT_STATUS_no);
                    // Each record is saved with a separate call, one per loop pass.
                    myMedalService.save(myMedal);
                }
            }
        }
    }

    // Runs on the first day of each month: monthly quotas every month,
    // quarterly quotas at the start of each quarter, yearly quotas in January.
    @Scheduled(cron ="0 0 0 1 1/1 ? ")
    public void job() {

        // Month values run from 1 to 12 on the system clock. Cycle type 3 runs every month, 2 in
        // months 1, 4, 7 and 10, and 1 in month 1. So January runs all three, and April runs 3 and
        // 2.
        int value = LocalDate.now().getMonth().getValue();
        List<QuotaRule> quotas = quotaRuleService.list();
        // Rules are fetched once and filtered in memory for each cycle type, so a rule is
        // processed only by the branch that matches its type.
        List<QuotaRule> mothquota = quotas.stream().filter(x -> x.getCycleType().equals(3)).collect(Collectors.toList());
        mothquota.forEach(item -> save(item));

        if(value==1||value==4||value==7||value==10){
            List<QuotaRule> seasonquota = quotas.stream().filter(x -> x.getCycleType().equals(2)).collect(Collectors.toList());
            seasonquota.forEach(item -> save(item));
        }
        if(value==1){
            List<QuotaRule> yearquota = quotas.stream().filter(x -> x.getCycleType().equals(1)).collect(Collectors.toList());
            yearquota.forEach(item -> save(item));
        }

    }

}
