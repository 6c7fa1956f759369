/*
 * Holds one node script; Lombok adds accessors and a two-argument constructor.
 */
package com.lc.ibps.bpmn.api.model.define;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 节点脚本：scriptType 为脚本类型，content 为脚本。
 */
@Data
@AllArgsConstructor
public class UserScript {
	private String scriptType;
	private String content;
}
