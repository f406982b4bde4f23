/*
 * Callback interface that hands its implementer a list of Channel objects.
 */
package com.belvira.listener;

import com.belvira.icontrol.entities.Channel;

import java.util.List;

public interface ChaxunZhuangtaiListener {
	void ChaxunZhuangtai(List<Channel> list);

}
