/*
 * Keeps task change records, each stored as a main row plus child rows in BpmTaskChangeAssign.
 * Each prototype-scoped instance holds one BpmTaskChangePo, and saveCascade writes that main row
 * first and then its children stamped with its id. shift and unshift save or cancel a change,
 * write an operation log built from the task, and publish a pending-removal event for the task.
 * assign creates one "assignee" change per owner in an agent map, and complete marks a task's
 * running changes as finished. Both methods reuse this instance's data for each record, so
 * afterwards the domain holds the last record processed.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.builder.BpmOperLogBuilder;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskChangeAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * <pre> 
 * 描述：任务转办管理Domain实现类
 * </pre>
 */
@Service
@Scope("prototype")
public class BpmTaskChange extends AbstractDomain<String,BpmTaskChangePo>{
	/**
	 * These collaborators are filled lazily by the public accessors below, on first use, from the
	 * application context.
	 */
	private BpmTaskChangeDao bpmTaskChangeDao;
	private BpmTaskChangeQueryDao bpmTaskChangeQueryDao;
	private BpmTaskChangeRepository bpmTaskChangeRepository;
	private BpmTaskRepository bpmTaskRepository;
    private BpmTaskChangeAssignRepository bpmTaskChangeAssignRepository;
    
    /**
     * 初始化钩子。
     */
	@Override
	protected void init() {
	}
	
	public BpmTaskChangeDao bpmTaskChangeDao() {
		if (bpmTaskChangeDao == null) {
			bpmTaskChangeDao = AppUtil.getBean(BpmTaskChangeDao.class);
		}
		return bpmTaskChangeDao;
	}

	public BpmTaskChangeQueryDao bpmTaskChangeQueryDao() {
		if (bpmTaskChangeQueryDao == null) {
			bpmTaskChangeQueryDao = AppUtil.getBean(BpmTaskChangeQueryDao.class);
		}
		return bpmTaskChangeQueryDao;
	}

	public BpmTaskChangeRepository bpmTaskChangeRepository() {
		if (bpmTaskChangeRepository == null) {
			bpmTaskChangeRepository = AppUtil.getBean(BpmTaskChangeRepository.class);
		}
		return bpmTaskChangeRepository;
	}
	
	public BpmTaskRepository bpmTaskRepository(){
		if (bpmTaskRepository == null) {
			bpmTaskRepository = AppUtil.getBean(BpmTaskRepository.class);
		}
		return bpmTaskRepository;
	}
	
	public BpmTaskChangeAssignRepository bpmTaskChangeAssignRepository() {
		if (bpmTaskChangeAssignRepository == null) {
			bpmTaskChangeAssignRepository = AppUtil.getBean(BpmTaskChangeAssignRepository.class);
		}
		return bpmTaskChangeAssignRepository;
	}
	
	@Override
	protected IQueryDao<String, BpmTaskChangePo> getInternalQueryDao() {
		return bpmTaskChangeQueryDao();
	}

	@Override
	protected IDao<String, BpmTaskChangePo> getInternalDao() {
		return bpmTaskChangeDao();
	}
	
	@Override
	public String getInternalCacheName() {
		// Shares the cache region used by BpmInst and BpmTaskChangeAssign.
		return "ibps.bpm.running";
	}
	
	/**
	 * 转办处理
	 * 
	 * @param userId
	 */
	public void shift(String userId){
		//转办到表中
		this.saveCascade();
		
		//添加日志
		this.saveLog(BpmOperTypeEnum.SHFIT, userId);
		
		// 推送事件（切换人员）
		BpmUtil.publishTaskPenddingRemoveEventByTaskId(this.getData().getTaskId());
	}
	
	/**
	 * 撤销转办
	 */
	public void unshift(String userId){
		//记录撤销时间
		this.getData().setCancelTime(new Date());
		// The change row is kept and only gains a cancel time; the log and event below then use
		// the same held data.
		this.update();
		
		//添加日志
		this.saveLog(BpmOperTypeEnum.REVOKE, userId);

		// 推送事件
		BpmUtil.publishTaskPenddingRemoveEventByTaskId(this.getData().getTaskId());
	}
	
	private void saveLog(BpmOperTypeEnum operType, String curUser){
		// The log is built from the task that the held change points at, not from the change
		// record itself, so a task id must already be set.
		IBpmTask bpmTask=bpmTaskRepository().get(this.getData().getTaskId());
		BpmOperLogPo po = BpmOperLogBuilder.build(bpmTask, operType, curUser);
		BpmUtil.createBpmOperLog(po);
	}
	
	public void saveCascade(){
		//1、保存转办数据
		this.save();
		//2、保存转办人的信息
		//取子表对象
		BpmTaskChangeAssign bpmTaskChangeAssign = bpmTaskChangeAssignRepository().newInstance();
		// When requested, existing child rows are removed first, so a re-save replaces the
		// assignee list instead of adding to it.
		if(this.getData().isDelBeforeSave()){
			bpmTaskChangeAssign.deleteByMainId(this.getId());
		}
		if(BeanUtils.isNotEmpty(this.getData().getBpmTaskChangeAssignPoList())){
			// A single child domain is reused, with its data swapped before each create, so each
			// assignee gets its own row.
			for(BpmTaskChangeAssignPo bpmTaskChangeAssignPo:this.getData().getBpmTaskChangeAssignPoList()){
				bpmTaskChangeAssignPo.setTaskChangeId(this.getId());
				bpmTaskChangeAssign.setData(bpmTaskChangeAssignPo);
				bpmTaskChangeAssign.create();
			}
		}
	}
	
