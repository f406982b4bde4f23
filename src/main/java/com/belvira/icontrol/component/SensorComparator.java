/*
 * Orders sensors by name using default-locale collation keys instead of plain String comparison.
 */
package com.belvira.icontrol.component;

import com.belvira.icontrol.entities.Sensor;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class SensorComparator implements Comparator<Sensor>{
	
    Collator collator = Collator.getInstance();

	  @Override
	  public int compare(Sensor lhs, Sensor rhs) {

		  CollationKey key1 = collator.getCollationKey(lhs.getName());
		  CollationKey key2 = collator.getCollationKey(rhs.getName());
		  return key1.compareTo(key2);

	  }
}
