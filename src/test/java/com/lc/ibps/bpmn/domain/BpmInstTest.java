/*
 * Integration tests for BpmInst removal, status, forbidden-flag, type and history operations, run
 * against the data source of a Spring context built from AppConfig. Each test starts from emptied
 * tables and seeds instances through inst, which also writes one related row per dependent table.
 * The test then calls the domain object and checks row counts with count. The tree helper builds a
 * three-level family plus an unrelated instance x, so tests can show that an operation reaches the
 * whole family and leaves x alone.
 */
package com.lc.ibps.bpmn.domain;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.lc.ibps.AppConfig;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

class BpmInstTest {
	/**
	 * Order matters: indexes 3 to 7 are the tables keyed by proc_inst_id, which DEPENDENTS takes.
	 */
	static final List<String> TABLES = List.of("bpm_inst", "bpm_task_change_assign", "act_ru_execution", "bpm_approve",
			"bpm_task_assign", "bpm_task", "bpm_task_sign", "bpm_task_change");
	/**
	 * subList(3, 8) covers bpm_approve, bpm_task_assign, bpm_task, bpm_task_sign and
	 * bpm_task_change; the other three tables get their rows through other columns in inst.
	 */
	static final List<String> DEPENDENTS = TABLES.subList(3, 8);
	static JdbcTemplate jdbc;

	@BeforeAll
	static void start() {
		// One context is built for the whole class; only its DataSource is kept here.
		jdbc = new JdbcTemplate(new AnnotationConfigApplicationContext(AppConfig.class).getBean(DataSource.class));
	}

	@BeforeEach
	void clean() {
		// Sends every DELETE as one semicolon-separated string in a single update call; the
		// history and log tables are cleared too because some tests write to them.
		jdbc.update("DELETE FROM bpm_inst_his; DELETE FROM bpm_oper_log; DELETE FROM " + String.join("; DELETE FROM ", TABLES));
	}

	/** 插入实例及其审批、分配、任务、会签、转办（含转办人）与执行对象。 */
	static void inst(String id, String bpmnInstId, String parentId, String status, String defKey, String formal) {
		// proc_def_id is derived from the key, e.g. key "other" gives "other-def", which
		// updateTypeIdByDefId later matches.
		jdbc.update("INSERT INTO bpm_inst (id, bpmn_inst_id, parent_inst_id, status, proc_def_key, proc_def_id, is_formal)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?)", id, bpmnInstId, parentId, status, defKey, defKey + "-def", formal);
		for (String table : DEPENDENTS) {
			// Each dependent row id is the table name plus the instance id, e.g. "bpm_task" + "c1"
			// gives "bpm_taskc1", so ids stay unique across instances.
			jdbc.update("INSERT INTO " + table + " (id, proc_inst_id) VALUES (?, ?)", table + id, id);
		}
		// The assignee row points through task_change_id at the bpm_task_change row written above,
		// e.g. "bpm_task_changep", not at the instance id.
		jdbc.update("INSERT INTO bpm_task_change_assign (id, task_change_id) VALUES (?, ?)", id, "bpm_task_change" + id);
		// The execution row is keyed by the engine id, so an instance with a null bpmnInstId gets
		// an execution row whose proc_inst_id is null.
		jdbc.update("INSERT INTO act_ru_execution (id, proc_inst_id) VALUES (?, ?)", "ex" + id, bpmnInstId);
	}

	static int count(String table, String where) {
		// The where text is concatenated as given, so callers pass literal SQL conditions; "1=1"
		// counts the whole table.
		return jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE " + where, Integer.class);
	}

	static BpmInst domain(String id) {
		BpmInst inst = AppUtil.getBean(BpmInst.class);
		// Loads the row by id and binds it, so instance methods such as remove() act on that
		// record.
		inst.setData(AppUtil.getBean(BpmInstRepository.class).get(id));
		return inst;
	}

	/** 树：p ← c1 ← g，p ← c2；另有无关的 x。 */
	static void tree(String status) {
		// p and its descendants share key "k" and is_formal N, while x uses "other" and Y, so
		// key-based operations can be checked against x.
		inst("p", "e-p", null, status, "k", "N");
		inst("c1", "e-c1", "p", status, "k", "N");
		inst("c2", "e-c2", "p", status, "k", "N");
		inst("g", "e-g", "c1", status, "k", "N");
		inst("x", "e-x", null, status, "other", "Y");
	}

	static void assertOnlyXLeft() {
		for (String table : TABLES) {
			// After the family is removed, each table holds exactly one row, the one belonging to
			// x.
			assertEquals(1, count(table, "1=1"), table);
		}
		assertEquals(1, count("bpm_inst", "id = 'x'"));
	}

	@Test
	void removeChildRemovesWholeTree() {
		tree("running");
		// Removing the middle node c1 also deletes p, c2 and g, so removal spreads to the whole
		// family, ancestors included.
		domain("c1").remove();
		assertOnlyXLeft();
	}

