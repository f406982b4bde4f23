/*
 * Callback with two getSelectID overloads, with or without an accompanying text string.
 */
package com.belvira.listener;

public interface NavigationViewListener {
	void getSelectID(int slectid,String text);

	void getSelectID(int slectid);
}
