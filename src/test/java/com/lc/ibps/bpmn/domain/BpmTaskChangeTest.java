/*
 * Integration tests for task-change records and their assignee rows, run against a Spring context
 * built from AppConfig. A listener on the context collects the source of every
 * TaskPenddingRemoveEvent into events, so tests can check which task ids were announced. Each test
 * empties the task, change, assignee and log tables, then seeds tasks t1 and t2 on instances i-t1
 * and i-t2. Change records are built with the change helper and checked by counting rows.
 */
package com.lc.ibps.bpmn.domain;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.lc.ibps.AppConfig;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.event.TaskPenddingRemoveEvent;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;

class BpmTaskChangeTest {
	static JdbcTemplate jdbc;
	/**
	 * Shared by all tests and filled by the listener; clean empties it before each test so
	 * assertions see only that test's events.
	 */
	static List<Object> events = new ArrayList<Object>();

	@BeforeAll
	static void start() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(AppConfig.class);
		// Records e.getSource(), which the tests compare with task ids such as "t1".
		context.addApplicationListener((ApplicationListener<TaskPenddingRemoveEvent>) e -> events.add(e.getSource()));
		jdbc = new JdbcTemplate(context.getBean(DataSource.class));
	}

	@BeforeEach
	void clean() {
		for (String table : List.of("bpm_task", "bpm_task_change", "bpm_task_change_assign", "bpm_oper_log")) {
			jdbc.update("DELETE FROM " + table);
		}
		events.clear();
		for (String id : List.of("t1", "t2")) {
			// Each task's proc_inst_id is "i-" plus its id, matching what change sets on a change
			// record.
			jdbc.update("INSERT INTO bpm_task (id, name, subject, node_id, proc_inst_id) VALUES (?, ?, ?, ?, ?)",
					id, "审批", "请假", "n1", "i-" + id);
		}
	}

	static int count(String table, String where) {
		return jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE " + where, Integer.class);
	}

	static BpmTaskChangeAssignPo assignee(String executor) {
		BpmTaskChangeAssignPo po = new BpmTaskChangeAssignPo();
		po.setExecutor(executor);
		po.setType("user");
		return po;
	}

	static BpmTaskChange change(String taskId, String... executors) {
		BpmTaskChangePo po = new BpmTaskChangePo();
		po.setTaskId(taskId);
		po.setProcInstId("i-" + taskId);
		po.setStatus("running");
		// Starts empty, so calling change with no executors gives a record without assignees.
		po.setBpmTaskChangeAssignPoList(new ArrayList<BpmTaskChangeAssignPo>());
		for (String executor : executors) {
			po.getBpmTaskChangeAssignPoList().add(assignee(executor));
		}
		// Built through the repository's newInstance, so the object comes from the Spring context.
		BpmTaskChange change = AppUtil.getBean(BpmTaskChangeRepository.class).newInstance();
		change.setData(po);
		return change;
	}

	static BpmIdentity identity(String id) {
		// A minimal identity carrying only an id, with type always "user".
		return new BpmIdentity() {
			public String getId() {
				return id;
			}

			public String getType() {
				return "user";
			}
		};
	}

	@Test
	void shiftThenUnshift() {
		BpmTaskChange change = change("t1", "a", "b");
		// shift stores one assignee row per executor, logs oper_type shift and publishes one
		// removal event for t1.
		change.shift("u1");
		assertEquals(2, count("bpm_task_change_assign", "task_change_id = '" + change.getId() + "'"));
		assertEquals(1, count("bpm_oper_log", "task_id = 't1' AND proc_inst_id = 'i-t1' AND oper_type = 'shift'"));
		assertEquals(List.of("t1"), events);

		// unshift keeps status running but stamps cancel_time, logs a revoke by u1 and publishes a
		// second event for t1.
		change.unshift("u1");
		assertEquals(1, count("bpm_task_change", "cancel_time IS NOT NULL AND status = 'running'"));
		assertEquals(1, count("bpm_oper_log", "task_id = 't1' AND oper_type = 'revoke' AND create_by = 'u1'"));
		assertEquals(List.of("t1", "t1"), events);
	}

	@Test
	void saveCascadeAddsOrReplacesAssignees() {
		BpmTaskChange change = change("t1", "a", "b");
		change.saveCascade();
		change.getData().setBpmTaskChangeAssignPoList(List.of(assignee("c")));
		// Without delBeforeSave the second save adds c next to a and b, giving three assignee
		// rows.
		change.saveCascade();
		assertEquals(3, count("bpm_task_change_assign", "1=1"));
		change.getData().setDelBeforeSave(true);
		// With delBeforeSave the old assignees are dropped first, leaving only c, and the change
		// row is kept rather than duplicated.
		change.saveCascade();
		assertEquals(1, count("bpm_task_change", "1=1"));
		assertEquals(1, count("bpm_task_change_assign", "executor = 'c'"));
		assertEquals(1, count("bpm_task_change_assign", "1=1"));
	}

	@Test
	void deleteByMainIdDeleteByIdsCascadeAndDelByInstRemoveAssignees() {
		BpmTaskChange c1 = change("t1", "a", "b");
		c1.saveCascade();
		change("t2", "c").saveCascade();
		BpmTaskChange c3 = change("t2", "d", "e");
		c3.saveCascade();
		// Deletes only c3's assignees d and e; c3's change row stays.
		AppUtil.getBean(BpmTaskChangeAssign.class).deleteByMainId(c3.getId());
		assertEquals(3, count("bpm_task_change_assign", "executor IN ('a', 'b', 'c')"));
		assertEquals(3, count("bpm_task_change_assign", "1=1"));
		// Removes c1 and its assignees a and b, leaving two change rows and c's assignee.
		c1.deleteByIdsCascade(new String[] { c1.getId() });
		assertEquals(2, count("bpm_task_change", "1=1"));
		assertEquals(1, count("bpm_task_change_assign", "1=1"));

		// Deleting by instance i-t2 removes both remaining changes and the assignee c.
		c1.delByInst(List.of("i-t2"));
		assertEquals(0, count("bpm_task_change", "1=1"));
		assertEquals(0, count("bpm_task_change_assign", "1=1"));
	}

	@Test
	void assignThenCompleteClosesThatTaskOnly() {
		// BpmDelegateTask has one abstract method, here returning the task id "t1".
		BpmDelegateTask task = () -> "t1";
		BpmTaskChange change = AppUtil.getBean(BpmTaskChange.class);
		// An empty agent map creates no change record.
		change.assign(task, Map.of());
		assertEquals(0, count("bpm_task_change", "1=1"));

		Map<String, List<BpmIdentity>> agents = new LinkedHashMap<String, List<BpmIdentity>>();
		agents.put("u1", List.of(identity("a"), identity("b")));
		agents.put("u2", List.of(identity("c")));
		// One change record per owner key, each with one assignee row per identity: u1 gets two
		// rows, u2 gets one.
		change.assign(task, agents);
		change("t2", "z").saveCascade();
		// Task name, node and instance are copied from the seeded t1 row.
		assertEquals(2, count("bpm_task_change", "task_id = 't1' AND status = 'running' AND change_type = 'assignee'"
				+ " AND task_name = '审批' AND node_id = 'n1' AND proc_inst_id = 'i-t1'"));
		for (String[] owner : new String[][] { { "u1", "2" }, { "u2", "1" } }) {
			assertEquals(Integer.parseInt(owner[1]), count("bpm_task_change_assign a JOIN bpm_task_change c"
					+ " ON a.task_change_id = c.id", "c.owner_id = '" + owner[0] + "' AND a.type = 'user'"));
		}

		// complete without an executor takes the current user, set here to "me".
		ContextUtil.setCurrentUserId("me");
		// Only t1's two running records are closed; t2's record stays running.
		change.complete(task);
		assertEquals(2, count("bpm_task_change", "task_id = 't1' AND status = 'finish' AND executor_id = 'me'"
				+ " AND complete_time IS NOT NULL"));
		assertEquals(1, count("bpm_task_change", "task_id = 't2' AND status = 'running'"));
		// The overload with an explicit executor records that id instead of the current user.
		change.complete(() -> "t2", "you");
		assertEquals(1, count("bpm_task_change", "task_id = 't2' AND status = 'finish' AND executor_id = 'you'"));
	}
}
