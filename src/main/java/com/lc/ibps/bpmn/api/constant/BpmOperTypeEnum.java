/*
 * Operation types for process logs; BpmOperLogBuilder stores the key as the log's operType and the
 * value as its content.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 流程操作类型：key 存入日志，value 为日志内容。
 */
public enum BpmOperTypeEnum {
	SUSPEND("suspend", "挂起"),
	RECOVER("recover", "恢复"),
	SHFIT("shift", "转办"),
	REVOKE("revoke", "撤销转办");

	private final String key;
	private final String value;

	BpmOperTypeEnum(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
