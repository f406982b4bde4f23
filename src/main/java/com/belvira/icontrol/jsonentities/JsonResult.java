/*
 * Outer object of a reply whose single result field holds the envelope, and stays null until set.
 */
package com.belvira.icontrol.jsonentities;

/**
 * Wrapper whose "result" holds a JsonResultBase.
 */
public class JsonResult {
	private JsonResultBase result;

	public JsonResultBase getResult() {
		return result;
	}

	public void setResult(JsonResultBase result) {
		this.result = result;
	}

}
