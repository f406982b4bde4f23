/*
 * Builds a FrameLayout panel that shows four lists taken from a Configuration: channel defs,
 * sensor defs, scenes and areas. Each item is copied into a string-keyed map, each list gets its
 * own dialog_duibi_adapter and AutoListView, and each section's title text, title colour and panel
 * visibility are set by whether its list is empty. The work runs once, from the constructors
 * through initView: inflate the layout, look up the views, wire the three buttons, then fill the
 * data. Clicks on the three buttons are forwarded to a clickDuibiListener, if one is set.
 */
package com.belvira.tuisong.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.xmlentities.Area;
import com.belvira.icontrol.xmlentities.ChannelDef;
import com.belvira.icontrol.xmlentities.Configuration;
import com.belvira.icontrol.xmlentities.Scene;
import com.belvira.icontrol.xmlentities.SensorDef;
import com.belvira.tuisong.adapter.dialog_duibi_adapter;
import com.belvira.view.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class duibi_dialog_view extends FrameLayout implements View.OnClickListener 
{
	private Context context;

	/**
	 * The four sections share one pattern: a list view, the map list it shows and the adapter
	 * joining them. They are filled in the same order as the Configuration getters: channel defs,
	 * sensor defs, scenes, areas.
	 */
	private AutoListView hongwai_GV;					
	private ArrayList<Map<String, Object>> list;			
	private dialog_duibi_adapter adapter;
	
	private AutoListView hongwai_GV2;					
	private ArrayList<Map<String, Object>> list1;			
	private dialog_duibi_adapter adapter1;
	
	private AutoListView hongwai_GV3;					
	private ArrayList<Map<String, Object>> list2;			
	private dialog_duibi_adapter adapter2;
	
	private AutoListView hongwai_GV4;					
	private ArrayList<Map<String, Object>> list3;			
	private dialog_duibi_adapter adapter3;
	
	private Configuration configuration;
	
	/**
	 * Stays null until setClickDuibiListener is called; onClick checks it, so clicks before then
	 * do nothing.
	 */
	private clickDuibiListener clickDuibiListener;
	
	private TextView title_TV;
	private TextView title_TV2;
	private TextView title_TV3;
	private TextView title_TV4;

	
	/**
	 * Each biaoqi panel is hidden when its section's list is empty and shown otherwise.
	 */
	private LinearLayout biaoqi_LL;						
	private LinearLayout biaoqi2_LL;					
	private LinearLayout biaoqi3_LL;					
	private LinearLayout biaoqi4_LL;					

	public duibi_dialog_view(Context context) 
	{
		super(context);
		initView(context);
	}

	/**
	 * Order matters: the views must exist before they are looked up, and they must be looked up
	 * before the data step writes to them.
	 */
	private void initView(Context context)
	{
		// Inflating with this as the root adds the layout's views to this FrameLayout, so the
		// findViewById calls that follow can resolve them.
		LayoutInflater.from(context).inflate( R.layout.dlalog_duibi, this);
		
		this.context = context;
		
		edittextview_InitView();
		edittextview_iniClick();
		edittextview_initdata();
	}
	
	/**
	 * The configuration is assigned before initView because the data step reads it; the
	 * one-argument constructor leaves it null, so that step returns at once.
	 */
	public duibi_dialog_view(Context context, Configuration configuration)
	{
		super(context);
		this.configuration = configuration;
		initView(context);
	}
	
	/**
	 * Only stores the reference. The lists are built only during construction, so this call does
	 * not rebuild them or refresh the views.
	 */
	public void setConfiguration(Configuration configuration)
	{
		this.configuration = configuration;
	}
	
	private void edittextview_iniClick()
	{
		findViewById(R.id.quedingTextView).setOnClickListener(this);
		findViewById(R.id.quxiaoTextView).setOnClickListener(this);
		findViewById(R.id.zhongjianTextView).setOnClickListener(this);
	}
	
	private void edittextview_InitView()
	{
		title_TV = (TextView) findViewById(R.id.title_TV);
		title_TV2 = (TextView) findViewById(R.id.title_TV2);
		title_TV3 = (TextView) findViewById(R.id.title_TV3);
		title_TV4 = (TextView) findViewById(R.id.title_TV4);
		biaoqi_LL = (LinearLayout) findViewById(R.id.biaoqi_LL);
		biaoqi2_LL = (LinearLayout) findViewById(R.id.biaoqi2_LL);
		biaoqi3_LL = (LinearLayout) findViewById(R.id.biaoqi3_LL);
		biaoqi4_LL = (LinearLayout) findViewById(R.id.biaoqi4_LL);
		
		hongwai_GV = (AutoListView) findViewById(R.id.hongwai_GV);
		hongwai_GV2 = (AutoListView) findViewById(R.id.hongwai_GV2);
		hongwai_GV3 = (AutoListView) findViewById(R.id.hongwai_GV3);
		hongwai_GV4 = (AutoListView) findViewById(R.id.hongwai_GV4);
		
	}
	private void edittextview_initdata() 
	{
		// With no configuration it returns before creating any list or adapter. The list and
		// adapter fields stay null and the titles keep their inflated text.
		if(configuration ==  null)
			return ;

		list = new ArrayList<Map<String, Object>>();			
		list1 = new ArrayList<Map<String, Object>>();			
		list2 = new ArrayList<Map<String, Object>>();			
		list3 = new ArrayList<Map<String, Object>>();			
		
		List<ChannelDef> ling = configuration.getChannelDefs();
		if (null != ling) 
		{
			for (int i = 0; i < ling.size(); i++)
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", ling.get(i).getName());
				map.put("address", ling.get(i).getAddress());
				map.put("message", ling.get(i).message);
				map.put("new_name", ling.get(i).new_name);
				map.put("new_addr", ling.get(i).new_addr);
				map.put("new_message", ling.get(i).new_message);
				list.add(map);				
			}
			
		}
		

		List<SensorDef> kai = configuration.getSensorDefs();
		if (null != kai) 
		{
			for (int i = 0; i < kai.size(); i++) 
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", kai.get(i).getName());
				map.put("address", kai.get(i).getAddress());
				map.put("message", kai.get(i).message);
				map.put("new_name", kai.get(i).new_name);
				map.put("new_addr", kai.get(i).new_addr);
				map.put("new_message", kai.get(i).new_message);
				list1.add(map);				
			}
		}
		
		// Scene and area maps get no "address" or "new_addr" entries, so looking up those keys on
		// them yields null.
		List<Scene> qu = configuration.getScenes();
		if (null != qu) 
		{
			for (int i = 0; i < qu.size(); i++) 
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", qu.get(i).getName());
				map.put("message", qu.get(i).message);
				map.put("new_name", qu.get(i).new_name);
				map.put("new_message", qu.get(i).new_message);
				list2.add(map);				
			}
		}
		
		List<Area> yu = configuration.getAreas();
		if (null != yu) 
		{
			for (int i = 0; i < yu.size(); i++) 
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", yu.get(i).getName());
				map.put("message", yu.get(i).message);
				map.put("new_name", yu.get(i).new_name);
				map.put("new_message", yu.get(i).new_message);
				list3.add(map);				
			}
		}
		
		// Each adapter is created only after its list is complete; list maps to adapter, list1 to
		// adapter1, and so on.
		adapter = new dialog_duibi_adapter(list, context);						
		adapter1 = new dialog_duibi_adapter(list1, context);					
		adapter2 = new dialog_duibi_adapter(list2, context);					
		adapter3 = new dialog_duibi_adapter(list3, context);					
		
		hongwai_GV.setAdapter(adapter);										
		hongwai_GV2.setAdapter(adapter1);									
		hongwai_GV3.setAdapter(adapter2);									
		hongwai_GV4.setAdapter(adapter3);									
		
		// The same rule applies to all four sections. An empty list gives the Zhengchang string,
		// lvse colour and a GONE panel; any entries give the BuXiangtong string, chengse colour
		// and a VISIBLE panel. For example, two channel defs make list.size() 2, so title_TV turns
		// chengse and biaoqi_LL is shown.
		if(list.size() == 0 )
		{
			title_TV.setText(R.string.StrHuiluZhengchang);					
			title_TV.setTextColor(context.getResources().getColor(R.color.lvse));

			biaoqi_LL.setVisibility(View.GONE);
		}
		else
		{
			title_TV.setText(R.string.StrHuiluDuibiBuXiangtong);				

			title_TV.setTextColor(context.getResources().getColor(R.color.chengse));

			biaoqi_LL.setVisibility(View.VISIBLE);
		}
		if(list1.size() == 0 )
		{
			title_TV2.setText(R.string.StrKaiguanZhengchang);

			title_TV2.setTextColor(context.getResources().getColor(R.color.lvse));

			biaoqi2_LL.setVisibility(View.GONE);
		}
		else
		{
			title_TV2.setText(R.string.StrKaiguanDuibiBuXiangtong);

			title_TV2.setTextColor(context.getResources().getColor(R.color.chengse));

			biaoqi2_LL.setVisibility(View.VISIBLE);
		}
		if(list2.size() == 0 )
		{
			title_TV3.setText(R.string.StrChangjingZhengchang);

			title_TV3.setTextColor(context.getResources().getColor(R.color.lvse));

			biaoqi3_LL.setVisibility(View.GONE);
		}
		else
		{
			title_TV3.setText(R.string.StrChangjingDuibiBuXiangtong);

			title_TV3.setTextColor(context.getResources().getColor(R.color.chengse));

			biaoqi3_LL.setVisibility(View.VISIBLE);
		}
		if(list3.size() == 0 )
		{
			title_TV4.setText(R.string.StrQuyuZhengchang);

			title_TV4.setTextColor(context.getResources().getColor(R.color.lvse));

			biaoqi4_LL.setVisibility(View.GONE);
		}
		else
		{
			title_TV4.setText(R.string.StrQuyuDuibiBuXiangtong);			

			title_TV4.setTextColor(context.getResources().getColor(R.color.chengse));

			biaoqi4_LL.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) 
	{
		// Dispatches on the clicked view's id, one callback per button. An unknown id falls to
		// default and is ignored.
		switch (v.getId()) 
		{
		case R.id.quedingTextView:					
			if(clickDuibiListener != null )
				clickDuibiListener.queding();
			break;

		case R.id.zhongjianTextView:				
			if(clickDuibiListener != null )
				clickDuibiListener.zhongjian();
			break;
		case R.id.quxiaoTextView:					
			if(clickDuibiListener != null )
				clickDuibiListener.quxiao();
			break;
		default:
			break;
		}
	}
	
	public interface clickDuibiListener
	{
		public void queding();
		public void zhongjian();
		public void quxiao();
	}
	
	public void setClickDuibiListener(clickDuibiListener clickDuibiListener)
	{
		this.clickDuibiListener = clickDuibiListener;
	}
}
