/*
 * Manages process instance records, with each prototype-scoped instance holding one BpmInstPo as
 * its data. Its DAOs, repositories and sibling domain beans are fetched from the application
 * context the first time they are needed. Removal starts from any instance and climbs to the top
 * parent, then gathers the instance tree below it. It deletes the approvals, task assignments,
 * tasks, signatures and task changes tied to those ids, plus the instance rows and their execution
 * records through ActExecution. Status updates write the new status and add an operation log entry
 * only for suspend or running. Other methods bulk-update forbidden flags or type ids for instances
 * matched by definition, and copy an instance into history.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.builder.BpmOperLogBuilder;
import com.lc.ibps.bpmn.persistence.dao.BpmInstDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程实例
 */
@Service
@Transactional
@Scope("prototype")
public class BpmInst extends AbstractDomain<String, BpmInstPo> {
	/**
	 * Each collaborator field starts null and is filled by its accessor below on first use.
	 * Because the class is prototype-scoped, each domain instance keeps its own set of cached
	 * references.
	 */
	private BpmInstDao bpmInstDao;
	private BpmInstQueryDao bpmInstQueryDao;
	private BpmInstRepository bpmInstRepository;
	private BpmTaskChangeRepository bpmTaskChangeRepository;
	private ActExecution actExecutionDomain;
	private BpmApprove bpmApproveDomain;
	private BpmTaskAssign bpmTaskAssignDomain;
	private BpmTask bpmTaskDomain;
	private BpmTaskSign bpmTaskSignDomain;

	private BpmInstDao bpmInstDao() {
		if (bpmInstDao == null) {
			bpmInstDao = AppUtil.getBean(BpmInstDao.class);
		}
		return bpmInstDao;
	}

	private BpmInstQueryDao bpmInstQueryDao() {
		if (bpmInstQueryDao == null) {
			bpmInstQueryDao = AppUtil.getBean(BpmInstQueryDao.class);
		}
		return bpmInstQueryDao;
	}

	private BpmInstRepository bpmInstRepository() {
		if (bpmInstRepository == null) {
			bpmInstRepository = AppUtil.getBean(BpmInstRepository.class);
		}
		return bpmInstRepository;
	}

	private BpmTaskChangeRepository bpmTaskChangeRepository() {
		if (bpmTaskChangeRepository == null) {
			bpmTaskChangeRepository = AppUtil.getBean(BpmTaskChangeRepository.class);
		}
		return bpmTaskChangeRepository;
	}

	private ActExecution actExecutionDomain() {
		if (actExecutionDomain == null) {
			actExecutionDomain = AppUtil.getBean(ActExecution.class);
		}
		return actExecutionDomain;
	}

	private BpmApprove bpmApproveDomain() {
		if (bpmApproveDomain == null) {
			bpmApproveDomain = AppUtil.getBean(BpmApprove.class);
		}
		return bpmApproveDomain;
	}

	private BpmTaskAssign bpmTaskAssignDomain() {
		if (bpmTaskAssignDomain == null) {
			bpmTaskAssignDomain = AppUtil.getBean(BpmTaskAssign.class);
		}
		return bpmTaskAssignDomain;
	}

	private BpmTask bpmTaskDomain() {
		if (bpmTaskDomain == null) {
			bpmTaskDomain = AppUtil.getBean(BpmTask.class);
		}
		return bpmTaskDomain;
	}

	private BpmTaskSign bpmTaskSignDomain() {
		if (bpmTaskSignDomain == null) {
			bpmTaskSignDomain = AppUtil.getBean(BpmTaskSign.class);
		}
		return bpmTaskSignDomain;
	}

	/**
	 * Nothing to prepare here, since every collaborator is looked up lazily through its accessor.
	 */
	@Override
	protected void init() {
	}

	/**
	 * The base class reaches storage through this DAO and the query DAO below.
	 */
	@Override
	protected IDao<String, BpmInstPo> getInternalDao() {
		return bpmInstDao();
	}

