/*
 * Serializable base class of the table entities, with two shared default-value constants.
 */
package com.talnorel.healthapp.entity;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseEntity implements Serializable {

	public static final String DEFAULT_STRING = "unknown";
	public static final int    DEFAULT_INTEGER = 0;
}
