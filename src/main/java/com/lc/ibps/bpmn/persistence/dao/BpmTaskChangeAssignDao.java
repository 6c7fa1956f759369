/*
 * Write DAO for transfer assignee rows, inheriting every statement call from MyBatisDao under the
 * BpmTaskChangeAssignPo namespace.
 */
package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;

@Repository
public class BpmTaskChangeAssignDao extends MyBatisDao<String, BpmTaskChangeAssignPo> {

	public BpmTaskChangeAssignDao() {
		super(BpmTaskChangeAssignPo.class);
	}
}
