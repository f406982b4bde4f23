/*
 * Subclass of ChannelDefItem with no members of its own; it differs only by type.
 */
package com.belvira.icontrol.xmlentities;

public class ChannelGroupDefItem  extends ChannelDefItem{
	
}
