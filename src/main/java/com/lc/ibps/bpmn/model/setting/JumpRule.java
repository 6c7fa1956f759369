/*
 * Plain jump rule, filled by Jackson conversion, whose Lombok getters implement IJumpRule.
 */
package com.lc.ibps.bpmn.model.setting;

import com.lc.ibps.bpmn.api.model.node.IJumpRule;

import lombok.Data;

/**
 * 跳转规则。
 */
@Data
public class JumpRule implements IJumpRule {
	private String name;
	private String targetNode;
	private String condition;
}
