/*
 * Operation-log record as filled by BpmOperLogBuilder: instance id, optional task id, operation
 * key and text, creator and creation time.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.util.Date;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import lombok.Getter;
import lombok.Setter;

/**
 * 流程操作日志（表 bpm_oper_log）。
 */
@Getter
@Setter
public class BpmOperLogPo extends AbstractPo<String> {
	private String procInstId;
	private String taskId;
	private String operType;
	private String content;
	private String createBy;
	private Date createTime;
}
