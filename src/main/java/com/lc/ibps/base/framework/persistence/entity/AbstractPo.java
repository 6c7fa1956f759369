/*
 * Base for persistence objects, holding only the primary key id, with a Lombok-generated getter
 * and setter.
 */
package com.lc.ibps.base.framework.persistence.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 持久化对象的基类：主键 id。
 */
@Getter
@Setter
public abstract class AbstractPo<PK extends Serializable> implements Serializable {
	private PK id;
}
