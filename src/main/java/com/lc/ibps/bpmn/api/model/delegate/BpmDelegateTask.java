/*
 * Exposes only the id of an engine task that callers pass in.
 */
package com.lc.ibps.bpmn.api.model.delegate;

/**
 * 引擎任务，由引擎监听器（调用方）传入。
 */
public interface BpmDelegateTask {

	String getId();
}
