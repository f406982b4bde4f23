/*
 * Turns request objects into JSON byte packets and turns received bytes back into result objects
 * using fastjson. Outgoing requests are serialized, wrapped under a top-level "request" key and
 * encoded. Incoming bytes are decoded with Appstore.encodingstr and read as a JsonResult or
 * JsonResultLong, and only the inner result is returned. The brace helpers split a byte stream
 * into whole JSON objects by counting '{' and '}', so that each package can be parsed on its own.
 */
package com.belvira.icontrol.behavior;

import com.alibaba.fastjson.JSON;
import com.belvira.icontrol.jsonentities.GJsonRequestBase;
import com.belvira.icontrol.jsonentities.JsonRequestBase;
import com.belvira.icontrol.jsonentities.JsonRequestBaseLong;
import com.belvira.icontrol.jsonentities.JsonResult;
import com.belvira.icontrol.jsonentities.JsonResultBase;
import com.belvira.icontrol.jsonentities.JsonResultBaseLong;
import com.belvira.icontrol.jsonentities.JsonResultLong;
import com.belvira.icontrol.utilities.Convertor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.lanya.entity.JsonRequestBaseB;
import com.belvira.lanya.entity.JsonRequestBaseC;
import com.belvira.state.Appstore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**   
 * 类名称 ： JsonCommandBuilder   
 * 类描述 ： json工具解析器   
 */
public class JsonCommandBuilder
{
	/**
	 * Both flags are compared as single bytes, so braces inside JSON string values are counted as
	 * well.
	 */
	private static final char startFlag = '{';
	private static final char endFlag = '}';

	// region 发送数据相关

	/**
	 * 构建发送数据并转换为byt数组
	 * 
	 * @param jsonRequestBase
	 * @return
	 */
	public static byte[] BuildToBytes(JsonRequestBase jsonRequestBase)
	{

		// Both branches wrap the serialized request the same way, as the value of a "request" key,
		// for example {"request":{...}}.
		String result="";
		if(jsonRequestBase instanceof JsonRequestBaseLong){

			result = String.format("{\"request\":%s}", JSON.toJSONString(jsonRequestBase));
		}else{

			result = String.format("{\"request\":%s}", JSON.toJSONString(jsonRequestBase));
		}
		// Turns string fields whose text is the word null back into JSON null before sending.
		result=result.replaceAll("\"null\"", "null");
		DebugLog.E_Z("---"+result);
		// getBytes uses the platform default charset, while the receiving side decodes with
		// Appstore.encodingstr.
		return result.getBytes();
	}

	public static byte[] BuildToBytes(JsonRequestBaseB jsonRequestBase)
	{
		String result = String.format("{\"request\":%s}", JSON.toJSONString(jsonRequestBase));
		result=result.replaceAll("\"null\"", "null");
		return result.getBytes();
	}
	public static byte[] BuildToBytes(JsonRequestBaseC jsonRequestBase)
	{
		String result = String.format("{\"request\":%s}", JSON.toJSONString(jsonRequestBase));
		result=result.replaceAll("\"null\"", "null");
		return result.getBytes();
	}


	public static byte[] BuildToBytesG(GJsonRequestBase jsonRequestBaseGeng)
	{
		String result = String.format("{\"request\":%s}", JSON.toJSONString(jsonRequestBaseGeng));
		result=result.replaceAll("\"null\"", "null");
		System.out.println(result);
		return result.getBytes();
	}

	// endregion 发送数据相关

	// region 接受数据相关

	public static JsonResultBase ParseToJsonObject(byte[] jsonBytes)
	{
		String json = ParseToJsonString(jsonBytes);
		return JSON.parseObject(json, JsonResult.class).getResult();
	}
	public static JsonResultBaseLong ParseToJsonObjectLong(byte[] jsonBytes)
	{

		String json = ParseToJsonString(jsonBytes);
		return JSON.parseObject(json, JsonResultLong.class).getResult();
	}

	public static JsonResultBase ParseToJsonObject(String json)
	{
		return JSON.parseObject(json, JsonResult.class).getResult();
	}

	public static <T> List<T> ParseToJsonObjectList(String str, Class<T> target_class)
	{
		return JSON.parseArray(str, target_class);
	}
	/**
	 *
	 * @param jsonRequestBase jsonResultBase.getData()
	 * @param target_class  class
	 * @param <T>
	 * @return
	 */
	public static <T> List<T> ParseToJsonObjectListByJsonResultBase(JsonResultBase jsonRequestBase, Class<T> target_class){

		// The data field is turned back into text with toString and parsed again as a JSON array
		// of target_class.
		return 	ParseToJsonObjectList(jsonRequestBase.getData().toString(),target_class);
	}
	/**
	 *
	 * @param jsonRequestBase  jsonResultBaseLong.getData()
	 * @param target_class class
	 * @param <T>
	 * @return
	 */
	public static <T> List<T> ParseToJsonObjectListByJsonResultLong(JsonResultBaseLong jsonRequestBase, Class<T> target_class){

		return 	ParseToJsonObjectList(jsonRequestBase.getData().toString(),target_class);
	}

	public static <T> T ParseToJsonArgmentsObject(JsonResultBase jsonResultBase, Class<T> agrumentsClass)
	{
		return JSON.parseObject(jsonResultBase.getData().toString(), agrumentsClass);
	}

