/*
 * Concrete node form whose Lombok getters satisfy IExtForm.
 */
package com.lc.ibps.bpmn.model.setting;

import com.lc.ibps.bpmn.api.model.node.IExtForm;

import lombok.Data;

/**
 * 节点表单。
 */
@Data
public class ExtForm implements IExtForm {
	private String type;
	private String key;
	private String name;
}
