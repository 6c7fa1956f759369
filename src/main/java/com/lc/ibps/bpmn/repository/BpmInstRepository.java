/*
 * Read-side access to process instances over BpmInstQueryDao, including walks up and down the
 * instance tree built from parentInstId.
 */
package com.lc.ibps.bpmn.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

/**
 * 流程实例查询。
 */
@Repository
public class BpmInstRepository {
	@Autowired
	private BpmInstQueryDao bpmInstQueryDao;

	public BpmInstPo get(String id) {
		return bpmInstQueryDao.get(id);
	}

	/** 沿 parentInstId 向上找到最顶层的实例；记录不存在时返回 null。 */
	public IBpmProcInst getTopBpmProcInst(String id) {
		BpmInstPo inst = get(id);
		// Stops at the first record with an empty parentInstId; if a parent id points to a missing
		// record, get returns null and so does this method.
		while (inst != null && BeanUtils.isNotEmpty(inst.getParentInstId())) {
			inst = get(inst.getParentInstId());
		}
		return inst;
	}

	/** 该实例所有下级实例的记录 ID；includeSelf 时以它自己开头。 */
	public List<String> findIdsByParentId(String parentId, boolean includeSelf) {
		List<String> ids = new ArrayList<String>();
		if (includeSelf) {
			ids.add(parentId);
		}
		// Depth-first: if A has children B and C and B has child D, A with includeSelf gives [A,
		// B, D, C], and without it [B, D, C]; sibling order follows the query, and one query runs
		// per visited instance.
		for (String childId : bpmInstQueryDao.<String>findByKey("findIdsByParentId", parentId)) {
			ids.addAll(findIdsByParentId(childId, true));
		}
		return ids;
	}

	public BpmInstPo getByInstId(String bpmnInstId) {
		return bpmInstQueryDao.getByKey("getByInstId", bpmnInstId);
	}

	public List<BpmInstPo> findByBpmnDefKey(String defKey) {
		return bpmInstQueryDao.findByKey("findByBpmnDefKey", defKey);
	}

	public List<BpmInstPo> findByDefKeyFormal(String defKey, String isFormal) {
		// Map.of rejects null values, so both defKey and isFormal must be non-null.
		return bpmInstQueryDao.findByKey("findByDefKeyFormal", Map.of("defKey", defKey, "isFormal", isFormal));
	}

	public List<String> findInstIdsByIds(List<String> ids) {
		return bpmInstQueryDao.findInstIdsByIds(ids);
	}

	public List<BpmInstPo> findByDefId(List<String> defIds) {
		return bpmInstQueryDao.findByKey("findByDefId", defIds);
	}
}
