package com.renvotec.biggifi.plugin.beans;

/**
 * One method of a plugin class (host, slave or local) and the arguments it takes.
 */
public class PluginFeatureMethod {
	private String methodName;
	private boolean needContext;
	private boolean needParam;

	public PluginFeatureMethod(String methodName, boolean needContext, boolean needParam) {
		this.methodName = methodName;
		this.needContext = needContext;
		this.needParam = needParam;
	}

	public String getMethodName() {
		return methodName;
	}

	/** Whether the method takes a Context first. */
	public boolean needContext() {
		return needContext;
	}

	/** Whether the method takes a String parameter. */
	public boolean needParam() {
		return needParam;
	}
}
