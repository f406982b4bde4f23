/*
 * Orders scenes for display by locale-aware collation of their names, with a fixed pair of scene
 * ids pinned ahead of the rest.
 */
package com.belvira.icontrol.component;

import com.belvira.icontrol.entities.Scene;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

/**
 * Sorts scenes by name, except that scenes with id 1 or 2 come first.
 */
public class SceneComparator implements Comparator<Scene>{
	
    Collator collator = Collator.getInstance();

	  @Override
	  public int compare(Scene lhs, Scene rhs) {

		  CollationKey key1 = collator.getCollationKey(lhs.getName());
		  CollationKey key2 = collator.getCollationKey(rhs.getName());
		  
		  boolean lhsFirst = lhs.getId() == 1 || lhs.getId() == 2;
		  boolean rhsFirst = rhs.getId() == 1 || rhs.getId() == 2;
		  // Pinning decides only when exactly one side is pinned; scenes 1 and 2 against each
		  // other, or two unpinned scenes, fall through to name order.
		  if(lhsFirst != rhsFirst){
			  return lhsFirst ? -1 : 1;
		  }
		  
		  return key1.compareTo(key2);

	  }
}
