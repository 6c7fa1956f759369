/*
 * A node attribute, held as a name and value pair.
 */
package com.lc.ibps.bpmn.api.model.node;

import lombok.Data;

/**
 * 节点属性。
 */
@Data
public class Attribute {
	private String name;
	private String value;
}
