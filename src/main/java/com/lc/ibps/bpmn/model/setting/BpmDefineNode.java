/*
 * Holds one designer node's settings in typed form, matching what the setting builders return:
 * typed lists, an ExtForm behind IExtForm, a SignRule, and JSON strings for users, process
 * notifications and plugin data. nodeType carries a NodeType key such as "userTask".
 */
package com.lc.ibps.bpmn.model.setting;

import java.util.List;
import java.util.Map;

import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.CallActivityNodeDefine;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.IJumpRule;
import com.lc.ibps.bpmn.api.model.node.IReminderDef;
import com.lc.ibps.bpmn.api.model.node.ITrigerFlow;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.SignRule;

import lombok.Data;

/**
 * 流程设计器的节点设置。
 */
@Data
public class BpmDefineNode {
	private String id;
	private String nodeType;
	private String nodeName;
	private List<UserScript> scripts;
	private List<Button> buttons;
	private List<Attribute> attributes;
	/** 人员配置的 JSON */
	private String users;
	private IExtForm form;
	/**
	 * These interface-typed lists match the widened copies that the builders return.
	 */
	private List<IJumpRule> jumpRules;
	private List<IReminderDef> reminders;
	private List<ITrigerFlow> trigerFlows;
	/** 流程催办的 JSON */
	private String procNotify;
	private SignRule signRule;
	private List<PrivilegeItem> privileges;
	/** 目标节点 ID → 条件表达式 */
	private Map<String, String> conditions;
	private String pluginJson;
	private CallActivityNodeDefine callActivity;
}
