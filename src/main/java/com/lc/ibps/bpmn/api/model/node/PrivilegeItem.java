/*
 * A countersign privilege: its mode and the users it applies to, each user held as a raw map.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 会签特权。
 */
@Data
public class PrivilegeItem {
	private String privilegeMode;
	private List<Map<String, Object>> users;
}
