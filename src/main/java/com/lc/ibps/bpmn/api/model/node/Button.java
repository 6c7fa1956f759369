/*
 * A node button, described by its name and alias.
 */
package com.lc.ibps.bpmn.api.model.node;

import lombok.Data;

/**
 * 节点按钮。
 */
@Data
public class Button {
	private String name;
	private String alias;
}
