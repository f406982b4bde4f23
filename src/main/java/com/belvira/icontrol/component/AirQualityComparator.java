/*
 * Orders air-quality sensors by name with the default locale's Collator, so names follow that
 * locale's sort rules rather than raw character codes.
 */
package com.belvira.icontrol.component;

import com.belvira.icontrol.entities.AirQualitySensor;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class AirQualityComparator implements Comparator<AirQualitySensor>{
	
    Collator collator = Collator.getInstance();

	  @Override
	  public int compare(AirQualitySensor lhs, AirQualitySensor rhs) {

		  CollationKey key1 = collator.getCollationKey(lhs.getName());
		  CollationKey key2 = collator.getCollationKey(rhs.getName());
		  return key1.compareTo(key2);

	  }
}
