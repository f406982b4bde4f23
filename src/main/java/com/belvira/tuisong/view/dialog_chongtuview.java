/*
 * Lists the entries of one category (channels, sensors, channel groups, scenes or areas) from a
 * Configuration whose setnameflag is 0, and lets the user rename or exercise each one. bind fills
 * the shared list and a fresh adapter, and the adapter reports row taps back through click,
 * Longclick and test with a row position. Renaming runs through showEditView, which opens a
 * dialog_editview and writes an accepted name both to the list entry and to the persisted record
 * through the matching manager. For sensors, test starts a state query in chaxun, and its result
 * or its timeout reaches the UI thread as a message to handler. The confirm button reports to the
 * QuedingQuxiao_Listener only when every row passes the check in onClick.
 */
package com.belvira.tuisong.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.ChannelGroupManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.datainterface.OnGetSensorState_Listener;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.entities.entities_sensor_state;
import com.belvira.icontrol.jsonentities.JsonXunikaiguan;
import com.belvira.icontrol.utilities.General;
import com.belvira.icontrol.xmlentities.Area;
import com.belvira.icontrol.xmlentities.ChannelDef;
import com.belvira.icontrol.xmlentities.ChannelGroupDef;
import com.belvira.icontrol.xmlentities.Configuration;
import com.belvira.icontrol.xmlentities.Scene;
import com.belvira.icontrol.xmlentities.SensorDef;
import com.belvira.tools.StringTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.adapter.chongtu_view_adapter;
import com.belvira.tuisong.entity.Chongtu_entity;
import com.belvira.tuisong.listener.ClickEditListener;
import com.belvira.tuisong.listener.QuedingQuxiao_Listener;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.tools.HongwaiYuyinUtil;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.ui.Mytoast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view is its own button listener, adapter row listener and sensor-state listener, so every
 * event ends up in this one instance and shares its fields.
 */
public class dialog_chongtuview extends FrameLayout implements View.OnClickListener ,chongtu_view_adapter.interfaceClickLongListener,OnGetSensorState_Listener{
	
	private chongtu_view_adapter adapter;
	private Context context;
	private ListView chongtu_list;
	private TextView tiaojia_neirong_TV;
    /**
     * Reused across binds and read by the adapter and by every callback, so the row positions they
     * receive always index into this list.
     */
    private List<Chongtu_entity> list;
    /**
     * Category selector set by bind: 0 channel, 1 sensor, 2 channel group, 4 scene, 5 area. Other
     * values add no rows.
     */
    private int chongtutype=0;
    private ChannelManager channelManager;
    private SensorManager sensorManager;
    private AreaManager areaManager;
    private SceneManager sceneManager;
	private QuedingQuxiao_Listener myclickListener;
	private Configuration configuration;
	private ControlBL controlBL;
	private ControllerManager ControllerManager;

