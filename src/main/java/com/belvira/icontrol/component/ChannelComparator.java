/*
 * Orders channels by name through locale-aware collation keys from the default-locale Collator
 * held by each comparator instance.
 */
package com.belvira.icontrol.component;

import com.belvira.icontrol.entities.Channel;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class ChannelComparator implements Comparator<Channel>{
	
    Collator collator = Collator.getInstance();

	  @Override
	  public int compare(Channel lhs, Channel rhs) {

		  CollationKey key1 = collator.getCollationKey(lhs.getName());
		  CollationKey key2 = collator.getCollationKey(rhs.getName());
		  return key1.compareTo(key2);

	  }
}
