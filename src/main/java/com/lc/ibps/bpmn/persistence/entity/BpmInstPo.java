/*
 * Process instance record; Lombok getters for id and bpmnInstId make it an IBpmProcInst, and
 * parentInstId links instances into the tree that BpmInstRepository walks.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;

import lombok.Getter;
import lombok.Setter;

/**
 * 流程实例（表 bpm_inst）。
 */
@Getter
@Setter
public class BpmInstPo extends AbstractPo<String> implements IBpmProcInst {
	/** 引擎流程实例 ID */
	private String bpmnInstId;
	/** 父流程实例的记录 ID */
	private String parentInstId;
	private String procDefId;
	private String procDefKey;
	private String status;
	/** 是否正式实例：Y/N */
	private String isFormal;
	private Integer isForbidden;
	private String typeId;
}
