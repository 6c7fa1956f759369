/*
 * Countersign voting settings; voteAmount is a primitive int, so it is 0 when unset.
 */
package com.lc.ibps.bpmn.api.model.node;

import lombok.Data;

/**
 * 会签规则。
 */
@Data
public class SignRule {
	/** 决策方式 */
	private String decideType;
	/** 投票方式 */
	private String voteType;
	private int voteAmount;
	private String followMode;
}