	public void deleteByIdsCascade(String[] ids) {
		// Child rows are removed for every id before the main rows are deleted by id.
		BpmTaskChangeAssign bpmTaskChangeAssign = bpmTaskChangeAssignRepository().newInstance();
		for(String id : ids){
			bpmTaskChangeAssign.deleteByMainId(id);
		}
		
		this.deleteByIds(ids);
	}
	
	/**
	 * 分配流程处理代理人
	 * 
	 * @param delegateTask
	 * @param agentIdentityMap
	 */
	public void assign(BpmDelegateTask delegateTask, Map<String, List<BpmIdentity>> agentIdentityMap) {
		// A null or empty agent map returns before any task lookup.
		if(BeanUtils.isEmpty(agentIdentityMap)) return;
		
		// Finds the stored task linked to the engine task's id.
		BpmTaskPo bpmTask = bpmTaskRepository().getByRelateTask(delegateTask.getId());
		
		this.assign(bpmTask, agentIdentityMap);
	}
	
	/**
	 * 分配流程处理代理人
	 * 
	 * @param bpmTask
	 * @param agentIdentityMap
	 */
	public void assign(BpmTaskPo bpmTask, Map<String, List<BpmIdentity>> agentIdentityMap) {
		if(BeanUtils.isEmpty(agentIdentityMap)) return;
		
		// Each map key becomes the owner of one change record, and its identities become that
		// record's child rows. For example, {u1:[a,b]} gives one record for u1 with child
		// executors a and b.
		for (Map.Entry<String, List<BpmIdentity>> entry : agentIdentityMap.entrySet()) {
			BpmTaskChangePo bpmTaskChangePo=new BpmTaskChangePo();
			bpmTaskChangePo.setOwnerId(entry.getKey());
			bpmTaskChangePo.setChangeType("assignee");
			bpmTaskChangePo.setStatus("running");
			bpmTaskChangePo.setTaskId(bpmTask.getId());
			bpmTaskChangePo.setTaskName(bpmTask.getName());
			bpmTaskChangePo.setTaskSubject(bpmTask.getSubject());
			bpmTaskChangePo.setNodeId(bpmTask.getNodeId());
			bpmTaskChangePo.setProcInstId(bpmTask.getProcInstId());
			bpmTaskChangePo.setCreateTime(new Date());
			
			bpmTaskChangePo.setComment("默认代理描述");
			
			List<BpmTaskChangeAssignPo> agentAssignList = new ArrayList<BpmTaskChangeAssignPo>();
			for (BpmIdentity identity : entry.getValue()) {
				BpmTaskChangeAssignPo bpmTaskChangeAssignPo = new BpmTaskChangeAssignPo();
				// 人员类型
				bpmTaskChangeAssignPo.setType(identity.getType());
				// 设置人员为代理人
				bpmTaskChangeAssignPo.setExecutor(identity.getId());
				
				agentAssignList.add(bpmTaskChangeAssignPo);
			}
			
			bpmTaskChangePo.setBpmTaskChangeAssignPoList(agentAssignList);
			
			// Overwrites this domain's data on every pass, so each owner is saved as its own
			// record.
			this.setData(bpmTaskChangePo);
			this.saveCascade();
		}
	}

	/**
	 * 完成任务后处理
	 * 
	 * @param delegateTask
	 */
	public void complete(BpmDelegateTask delegateTask) {
		// Uses the user id from the current request context as the executor.
		this.complete(delegateTask, ContextUtil.getCurrentUserId());
	}
	
	/**
	 * 完成任务后处理
	 * 
	 * @param delegateTask
	 * @param uid
	 */
	public void complete(BpmDelegateTask delegateTask, String uid) {
		// A null delegate task does nothing.
		if(BeanUtils.isEmpty(delegateTask)) return;

		// 加锁查询
		bpmTaskChangeRepository().setForUpdate();
		List<BpmTaskChangePo> list = bpmTaskChangeRepository().findByTask(delegateTask.getId(), "running");
		bpmTaskChangeRepository().removeForUpdate();

		// Each running change for the task is stamped with the executor, the completion time and
		// "finish". An empty result changes nothing.
		for (BpmTaskChangePo po : list) {
			po.setExecutorId(uid);
			po.setCompleteTime(new Date());
			po.setStatus("finish");
			this.setData(po);
			update();
		}
	}
	
	public void delByInst(List<String> instList) {
		// A null or empty list returns before querying.
		if(BeanUtils.isEmpty(instList)) return;
		
		List<BpmTaskChangePo> rs = bpmTaskChangeRepository().findByInst(instList);
		if(BeanUtils.isEmpty(rs)) return;
		
		//删除子表数据
		BpmTaskChangeAssign bpmTaskChangeAssign = bpmTaskChangeAssignRepository().newInstance();
		
		for(BpmTaskChangePo  bpmTaskChangePo: rs) {
			// Child rows of each change are deleted before the change row itself.
			bpmTaskChangeAssign.deleteByMainId(bpmTaskChangePo.getId());
			this.delete(bpmTaskChangePo.getId());
		}
	}
}