	@Test
	void removeDraftRemovesOnlyItsRow() {
		inst("d", "e-d", null, "draft", "k", "N");
		inst("d2", "e-d2", "d", "draft", "k", "N");
		// For a draft only its own row goes: the draft child d2 and d's approve row stay.
		AppUtil.getBean(BpmInst.class).remove("d");
		assertEquals(0, count("bpm_inst", "id = 'd'"));
		assertEquals(1, count("bpm_inst", "id = 'd2'"));
		assertEquals(1, count("bpm_approve", "proc_inst_id = 'd'"));
	}

	@Test
	void removeTreeWithoutEngineIdThrowsAndKeepsRows() {
		inst("p", null, null, "running", "k", "N");
		inst("c", null, "p", "running", "k", "N");
		// With no engine ids the removal throws, and the counts below show that no row of either
		// table was removed.
		assertThrows(RuntimeException.class, () -> AppUtil.getBean(BpmInst.class).remove("c"));
		assertEquals(2, count("bpm_inst", "1=1"));
		assertEquals(2, count("bpm_task_change_assign", "1=1"));
	}

	@Test
	void removeByIdsAndRemoveTestInstByDefKey() {
		tree("running");
		// Removing the leaf g by id clears the whole family, the same outcome as removing c1.
		AppUtil.getBean(BpmInst.class).removeByIds(new String[] { "g" });
		assertOnlyXLeft();
		inst("t", "e-t", null, "running", "other", "N");
		// Only t goes: x shares key "other" but has is_formal Y, so test-instance removal reaches
		// only non-formal rows.
		AppUtil.getBean(BpmInst.class).removeTestInstByDefKey("other");
		assertEquals(0, count("bpm_inst", "id = 't'"));
		assertOnlyXLeft();
	}

	@Test
	void statusUpdatesWriteOneLinkedLogForSuspendAndRunning() {
		tree("running");
		BpmInst bpmInst = AppUtil.getBean(BpmInst.class);
		// An unknown engine id changes no row and writes no log.
		bpmInst.updateStatusByBpmnInstanceId("e-unknown", "suspend", "u1", "overtime");
		assertEquals(0, count("bpm_inst", "status = 'suspend'"));
		bpmInst.updateStatusByBpmnInstanceId("e-c1", "suspend", "u1", "overtime");
		assertEquals(1, count("bpm_inst", "id = 'c1' AND status = 'suspend'"));
		// The log content is the action label with the reason in parentheses.
		assertEquals(1, count("bpm_oper_log", "proc_inst_id = 'c1' AND oper_type = 'suspend' AND content = '挂起(overtime)'"
				+ " AND create_by = 'u1'"));

		// Going back to running logs oper_type recover, and a blank reason leaves the content as
		// the bare label with no parentheses.
		domain("c1").updateStatusByInstanceId("running", "u2", " ");
		assertEquals(1, count("bpm_oper_log", "proc_inst_id = 'c1' AND oper_type = 'recover' AND content = '恢复'"));

		// Setting end updates both rows but writes no log; the total of four below is c1 suspend,
		// c1 recover, then p and g suspend.
		bpmInst.updateStatusByInstanceIds(List.of("p", "g"), "end", "u3", null);
		assertEquals(2, count("bpm_inst", "status = 'end'"));
		bpmInst.updateStatusByInstanceIds(List.of("p", "g"), "suspend", "u3", null);
		assertEquals(2, count("bpm_oper_log", "proc_inst_id IN ('p', 'g') AND oper_type = 'suspend'"));
		assertEquals(4, count("bpm_oper_log", "1=1"));
	}

	@Test
	void forbiddenTypeAndUpdateReachOnlyTheirRows() {
		tree("running");
		// All four instances with key k get the flag, and x does not.
		AppUtil.getBean(BpmInst.class).updForbiddenByDefKey("k", 1);
		assertEquals(4, count("bpm_inst", "is_forbidden = 1"));
		domain("x").updForbiddenByInstId(2);
		assertEquals(1, count("bpm_inst", "id = 'x' AND is_forbidden = 2"));

		// Matches on proc_def_id, so only x, whose definition id is other-def, is updated.
		AppUtil.getBean(BpmInst.class).updateTypeIdByDefId("t1", List.of("other-def"));
		assertEquals(1, count("bpm_inst", "type_id = 't1'"));

		BpmInst bpmInst = domain("g");
		bpmInst.getData().setStatus("end");
		// update writes the whole bound record; the check shows that the earlier forbidden flag
		// and the parent link survive next to the new status.
		bpmInst.update(bpmInst.getData());
		assertEquals(1, count("bpm_inst", "status = 'end' AND id = 'g' AND status = 'end' AND parent_inst_id = 'c1' AND is_forbidden = 1"));
	}

	@Test
	void createHistoryCopiesTheRow() {
		tree("running");
		AppUtil.getBean(BpmInst.class).createHistory("c2");
		// A missing id writes no history row and does not throw.
		AppUtil.getBean(BpmInst.class).createHistory("missing");
		assertEquals(1, count("bpm_inst_his", "1=1"));
		assertEquals(1, count("bpm_inst_his", "id = 'c2' AND bpmn_inst_id = 'e-c2' AND parent_inst_id = 'p'"));
	}
}
