/*
 * Turns a parsed settings map into a list of BpmDefineNode objects, one for each entry in the
 * "nodes" list. Each entry's node_type picks a routine that copies scripts, buttons, users, forms,
 * rules or plugin JSON onto the node, mostly through the detail and common setting builders. Sign
 * tasks run the user-task routine first and then add sign rules and privileges. Receive and send
 * tasks write a "pluginType" key into the caller's node map before serializing it. Node types
 * without a case keep only their type, name and id.
 */
package com.lc.ibps.bpmn.helper.setting;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.bpmn.api.constant.NodeType;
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
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JacksonBpmDefineNodeSettinglBuilder {

	public static List<BpmDefineNode> buildNodes(Map<String, Object> settingMap) {
		// The cast is unchecked, and the loop below reads the list directly, so "nodes" must be
		// present and hold maps; the result keeps the input order, one node per entry.
		List<Map<String, Object>> nodes = (List<Map<String, Object>>) settingMap.get("nodes");
		List<BpmDefineNode> list = new ArrayList<BpmDefineNode>();
		for (Map<String, Object> node : nodes) {
			list.add(buildNode(node));
		}
		return list;
	}

	private static BpmDefineNode buildNode(Map<String, Object> nodeMap) {
		BpmDefineNode node = new BpmDefineNode();
		// Type, name and id are set before the switch, so every node that gets through the switch
		// carries them, including those that fall to default.
		String nodeType = MapUtil.get(nodeMap, "node_type", String.class, null);
		node.setNodeType(nodeType);
		node.setNodeName(MapUtil.get(nodeMap, "node_name", String.class, null));
		node.setId(MapUtil.get(nodeMap, "id", String.class, null));
		switch (NodeType.get(nodeType)) {
		case START:
			buildStartNode(nodeMap, node);
			break;
		case END:
			buildEndNode(nodeMap, node);
			break;
		case USERTASK:
			buildUserTask(nodeMap, node);
			break;
		case SIGNTASK:
			buildSignTask(nodeMap, node);
			break;
		case EXCLUSIVEGATEWAY:
		case INCLUSIVEGATEWAY:
			buildConditionGateway(nodeMap, node);
			break;
		case SERVICETASK:
			buildServiceTask(nodeMap, node);
			break;
		case SCRIPTTASK:
			buildScriptTask(nodeMap, node);
			break;
		case RECEIVETASK:
			buildReceiveTask(nodeMap, node);
			break;
		case SENDTASK:
			buildSendTask(nodeMap, node);
			break;
		case CALLACTIVITY:
			buildCallActivity(nodeMap, node);
			break;
		default:
			break;
		}
		return node;
	}

	/**
	 *	构造开始节点
	 */
	private static void buildStartNode(Map<String, Object> nodeMap, BpmDefineNode node) {
		// 解析脚本
		List<UserScript> userScripts = JacksonBpmDefineNodeDetailSettinglBuilder.getScripts(nodeMap);
		node.setScripts(userScripts);
		// 解析按钮信息
		List<Button> buttons = JacksonBpmDefineNodeDetailSettinglBuilder.getButtons(nodeMap);
		node.setButtons(buttons);
		// 获取流程属性信息
		List<Attribute> attributes = JacksonBpmDefineCommonSettinglBuilder.getAttributes(nodeMap);
		node.setAttributes(attributes);

	}

	/**
	 *	构造结束节点 
	 */
	private static void buildEndNode(Map<String, Object> nodeMap, BpmDefineNode node) {
		// 节点脚本
		List<UserScript> userScripts = JacksonBpmDefineNodeDetailSettinglBuilder.getScripts(nodeMap);
		node.setScripts(userScripts);
	}
	
	private static void buildUserTask(Map<String, Object> nodeMap, BpmDefineNode node) {
		// 获取人员配置信息
		String users = JacksonBpmDefineNodeDetailSettinglBuilder.getUsers(nodeMap);
		node.setUsers(users);
		// 获取表单信息
		IExtForm form = JacksonBpmDefineCommonSettinglBuilder.getExtForm(nodeMap);
		node.setForm(form);
		// 解析脚本
		List<UserScript> userScripts = JacksonBpmDefineNodeDetailSettinglBuilder.getScripts(nodeMap);
		node.setScripts(userScripts);
		// 解析按钮信息
		List<Button> buttons = JacksonBpmDefineNodeDetailSettinglBuilder.getButtons(nodeMap);
		node.setButtons(buttons);
		// 获取跳转设置
		List<IJumpRule> jumpRules = JacksonBpmDefineNodeDetailSettinglBuilder.getJumpRules(nodeMap);
		node.setJumpRules(jumpRules);
		// 解析督办设置
		List<IReminderDef> reminders = JacksonBpmDefineNodeDetailSettinglBuilder.getReminders(nodeMap);
		node.setReminders(reminders);
		// 获取启动流程信息
		List<ITrigerFlow> trigerFlows = JacksonBpmDefineNodeDetailSettinglBuilder.getTrigerFlows(nodeMap);
		node.setTrigerFlows(trigerFlows);
		// 获取流程属性信息
		List<Attribute> attributes = JacksonBpmDefineCommonSettinglBuilder.getAttributes(nodeMap);
		node.setAttributes(attributes);
		// 流程催办
		List<Map<String, Object>> procNotifyList = MapUtil.get(nodeMap, "procNotify", null, new ArrayList<>());
		String procNotify = JacksonUtil.toJsonString(procNotifyList);
		node.setProcNotify(procNotify);
	}

	/**
	 * The user-task fields are filled first; the sign rule and privileges are then added on the
	 * same node through their own setters.
	 */
	private static void buildSignTask(Map<String, Object> nodeMap, BpmDefineNode node) {
		// 构造用户任务
		buildUserTask(nodeMap, node);
		// 获取多实例设置
		SignRule signRule = JacksonBpmDefineNodeDetailSettinglBuilder.getSignRule(nodeMap);
		node.setSignRule(signRule);
		// 签署权限设置
		List<PrivilegeItem> privileges = JacksonBpmDefineNodeDetailSettinglBuilder.getPrivileges(nodeMap);
		node.setPrivileges(privileges);
	}

	private static void buildConditionGateway(Map<String, Object> nodeMap, BpmDefineNode node) {
		// Exclusive and inclusive gateways share this routine and store only the conditions map
		// that the detail builder returns.
		Map<String, String> conditions = JacksonBpmDefineNodeDetailSettinglBuilder.getConditions(nodeMap);
		node.setConditions(conditions);

	}

	private static void buildServiceTask(Map<String, Object> nodeMap, BpmDefineNode node) {
		Map<String, Object> serviceMap = (Map<String, Object>) nodeMap.get("service");
		// A missing or empty "service" map leaves pluginJson unset, so the node has no plugin.
		if (BeanUtils.isEmpty(serviceMap)) {
			return;
		}
		node.setPluginJson(JacksonUtil.toJsonString(serviceMap));
	}

	private static void buildScriptTask(Map<String, Object> nodeMap, BpmDefineNode node) {
		Map<String, Object> scriptsMap = (Map<String, Object>) nodeMap.get("scripts");
		if (BeanUtils.isEmpty(scriptsMap)) {
			return;
		}
		// The plugin map is created with the "scriptNode" marker, and the script text comes from
		// the "node" key of "scripts", defaulting to an empty string; other keys in "scripts" are
		// not copied.
		Map<String, Object> pluginMap = JacksonBpmDefineNodeDetailSettinglBuilder.createPluginMap("scriptNode");
		pluginMap.put("script", MapUtil.get(scriptsMap, "node", String.class, ""));
		node.setPluginJson(JacksonUtil.toJsonString(pluginMap));
	}

	private static void buildReceiveTask(Map<String, Object> nodeMap, BpmDefineNode node) {
		// This writes into the caller's map itself, so the node entry in the original settings
		// gains pluginType "message". The whole node map, including id, name and type, becomes the
		// plugin JSON.
		nodeMap.put("pluginType", "message");
		node.setPluginJson(JacksonUtil.toJsonString(nodeMap));
	}
	
	private static void buildSendTask(Map<String, Object> nodeMap, BpmDefineNode node) {
		// Same handling as a receive task: the caller's map is marked with pluginType "message"
		// and serialized in full.
		nodeMap.put("pluginType", "message");
		node.setPluginJson(JacksonUtil.toJsonString(nodeMap));
	}
	
	private static void buildCallActivity(Map<String, Object> nodeMap, BpmDefineNode node) {
		Map<String, Object> callActivityMap = (Map<String, Object>) nodeMap.get("callActivity");
		// Without a non-empty "callActivity" map the node gets no call activity object.
		if (BeanUtils.isEmpty(callActivityMap)){
			return;
		}
		CallActivityNodeDefine callActivity = new CallActivityNodeDefine();
		// The object is attached to the node first and filled afterwards; the flags default to
		// false and flowKey defaults to an empty string.
		node.setCallActivity(callActivity);
		callActivity.setFlowKey(MapUtil.get(callActivityMap, "flowKey", String.class, ""));
		callActivity.setSupportMuliInstance(MapUtil.get(callActivityMap, "supportMuliInstance", Boolean.class, false));
		// The map key is "isParallel", while the value is stored through setParallel.
		callActivity.setParallel(MapUtil.get(callActivityMap, "isParallel", Boolean.class, false));
		// A missing "setting" defaults to an empty LinkedHashMap, so the serialized setting comes
		// from an empty map and not from null.
		Map<String, Object> setting = MapUtil.get(callActivityMap, "setting", null, new LinkedHashMap<>());
		callActivity.setSetting(JacksonUtil.toJsonString(setting));
	}
}
