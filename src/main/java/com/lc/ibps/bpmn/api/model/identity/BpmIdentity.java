/*
 * Identity of a person, exposed as an id and a type.
 */
package com.lc.ibps.bpmn.api.model.identity;

/**
 * 人员身份，由调用方传入。
 */
public interface BpmIdentity {

	String getId();

	String getType();
}
