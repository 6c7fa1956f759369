/*
 * Task transfer or delegation record; besides its table columns it carries two transient fields
 * used when saving: a delete-first flag and the assignee rows to attach.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.util.Date;
import java.util.List;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import lombok.Getter;
import lombok.Setter;

/**
 * 任务转办/代理（表 bpm_task_change）。
 */
@Getter
@Setter
public class BpmTaskChangePo extends AbstractPo<String> {
	private String taskId;
	private String taskName;
	private String taskSubject;
	private String nodeId;
	private String procInstId;
	private String ownerId;
	private String executorId;
	private String changeType;
	/** running / finish */
	private String status;
	private String comment;
	private Date createTime;
	private Date completeTime;
	private Date cancelTime;
	/** 保存前先删除原有的转办人 */
	private transient boolean delBeforeSave;
	/**
	 * Assignee rows held in memory; the transient modifier keeps them out of Java serialization.
	 */
	private transient List<BpmTaskChangeAssignPo> bpmTaskChangeAssignPoList;
}
