/*
 * Stores the assignee rows that belong to a task change record, with each prototype-scoped
 * instance holding one BpmTaskChangeAssignPo. Its DAOs and repository are looked up from the
 * application context on first use. deleteByMainId finds every row belonging to one change record
 * and deletes them one at a time, and BpmTaskChange calls it before removing or re-saving a
 * change.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeAssignDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeAssignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.bpmn.repository.BpmTaskChangeAssignRepository;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * <pre> 
 * 描述：任务转办任务人Domain实现类
 * </pre>
 */
@Service
@Scope("prototype")
public class BpmTaskChangeAssign extends AbstractDomain<String,BpmTaskChangeAssignPo>{
	/**
	 * Each reference stays null until its public accessor below first fetches the bean.
	 */
	private BpmTaskChangeAssignDao bpmTaskChangeAssignDao;
	private BpmTaskChangeAssignQueryDao bpmTaskChangeAssignQueryDao;
	private BpmTaskChangeAssignRepository bpmTaskChangeAssignRepository;

    /**
     * 初始化钩子。
     */
	@Override
	protected void init() {
	}
	
	public BpmTaskChangeAssignDao bpmTaskChangeAssignDao() {
		if (bpmTaskChangeAssignDao == null) {
			bpmTaskChangeAssignDao = AppUtil.getBean(BpmTaskChangeAssignDao.class);
		}
		return bpmTaskChangeAssignDao;
	}
	
	public BpmTaskChangeAssignQueryDao bpmTaskChangeAssignQueryDao() {
		if (bpmTaskChangeAssignQueryDao == null) {
			bpmTaskChangeAssignQueryDao = AppUtil.getBean(BpmTaskChangeAssignQueryDao.class);
		}
		return bpmTaskChangeAssignQueryDao;
	}
	
	public BpmTaskChangeAssignRepository bpmTaskChangeAssignRepository(){
		if (bpmTaskChangeAssignRepository == null) {
			bpmTaskChangeAssignRepository = AppUtil.getBean(BpmTaskChangeAssignRepository.class);
		}
		return bpmTaskChangeAssignRepository;
	}
	
	@Override
	protected IQueryDao<String, BpmTaskChangeAssignPo> getInternalQueryDao() {
		return bpmTaskChangeAssignQueryDao();
	}

	@Override
	protected IDao<String, BpmTaskChangeAssignPo> getInternalDao() {
		return bpmTaskChangeAssignDao();
	}
	
	@Override
	public String getInternalCacheName() {
		// Shares the cache region used by BpmInst and BpmTaskChange.
		return "ibps.bpm.running";
	}
	
	public void deleteByMainId(String mainId){
		// Rows are found by the parent change id. An id with no rows leaves an empty list, so
		// nothing is deleted.
		List<BpmTaskChangeAssignPo>  list =bpmTaskChangeAssignRepository().findByMainId(mainId);
		for(BpmTaskChangeAssignPo po:list){
			// Each row is removed individually through the base delete by its own id.
			this.delete(po.getId());
		}
	}

}
