/*
 * Plain mutable holder for the outcome of one behavior: a DataType tag, a success flag, the raw
 * returned bytes and an id. It also keeps the datagram type and function code of both the response
 * and the current packet. Listeners receive it through IBehaviorListener.notify.
 */
package com.belvira.icontrol.behavior;

import com.belvira.icontrol.standard.DataType;

/**   
 * 类名称 ： BehaviorResultBase   
 * 类描述 ： 行为处理类基类   
 */
public class BehaviorResultBase
{
	/**
	 * 结果标识
	 */
	private DataType dataType;
	/**
	 * 是否执行成功
	 */
	private boolean isSuccess;
	/**
	 * 返回结果
	 */
	private byte[] data;

	/**
	 * ID
	 */
	private int id;
	/**
	 * 响应数据包类型
	 */
	private int responseDatagramType;
	/**
	 * 响应数据包功能码
	 */
	private int responseFunctionType;

	/**
	 * 当前数据包类型
	 */
	private int currentDatagramType;
	/**
	 * 当前数据包功能码
	 */
	private int currentFunctionType;

	public DataType getDataType()
	{
		return dataType;
	}

	public void setDataType(DataType dataType)
	{
		this.dataType = dataType;
	}

	public boolean isSuccess()
	{
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess)
	{
		this.isSuccess = isSuccess;
	}

	/**
	 * Returns the stored array itself rather than a copy, so a caller that edits it changes this
	 * result too.
	 */
	public byte[] getData()
	{
		return data;
	}

	/**
	 * Keeps the caller's array by reference, so later changes the caller makes to it show up here.
	 */
	public void setData(byte[] data)
	{
		this.data = data;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getResponseDatagramType() {
		return responseDatagramType;
	}

	public void setResponseDatagramType(int responseDatagramType)
	{
		this.responseDatagramType = responseDatagramType;
	}

	public int getResponseFunctionType() {
		return responseFunctionType;
	}

	public void setResponseFunctionType(int responseFunctionType) {
		this.responseFunctionType = responseFunctionType;
	}

	public int getCurrentDatagramType() {
		return currentDatagramType;
	}

	public void setCurrentDatagramType(int currentDatagramType) {
		this.currentDatagramType = currentDatagramType;
	}

	public int getCurrentFunctionType() {
		return currentFunctionType;
	}

	public void setCurrentFunctionType(int currentFunctionType) {
		this.currentFunctionType = currentFunctionType;
	}
}
