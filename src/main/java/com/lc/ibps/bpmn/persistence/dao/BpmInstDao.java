/*
 * Write DAO for process instance records in the BpmInstPo mapper namespace.
 */
package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

@Repository
public class BpmInstDao extends MyBatisDao<String, BpmInstPo> {

	public BpmInstDao() {
		super(BpmInstPo.class);
	}

	/** 把实例记录复制到历史表。 */
	public void createHistory(BpmInstPo po) {
		// Only the record id is passed as the statement parameter.
		insertByKey("createHistory", po.getId());
	}
}
