/*
 * Supplier-style callback whose shuaxin method returns a list of Channel objects.
 */
package com.belvira.listener;

import com.belvira.icontrol.entities.Channel;

import java.util.List;

public interface ShuaxinListener {
	List<Channel> shuaxin();
}