	public static JsonResultBaseLong ParseToJsonObjectLong(String json)
	{
		return JSON.parseObject(json, JsonResultLong.class).getResult();
	}

	/**
	 * Adds 1 for each '{' and subtracts 1 for each '}'. It returns true only when at least one of
	 * each appeared and the sum is zero: {"a":{}} gives 0 and counts as full, while {"a":{} gives
	 * 1. Order is not checked, so "}{" also counts as full.
	 */
	public static boolean packageIsFull(byte[] data)
	{
		boolean startFlagExist = false;
		boolean endFlagExist = false;
		int require = 0;
		for (byte item : data)
		{
			if (item == (byte) startFlag)
			{
				startFlagExist = true;
				require++;
			}
			if (item == (byte) endFlag)
			{
				endFlagExist = true;
				require--;
			}
		}
		return require == 0 && startFlagExist == true && endFlagExist == true;
	}

	/**
	 * 从结果包中获取操作流水参数字符串
	 * 
	 * @param data
	 * @return
	 */
	public static String getResultPackageArgumentsString(byte[] data)
	{
		String result = getResultPackageArguments(data);
		return new String(result);
	}

	/**
	 * 从结果包中获取操作流水参数
	 * 
	 * @param data
	 * @return
	 */
	public static String getResultPackageArguments(byte[] data)
	{
		// {"result":{"commandId":125,"subCommandId":254,"command":"55FE7D01FE01010500FE01","result":0,
		// "userdata":0,"data":{"id":125,"func":9,"data":"55FE7
		// D01FE01020102FE01"}}}
		String agrument = new String(data);
		// Moves past the six characters of data": after the first place the text data appears.
		int start_index = agrument.indexOf("data") + 6;
		List<Integer> positions = new ArrayList<Integer>();
		// Each pass jumps i to the next '}' and records it; the loop's i++ then moves past it, so
		// every closing brace from start_index onward is listed once.
		for (int i = start_index; i < agrument.length(); i++)
		{
			i = agrument.indexOf(endFlag, i);
			if (i < 0) {
				break;
			}
			positions.add(i);
		}
		// Ends one character before the second-to-last '}', dropping the closing characters of the
		// outer wrappers. With fewer than two '}', positions.get throws.
		String result = agrument.substring(start_index, positions.get(positions.size() - 2) - 1);
		DebugLog.bh("Arguments >> " + result);
		return result;
	}

	/**
	 * 获取第一个包
	 * 
	 * @param data
	 * @return
	 * @throws Exception 
	 */
	public static byte[] getFirstPackage(byte[] data) throws Exception
	{
		// If no '{' is present, start_index stays 0 and the scan begins at the first byte.
		int start_index = 0;
		for (int i = 0; i < data.length; i++)
		{
			if (data[i] == (byte) startFlag)
			{
				start_index = i;
				break;
			}
		}
		int end_index = 0;
		int num = 0;
		for (int i = start_index; i < data.length; i++)
		{
			byte item = data[i];
			if (item == (byte) startFlag)
			{
				num++;
			}
			if (item == (byte) endFlag)
			{
				num--;
			}
			// The first position after the start where the depth returns to zero closes the
			// object. For xx{"a":1}{ the start is 2 and the end is 8, so 7 bytes are copied. If
			// the depth never returns to zero, end_index stays 0.
			if (i > start_index && num == 0)
			{
				end_index = i;
				break;
			}
		}
		return Convertor.bytesToBytes(data, start_index, end_index - start_index + 1);
	}

	public static List<byte[]> getAllPackage(byte[] data)
	{
		List<byte[]> result = new ArrayList<byte[]>();
		int start_index = 0;
		int end_index = 0;
		// Decremented once per complete package before the copy, so at most 99 packages are
		// returned.
		int exit_code = 100;
		int num = 0;
		boolean exist = false;
		// Stops once a package ends on the last byte; empty input returns an empty list at once.
		while (end_index < data.length - 1)
		{
			// 从上一个包的结尾开始查找下一个包的起始位置
			exist = false;
			for (int i = end_index; i < data.length; i++)
			{
				if (data[i] == (byte) startFlag)
				{
					start_index = i;
					exist = true;
					break;
				}
			}
			if (exist == false) {
				return result;
			}

			num = 0;
			for (int i = start_index; i < data.length; i++)
			{
				byte item = data[i];
				if (item == (byte) startFlag)
				{
					num++;
				}
				if (item == (byte) endFlag)
				{
					num--;
				}
				if (i > start_index && num == 0)
				{
					end_index = i;
					break;
				}
			}
			// An unfinished trailing package leaves end_index at its earlier value, which is not
			// past start_index, so that package is left out and the ones found so far are
			// returned.
			if (end_index <= start_index)
			{
				return result;
			}
			exit_code--;
			if (exit_code == 0) {
				return result;
			}
			byte[] pkg = null;
			try {
				pkg = Convertor.bytesToBytes(data, start_index, end_index - start_index + 1);
				result.add(pkg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String ParseToJsonString(byte[] jsonBytes)
	{
		// Stays null and is returned as null when Appstore.encodingstr names a charset the
		// platform does not support.
		String json =null;
		try
		{
			json = new String(jsonBytes,Appstore.encodingstr);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return json;
	}

	// endregion
}
