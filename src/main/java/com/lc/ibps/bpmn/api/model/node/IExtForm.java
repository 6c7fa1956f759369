/*
 * Read-only view of a node's form: its type, key and name.
 */
package com.lc.ibps.bpmn.api.model.node;

/**
 * 节点表单。
 */
public interface IExtForm {

	String getType();

	String getKey();

	String getName();
}
