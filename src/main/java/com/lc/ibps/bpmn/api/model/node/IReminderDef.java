/*
 * Reminder settings, readable as a name and a due time.
 */
package com.lc.ibps.bpmn.api.model.node;

/**
 * 督办设置。
 */
public interface IReminderDef {

	String getName();

	String getDueTime();
}
