/*
 * Write DAO for task transfer records, using MyBatisDao's generic statements in the
 * BpmTaskChangePo namespace.
 */
package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

@Repository
public class BpmTaskChangeDao extends MyBatisDao<String, BpmTaskChangePo> {

	public BpmTaskChangeDao() {
		super(BpmTaskChangePo.class);
	}
}
