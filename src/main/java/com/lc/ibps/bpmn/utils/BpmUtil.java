/*
 * Static helpers that reach Spring beans through AppUtil: one saves an operation-log row through
 * its DAO, and the other publishes a pending-task removal event for a task id.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.event.TaskPenddingRemoveEvent;
import com.lc.ibps.bpmn.persistence.dao.BpmOperLogDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

public class BpmUtil {

	/** 保存流程操作日志。 */
	public static void createBpmOperLog(BpmOperLogPo po) {
		AppUtil.getBean(BpmOperLogDao.class).create(po);
	}

	/** 发布任务待办移除事件。 */
	public static void publishTaskPenddingRemoveEventByTaskId(String taskId) {
		AppUtil.publishEvent(new TaskPenddingRemoveEvent(taskId));
	}
}