	@Override
	protected IQueryDao<String, BpmInstPo> getInternalQueryDao() {
		return bpmInstQueryDao();
	}

	/**
	 * The same cache name is returned by BpmTaskChange and BpmTaskChangeAssign, so all three share
	 * one cache region.
	 */
	@Override
	public String getInternalCacheName() {
		return "ibps.bpm.running";
	}

	/**
	 * Removes the instance whose id this domain currently holds, following the same
	 * draft-or-cascade rules as remove(String).
	 */
	public void remove() {
		remove(this.getId());
	}
	/**
	 * 删除流程实例和流程实例表的数据
	 * <pre>
	 * 1、草稿：直接删除
	 * 2、其他：查出最顶上的父实例及其关联的所有实例，级联删除数据和流程实例数据
	 * </pre>
	 */
	public void remove(String processInstId) {
		// processInstId must name an existing record, because its status is read straight from the
		// result.
		BpmInstPo inst = bpmInstRepository().get(processInstId);
		// 草稿，可以直接删除
		if(ProcInstStatus.STATUS_DRAFT.getKey().equals(inst.getStatus())){
			// A draft deletes only its own row, with no cascade over children and no execution
			// cleanup.
			super.delete(processInstId);
		}else{
			// 需要级联删除所有数据
			IBpmProcInst topInstance=bpmInstRepository().getTopBpmProcInst(processInstId);
			// The cascade starts at the top parent, so removing a child instance still removes the
			// tree rooted at its top ancestor.
			String topInstId=topInstance.getId();
	
			List<String> instIdList = bpmInstRepository().findIdsByParentId(topInstId,true);
			// Maps the record ids to their engine instance ids. An empty result aborts with an
			// exception before anything has been deleted.
			List<String> bpmnInstList=bpmInstQueryDao().findInstIdsByIds(instIdList);
			if( BeanUtils.isEmpty(bpmnInstList)){
				throw new RuntimeException("流程实例数据查找数据失败！数据="+ Arrays.toString( instIdList.toArray()));
			}
			
			//删除关联相关数据
			removeCascade(instIdList);
	
			//删除流程实例和执行对象
			actExecutionDomain().delByInstList(bpmnInstList);
			// The top instance's engine id is deleted on its own after the list-based execution
			// delete.
			String topBpmnInstId=topInstance.getBpmnInstId();
			actExecutionDomain().delete(topBpmnInstId);
		}
	}
	
	/**
	 * 删除流程实例相关数据及流程实例数据
	 * @param instList
	 */
	private void removeCascade(List<String> instList){
		// 删除审批信息
		bpmApproveDomain().delByInstList(instList);
		
		// 删除任务分配
		bpmTaskAssignDomain().delByInst(instList);
	
		// 删除任务
		bpmTaskDomain().delByInst(instList);
	
		// 删除任务会签
		bpmTaskSignDomain().delByInst(instList);
	
		// 删除任务转办/委托/沟通
		// A fresh task change domain comes from its repository instead of a cached field.
		bpmTaskChangeRepository().newInstance().delByInst(instList);
	
		// 删除流程实例数据
		for(String id: instList){
			// Instance rows are deleted last, after every dependent row keyed by these ids has
			// been removed.
			super.delete(id);
		}
	}

	@Override
	protected void updateInternal() {
		// Whatever the status, the base update runs exactly once, so the end and manual-end test
		// leads to the same write as any other status.
		BpmInstPo entity = this.getData();
		String status = entity.getStatus();
		// 当状态为:结束或手动结束
		if (ProcInstStatus.STATUS_END.getKey().equals(status) || ProcInstStatus.STATUS_MANUAL_END.getKey().equals(status)) {
			super.updateInternal();
		} else {// 更新
			super.updateInternal();
		}
	}
	
