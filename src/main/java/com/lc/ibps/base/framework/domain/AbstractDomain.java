/*
 * Base class for domain objects that wrap one persistence object and write it through a DAO
 * supplied by the subclass. Subclasses also supply an init hook, which runs when Spring finishes
 * setting the bean's properties. The data object must be set before create, save or update,
 * because those methods read it and pass it on.
 */
package com.lc.ibps.base.framework.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.InitializingBean;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 领域对象基类：持有数据 data，经内部 DAO 增删改。
 */
public abstract class AbstractDomain<PK extends Serializable, P extends AbstractPo<PK>> implements InitializingBean {
	private P data;

	/** 每个实例创建后执行一次的钩子。 */
	protected abstract void init();

	protected abstract IDao<PK, P> getInternalDao();

	protected abstract IQueryDao<PK, P> getInternalQueryDao();

	public abstract String getInternalCacheName();

	@Override
	public void afterPropertiesSet() {
		init();
	}

	public P getData() {
		return data;
	}

	public void setData(P data) {
		this.data = data;
	}

	public PK getId() {
		return data == null ? null : data.getId();
	}

	/** 没有主键时先生成主键，再插入。 */
	@SuppressWarnings("unchecked")
	public void create() {
		// A null, blank or otherwise empty id gets a random UUID string, which assumes that PK is
		// String.
		if (BeanUtils.isEmpty(getId())) {
			data.setId((PK) UUID.randomUUID().toString());
		}
		getInternalDao().create(data);
	}

	/** 没有主键时新建，否则更新。 */
	public void save() {
		// An empty id, including "", routes to create; any other id is treated as an existing
		// record and updated.
		if (BeanUtils.isEmpty(getId())) {
			create();
		} else {
			update();
		}
	}

	public void update() {
		updateInternal();
	}

	protected void updateInternal() {
		getInternalDao().update(data);
	}

	public void delete(PK id) {
		getInternalDao().delete(id);
	}

	public void deleteByIds(PK[] ids) {
		getInternalDao().deleteByIds(ids);
	}

	/**
	 * 执行名为 sqlKey 的更新语句；ids 为它涉及的记录主键。
	 */
	protected void update(String sqlKey, Object ids, Map<String, Object> params) {
		getInternalDao().updateByKey(sqlKey, params);
	}

	/** 参数构造：b().a(key, value).p()。 */
	protected ParamBuilder b() {
		return new ParamBuilder();
	}

	public static class ParamBuilder {
		private final Map<String, Object> params = new HashMap<String, Object>();

		/**
		 * Repeating a key replaces its earlier value; p returns the builder's own map, e.g.
		 * b().a("id", "1").p() gives {id=1}.
		 */
		public ParamBuilder a(String key, Object value) {
			params.put(key, value);
			return this;
		}

		public Map<String, Object> p() {
			return params;
		}
	}
}
