/*
 * Single-method callback that passes an arbitrary Object to Shezhireturn.
 */
package com.belvira.listener;

public interface ShezhiListener {
	void Shezhireturn(Object obj);

}
