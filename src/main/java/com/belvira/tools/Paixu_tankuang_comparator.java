/*
 * Orders tianjiahuilu_entity items by their name field using Locale.CHINA collation rules.
 */
package com.belvira.tools;

import com.belvira.entity.tianjiahuilu_entity;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Sort array.
 */

public class Paixu_tankuang_comparator implements Comparator<tianjiahuilu_entity> {

	private RuleBasedCollator collator;
	
	public Paixu_tankuang_comparator() {
		collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
	}
	
	public int compare(tianjiahuilu_entity o1, tianjiahuilu_entity o2) {
		if(o1 == null && o2 == null){
			return 0;
		}
		CollationKey key1 = collator.getCollationKey(o1.name);
		CollationKey key2 = collator.getCollationKey(o2.name);
		// The source strings of the keys are the names themselves, so the collator compares the
		// names directly.
		return collator.compare(key1.getSourceString(), key2.getSourceString());
	}

}
