/*
 * Orders controllers by name using collation keys from a default-locale Collator held by this
 * comparator instance.
 */
package com.belvira.icontrol.component;

import com.belvira.icontrol.entities.Controller;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class ControllerComparator implements Comparator<Controller>{
	
    Collator collator = Collator.getInstance();

	  @Override
	  public int compare(Controller lhs, Controller rhs) {

		  CollationKey key1 = collator.getCollationKey(lhs.getName());
		  CollationKey key2 = collator.getCollationKey(rhs.getName());
		  return key1.compareTo(key2);

	  }
}
