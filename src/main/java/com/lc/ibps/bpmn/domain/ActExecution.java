/*
 * Deletes engine execution rows through MyBatis statements in the bpmInstCascade namespace,
 * fetching the SqlSessionTemplate from the context on each call.
 */
package com.lc.ibps.bpmn.domain;

import java.util.List;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 引擎执行对象（表 act_ru_execution），按引擎流程实例 ID 删除。
 */
@Service
public class ActExecution {

	/** 删除这些引擎流程实例的执行对象。 */
	public void delByInstList(List<String> bpmnInstList) {
		// The whole list is passed as one parameter to a single delete statement.
		AppUtil.getBean(SqlSessionTemplate.class).delete("bpmInstCascade.delExecutions", bpmnInstList);
	}

	/** 删除一个执行对象（流程实例的根执行对象与实例同 ID）。 */
	public void delete(String id) {
		AppUtil.getBean(SqlSessionTemplate.class).delete("bpmInstCascade.delExecution", id);
	}
}
