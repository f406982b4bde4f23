/*
 * Orders shortcuts by the name of the object they refer to, using default-locale collation keys.
 */
package com.belvira.icontrol.component;

import com.belvira.icontrol.entities.ShortCut;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class ShortCutComparator implements Comparator<ShortCut> {

    Collator collator = Collator.getInstance();

    @Override
    public int compare(ShortCut lhs, ShortCut rhs) {
        CollationKey key1 = collator.getCollationKey(lhs.getObjectName());
        CollationKey key2 = collator.getCollationKey(rhs.getObjectName());
        return key1.compareTo(key2);
    }
}
