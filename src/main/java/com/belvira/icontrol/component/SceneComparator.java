package com.belvira.icontrol.component;

import com.belvira.icontrol.entities.Scene;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

/**
 * Sorts scenes by name, except that any comparison involving id 1 or 2 returns -1.
 */
public class SceneComparator implements Comparator<Scene>{
	
    Collator collator = Collator.getInstance();

	  @Override
	  public int compare(Scene lhs, Scene rhs) {

		  CollationKey key1 = collator.getCollationKey(lhs.getName());
		  CollationKey key2 = collator.getCollationKey(rhs.getName());
		  
		  if(lhs.getId() == 1 || lhs.getId() == 2 || rhs.getId() == 1 || rhs.getId() == 2){
			  return -1;
		  }
		  
		  return key1.compareTo(key2);

	  }
}
