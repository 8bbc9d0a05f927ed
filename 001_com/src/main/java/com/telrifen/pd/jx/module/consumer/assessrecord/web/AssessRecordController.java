/*
 * Exposes a REST controller under /workbench/assessRecord, listed in Swagger, with the assessment
 * record service injected; it declares no request handlers, so this class serves no endpoint
 * itself.
 */
package com.telrifen.pd.jx.module.consumer.assessrecord.web;

import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecordService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 需我评估接口
 */
@RestController
@RequestMapping("/workbench/assessRecord")
@SwaggerGroup
@Api(tags = "绩效评估-需我评估")
public class AssessRecordController
{

  @Autowired
  private AssessRecordService assessRecordService;


}
