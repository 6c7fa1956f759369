/*
 * Write operations that a domain object needs from its DAO, keyed by the primary key type PK.
 */
package com.lc.ibps.base.framework.persistence.dao;

import java.io.Serializable;
import java.util.Map;

/**
 * 写操作。
 */
public interface IDao<PK extends Serializable, P> {

	void create(P po);

	void update(P po);

	void delete(PK id);

	void deleteByIds(PK[] ids);

	/** 执行名为 sqlKey 的更新语句。 */
	void updateByKey(String sqlKey, Map<String, Object> params);
}
