/*
 * Read access to transfer assignee rows through the query DAO, plus a lookup of the
 * BpmTaskChangeAssign bean.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.domain.BpmTaskChangeAssign;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeAssignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;

/**
 * 转办人查询。
 */
@Repository
public class BpmTaskChangeAssignRepository {
	@Autowired
	private BpmTaskChangeAssignQueryDao bpmTaskChangeAssignQueryDao;

	public BpmTaskChangeAssign newInstance() {
		// Gets the bean from the context through AppUtil; whether each call yields a new object
		// depends on that bean's scope.
		return AppUtil.getBean(BpmTaskChangeAssign.class);
	}

	/** 某转办记录的转办人。 */
	public List<BpmTaskChangeAssignPo> findByMainId(String mainId) {
		// mainId is the only parameter of the findByMainId statement in the BpmTaskChangeAssignPo
		// namespace.
		return bpmTaskChangeAssignQueryDao.findByKey("findByMainId", mainId);
	}
}
