/*
 * Triggered-flow bean converted from settings, implementing ITrigerFlow through Lombok getters.
 */
package com.lc.ibps.bpmn.model.setting;

import com.lc.ibps.bpmn.api.model.node.ITrigerFlow;

import lombok.Data;

/**
 * 触发的流程。
 */
@Data
public class TrigerFlow implements ITrigerFlow {
	private String flowKey;
	private String name;
}