	public dialog_chongtuview(Context context) {
		super(context);
		init(context);
	}
	public dialog_chongtuview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public dialog_chongtuview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	/**
	 * Called by all three constructors, so every construction path inflates the same layout, finds
	 * the same views and builds the same managers.
	 */
	private void init(Context context)
	{
		this.context=context;
		inflate(context, R.layout.dialog_chongtu_view, this);
		tiaojia_neirong_TV=(TextView) findViewById(R.id.tiaojia_neirong_TV);
		chongtu_list=(ListView) findViewById(R.id.chongtu_list);
		 ControllerManager = new ControllerManager(context);
		 channelManager = new ChannelManager(context);
	        sensorManager = new SensorManager(context);
	        areaManager = new AreaManager(context);
	        sceneManager = new SceneManager(context);
	        controlBL = ControlBL.getInstance(context);
	        controllerManager = new ControllerManager(context);
	        channelGroupManager = new ChannelGroupManager(context);
	        // The default controller is stored once and later passed to debugChannel in test.
	        controller = controllerManager.GetDefaultController();
		
		click();
	}
	/***
	 * 设置监听
	 */
	private void click()
	{  
	findViewById(R.id.queding_BT).setOnClickListener(this);
	findViewById(R.id.quxiao_BT).setOnClickListener(this);
	}
	/***
	 * 数据绑定view
	 * @param configuration
	 * @param type
	 */
	public void bind( Configuration configuration,int type )
	{   
		// A null configuration returns at once, leaving the previous rows, title and adapter in
		// place.
		if(configuration==null){
			return;
		}
		this.configuration = configuration;
		chongtutype=type;
		// The existing list is cleared rather than replaced, so the same object stays in use
		// across rebinds.
		if(list==null){
			list=new ArrayList<Chongtu_entity>(); 
		}else{
			list.clear();
		}
		String biaoti=null;
		 switch (chongtutype) {
		 case 0:
			 biaoti=getResources().getString(R.string.actuator);
			 if (configuration.getChannelDefs() != null) {
	                for (int i = 0; i < configuration.getChannelDefs().size(); i++) {
	                    ChannelDef channelDef = configuration.getChannelDefs().get(i);
	                    // Only entries whose setnameflag is 0 become rows; the other entries of
	                    // the category are skipped.
	                    if(channelDef.setnameflag==0){
	                    	Chongtu_entity entity=new Chongtu_entity();
	                    	entity.setchannelDef(channelDef);
	                    	if (!StringTool.getIsNull(channelDef.getType())) {
	                            // The type string is read as hexadecimal, so "10F" becomes 271. A
	                            // null or empty type leaves entity.type unassigned here, and a
	                            // non-hex string throws NumberFormatException out of bind.
	                            entity.type = Integer.parseInt(channelDef.getType(), 16);
	                        }
		                    list.add(entity);
	                    }
	                }
	            }
			break;
		case 1:
			 biaoti=getResources().getString(R.string.sensor);
			 if (configuration.getSensorDefs() != null) {
	                for (int j = 0; j < configuration.getSensorDefs().size(); j++) {
	                    SensorDef sensorDef = configuration.getSensorDefs().get(j);
	                    if(sensorDef.setnameflag==0){
	                    	Chongtu_entity entity=new Chongtu_entity();
	                    	entity.setSensorDef(sensorDef,false);
	                    	if (!StringTool.getIsNull(sensorDef.getType())) {
	                            entity.type = Integer.parseInt(sensorDef.getType(), 16);
	                        }
		                    list.add(entity);
	                    }
	                }
	            }
			break;
		case 2:
			 biaoti=getResources().getString(R.string.UIkongzhizu);
			 if (configuration.getChannelGroupDefs() != null) {
	                for (int j = 0; j < configuration.getChannelGroupDefs().size(); j++) {
	                    ChannelGroupDef channelGroupDefs = configuration.getChannelGroupDefs().get(j);
	                    if(channelGroupDefs.setnameflag==0){
	                    	Chongtu_entity entity=new Chongtu_entity();
	                    	entity.setChannelGroupDef(channelGroupDefs);
	                    	if (!StringTool.getIsNull(channelGroupDefs.getType())) {
	                            entity.type = Integer.parseInt(channelGroupDefs.getType(), 16);
	                        }
		                    list.add(entity);
	                    }
	                }
	            }
			break;
		// There is no case 3. Scene and area rows get no type value assigned here.
		case 4:
			biaoti=getResources().getString(R.string.act_main_scene);
	        if (configuration.getScenes() != null) {
	                for (int i = 0; i < configuration.getScenes().size(); i++) {
	                Scene sceneDef = configuration.getScenes().get(i);
	                if(sceneDef.setnameflag==0){
	                    Chongtu_entity entity=new Chongtu_entity();
	                    entity.setScene(sceneDef);
	                    list.add(entity);
	                }
	            }
	        }
			break;
		case 5:
			biaoti=getResources().getString(R.string.area);
			if (configuration.getAreas() != null) {
	                for (int i = 0; i < configuration.getAreas().size(); i++) {
	                	Area area = configuration.getAreas().get(i);
	                if(area.setnameflag==0){
	                    Chongtu_entity entity=new Chongtu_entity();
	                    entity.setArea(area,false);
	                    list.add(entity);
	                }
	            }
			}
			break;
		}
		 tiaojia_neirong_TV.setText(biaoti+" "+context.getResources()
				 .getString(R.string.StrShezhiMingcheng));
		 // A new adapter is built on every bind and this view is registered as its row listener
		 // before the adapter is attached.
		 adapter = new chongtu_view_adapter(context, list);
		 adapter.setInterfaceClickLongListener(this);
			chongtu_list.setAdapter(adapter);
	}
    /**监听*/
	public void setMyclickListener(QuedingQuxiao_Listener clickListener)
	{
		 myclickListener=clickListener;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.queding_BT:
			 // 全部条目都没有冲突时才确认
			 boolean xuanzhong=true;
			   // The scan stops at the first row whose Chongtutype is non-zero. An empty list
			   // passes the check.
			   for (int i = 0; i < list.size(); i++) {
				   if(list.get(i).Chongtutype!=0){
					   xuanzhong=false;
					   break;
				   }
				  
			   }
			   if(xuanzhong&&myclickListener!=null){
				   myclickListener.queding("");
			   }
			break;
		case R.id.quxiao_BT:
			if(myclickListener!=null)
			{
				myclickListener.quxiao();
			}
			break;

		}
	}
	

	/**
	 * An out-of-range position is caught and leaves entity null, and the finally block then
	 * returns without opening the editor. Otherwise the editor is prefilled with the row's current
	 * name and shown at the bottom of the screen.
	 */
	private void showEditView(final int position) {
		Chongtu_entity entity=null;
		try {
	       entity = list.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			  if(entity==null){
	        	  return;
	          }
		}
		final ShowView dialog=new ShowView(context);
		dialog_editview dialog_editview=new dialog_editview(context);
		dialog_editview.setEditText(entity.name);
		// The entry is fetched again by position when the name is submitted, so the rename applies
		// to whatever row occupies that position at that moment.
		dialog_editview.setClickEditListener(new ClickEditListener() {
			@Override
			public void clickEdit(String content) {
				Chongtu_entity entitys=null;
				 try {
					 entitys=list.get(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(entitys!=null){
				// An empty name, or one longer than 20 as measured by General.GetStringLength,
				// shows a toast and returns before the dismiss at the end, so the editor stays
				// open for another try.
				if(StringTool.getIsNull(content)){
					jichuActivity.showToast(context, context.getResources().getString(R.string.act_area_editnamewarn));
					return;
				}
				if(General.GetStringLength(content) > 20) {
					jichuActivity.showToast(context, context.getString(R.string.act_add_name_length_limit_warning));
					return;
				}
				// Each branch first rejects a name already in use, then updates the in-memory
				// entry and the stored record through its manager.
				switch (entitys.Typeid) {
				case 5:
					if (areaManager.AreaContainAreaName(content)) {
		                  jichuActivity.showToast(context, context.getString(R.string.name_exist));
		                  return;
		            }
		            entitys.name=content;
	                com.belvira.icontrol.entities.Area area1 = areaManager.GetArea(entitys.id);
	                area1.setName(content);
	                areaManager.UpdateArea(area1);
					break;
				case 0:
					if (channelManager.ChannelContainChannelName(content)) {
                        jichuActivity.showToast(context, context.getString(R.string.name_exist));
                        return;
                    }
                    else if((entitys.type == 4111)){
                        if(sensorManager.SensorContainSensorName(content)){
                            jichuActivity.showToast(context, context.getString(R.string.name_exist));
                            return;
                        }
                    }
                    entitys.name=content;
                    Channel channel = channelManager.GetChannel(entitys.address);
                    channel.setName(content);
                    channelManager.UpdateChannel(channel);
                    // For these types the new name is copied to the sensor that
                    // HongwaiYuyinUtil.getSensor returns for this channel, so both records carry
                    // the same name.
                    if((entitys.type == 4111) || (entitys.type == 304)||(SensorType.isBeiguang(entitys.type))){
                        Sensor sensor = HongwaiYuyinUtil.getSensor(context, channel);
                        sensor.setName(content);
                        sensorManager.UpdateSensor(sensor);
                    }

	
					break;
				case 1:
					if (sensorManager.SensorContainSensorName(content)) {
                        jichuActivity.showToast(context, context.getString(R.string.name_exist));
                        return;
                    }
					else if((entitys.type == 304)||(SensorType.isBeiguang(entitys.type))){
                        if(channelManager.ChannelContainChannelName(content)){
                            jichuActivity.showToast(context, context.getString(R.string.name_exist));
                            return;
                        }
                    }
                    entitys.name=content;
                    Sensor sensor = sensorManager.GetSensor(entitys.address);
                    sensor.setName(content);
                    sensorManager.UpdateSensor(sensor);
                    // The new name is copied to the channel that HongwaiYuyinUtil.getChannel
                    // returns for this sensor.
                    if((entitys.type == 304)||(SensorType.isBeiguang(entitys.type))){
                        Channel channel1 = HongwaiYuyinUtil.getChannel(context, sensor);
                        channel1.setName(content);
                        channelManager.UpdateChannel(channel1);
                    }

	
					break;
				case 2:
					if (channelGroupManager.IsExist(content)) {
                        jichuActivity.showToast(context, context.getString(R.string.name_exist));
                        return;
                    }
	                entitys.name=content;
	                ChannelGroup chan= channelGroupManager.GetChannelGroupbyaddr(entitys.address);
	                chan.setName(content);
	                channelGroupManager.UpdateChannelGroup(chan);
					break;
				case 4:
					// A scene name counts as taken when GetScene returns a non-empty list for it.
					if (sceneManager.GetScene(content).size() > 0) {
                        jichuActivity.showToast(context, context.getString(R.string.name_exist));
                        return;
                    }
					entitys.name=content;
	                com.belvira.icontrol.entities.Scene scene1 = sceneManager.GetScene(entitys.id);
	                scene1.setName(content);
	                sceneManager.UpdateScene(scene1);
					break;
				}
				// Redraws the rows so the list shows the new name.
				adapter.notifyDataSetChanged();
			}
				// Reached after a successful rename or when the entry no longer exists. Validation
				// failures return earlier and leave the dialog open.
				if(dialog.dlg!=null){
					dialog.dlg.dismiss();
				}
			}
		});
		dialog.showDialog2(dialog_editview, Gravity.BOTTOM);
	}
	  /**
	   * The row of the last test call. After a successful sensor query, handler opens the editor
	   * for this row.
	   */
	  private int positionbuf;
	   /**
	    * One toggle is shared by area and channel tests and starts true. The first press flips it
	    * to false, so a channel first gets debugChannel with 0, then with -1 on the next press,
	    * and so on.
	    */
	   private  boolean booSwitchflag=true;
	   private  ControllerManager controllerManager;
	   private  Controller controller;
	   private ChannelGroupManager channelGroupManager;
	   /**
	    * Built with the no-argument Handler constructor, so it runs on the thread that created the
	    * view. The timer thread and the sensor callback post here to reach the UI.
	    */
	   private  Handler handler=new Handler(){
	    	@Override public void handleMessage(Message msg)
	    	{  
	    		super.handleMessage(msg);
	    		try {
	    		  switch (msg.what) {
	    		// Posted by the timeout task. The progress dialog is dismissed, and the timeout
	    		// toast shows unless MAX_COUNT equals 4; test sets it to 10 before each query.
	    		case 273:
	    			if(progressDialog!=null){
	    				progressDialog.dismiss();
	    			}
	    			if(MAX_COUNT!=4){
	    				jichuActivity.showToast(context, context.getResources().getString(R.string.over_time));
	    			}
	    			break;
	    		// Posted by SensorStateResult with the first state's electricity in obj. A null
	    		// obj only dismisses the progress dialog, without a toast and without opening the
	    		// editor.
	    		case 546:
	    			if(progressDialog!=null){
	    				progressDialog.dismiss();
	    			}
                    if(timer!=null){
                    	// The timeout task is not cancelled here. If it still fires, it finds
                    	// isrun already false and posts nothing.
                    	timer.purge();
                    }
	    			if(msg.obj!=null){
	    				jichuActivity.showToast(context,  context.getResources().getString(R.string.StrFaxianChenggong));
	    				showEditView(positionbuf);
	    				
	    			}
	    			break;
	    		}
	    		} catch (Exception e) {
					e.printStackTrace();
				}

	    	}
	    };
	
	/**
	 * A long press and a plain click both open the rename editor for the row.
	 */
	@Override
	public void Longclick(View v, int position) {
		showEditView(position);

	}
	@Override
	public void click(View v, int position) {
		showEditView(position);
		
	}
	/**
	 * Runs a test action suited to the row's category and stores the position for the sensor-query
	 * path. Channel groups have no action.
	 */
	@Override
	public void test(View v, int position) {
		Chongtu_entity entity=null;
		try {
	       entity = list.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			  if(entity==null){
	        	  return;
	          }
		}this.positionbuf=position;
		switch (entity.Typeid) {
		case 5:
            com.belvira.icontrol.entities.Area area1 = areaManager.GetArea(entity.id);
            // An area without an address cannot be switched, so only a toast is shown.
            if(StringTool.getIsNull(area1.getAddr())){
            	Mytoast.show(context, context.getResources().getString(R.string.StrJianchanXuniKaiguan));
                return;
            }
            JsonXunikaiguan jsonXunikaiguan = new JsonXunikaiguan(area1.getAddr());
            // The state "000000FF" is set only on presses that leave the toggle true. Other
            // presses send the JsonXunikaiguan as the constructor left it.
            booSwitchflag = !booSwitchflag;
            if (booSwitchflag) {
                jsonXunikaiguan.setState("000000FF");
            }
            controlBL.virtualSwitchControl(jsonXunikaiguan);
			break;
		case 0:
			booSwitchflag = !booSwitchflag;
            if(booSwitchflag){
                //开 目标状态（255）
                controlBL.debugChannel(entity.address, 1, -1, controller);
            }else
                controlBL.debugChannel(entity.address, 1, 0, controller);

			break;
		case 1:
            try {
            	 // Resets the timeout to 10 seconds before the query. If the progress dialog
            	 // cannot be created, the exception is caught and the query still runs.
            	 MAX_COUNT=10;
                progressDialog=MYProgrssDialog.createProgrssDialog(context);
                progressDialog.shows(progressDialog,context.getResources()
               		 .getString(R.string.StrHuoqukaiguanAndongKaiguan),0,0);
    	    } catch (Exception e) {
    		e.printStackTrace();
    	    }
    		chaxun(entity.address);
			break;
		case 4:
            // The scene is looked up by the row's id, and a scene without an address gets the same
            // toast as an area.
            com.belvira.icontrol.entities.Scene scene1 = sceneManager.GetSceneByaddr(entity.id);
            if(StringTool.getIsNull(scene1.getAddr())){
            	Mytoast.show(context, context.getResources().getString(R.string.StrJianchanXuniKaiguan));
                return;
            }
            JsonXunikaiguan jsonXunikaiguan1 = new JsonXunikaiguan(scene1.getAddr());
            controlBL.virtualSwitchControl(jsonXunikaiguan1);
			break;
		case 2:
			break;

		}
		
	}
	 
	 /**
	  * One Timer is kept for all queries, and timeoutTask holds the latest scheduled timeout so
	  * the next query can cancel it.
	  */
	 private Timer timer;
	 private TimerTask timeoutTask;
	    /**
	     * 查询
	     * @param address
	     */
	    private void chaxun(String address) {
	       try {
	         if(timer==null){
	           timer = new Timer();
	         }else{
	            // A timeout task left over from an earlier query is cancelled before purge, so it
	            // cannot fire during the new query.
	            if(timeoutTask!=null){
	            	timeoutTask.cancel();
	            }
	            timer.purge();
	         }
	         // The result callback and the timeout task both test this flag. Whichever runs first
	         // clears it and posts its message, and the later one then finds it false and posts
	         // nothing.
	         isrun=true;
	        controlBL.getAllSensorStates(address, this);
	        timer.schedule(timeoutTask = new TimerTask() {
	            @Override
	            public void run() {
	                if (isrun) {
	                	isrun=false;
	                	handler.sendEmptyMessage(273);
	                }
	            }
	        }, MAX_COUNT* 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    }
	    private MYProgrssDialog progressDialog;
	    /**
	     * A static field, so its value is shared by every instance of this view. It holds the
	     * query timeout in seconds.
	     */
	    private static  int MAX_COUNT = 10;
	    private boolean isrun=false;
		@Override
		public void SensorStateResult(List<entities_sensor_state> states, String error) {
			if(isrun){
				isrun=false;
			try {
				String electricity = null;
				if (states != null && states.size() > 0) {
					if (states.get(0) != null) {
						electricity = states.get(0).getElectricity();
					}
				}
				Message msg=Message.obtain();
				msg.what=546;
				msg.obj=electricity;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			}
		}
		
     
}
