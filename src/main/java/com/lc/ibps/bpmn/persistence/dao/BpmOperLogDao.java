/*
 * DAO for operation-log records; every method comes from MyBatisDao under the BpmOperLogPo
 * namespace.
 */
package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

@Repository
public class BpmOperLogDao extends MyBatisDao<String, BpmOperLogPo> {

	public BpmOperLogDao() {
		super(BpmOperLogPo.class);
	}
}
