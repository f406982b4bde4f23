/*
 * Outer object whose single result field holds a JsonResultBaseLong, and stays null until
 * setResult is called.
 */
package com.belvira.icontrol.jsonentities;

/**
 * Same wrapper shape as JsonResult, typed for split results.
 */
public class JsonResultLong {
	private JsonResultBaseLong result;

	public JsonResultBaseLong getResult() {
		return result;
	}

	public void setResult(JsonResultBaseLong result) {
		this.result = result;
	}

}
