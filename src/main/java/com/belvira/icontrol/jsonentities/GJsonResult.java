/*
 * Wraps a single GJsonResultBase in its result field, which is null until setResult is called.
 */
package com.belvira.icontrol.jsonentities;

public class GJsonResult {
	private GJsonResultBase result;

	public GJsonResultBase getResult() {
		return result;
	}

	public void setResult(GJsonResultBase result) {
		this.result = result;
	}
	
}
