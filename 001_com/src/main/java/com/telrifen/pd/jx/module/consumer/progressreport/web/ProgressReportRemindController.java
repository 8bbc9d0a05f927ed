/*
 * Registers a REST controller under the reminder base path with an API docs tag, but declares no
 * handler methods.
 */
package com.telrifen.pd.jx.module.consumer.progressreport.web;

import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/workbench/progressReportRemind")
@SwaggerGroup
@Api(tags = "进度填报提醒时间")
public class ProgressReportRemindController {
}
