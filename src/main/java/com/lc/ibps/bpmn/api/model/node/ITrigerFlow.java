/*
 * A triggered flow, identified by its flow key and name.
 */
package com.lc.ibps.bpmn.api.model.node;

/**
 * 触发的流程。
 */
public interface ITrigerFlow {

	String getFlowKey();

	String getName();
}
