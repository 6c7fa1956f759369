/*
 * Reminder settings that Jackson can fill, implementing IReminderDef through Lombok getters.
 */
package com.lc.ibps.bpmn.model.setting;

import com.lc.ibps.bpmn.api.model.node.IReminderDef;

import lombok.Data;

/**
 * 督办设置。
 */
@Data
public class ReminderDef implements IReminderDef {
	private String name;
	private String dueTime;
}
