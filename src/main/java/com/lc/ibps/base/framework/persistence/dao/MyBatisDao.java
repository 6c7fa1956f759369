/*
 * Implements both the write and the read DAO interfaces on a Spring-injected SqlSessionTemplate,
 * building each statement id from the PO class name plus a statement name. Subclasses are Spring
 * beans that pass their PO class to the constructor, and every method forwards directly to the
 * template.
 */
package com.lc.ibps.base.framework.persistence.dao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 通用 MyBatis DAO：语句在以 PO 类名为命名空间的 mapper 中，如 create、update、delete、get。
 */
public class MyBatisDao<PK extends Serializable, P> implements IDao<PK, P>, IQueryDao<PK, P> {
	@Autowired
	private SqlSessionTemplate sqlSessionTemplate;
	private final String namespace;

	protected MyBatisDao(Class<P> poClass) {
		// For BpmInstPo, the statement "get" resolves to
		// com.lc.ibps.bpmn.persistence.entity.BpmInstPo.get.
		this.namespace = poClass.getName() + ".";
	}

	@Override
	public void create(P po) {
		sqlSessionTemplate.insert(namespace + "create", po);
	}

	@Override
	public void update(P po) {
		sqlSessionTemplate.update(namespace + "update", po);
	}

	@Override
	public void delete(PK id) {
		sqlSessionTemplate.delete(namespace + "delete", id);
	}

	@Override
	public void deleteByIds(PK[] ids) {
		// Issues one delete statement per id; an empty array deletes nothing.
		for (PK id : ids) {
			delete(id);
		}
	}

	@Override
	public void updateByKey(String sqlKey, Map<String, Object> params) {
		sqlSessionTemplate.update(namespace + sqlKey, params);
	}

	/** 执行名为 sqlKey 的插入语句。 */
	protected void insertByKey(String sqlKey, Object params) {
		sqlSessionTemplate.insert(namespace + sqlKey, params);
	}

	@Override
	public P get(PK id) {
		// MyBatis selectOne returns null when no row matches and throws when more than one row
		// matches.
		return sqlSessionTemplate.selectOne(namespace + "get", id);
	}

	@Override
	public P getByKey(String sqlKey, Object params) {
		return sqlSessionTemplate.selectOne(namespace + sqlKey, params);
	}

	@Override
	public <T> List<T> findByKey(String sqlKey, Object params) {
		return sqlSessionTemplate.selectList(namespace + sqlKey, params);
	}
}
