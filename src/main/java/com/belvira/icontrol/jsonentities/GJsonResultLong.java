/*
 * Wraps a GJsonResultBaseLong in result. It is a separate type, not a subclass of GJsonResult.
 */
package com.belvira.icontrol.jsonentities;

public class GJsonResultLong{
	private GJsonResultBaseLong result;

	public GJsonResultBaseLong getResult() {
		return result;
	}

	public void setResult(GJsonResultBaseLong result) {
		this.result = result;
	}
	
}
