/*
 * One assignee row of a task transfer, linked to its parent record by taskChangeId.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import lombok.Getter;
import lombok.Setter;

/**
 * 转办人（表 bpm_task_change_assign）。
 */
@Getter
@Setter
public class BpmTaskChangeAssignPo extends AbstractPo<String> {
	/** 所属转办记录 ID */
	private String taskChangeId;
	private String type;
	private String executor;
}
