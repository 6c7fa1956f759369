/*
 * Maps a designer node_type string to its node kind.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 流程设计器的节点类型，key 为设置中的 node_type。
 */
public enum NodeType {
	START("start"),
	END("end"),
	USERTASK("userTask"),
	SIGNTASK("signTask"),
	EXCLUSIVEGATEWAY("exclusiveGateway"),
	INCLUSIVEGATEWAY("inclusiveGateway"),
	PARALLELGATEWAY("parallelGateway"),
	SERVICETASK("serviceTask"),
	SCRIPTTASK("scriptTask"),
	RECEIVETASK("receiveTask"),
	SENDTASK("sendTask"),
	CALLACTIVITY("callActivity"),
	SUBPROCESS("subProcess");

	private final String key;

	NodeType(String key) {
		this.key = key;
	}

	/** 未知的 key 返回 null。 */
	public static NodeType get(String key) {
		// Linear, case-sensitive match: "userTask" gives USERTASK, while "usertask" or null gives
		// null, because each constant's key is the receiver of equals.
		for (NodeType type : values()) {
			if (type.key.equals(key)) {
				return type;
			}
		}
		return null;
	}
}
