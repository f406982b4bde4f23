/*
 * Callback that carries an int type code and an untyped payload object.
 */
package com.belvira.shengchan.listener;

public interface ShengchanShezhiListener {
	public void ShengchanClick(int type,Object obj);
}
