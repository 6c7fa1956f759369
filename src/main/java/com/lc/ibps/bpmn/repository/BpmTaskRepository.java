/*
 * Reads process task records by id through the task query DAO.
 */
package com.lc.ibps.bpmn.repository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.lc.ibps.bpmn.persistence.dao.BpmTaskQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

/**
 * 流程任务查询。
 */
@Repository
public class BpmTaskRepository {
	@Autowired
	private BpmTaskQueryDao bpmTaskQueryDao;

	public BpmTaskPo get(String id) {
		return bpmTaskQueryDao.get(id);
	}

	/** 任务记录以引擎任务 ID 为主键。 */
	public BpmTaskPo getByRelateTask(String taskId) {
		// Delegates to get rather than running its own query, so both methods always return the
		// same row for an id.
		return get(taskId);
	}
}
