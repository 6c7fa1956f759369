/*
 * Turns entries of a raw node-settings map into typed objects. Lists come from JacksonUtil.toList
 * and single objects from toBean, so a missing key yields an empty list or null. Scripts, users
 * and conditions are read through MapUtil with a default instead. No method changes the map.
 */
package com.lc.ibps.bpmn.helper.setting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.IJumpRule;
import com.lc.ibps.bpmn.api.model.node.IReminderDef;
import com.lc.ibps.bpmn.api.model.node.ITrigerFlow;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.model.setting.JumpRule;
import com.lc.ibps.bpmn.model.setting.ReminderDef;
import com.lc.ibps.bpmn.model.setting.TrigerFlow;

/**
 * 节点的明细设置。列表没有时为空列表，对象没有时为 null。
 */
public class JacksonBpmDefineNodeDetailSettinglBuilder {

	/** "scripts"：{脚本类型: 脚本}，每项一个 UserScript。 */
	public static List<UserScript> getScripts(Map<String, Object> nodeMap) {
		// A "scripts" value that is not a map fails here with ClassCastException, and a non-string
		// script fails in the loop below; the list order follows the map's iteration order.
		Map<String, Object> scripts = MapUtil.get(nodeMap, "scripts", null, new LinkedHashMap<>());
		List<UserScript> list = new ArrayList<UserScript>();
		for (Map.Entry<String, Object> entry : scripts.entrySet()) {
			list.add(new UserScript(entry.getKey(), (String) entry.getValue()));
		}
		return list;
	}

	public static List<Button> getButtons(Map<String, Object> nodeMap) {
		return JacksonUtil.toList(nodeMap.get("buttons"), Button.class);
	}

	/** "users" 的 JSON，没有时为 "[]"。 */
	public static String getUsers(Map<String, Object> nodeMap) {
		// Whatever is stored is written back as JSON text, so a list of user maps becomes a JSON
		// array string.
		return JacksonUtil.toJsonString(MapUtil.get(nodeMap, "users", null, new ArrayList<>()));
	}

	public static List<IJumpRule> getJumpRules(Map<String, Object> nodeMap) {
		// Copying into a new list widens the element type from JumpRule to IJumpRule, because a
		// List<JumpRule> cannot be assigned to a List<IJumpRule> directly; the two methods below
		// do the same.
		return new ArrayList<IJumpRule>(JacksonUtil.toList(nodeMap.get("jumpRules"), JumpRule.class));
	}

	public static List<IReminderDef> getReminders(Map<String, Object> nodeMap) {
		return new ArrayList<IReminderDef>(JacksonUtil.toList(nodeMap.get("reminders"), ReminderDef.class));
	}

	public static List<ITrigerFlow> getTrigerFlows(Map<String, Object> nodeMap) {
		return new ArrayList<ITrigerFlow>(JacksonUtil.toList(nodeMap.get("trigerFlows"), TrigerFlow.class));
	}

	public static SignRule getSignRule(Map<String, Object> nodeMap) {
		return JacksonUtil.toBean(nodeMap.get("signRule"), SignRule.class);
	}

	public static List<PrivilegeItem> getPrivileges(Map<String, Object> nodeMap) {
		return JacksonUtil.toList(nodeMap.get("privileges"), PrivilegeItem.class);
	}

	/** "conditions"：{目标节点 ID: 条件表达式}，没有时为空 Map。 */
	public static Map<String, String> getConditions(Map<String, Object> nodeMap) {
		// Values are neither converted nor checked, so non-string values reach callers as they
		// are.
		return MapUtil.get(nodeMap, "conditions", null, new LinkedHashMap<>());
	}

	/** 插件设置，以 "pluginType" 开头。 */
	public static Map<String, Object> createPluginMap(String pluginType) {
		// The LinkedHashMap keeps pluginType as the first key when more entries are added.
		Map<String, Object> pluginMap = new LinkedHashMap<String, Object>();
		pluginMap.put("pluginType", pluginType);
		return pluginMap;
	}
}
