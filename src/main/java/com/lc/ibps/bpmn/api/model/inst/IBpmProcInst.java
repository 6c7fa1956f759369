package com.lc.ibps.bpmn.api.model.inst;

/**
 * 流程实例：id 为记录主键，bpmnInstId 为引擎流程实例 ID。
 */
public interface IBpmProcInst {

	String getId();

	String getBpmnInstId();
}
