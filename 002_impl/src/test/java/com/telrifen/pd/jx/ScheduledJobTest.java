/*
 * Calls five scheduled message jobs directly and checks what each sends, through
 * AppraisalCycle.messages and the call records kept by KMessageService. Four tests share a period
 * built once by period(). It adds a task to the PU4 plan that ends at due, six hours ahead, with a
 * reminder thirty minutes ahead. It also moves windows 1 and 3 to end at due and window 2 to start
 * at due. The PlanStart test builds its own group and cycle instead and checks that only the
 * window starting within the day triggers a notice.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.kduck.module.message.service.valuemap.MsgCallRecord;
import com.fasterxml.jackson.databind.JsonNode;
import com.telrifen.pd.jx.module.message.service.KMessageService;
import com.telrifen.pd.jx.module.message.task.PlanEnd;
import com.telrifen.pd.jx.module.message.task.PlanSchedule;
import com.telrifen.pd.jx.module.message.task.PlanStart;
import com.telrifen.pd.jx.module.message.task.TaskEndRemind;
import com.telrifen.pd.jx.module.message.task.UploadData;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The scheduled jobs PlanStart, UploadData, PlanSchedule, PlanEnd and TaskEndRemind, each
 * called as its schedule calls it. In a period of their own, the plan and feedback windows end and the assessment
 * window starts within the next day, and 王五 has a task 数据采集 (data from 刘总) that ends within the next day
 * and asks for a progress report within the next hour. PlanStart is shown on a group of its own.
 */
class ScheduledJobTest extends ApiTestSupport {

    /**
     * The format the endpoints take for times; the PlanEnd notice shows due in this form too.
     */
    private static final DateTimeFormatter FORM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Hour-level format used in the UploadData and TaskEndRemind texts, so those checks ignore
     * minutes and seconds.
     */
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy年MM月dd日HH时");

    private static AppraisalCycle.Period period;
    /**
     * Set together with period, so it holds a value only after period() has run.
     */
    private static LocalDateTime due;

    /**
     * The job beans are called directly instead of waiting for their schedules.
     */
    @Autowired
    private PlanStart planStart;
    @Autowired
    private UploadData uploadData;
    @Autowired
    private PlanSchedule planSchedule;
    @Autowired
    private PlanEnd planEnd;
    @Autowired
    private TaskEndRemind taskEndRemind;
    /**
     * Read for the call records the jobs leave per window id.
     */
    @Autowired
    private KMessageService messages;

    private synchronized AppraisalCycle.Period period() {
        if (period == null) {
            // Dropping nanoseconds keeps due equal to the second-precision value written through
            // FORM.
            LocalDateTime now = LocalDateTime.now().withNano(0);
            // Six hours ahead lies within the next day but past the next hour.
            due = now.plusHours(6);
            period = AppraisalCycle.period(this);
            // The task starts a day ago, so it is already running. dataSource PU6 is the source
            // that UploadData asks, and the "wx_liuzong" account is expected to receive that
            // request. remindDateTime thirty minutes ahead is what PlanSchedule's hourly check
            // finds.
            data(post("wangwu", "/portal/planTask", "planGroupId", period.kpiGroups.get("PU4"), "taskName", "数据采集",
                    "taskNature", 1, "taskType", 2, "weight", 40, "personType", 1, "personLiable", "PU4",
                    "dataSource", "PU6", "targetDescribe", "收齐数据", "startTime", FORM.format(now.minusDays(1)),
                    "endTime", FORM.format(due), "cycleTimeType", period.cycleTimeType, "timeDescribe",
                    period.timeDescribe, "year", period.year, "remindType", 2,
                    "remindDateTime", FORM.format(now.plusMinutes(30))));
            // Windows 1 and 3 both end at due; PlanEnd is expected to notify for window 1 only.
            for (int phase : new int[] {1, 3}) {
                data(put("admin", "/workbench/dateDetailed", "dateDetailedId", period.windows.get(phase),
                        "endTime", FORM.format(due)));
            }
            // Window 2 starts at due.
            data(put("admin", "/workbench/dateDetailed", "dateDetailedId", period.windows.get(2),
                    "startTime", FORM.format(due)));
        }
        return period;
    }

