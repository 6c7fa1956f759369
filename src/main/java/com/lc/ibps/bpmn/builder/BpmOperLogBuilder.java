/*
 * Builds unsaved operation-log records for either an instance or a task. Both public overloads
 * feed one private builder, which fills in a fresh UUID id, the operation key and text, the user
 * and the current time.
 */
package com.lc.ibps.bpmn.builder;

import java.util.Date;
import java.util.UUID;

import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

/**
 * 构造流程操作日志。
 */
public class BpmOperLogBuilder {

	public static BpmOperLogPo build(IBpmProcInst inst, BpmOperTypeEnum operType, String curUser) {
		// Instance-level entries carry a null taskId.
		return build(inst.getId(), null, operType, curUser);
	}

	public static BpmOperLogPo build(IBpmTask task, BpmOperTypeEnum operType, String curUser) {
		// A task entry takes its procInstId from the task, e.g. task t1 of instance p1 logged with
		// SUSPEND gets procInstId p1, taskId t1 and operType "suspend".
		return build(task.getProcInstId(), task.getId(), operType, curUser);
	}

	private static BpmOperLogPo build(String procInstId, String taskId, BpmOperTypeEnum operType, String curUser) {
		BpmOperLogPo po = new BpmOperLogPo();
		po.setId(UUID.randomUUID().toString());
		po.setProcInstId(procInstId);
		po.setTaskId(taskId);
		po.setOperType(operType.getKey());
		po.setContent(operType.getValue());
		po.setCreateBy(curUser);
		po.setCreateTime(new Date());
		return po;
	}
}
