/*
 * Inflates dialog_list and works in one of several modes set through setType: a single-pick list
 * (0), text entry (1) or a paged multi-select list with a select-all box (2). The confirm handler
 * reads type and the shared list, then passes the first picked item, all checked items or the
 * typed text to the OnclickQuedingquxiaoListener. In mode 2, load-more on the XListView fetches
 * the next page through QieHuan_Util, appends it to the same list and refreshes check_box_adapter.
 * The adapter's click callback keeps the select-all box in step with the items.
 */
package com.belvira.tuisong.showtools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.adapter.Shezhi_Sousuo_Tianjia_adapter;
import com.belvira.tuisong.adapter.check_box_adapter;
import com.belvira.tuisong.adapter.showadapter;
import com.belvira.tuisong.entity.exitm;
import com.belvira.tuisong.listener.OnclickQiehuanListener;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.tools.MYhttptools;
import com.belvira.tuisong.tools.QieHuan_Util;
import com.belvira.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Showlist extends FrameLayout  implements Shezhi_Sousuo_Tianjia_adapter.MYClickListener{
	/**
	 * Counts pages appended by load-more and is reset to 0 by set_check_box; each request asks for
	 * pagerid+1, so the first asks for 1 and a non-empty reply moves the next to 2.
	 */
	private int pagerid=0;
	private LinearLayout show_LL;
	private LinearLayout xuanxaingLL;
	public showadapter adapter;
	private ListView dingguang_LL;

	private check_box_adapter check_box_adapter; 
	private XListView dingguang_LL2;
	private XListView.IXListViewListener IXListViewListener=new XListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			

		}
		
		@Override
		public void onLoadMore() { 
			// QieHuan_Util is created only in set_check_box, so load-more does nothing in the
			// other modes.
			if(QieHuan_Util!=null){
				QieHuan_Util.setErrorListener(new MYhttptools.ErrorListener() { 
					@Override
					public void Error(Object s, int requestCode) {
						if(dingguang_LL2!=null){
						dingguang_LL2.stopLoadMore();
						}
						DebugLog.E_Z(s+"");
					}
				});
				QieHuan_Util.getdata(new QieHuan_Util.getdata_Listener() {
					
					@Override
					public void getdata(ArrayList<exitm> list) {
						dingguang_LL2.stopLoadMore();
						
						// On an empty page pagerid is not advanced, so the next load-more asks for
						// the same page again.
						if(list.size()==0){
							jichuActivity.showToast(Context, Context.getResources().getString(R.string.ui_yimeiyou_gengduoshuju));
						return;
						}
						 
						pagerid++;
						for(exitm e:list){
							// While select-all is checked, new items arrive checked, so the box
							// stays consistent with the list.
							if(quanxuan_CheckBox!=null&&quanxuan_CheckBox.isChecked()){
								
							e.isclick=true;
							}
							Showlist.this.list.add(e);

						}
						
						
						
						check_box_adapter.updata(Showlist.this.list);
						
					}
				}, pagerid+1);
				
			}
			
		} 
		
	};
	private  QieHuan_Util QieHuan_Util;

	
	private TextView title_text;
	private TextView name_TV;
	private LinearLayout title;
	

	private LinearLayout quanxuan;
	private CheckBox quanxuan_CheckBox;
	/**
	 * Shared by reference with the adapters; selection lives in each item's isclick flag, which
	 * the confirm handler reads.
	 */
	private List<exitm> list;
	private LinearLayout onclick_dibuLL;
	private TextView queding_tianjiachangyong_TV;
	private TextView quxiao_tianjiachangyong_TV;
	private LinearLayout shurukuang_LL;
	private EditText tiaojia_neirong_TV;;
	public Showlist(Context context) {
		super(context);
		init(context);
	}
	private Context Context;
	private TextView kaiguanTV;
	private TextView shoudongTV;
	private OnclickQuedingquxiaoListener onclick_quedingquxiao_Listener;
	private OnclickQiehuanListener onclick_qiehuan_Listener;
	public void setList(List<exitm> list){
		this.list=list;
		setType(0);
		adapter=new showadapter(Context, list);
		
		dingguang_LL.setAdapter(adapter);
	}
	public void setList2(List<exitm> list){
		this.list=list;
		setType(0);
		adapter=new showadapter(Context, list);
		
		dingguang_LL.setAdapter(adapter);
	}

	/**
	 * Switches to the XListView, builds a fresh QieHuan_Util and resets paging for the given first
	 * page.
	 */
	public void set_check_box(List<exitm> alllist){
		this.list=alllist;
		QieHuan_Util=new QieHuan_Util(Context);
		setType(2);
		pagerid=0;
		
		dingguang_LL.setVisibility(View.GONE);
        dingguang_LL2.setVisibility(View.VISIBLE);
		dingguang_LL2.setPullRefreshEnable(false);
		dingguang_LL2.setPullLoadEnable(true);
		check_box_adapter=new check_box_adapter(list, Context);
		check_box_adapter.setMYClickListener(Showlist.this);
		 
		dingguang_LL2.setAdapter(check_box_adapter);
		if(IXListViewListener!=null)  dingguang_LL2.setXListViewListener(IXListViewListener);
		// Example: 8 items turn load-more off; 9 leave it on.
		if(alllist.size()<9){//如果少于9个停止刷新
			dingguang_LL2.setPullLoadEnable(false);
			dingguang_LL2.setIsstop(true);
		}
 

	}
	public void setTitle_text(String stitle){
		title.setVisibility(View.VISIBLE);
		title_text.setText(stitle);
	}
	/**
	 * Hides the list, the bottom buttons and danxuan_RG and routes kaiguanTV and shoudongTV to the
	 * switch listener.
	 */
	public void setqiehaun(){
		xuanxaingLL.setVisibility(View.VISIBLE);
		dingguang_LL.setVisibility(View.GONE);
		onclick_dibuLL.setVisibility(View.GONE);
		View findViewById = findViewById(R.id.danxuan_RG);
		findViewById.setVisibility(View.GONE);
		kaiguanTV.setOnClickListener(OnClickListener);
		shoudongTV.setOnClickListener(OnClickListener);
	}
	public void goneanniu(){
		queding_tianjiachangyong_TV.setVisibility(View.GONE);
		quxiao_tianjiachangyong_TV.setVisibility(View.GONE);
		
	}
	public void goneQuxiao(){
		quxiao_tianjiachangyong_TV.setVisibility(View.GONE);
	}
	/**
	 * Only modes 1 and 2 change views; every value is stored, and any type other than 0 or 2 is
	 * treated as text entry on confirm.
	 */
	public void setType(int type){
		this.type=type;
		switch (type) {
		case 0:
			
			break;
		case 1:
			
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 0);
			show_LL.setLayoutParams(layoutParams );
			dingguang_LL.setVisibility(View.GONE);
			shurukuang_LL.setVisibility(View.VISIBLE);
			break;
		case 2:
			quanxuan.setVisibility(View.VISIBLE);
			 
			quanxuan_CheckBox.setOnClickListener(OnClickListener );
		break;
		case 3:
			
			break;

		default:
			break;
		}
		
	}
	/**
	 * A null s shows the text "null", and its length call throws, which is caught and printed. The
	 * keyboard request runs 200 ms later on a Timer thread.
	 */
	public void setedittext(String s){
		  tiaojia_neirong_TV.setText(""+s);
		try {
			tiaojia_neirong_TV.setSelection(s.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		  new Timer().schedule(new TimerTask(){
			public void run(){
				InputMethodManager inputManager =
				(InputMethodManager)tiaojia_neirong_TV.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(tiaojia_neirong_TV, 0);
	        }
			},200);
	}
public void setName_TV(String s){
	name_TV.setText(""+s);
}
	/**
	 * Every constructor calls this first, so all setters depend on dialog_list containing these
	 * ids.
	 */
	private void init(Context context){
		this.Context = context;
		LayoutInflater.from(context).inflate(R.layout.dialog_list, Showlist.this);
		

		show_LL=(LinearLayout) findViewById(R.id.show_LL);

		onclick_dibuLL=(LinearLayout) findViewById(R.id.onclick_dibuLL); 
		title=(LinearLayout) findViewById(R.id.title);
		title_text=(TextView) findViewById(R.id.title_text);
		xuanxaingLL=(LinearLayout) findViewById(R.id.xuanxaingLL);

		dingguang_LL2=(XListView) findViewById(R.id.dingguang_LL2);
		dingguang_LL =  (ListView) findViewById(R.id.dingguang_LL);
		
		kaiguanTV=(TextView) findViewById(R.id.kaiguanTV);
		shoudongTV=(TextView) findViewById(R.id.shoudongTV);
		queding_tianjiachangyong_TV=(TextView) findViewById(R.id.queding_tianjiachangyong_TV);
		quxiao_tianjiachangyong_TV=(TextView) findViewById(R.id.quxiao_tianjiachangyong_TV);
		shurukuang_LL=(LinearLayout) findViewById(R.id.shurukuang_LL);
		tiaojia_neirong_TV=(EditText) findViewById(R.id.tiaojia_neirong_TV);
		name_TV=(TextView) findViewById(R.id.name_TV);
		quanxuan_CheckBox=(CheckBox) findViewById(R.id.quanxuan_CheckBox);
		quanxuan=(LinearLayout) findViewById(R.id.quanxuan);
		
		queding_tianjiachangyong_TV.setOnClickListener(OnClickListener);
		quxiao_tianjiachangyong_TV.setOnClickListener(OnClickListener);
	}
	private int type=0;
	public Showlist(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public Showlist(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}
	public void setOnclick_quedingquxiao_Listener(
			OnclickQuedingquxiaoListener onclickQuedingquxiaoListener) {
		this.onclick_quedingquxiao_Listener = onclickQuedingquxiaoListener;
	}
	public void setOnclick_qiehuan_Listener(
			OnclickQiehuanListener onclickQiehuanListener) {
		this.onclick_qiehuan_Listener = onclickQiehuanListener;
	}
	/**
	 * When true (the default), confirming mode 2 with nothing checked shows a toast instead of
	 * calling the listener; setIsnull(false) lets an empty list through.
	 */
	private boolean isnull=true;
	View.OnClickListener OnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) { 
			if(v.getId()==R.id.queding_tianjiachangyong_TV){
				if(onclick_quedingquxiao_Listener!=null){
					// Passes the first item with isclick set, or null when none is set.
					if(type==0){
						exitm eee=null;
						for(exitm e:list){
							if(e.isclick){
								eee=e;
								break;
							}
						}
						onclick_quedingquxiao_Listener.queding(eee);
					}else if(type==2){
						List<exitm>test=new ArrayList<exitm>();
						for(exitm e:list){
							if(e.isclick){
								test.add(e);
							}
						}
						if(isnull&&test.size()==0){
							jichuActivity.showToast(Context, Context.getString(R.string.str_select_area));
							
							return;
						}
						onclick_quedingquxiao_Listener.queding(test);
					}else{
						// Text is trimmed, so input made only of spaces counts as empty and shows
						// a warning.
						String s = tiaojia_neirong_TV.getText().toString().trim();
						if(s==null||"".equals(s)){
							jichuActivity.showToast(Context, Context.getString(R.string.act_area_editnamewarn));
							return;
						}
						onclick_quedingquxiao_Listener.queding("" + s);
					}
				}
			}else if(v.getId()==R.id.quxiao_tianjiachangyong_TV){
				if(onclick_quedingquxiao_Listener!=null){
					onclick_quedingquxiao_Listener.quxiao();
				}
			}else if(v.getId()==R.id.shoudongTV){
				if(onclick_qiehuan_Listener != null){
					// shoudongTV reports 1 and kaiguanTV reports 0, both with a null item.
					onclick_qiehuan_Listener.item(null, 1);
				}
			}else if(v.getId()==R.id.kaiguanTV){
				if(onclick_qiehuan_Listener != null){
					onclick_qiehuan_Listener.item(null, 0);
				}
			}else if(v.getId()==R.id.quanxuan_CheckBox){
				// Copies the box state to every item, which requires mode 2 to have built
				// check_box_adapter.
				final boolean checked = quanxuan_CheckBox.isChecked();
				 
				for(exitm e:list){
					e.isclick=checked;
				}
				check_box_adapter.notifyDataSetChanged();
			}
		}
	};
	public void setIsnull(boolean isnull) {
		this.isnull = isnull;
	}
	@Override
	public void click(View v, boolean type) {
		try {
			boolean isbux=false;
			for(int i=0;i<list.size();i++){
				if(!list.get(i).isclick){
					isbux=true;
					break;
				}
			}
			if(isbux){
				quanxuan_CheckBox.setChecked(false);
			}else{
				quanxuan_CheckBox.setChecked(true);
			}
		} catch (Exception e) {
		}
		
	}
}
