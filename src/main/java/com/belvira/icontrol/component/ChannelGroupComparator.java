/*
 * Orders channel groups alphabetically by name, comparing collation keys from the default locale's
 * Collator rather than plain String ordering.
 */
package com.belvira.icontrol.component;

import com.belvira.icontrol.entities.ChannelGroup;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class ChannelGroupComparator implements Comparator<ChannelGroup>{
	
    Collator collator = Collator.getInstance();

	  @Override
	  public int compare(ChannelGroup lhs, ChannelGroup rhs) {

		  CollationKey key1 = collator.getCollationKey(lhs.getName());
		  CollationKey key2 = collator.getCollationKey(rhs.getName());
		  return key1.compareTo(key2);

	  }
}
