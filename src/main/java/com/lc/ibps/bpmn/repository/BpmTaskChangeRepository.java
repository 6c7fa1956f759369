/*
 * Looks up task-change records through a query DAO and keeps a per-thread flag that findByTask
 * passes to the DAO as forUpdate, so a caller can bracket its lookups with setForUpdate and
 * removeForUpdate.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.domain.BpmTaskChange;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

/**
 * 任务转办查询。setForUpdate() 之后、removeForUpdate() 之前，本线程的 findByTask 会锁住查到的行。
 */
@Repository
public class BpmTaskChangeRepository {
	/**
	 * Starts false in every thread, and because it is thread-local, one thread's setForUpdate
	 * never changes another thread's queries.
	 */
	private static final ThreadLocal<Boolean> FOR_UPDATE = ThreadLocal.withInitial(() -> false);
	@Autowired
	private BpmTaskChangeQueryDao bpmTaskChangeQueryDao;

	public BpmTaskChange newInstance() {
		// Obtained through AppUtil.getBean rather than new, so the instance comes from the Spring
		// context.
		return AppUtil.getBean(BpmTaskChange.class);
	}

	public void setForUpdate() {
		FOR_UPDATE.set(true);
	}

	public void removeForUpdate() {
		// remove resets the thread to the initial false; on a pooled thread, skipping this would
		// let a later task query with forUpdate still true.
		FOR_UPDATE.remove();
	}

	public List<BpmTaskChangePo> findByTask(String taskId, String status) {
		// Map.of throws NullPointerException on a null value, so taskId and status must both be
		// non-null.
		return bpmTaskChangeQueryDao.findByKey("findByTask",
				Map.of("taskId", taskId, "status", status, "forUpdate", FOR_UPDATE.get()));
	}

	public List<BpmTaskChangePo> findByInst(List<String> instList) {
		return bpmTaskChangeQueryDao.findByKey("findByInst", instList);
	}
}
