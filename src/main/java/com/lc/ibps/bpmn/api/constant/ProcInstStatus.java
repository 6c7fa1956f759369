/*
 * Process instance states, each with the lowercase string key returned by getKey, e.g.
 * STATUS_MANUAL_END gives "manualend".
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 流程实例状态。
 */
public enum ProcInstStatus {
	STATUS_DRAFT("draft"),
	STATUS_RUNNING("running"),
	STATUS_SUSPEND("suspend"),
	STATUS_END("end"),
	STATUS_MANUAL_END("manualend");

	private final String key;

	ProcInstStatus(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