    @Test
    void planStartTellsTheMembersOfTheGroupWhoseWindowStartsWithinTheDay() {
        // The year of the windows generated for the new cycle.
        int year = LocalDateTime.now().getYear();
        String group = data(post("admin", "/workbench/objectgroup", "groupName", "开始提醒组", "achievementsType", 1))
                .get("objectGroupId").asText();
        // PU1 and PU6 are the group members; the notice is checked for "wx_admin" and
        // "wx_liuzong".
        data(post("admin", "/workbench/intragroup", "objectGroupId", group, "positionIds", new String[] {"PU1", "PU6"}));
        String cycle = null;
        // The last cycle matching both type values wins. If none matches, cycle stays null.
        for (JsonNode each : data(get("admin", "/workbench/cycleTime", "objectGroupId", group, "current", 1, "size", 20))) {
            if (each.get("cycleTimeType").asInt() == 2 && each.get("timeDeType").asInt() == 1) {
                cycle = each.get("cycleTimeId").asText();
            }
        }
        // Sets the rules the cycle's windows are generated from: start on day 1 at 09:00, end on
        // day 15 at 18:00.
        data(put("admin", "/workbench/cycleTime/fastConfiguration", "cycleTimeId", cycle, "startRule", 1, "startRuleDay", 1,
                "startRulesHour", "09:00:00", "endRulesDay", 15, "endRulesHour", "18:00:00"));
        // The cycle is enabled after it is configured.
        data(put("admin", "/workbench/cycleTime/updateCycleTimeState", "cycleTimeId", cycle, "isEnable", true));
        JsonNode windows = data(get("admin", "/workbench/dateDetailed/listByCycleTimeId", "cycleTimeId", cycle, "year", year));
        // The windows whose timeDescribe is "1" and "2"; the notices name them as 1季度 and 2季度.
        String soon = AppraisalCycle.find(windows, "timeDescribe", "1").get("dateDetailedId").asText();
        String later = AppraisalCycle.find(windows, "timeDescribe", "2").get("dateDetailedId").asText();
        LocalDateTime now = LocalDateTime.now();
        // soon starts six hours ahead and later two days ahead, so only soon falls within the day
        // PlanStart looks at.
        data(put("admin", "/workbench/dateDetailed", "dateDetailedId", soon, "startTime", FORM.format(now.plusHours(6))));
        data(put("admin", "/workbench/dateDetailed", "dateDetailedId", later, "startTime", FORM.format(now.plusDays(2))));

        planStart.job();
        for (String wxUser : new String[] {"wx_admin", "wx_liuzong"}) {
            // Each member gets the notice for quarter 1 but not for quarter 2.
            assertThat(AppraisalCycle.messages(this, wxUser)).contains("开始提醒组" + year + "年1季度计划已开始，请及时处理。")
                    .doesNotContain("开始提醒组" + year + "年2季度计划已开始，请及时处理。");
        }
        // Exactly one call record, code jhqd, is kept for the started window, and none for the
        // later one.
        assertThat(messages.listCallRecord(soon, null)).extracting(MsgCallRecord::getMsgObjectCode).containsExactly("jhqd");
        assertThat(messages.listCallRecord(later, null)).isEmpty();
    }

    @Test
    void uploadDataAsksTheDataSourceForTheDataOfTheClosingPlanWindow() {
        AppraisalCycle.Period period = period();
        uploadData.job();
        // The deadline in the text is due at hour precision, after the period's time label.
        assertThat(AppraisalCycle.messages(this, "wx_liuzong"))
                .contains("请于" + HOUR.format(due) + "前上传" + period.time() + "的任务数据。");
    }

    @Test
    void planScheduleAsksForTheProgressReportDueWithinTheHour() {
        AppraisalCycle.Period period = period();
        // PlanSchedule's entry point is timedReminder rather than job.
        planSchedule.timedReminder();
        assertThat(AppraisalCycle.messages(this, "wx_wangwu")).contains("请填报" + period.time() + "任务“数据采集”的进度。");
    }

    @Test
    void planEndTellsTheMembersButNotAboutTheFeedbackWindow() {
        AppraisalCycle.Period period = period();
        planEnd.job();
        // The notice shows due at full second precision through FORM.
        String notice = period.time() + "计划编制将于" + FORM.format(due) + "结束，请及时处理。";
        // The plan members are expected to get the notice.
        for (String wxUser : new String[] {"wx_zhangsan", "wx_lisi", "wx_wangwu"}) {
            assertThat(AppraisalCycle.messages(this, wxUser)).contains(notice);
        }
        // Only the plan window (1) gets a jhbxjstx record; window 3, which ends at the same time,
        // gets none.
        assertThat(messages.listCallRecord(period.windows.get(1), null)).extracting(MsgCallRecord::getMsgObjectCode)
                .contains("jhbxjstx");
        assertThat(messages.listCallRecord(period.windows.get(3), null)).isEmpty();
    }

    @Test
    void taskEndRemindWarnsTheOwnerOfTheEndingTask() {
        AppraisalCycle.Period period = period();
        taskEndRemind.job();
        // The task's end appears at hour precision, as in the UploadData text.
        assertThat(AppraisalCycle.messages(this, "wx_wangwu"))
                .contains(period.time() + "任务“数据采集”将于" + HOUR.format(due) + "到期，请填报进度。");
    }
}
