/*
 * Two-method callback: queding receives an arbitrary object, quxiao receives nothing.
 */
package com.belvira.listener;

public interface MySwitchListener {
	void queding(Object obj);

	void quxiao();
}
