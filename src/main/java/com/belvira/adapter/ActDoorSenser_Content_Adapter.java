/*
 * Renders one row per TimerContentItem and picks the layout from the item's channel type.
 * Switch-like types get a checkbox and an on/off button, dimmer types get a checkbox and a
 * brightness field edited through a dialog, and items with a positive scene id get a scene row.
 * Every checkbox, button and dialog writes straight back into the item in sceneChannels, so that
 * list holds the user's choices. getSceneChannels returns the same list for the caller to read.
 * Each matching row view is inflated anew on every call rather than reused.
 */
package com.belvira.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvira.R;
import com.belvira.icontrol.entities.TimerContentItem;
import com.belvira.icontrol.utilities.General;

import java.util.List;

public class ActDoorSenser_Content_Adapter extends BaseAdapter{
	
	
	
	private List<TimerContentItem> sceneChannels;
	
	private LayoutInflater inflater; 
	
	private Context context;
	
	public ActDoorSenser_Content_Adapter(Context context, List<TimerContentItem> sceneChannels) {
		inflater=LayoutInflater.from(context);
		this.sceneChannels=sceneChannels;
		this.context=context;
	}
	
	
	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows, so getView is not asked for a
		// position in either case.
		if(sceneChannels!=null&&sceneChannels.size()>0){
			return sceneChannels.size();
		}else{
			return 0;
		}
		
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list instead of indexing into it.
		if(sceneChannels!=null&&sceneChannels.size()>0){
			return sceneChannels.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is returned as it is only when no branch below applies; each branch
			// inflates a fresh view instead.
			View view = convertView;
			// First switch group: state "00" means off and "FF" means on, and the button flips
			// between the two.
			if (sceneChannels.get(position).getChannelType() == 4097
					||sceneChannels.get(position).getChannelType()==4612 
					||sceneChannels.get(position).getChannelType() == 4354
					||sceneChannels.get(position).getChannelType() == 4355) {

				view = inflater.inflate(R.layout.actdoor_add_update_switch_item, null);
				
				final TextView tv=(TextView)view.findViewById(R.id.channelName);
				tv.setText(sceneChannels.get(position).getName());
				
				
				final CheckBox che=(CheckBox)view.findViewById(R.id.checkBox);

				
				// The initial check state is set before the listener is attached, so setting it
				// does not fire a write-back.
				che.setChecked(sceneChannels.get(position).getCheckFlag());
				che.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if( isChecked){
							
							sceneChannels.get(position).setCheckFlag(true);
						}else{
							
							sceneChannels.get(position).setCheckFlag(false);
							
						}
					}

				});

			final	TextView btn =(TextView)view.findViewById(R.id.btnSwitcher);
				// A null or "0" state counts as unset and is replaced by "00", the off value; any
				// state other than "00" is drawn with the on background.
				if(sceneChannels.get(position).getState()!=null&&!sceneChannels.get(position).getState().equals("0")){
					if (sceneChannels.get(position).getState().equals("00")) {
						btn.setText(context.getString(R.string.close));
						btn.setBackgroundResource(R.drawable.setting_button_cancel);
					} else {
						btn.setText(context.getString(R.string.close));
						btn.setBackgroundResource(R.drawable.setting_button);
						
					}
				}else{
					sceneChannels.get(position).setState("00");
					btn.setText(context.getString(R.string.close));
					btn.setBackgroundResource(R.drawable.setting_button_cancel);
				}
				
				
				
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// Toggle: "00" becomes "FF", and any other value, including "FF", becomes
						// "00".
						if (sceneChannels.get(position).getState().equals("00")) {
							sceneChannels.get(position).setState("FF");
							btn.setText(context.getString(R.string.close));
							btn.setBackgroundResource(R.drawable.setting_button);
						} else {
							sceneChannels.get(position).setState("00");
							btn.setText(context.getString(R.string.close));
							btn.setBackgroundResource(R.drawable.setting_button_cancel);
						}
					}
				});
				
				
			}
			
			// Second switch group uses "FA" for on and "FB" for off, matched in either letter case
			// when read.
			if ((sceneChannels.get(position).getChannelType() == 8194
					||sceneChannels.get(position).getChannelType()==4103
					||sceneChannels.get(position).getChannelType()==4113)) {

				view = inflater.inflate(R.layout.actdoor_add_update_switch_item, null);
				
				final TextView tv=(TextView)view.findViewById(R.id.channelName);
				tv.setText(sceneChannels.get(position).getName());
				
				
				final CheckBox che=(CheckBox)view.findViewById(R.id.checkBox);
				

				
				che.setChecked(sceneChannels.get(position).getCheckFlag());
				che.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if( isChecked){
							
							sceneChannels.get(position).setCheckFlag(true);
						}else{
							
							sceneChannels.get(position).setCheckFlag(false);
							
						}
					}

				});

			final	TextView btn =(TextView)view.findViewById(R.id.btnSwitcher);
				// Null or "0" defaults to "FB"; only "fa" or "FA" gets the on background, and
				// every other value gets the off one.
				if(sceneChannels.get(position).getState()!=null&&!sceneChannels.get(position).getState().equals("0")){
					
					System.out.println("^^^^ state: "+sceneChannels.get(position).getState());
					
					if ((sceneChannels.get(position).getState().equals("fa")||sceneChannels.get(position).getState().equals("FA"))) {
						
						btn.setText(context.getString(R.string.close));
						btn.setBackgroundResource(R.drawable.setting_button);
						
					} else {
						
						btn.setText(context.getString(R.string.close));
						btn.setBackgroundResource(R.drawable.setting_button_cancel);
						
					}
				}else{
					sceneChannels.get(position).setState("FB");
					btn.setText(context.getString(R.string.close));
					btn.setBackgroundResource(R.drawable.setting_button_cancel);
				}
				
				System.out.println("^^^^ 222222222");
				
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// "00", "fb" or "FB" switch to "FA" with the open label; anything else,
						// such as "FA", switches back to "FB".
						if (sceneChannels.get(position).getState().equals("00")||sceneChannels.get(position).getState().equals("fb")||sceneChannels.get(position).getState().equals("FB")) {
							
							sceneChannels.get(position).setState("FA");
							btn.setText(context.getString(R.string.open));
							btn.setBackgroundResource(R.drawable.setting_button);
						} else {
							sceneChannels.get(position).setState("FB");
							btn.setText(context.getString(R.string.close));
							btn.setBackgroundResource(R.drawable.setting_button_cancel);
						}
					}
				});
				
				
			}
			// Dimmer types keep brightness in the state as a hexadecimal string of the percentage.
			if (sceneChannels.get(position).getChannelType() == 4101
					|| sceneChannels.get(position).getChannelType() == 4104) {

				view = inflater.inflate(R.layout.actdoor_add_update_dimmer_item, null);
				
			final	TextView tv=(TextView)view.findViewById(R.id.channelName);
				tv.setText(sceneChannels.get(position).getName());
				final CheckBox che=(CheckBox)view.findViewById(R.id.checkBox);
				

				
				che.setChecked(sceneChannels.get(position).getCheckFlag());
				che.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if( isChecked){
							
							sceneChannels.get(position).setCheckFlag(true);
						}else{
							
							sceneChannels.get(position).setCheckFlag(false);
							
						}
					}

				});

				
				final EditText etState=(EditText)view.findViewById(R.id.etState);

				if (sceneChannels.get(position).getState() == null) {   //如果原先的state为空，则新建是，设置为0
					sceneChannels.get(position).setState("0");
				} else {
					// Parses the state as hexadecimal, so "32" gives 50; a value above 100 such as
					// "c8" (200) is shown as 100 while the stored state stays unchanged.
					int progress = Integer.valueOf(sceneChannels.get(position).getState(), 16);
					if (progress > 100) {
						etState.setText(String.valueOf(100));
					} else {
						etState.setText(String.valueOf(progress));
					}

				}

				
				
				etState.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);

						builder.setTitle(context.getString(R.string.scene_brightness_value_not_null));

						final EditText et = new EditText(context);
						et.setSingleLine(true);
						et.setInputType(InputType.TYPE_CLASS_PHONE);
						builder.setView(et);

						builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								String value = et.getText().toString().trim();

								if (value.length() == 0) {
									Toast.makeText(context, R.string.scene_brightness_value_not_null, Toast.LENGTH_SHORT).show();
									return;
								}

								if (!General.ValidateValue(value)) {
									Toast.makeText(context, R.string.scene_brightness_value_error, Toast.LENGTH_SHORT).show();
									return;
								}

								// The length check runs first and short-circuits, so input longer
								// than four characters is rejected before Integer.valueOf parses
								// it, and four characters or fewer cannot overflow an int.
								if (value.length() > 4 || Integer.valueOf(value) > 100) {
									Toast.makeText(context, R.string.scene_brightness_value_warning, Toast.LENGTH_SHORT).show();
									return;
								}

								// Parsing again drops leading zeros, so "050" is shown as "50" and
								// stored as hex "32".
								String newValue = Integer.valueOf(value).toString();
								etState.setText(newValue);
								sceneChannels.get(position).setState(Integer.toHexString(Integer.valueOf(newValue)));
							}
						});

						builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						builder.show();
						builder.create();
					}
				});
				
				
			}
			

			
			
			
			// A scene item replaces any layout chosen above. A row with no matching type and no
			// convertView also falls back to this scene layout, which shows only the name.
			if (sceneChannels.get(position).getSceneId()>0||view==null) {
				view = inflater.inflate(R.layout.acttimer_add_update_scence, null);
				final TextView tv=(TextView)view.findViewById(R.id.channelName);
				tv.setText(sceneChannels.get(position).getName());
				
			}
	 
		return view;

	
	}


	/**
	 * Returns the same list the rows edit, carrying the check flags and states set through the UI.
	 */
	public List<TimerContentItem> getSceneChannels() {
		return sceneChannels;
	}


	/**
	 * Replaces the backing list; this method does not itself notify the attached view of the
	 * change.
	 */
	public void setSceneChannels(List<TimerContentItem> sceneChannels) {
		this.sceneChannels = sceneChannels;
	}


	
}
