/*
 * Runnable walkthrough that drives the process domain objects against the data source from
 * AppConfig and prints six tables after each step. It seeds parent p, child c, their execution
 * rows and task t1. It then suspends c by engine id, transfers t1 from u1 to u2 and completes it,
 * builds nodes from inline JSON and finally removes c. Each step works on the rows left by the one
 * before.
 */
package com.lc.ibps.example;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.AppConfig;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.domain.BpmTaskChange;
import com.lc.ibps.bpmn.helper.setting.JacksonBpmDefineNodeSettinglBuilder;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

/**
 * 调用方示例：存一棵实例树与一个任务，挂起、转办、完成、构造节点、删除，每步打印各表。
 */
public class BpmExample {
	static JdbcTemplate jdbc;

	public static void main(String[] args) throws Exception {
		// try-with-resources closes the context when main ends, including when an exception is
		// thrown.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(AppConfig.class)) {
			jdbc = new JdbcTemplate(context.getBean(DataSource.class));
			jdbc.update("INSERT INTO bpm_inst (id, bpmn_inst_id, parent_inst_id, status) VALUES "
					+ "('p', 'e-p', NULL, 'running'), ('c', 'e-c', 'p', 'running')");
			// Inserts without a column list, so the values follow the table's column order; both
			// columns hold the engine id.
			jdbc.update("INSERT INTO act_ru_execution VALUES ('e-p', 'e-p'), ('e-c', 'e-c')");
			jdbc.update("INSERT INTO bpm_task (id, name, proc_inst_id) VALUES ('t1', '审批', 'c')");
			print("stored a tree p <- c and task t1");

			BpmInst inst = context.getBean(BpmInst.class);
			inst.updateStatusByBpmnInstanceId("e-c", "suspend", "admin", "example");
			print("suspended c");

			BpmTaskChangePo po = new BpmTaskChangePo();
			po.setTaskId("t1");
			po.setProcInstId("c");
			po.setOwnerId("u1");
			po.setStatus("running");
			BpmTaskChangeAssignPo assignee = new BpmTaskChangeAssignPo();
			assignee.setExecutor("u2");
			po.setBpmTaskChangeAssignPoList(List.of(assignee));
			BpmTaskChange change = context.getBean(BpmTaskChange.class);
			change.setData(po);
			change.shift("u1");
			print("shifted t1 from u1 to u2");
			change.complete(() -> "t1", "u2");
			print("completed t1");

			String setting = "{\"nodes\":[{\"id\":\"u\",\"node_type\":\"userTask\",\"node_name\":\"审批\","
					+ "\"buttons\":[{\"name\":\"同意\",\"alias\":\"agree\"}]},{\"id\":\"e\",\"node_type\":\"end\"}]}";
			System.out.println("== nodes");
			JacksonBpmDefineNodeSettinglBuilder.buildNodes(new ObjectMapper().readValue(setting, Map.class))
					.forEach(System.out::println);

			// As the removal tests show, removing the child c takes the whole family, p included.
			inst.remove("c");
			print("removed the tree");
		}
	}

	static void print(String step) {
		System.out.println("== " + step);
		for (String table : List.of("bpm_inst", "act_ru_execution", "bpm_task", "bpm_task_change",
				"bpm_task_change_assign", "bpm_oper_log")) {
			// Prints each table's rows as maps from column name to value.
			System.out.println(table + ": " + jdbc.queryForList("SELECT * FROM " + table));
		}
	}
}