	/**
	 * 根据流程实例ID更新流程状态。
	 * 
	 * @param bpmnInstId
	 * @param status            流程状态
	 * @param currUserId
	 * @param cause             原因
	 */
	public void updateStatusByBpmnInstanceId(String bpmnInstId, String status, String currUserId, String cause) {	
		// The lookup is by engine instance id. An unknown id returns quietly, with neither an
		// update nor a log entry.
		BpmInstPo po = bpmInstRepository().getByInstId(bpmnInstId);
		if(BeanUtils.isEmpty(po)){
			return;
		}
		// Runs the named update with the engine instance id and new status as parameters, passing
		// the record id alongside.
		this.update("updateStatusByInstanceId", po.getId(), b().a("bpmnInstId", bpmnInstId).a("status", status).p());
		// The log is keyed by the record id rather than the engine id, because saveInstanceLog
		// reloads the record by that id.
		this.saveLog(status, currUserId, cause, po.getId());
	}
	
	/**
	 * 根据流程实例更新流程状态。
	 * 
	 * @param status
	 * @param currUserId 当前执行命令的用户ID
	 * @param cause
	 */
	public void updateStatusByInstanceId(String status,String currUserId,String cause){
		// Acts on the id already held by this domain, so an id or data must have been set before
		// calling.
		String processInstanceId = this.getId();
		this.updateStatusById(processInstanceId,status);
		this.saveLog(status, currUserId, cause, processInstanceId);
	}
	
	/**
	 * 根据流程实例ID更新流程状态。
	 * 
	 * @param id
	 * @param status
	 */
	private void updateStatusById(String id,String status){
		// An id with no record is skipped without updating anything.
		BpmInstPo po = bpmInstRepository().get(id);
		if(BeanUtils.isEmpty(po)){
			return;
		}
		this.update("updateStatusById", id, b().a("id", id).a("status", status).p());
	}

	/**
	 * 根据流程实例批量更新流程状态。
	 * 
	 * @param instList
	 * @param status
	 */
	public void updateStatusByInstanceIds(List<String> instList,String status,String currUserId,String cause){
		// A null or empty list returns without writing any status or log.
		if(BeanUtils.isEmpty(instList)){
			return;
		}
		// Each id gets its own status update and log entry, so n ids cause n updates and up to n
		// log rows.
		for(String processInstanceId:instList){
			this.updateStatusById(processInstanceId,status);
			this.saveLog(status, currUserId, cause, processInstanceId);
		}
		
	}
	
	/**
	 * Only two statuses are logged: suspend maps to SUSPEND and running maps to RECOVER. Any other
	 * status, for example end, leaves operType null and writes no log.
	 */
	private void saveLog(String status,String currUserId,String cause,String processInstanceId){
		BpmOperTypeEnum operType=null;
		if(ProcInstStatus.STATUS_SUSPEND.getKey().equals(status)){
			operType=BpmOperTypeEnum.SUSPEND;
		}else if(ProcInstStatus.STATUS_RUNNING.getKey().equals(status)){
			operType=BpmOperTypeEnum.RECOVER;
		}
		if(null!=operType){
			saveInstanceLog(processInstanceId, operType, currUserId, cause);
		}
	}
	
	/**
	 * <pre>
	 * 创建流程实例的日志
	 * 
	 * </pre>
	 * @param instId			流程实例记录ID
	 * @param operType	操作类型
	 * @param curUser	当前的用户信息
	 * @param cause			操作原因
	 */
	private void saveInstanceLog(String instId, BpmOperTypeEnum operType, String curUser, String cause) {
		// The log entry is built from the freshly loaded instance record, so it reflects the
		// status just written.
		BpmInstPo instance = bpmInstRepository().get(instId);
		BpmOperLogPo po = BpmOperLogBuilder.build(instance, operType, curUser);
			
		// A non-blank cause is appended in parentheses. For example, content "X" with cause
		// "overdue" becomes "X(overdue)"; a blank cause leaves the content unchanged.
		if(StringUtil.isNotBlank(cause)){
			po.setContent(po.getContent() + "(" + cause + ")");
		}
		BpmUtil.createBpmOperLog(po);
	}


