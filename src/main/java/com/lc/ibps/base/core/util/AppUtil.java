/*
 * Keeps the Spring ApplicationContext in a static field so code outside bean injection can fetch
 * beans and publish events.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 从 Spring 上下文取 Bean、发布事件。
 */
@Component
public class AppUtil implements ApplicationContextAware {
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	/**
	 * Works only after Spring has created this component and set the context; before that the
	 * field is null.
	 */
	public static <T> T getBean(Class<T> beanClass) {
		return context.getBean(beanClass);
	}

	public static void publishEvent(Object event) {
		context.publishEvent(event);
	}
}
