package com.lc.ibps.base.framework.persistence.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 读操作。
 */
public interface IQueryDao<PK extends Serializable, P> {

	P get(PK id);

	/** 执行名为 sqlKey 的单行查询。 */
	P getByKey(String sqlKey, Object params);

	/** 执行名为 sqlKey 的列表查询。 */
	<T> List<T> findByKey(String sqlKey, Object params);
}
