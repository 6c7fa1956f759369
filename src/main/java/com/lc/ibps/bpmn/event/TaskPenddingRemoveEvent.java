/*
 * A Spring event whose source is a task id.
 */
package com.lc.ibps.bpmn.event;

import org.springframework.context.ApplicationEvent;

/**
 * 任务的待办人变了，待办要移除：source 为任务 ID。
 */
public class TaskPenddingRemoveEvent extends ApplicationEvent {

	public TaskPenddingRemoveEvent(String taskId) {
		// A null taskId throws IllegalArgumentException from the event base class.
		super(taskId);
	}
}
