/*
 * Read DAO for tasks, resolving statements such as get in the BpmTaskPo namespace.
 */
package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

@Repository
public class BpmTaskQueryDao extends MyBatisDao<String, BpmTaskPo> {

	public BpmTaskQueryDao() {
		super(BpmTaskPo.class);
	}
}
