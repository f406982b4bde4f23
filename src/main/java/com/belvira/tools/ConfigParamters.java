/*
 * Bundles the four settings HttpUrlConn reads; requestMethod is compared without case, any value
 * but POST is sent as GET, and doOutput matters only for POST.
 */
package com.belvira.tools;

/**
 * HttpUrlConn 的连接参数
 */
public class ConfigParamters {
	/** 是否读取返回 */
	public boolean doInput;
	/** 是否写出请求体 */
	public boolean doOutput;
	/** 是否使用缓存 */
	public boolean useCaches;
	/** "GET" 或 "POST" */
	public String requestMethod;

	public ConfigParamters(boolean doInput, boolean doOutput, boolean useCaches, String requestMethod) {
		this.doInput = doInput;
		this.doOutput = doOutput;
		this.useCaches = useCaches;
		this.requestMethod = requestMethod;
	}
}
