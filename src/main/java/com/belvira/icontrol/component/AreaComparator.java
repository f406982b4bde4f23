package com.belvira.icontrol.component;

import com.belvira.icontrol.entities.Area;

import java.util.Comparator;

/**
 * Sorts areas by descending getOrders(); equal orders return 0, so such areas are reported as
 * equal.
 */
public class AreaComparator implements Comparator<Area> {

	@Override
	public int compare(Area lhs, Area rhs) {
		if(lhs.getOrders() < rhs.getOrders()){
			return 1;
		}else if(lhs.getOrders() > rhs.getOrders()){
			return -1;
		}else {
			return 0;
		}
	}

}
