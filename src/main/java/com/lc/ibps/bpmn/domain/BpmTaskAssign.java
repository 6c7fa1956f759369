/*
 * Removes the task assignment rows of the listed process instances in one statement, using the
 * SqlSessionTemplate obtained from AppUtil.
 */
package com.lc.ibps.bpmn.domain;

import java.util.List;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 任务分配
 */
@Service
public class BpmTaskAssign {

	/** 删除这些流程实例的记录。 */
	public void delByInst(List<String> instList) {
		AppUtil.getBean(SqlSessionTemplate.class).delete("bpmInstCascade.delTaskAssign", instList);
	}
}
