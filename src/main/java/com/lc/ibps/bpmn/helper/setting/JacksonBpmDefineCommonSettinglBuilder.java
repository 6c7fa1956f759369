/*
 * Reads the settings shared by processes and nodes out of a raw node map, converting entries with
 * JacksonUtil into typed objects.
 */
package com.lc.ibps.bpmn.helper.setting;

import java.util.List;
import java.util.Map;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.model.setting.ExtForm;

/**
 * 流程与节点共用的设置：属性、表单。
 */
public class JacksonBpmDefineCommonSettinglBuilder {

	/** "attributes"，没有时为空列表。 */
	public static List<Attribute> getAttributes(Map<String, Object> nodeMap) {
		return JacksonUtil.toList(nodeMap.get("attributes"), Attribute.class);
	}

	/** "form"，没有时为 null。 */
	public static IExtForm getExtForm(Map<String, Object> nodeMap) {
		// Extra keys under "form" are ignored, and the result is the concrete ExtForm.
		return JacksonUtil.toBean(nodeMap.get("form"), ExtForm.class);
	}
}
