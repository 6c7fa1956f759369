/*
 * Read DAO for process instances, with its statements in the BpmInstPo namespace.
 */
package com.lc.ibps.bpmn.persistence.dao;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

@Repository
public class BpmInstQueryDao extends MyBatisDao<String, BpmInstPo> {

	public BpmInstQueryDao() {
		super(BpmInstPo.class);
	}

	/** 这些记录的引擎流程实例 ID（不含空值）。 */
	public List<String> findInstIdsByIds(List<String> ids) {
		// The whole id list is one parameter to the findInstIdsByIds statement.
		return findByKey("findInstIdsByIds", ids);
	}
}
