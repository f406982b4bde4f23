/*
 * Integer codes for the header states that XListViewHeader.setState compares by value.
 */
package com.belvira.view;

public class XlistState {
	
	public static final int STATE_LOADING = 2;  
	public static final int STATE_NORMAL = 0;  
    public static final int STATE_READY = 1;  
    public static final int STATE_REFRESHING = 2;  

}
