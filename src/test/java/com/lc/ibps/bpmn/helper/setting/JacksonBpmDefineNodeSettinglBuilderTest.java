/*
 * Tests how JacksonBpmDefineNodeSettinglBuilder.buildNodes turns a parsed settings map into
 * BpmDefineNode objects. The build helper takes JSON written with single quotes for readability,
 * swaps them for double quotes, and wraps the given nodes in a nodes array. It then parses the
 * text into a Map with a plain ObjectMapper. One test covers every node type and the fields it
 * reads, and the other leaves settings out and checks the defaults.
 */
package com.lc.ibps.bpmn.helper.setting;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;

class JacksonBpmDefineNodeSettinglBuilderTest {

	static List<BpmDefineNode> build(String nodes) throws Exception {
		// The quote swap covers the whole text, so values here cannot contain a single quote or a
		// literal double quote.
		return JacksonBpmDefineNodeSettinglBuilder.buildNodes(new ObjectMapper().readValue(("{'nodes':[" + nodes + "]}")
				.replace('\'', '"'), Map.class));
	}

	@Test
	void buildsEveryNodeType() throws Exception {
		// Inputs are listed in output order, so each index below names one node: 0 start, 2
		// userTask, 3 signTask, 11 parallelGateway.
		List<BpmDefineNode> nodes = build("{'id':'s','node_type':'start','node_name':'开始','scripts':{'start':'a()'},"
				+ "'buttons':[{'name':'提交','alias':'submit'}],'attributes':[{'name':'k','value':'v'}]},"
				+ "{'id':'e','node_type':'end','scripts':{'end':'b()'}},"
				+ "{'id':'u','node_type':'userTask','users':[{'type':'user'}],'form':{'type':'inner','key':'f1','name':'表单'},"
				+ "'jumpRules':[{'name':'j','targetNode':'e','condition':'x>1'}],'reminders':[{'name':'r','dueTime':'1d'}],"
				+ "'trigerFlows':[{'flowKey':'fk','name':'tf'}],'procNotify':[{'type':'mail'}]},"
				+ "{'id':'g','node_type':'signTask','signRule':{'decideType':'pass','voteType':'amount','voteAmount':2,"
				+ "'followMode':'complete'},'privileges':[{'privilegeMode':'all','users':[{'id':'u9'}]}]},"
				+ "{'id':'x','node_type':'exclusiveGateway','conditions':{'e':'x>1'}},"
				+ "{'id':'i','node_type':'inclusiveGateway','conditions':{'u':'y'}},"
				+ "{'id':'sv','node_type':'serviceTask','service':{'url':'http'}},"
				+ "{'id':'sc','node_type':'scriptTask','scripts':{'node':'run()'}},"
				+ "{'id':'rc','node_type':'receiveTask'},{'id':'sd','node_type':'sendTask','msg':'m'},"
				+ "{'id':'ca','node_type':'callActivity','callActivity':{'flowKey':'sub','supportMuliInstance':true,"
				+ "'isParallel':true,'setting':{'a':1}}},{'id':'p','node_type':'parallelGateway','node_name':'并行','users':[1]}");
		// Output keeps the input order, with one node per entry and node_type copied as given.
		assertEquals(List.of("start", "end", "userTask", "signTask", "exclusiveGateway", "inclusiveGateway", "serviceTask",
				"scriptTask", "receiveTask", "sendTask", "callActivity", "parallelGateway"),
				nodes.stream().map(BpmDefineNode::getNodeType).toList());
		BpmDefineNode start = nodes.get(0), user = nodes.get(2), sign = nodes.get(3);
		assertEquals("开始", start.getNodeName());
		// A scripts map becomes a list in which the map key gives the script type and the value
		// gives its content.
		assertEquals("start", start.getScripts().get(0).getScriptType());
		assertEquals("a()", start.getScripts().get(0).getContent());
		assertEquals("submit", start.getButtons().get(0).getAlias());
		assertEquals("v", start.getAttributes().get(0).getValue());
		assertEquals("b()", nodes.get(1).getScripts().get(0).getContent());
		// users and procNotify are kept as JSON text rather than mapped into objects.
		assertEquals("[{\"type\":\"user\"}]", user.getUsers());
		assertEquals("f1", user.getForm().getKey());
		assertEquals("e", user.getJumpRules().get(0).getTargetNode());
		assertEquals("1d", user.getReminders().get(0).getDueTime());
		assertEquals("fk", user.getTrigerFlows().get(0).getFlowKey());
		assertEquals("[{\"type\":\"mail\"}]", user.getProcNotify());
		assertEquals(2, sign.getSignRule().getVoteAmount());
		// Privilege users stay as maps, so fields are read with get("id").
		assertEquals("u9", sign.getPrivileges().get(0).getUsers().get(0).get("id"));
		// A sign task with no users still yields "[]", a missing form stays null and missing
		// buttons give an empty list.
		assertEquals("[]", sign.getUsers());
		assertNull(sign.getForm());
		assertTrue(sign.getButtons().isEmpty());
		assertEquals(Map.of("e", "x>1"), nodes.get(4).getConditions());
		assertEquals(Map.of("u", "y"), nodes.get(5).getConditions());
		// A service task's service object is stored as JSON text in pluginJson.
		assertEquals("{\"url\":\"http\"}", nodes.get(6).getPluginJson());
		// A script task's node script is wrapped with pluginType scriptNode.
		assertEquals("{\"pluginType\":\"scriptNode\",\"script\":\"run()\"}", nodes.get(7).getPluginJson());
		// A receive task serialises its whole node map with pluginType message added.
		assertEquals("{\"id\":\"rc\",\"node_type\":\"receiveTask\",\"pluginType\":\"message\"}", nodes.get(8).getPluginJson());
		// Checks only that msg is carried into pluginJson.
		assertTrue(nodes.get(9).getPluginJson().contains("\"msg\":\"m\""));
		assertEquals("sub", nodes.get(10).getCallActivity().getFlowKey());
		assertTrue(nodes.get(10).getCallActivity().isParallel() && nodes.get(10).getCallActivity().isSupportMuliInstance());
		// The nested setting object is kept as JSON text.
		assertEquals("{\"a\":1}", nodes.get(10).getCallActivity().getSetting());
		BpmDefineNode other = nodes.get(11);
		assertEquals("并行", other.getNodeName());
		// For parallelGateway the users array is not read, so users stays null even though the
		// input has one.
		assertNull(other.getUsers());
	}

	@Test
	void missingSettingsTakeTheirDefaults() throws Exception {
		List<BpmDefineNode> nodes = build("{'id':'sv','node_type':'serviceTask'},"
				+ "{'id':'sc','node_type':'scriptTask','scripts':{'start':'a()'}},{'id':'sc2','node_type':'scriptTask'},"
				+ "{'id':'ca','node_type':'callActivity'},{'id':'ca2','node_type':'callActivity','callActivity':{'flowKey':'f'}}");
		// A service task with no service block gives a null pluginJson.
		assertNull(nodes.get(0).getPluginJson());
		// A script task whose scripts have no node entry still gets a scriptNode plugin, with an
		// empty script.
		assertEquals("{\"pluginType\":\"scriptNode\",\"script\":\"\"}", nodes.get(1).getPluginJson());
		// With no scripts at all, no plugin is built.
		assertNull(nodes.get(2).getPluginJson());
		assertNull(nodes.get(3).getCallActivity());
		// A callActivity block without setting gets "{}", and isParallel defaults to false.
		assertEquals("{}", nodes.get(4).getCallActivity().getSetting());
		assertFalse(nodes.get(4).getCallActivity().isParallel());
	}
}