	/**
	 * Returns the ids in list order. An empty input gives an empty list.
	 */
	private List<String> getIds(List<BpmInstPo>  list){
    	List<String> ids =new ArrayList<String>();
    	for(BpmInstPo po:list){
    		ids.add(po.getId());
    	}
    	 
    	return ids;
    }

	
	/**
	 * 根据模型定义键值更新流程是否禁用。
	 */
	public void updForbiddenByDefKey(String defKey, Integer isForbidden){
		// Collects the ids of every instance under this definition key and passes them to the
		// named update together with the key and the new flag.
		List<BpmInstPo> list = bpmInstRepository().findByBpmnDefKey(defKey);
		this.update("updForbiddenByDefKey", getIds(list), b().a("isForbidden", isForbidden).a("defKey",defKey).p());
	}
	
	/**
	 * 根据流程实例ID更新禁用。
	 * 
	 * @param isForbidden
	 */
	public void updForbiddenByInstId(Integer isForbidden){
		// Sets the forbidden flag only on the instance this domain currently holds.
		String instId = this.getId();
		this.update("updForbiddenByInstId", instId, b().a("isForbidden", isForbidden).a("id",instId).p());
	}
	
	/**
	 * 删除某个流程所有的测试运行的实例
	 */
	public void removeTestInstByDefKey(String defKey){
		// "N" selects the non-formal, test-run instances. Each one goes through remove(String), so
		// non-draft instances cascade over their whole tree.
		List<BpmInstPo> list = bpmInstRepository().findByDefKeyFormal(defKey, "N");
		for(BpmInstPo instance : list){
			this.remove(instance.getId());
		}
	}
	
	/**
	 * A null or empty array does nothing. Unlike remove(String), there is no draft shortcut and no
	 * empty-result check, and execution records are deleted before the related data.
	 */
	public void removeByIds(String[] ids) {
		if(BeanUtils.isNotEmpty(ids)){
			for(String id : ids){
				// 查找每个流程实例的最顶级父节点
				IBpmProcInst topInstance = bpmInstRepository().getTopBpmProcInst(id);
				String topInstId = topInstance.getId();
				List<String> instIdList = bpmInstRepository().findIdsByParentId(topInstId,true);
				List<String> bpmnInstList = bpmInstRepository().findInstIdsByIds(instIdList);
				
				//删除流程实例和执行对象
				actExecutionDomain().delByInstList(bpmnInstList);
				String topBpmnInstId=topInstance.getBpmnInstId();
				actExecutionDomain().delete(topBpmnInstId);
				
				//删除关联相关数据
				removeCascade(instIdList);
			}
		}
	}
	
	/**
	 * An id without a record is ignored. Otherwise the loaded record is passed to the DAO's
	 * history copy.
	 */
	public void createHistory(String procInstId) {
		BpmInstPo po = bpmInstRepository().get(procInstId);
		if(BeanUtils.isNotEmpty(po)){
			bpmInstDao().createHistory(po);
		}
	}
	
	/**
	 * Swaps in the given record as this domain's data, so the following update writes po.
	 */
	public void update(BpmInstPo po) {
		this.setData(po);
		this.update();
	}

	public void updateTypeIdByDefId(String typeId, List<String> defIds) {
		// Gathers the ids of instances under the given definitions. The update receives both those
		// ids and the definition ids along with the new type id.
		List<BpmInstPo> list = bpmInstRepository().findByDefId(defIds);
		List<String> ids = getIds(list);
		this.update("updateTypeIdByDefId", ids, b().a("typeId",typeId).a("defIds",defIds).p());
	}
}
