/*
 * Deletes the approval records of the given process instances with one bpmInstCascade statement,
 * looking up the SqlSessionTemplate through AppUtil each time.
 */
package com.lc.ibps.bpmn.domain;

import java.util.List;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 审批记录
 */
@Service
public class BpmApprove {

	/** 删除这些流程实例的记录。 */
	public void delByInstList(List<String> instList) {
		AppUtil.getBean(SqlSessionTemplate.class).delete("bpmInstCascade.delApprove", instList);
	}
}
