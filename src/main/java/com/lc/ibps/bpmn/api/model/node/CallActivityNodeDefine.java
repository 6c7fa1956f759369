/*
 * Settings of a call-activity node: the target flow key plus multi-instance and parallel flags.
 */
package com.lc.ibps.bpmn.api.model.node;

import lombok.Data;

/**
 * 外部子流程节点设置。
 */
@Data
public class CallActivityNodeDefine {
	private String flowKey;
	private boolean supportMuliInstance;
	private boolean parallel;
	/** 子流程设置的 JSON */
	private String setting;
}
