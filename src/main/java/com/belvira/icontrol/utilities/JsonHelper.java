package com.belvira.icontrol.utilities;

import com.alibaba.fastjson.JSON;

/**
 * Thin wrapper over fastjson.
 */
public class JsonHelper {
	/**
	 * 将对象转换成json格式
	 *
	 * @param ts
	 * @return
	 */
	public static String toJson(Object ts) {
		return JSON.toJSONString(ts);
	}

	/**
	 * 将json格式转换成对象
	 *
	 * @param jsonStr
	 * @return
	 */

	public static <T> T parse(String jsonStr, Class<T> cl) {
		// Returns null or throws according to fastjson for malformed input.
		return JSON.parseObject(jsonStr, cl);
	}
}
