/*
 * Process task record whose Lombok getters for id and procInstId fulfil IBpmTask.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;

import lombok.Getter;
import lombok.Setter;

/**
 * 流程任务（表 bpm_task），id 即引擎任务 ID。
 */
@Getter
@Setter
public class BpmTaskPo extends AbstractPo<String> implements IBpmTask {
	private String name;
	private String subject;
	private String nodeId;
	private String procInstId;
}
