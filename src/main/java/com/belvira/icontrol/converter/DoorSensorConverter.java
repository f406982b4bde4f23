/*
 * Writes door sensor definitions into door channel item rows, one row for each regular channel and
 * each pull channel of every door. Item ids start from the stored maximum, which is read once, and
 * are then counted up locally. One DoorChannelItem per door is reused, with its fields overwritten
 * before each add.
 */
package com.belvira.icontrol.converter;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.dataaccess.DoorItemService;
import com.belvira.icontrol.entities.DoorChannelItem;
import com.belvira.icontrol.xmlentities.DoorSenserDef;

import java.util.List;

public class DoorSensorConverter {
	private Context context = null;

	private DoorItemService doorItemSerice = null;

	public DoorSensorConverter(Context context) {
		this.context = context;
		this.doorItemSerice = new DoorItemService(context);
	}

	public void XmlToDatabase(List<DoorSenserDef> doorSenserDefs) {

		// A null list writes nothing.
		if (doorSenserDefs != null) {
			try {
				System.out.println("^^^^doorSenserDefs 00: "
						+ doorSenserDefs.size());
				// The maximum is read only once, so with a maximum of 5, a door with two channels
				// and one pull channel gets ids 6, 7 and 8.
				int index = doorItemSerice.GetMaxItemId();
				for (int i = 0; i < doorSenserDefs.size(); i++) {
					DoorChannelItem doorChannelItem = new DoorChannelItem();
					doorChannelItem.setDoorId(Integer.parseInt(doorSenserDefs
							.get(i).getId()));

					if (doorSenserDefs.get(i).getChannels() != null
							&& doorSenserDefs.get(i).getChannels().size() > 0) {

						// Regular channels are stored with opt type 1, and their int state is
						// stored as lowercase hex, so state 10 becomes "a".
						doorChannelItem.setChannelOptType(1);
						for (int j = 0; j < doorSenserDefs.get(i).getChannels()
								.size(); j++) {
							index++;
							
							System.out.println("^^^^^^index: "+index);
							
							doorChannelItem.setItemId(index);
							
							System.out.println("^^^^^^doorChannelItem.setItemId: "+doorChannelItem.getItemId());
							

							doorChannelItem.setChannelId(doorSenserDefs.get(i)
									.getChannels().get(j).getChannelId());

							doorChannelItem
									.setState(Integer.toHexString(doorSenserDefs
											.get(i).getChannels().get(j)
											.getState()));

							doorChannelItem.setChannelDefType(doorSenserDefs
									.get(i).getChannels().get(j)
									.getChannelDefType());

							doorItemSerice.AddDoorChannelItem(doorChannelItem);
						}

					}

					if (doorSenserDefs.get(i).getPullChannels() != null
							&& doorSenserDefs.get(i).getPullChannels().size() > 0) {
						// Pull channels use opt type 0 and the fixed state "00".
						doorChannelItem.setChannelOptType(0);
						for (int j = 0; j < doorSenserDefs.get(i)
								.getPullChannels().size(); j++) {
							index++;
							
							System.out.println("^^^^^^00 index: "+index);
							
							doorChannelItem.setItemId(index);
							
							System.out.println("^^^^^^00 doorChannelItem.setItemId: "+doorChannelItem.getItemId());

							doorChannelItem.setChannelId(doorSenserDefs.get(i)
									.getPullChannels().get(j).getChannelId());

							doorChannelItem.setState("00");

							doorChannelItem.setChannelDefType(doorSenserDefs
									.get(i).getPullChannels().get(j)
									.getChannelDefType());

							doorItemSerice.AddDoorChannelItem(doorChannelItem);
						}
					}
				}
			} catch (Exception ex) {
				// An exception skips the remaining doors; rows already added stay.
				ex.printStackTrace();
				Log.v("DB", "写入DoorSensor出错 > " + ex.getMessage());
			}
		}
	}

	public void DatabaseToXml() {
	}
}
