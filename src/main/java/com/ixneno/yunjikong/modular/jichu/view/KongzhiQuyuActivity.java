/*
 * Shows the stored fangjian records as a grid on tablets or a pull-to-refresh XListView on phones,
 * filtered by the search box and, in one server mode, by a position picker. Loading goes through
 * initdata, which asks BusinessUtil for houses; on success its callback calls updata. updata
 * rereads every row from FangjianManager, passes them through Shaixuan and hands the result to a
 * single adapter. The filtered list field is also what item clicks index into, so a tap opens
 * FangjianActivity for the row at that index.
 */
package com.ixneno.yunjikong.modular.jichu.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.common.view.BaseEditText;
import com.ixneno.yunjikong.modular.jichu.adapter.KongzhiQuyuAdapter;
import com.ixneno.yunjikong.modular.jichu.entity.WeizhiEntity;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;
import com.ixneno.yunjikong.modular.jichu.util.Myppw;
import com.ixneno.yunjikong.sql.WeizhiService;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.tools.PhoneTools;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.sql.FangjianManager;
import com.belvira.tuisong.tools.MYProgrssDialogNew;
import com.belvira.ui.Mytoast;
import com.belvira.view.XListView;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KongzhiQuyuActivity extends MyjichuActivity implements XListView.IXListViewListener,TextWatcher {

	private FangjianManager fangjianManager;
	private MYProgrssDialogNew progrssDialogNew;
	private KongzhiQuyuAdapter adapter;
	private List<fangjian> list ;
	private XListView listView;
	private TextView fangjianTV,weizhiTV;
	private ImageView shuaxin_IV,zuobianImageView;
	private ProgressBar progress;
	private BaseEditText sousuoET;
	private WeizhiService weizhiService;
	private Myppw myppw;
	private GridView gridView;
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener clickListener;
	
	/**
	 * Set in beforeTextChanged and cleared in afterTextChanged, so onTextChanged refilters only
	 * while an edit is in progress.
	 */
	boolean istextchanged =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jichu_activity_kongzhiquyu);
		init();
	}
	
	/**
	 * Order matters: initview looks up the views and builds both listeners before initclick
	 * attaches them, and initdata needs weizhiTV and progress from initview.
	 */
	private void init() {
		inititle();
		initview();
		initdata();
		initclick();
	}


	private void inititle(){
		TextView title = (TextView) findViewById(R.id.zhongjianTextView);
		zuobianImageView = (ImageView) findViewById(R.id.zuobianImageView);
		title.setText(R.string.ui_jichu_kongzhiquyu_list);
		zuobianImageView.setVisibility(View.VISIBLE);
	}
	
	private void initclick() {
		gridView.setOnItemClickListener(itemClickListener);
		listView.setOnItemClickListener(itemClickListener);
		
		listView.setXListViewListener(this);
		sousuoET.addTextChangedListener(this);
		weizhiTV.setOnClickListener(clickListener);
		shuaxin_IV.setOnClickListener(clickListener);
		zuobianImageView.setOnClickListener(clickListener);
	}
	
	private void initview() {
		listView = (XListView) findViewById(R.id.listView);
		fangjianTV = (TextView) findViewById(R.id.fangjianTV);
		weizhiTV = (TextView) findViewById(R.id.weizhiTV);
		sousuoET = (BaseEditText) findViewById(R.id.sousuoET);
		shuaxin_IV = (ImageView) findViewById(R.id.shuaxin_IV);
		gridView = (GridView) findViewById(R.id.gridView);
		
		progress = (ProgressBar) findViewById(R.id.progress);
		listView.setPullLoadEnable(false);
		
		fangjianManager = new FangjianManager(getApplicationContext());
		weizhiService = new WeizhiService(getApplicationContext());
		myppw = new Myppw(this);
		
		// Tablets switch to the grid and show the refresh icon, with 3 columns in landscape and 2
		// in portrait; phones keep the XListView.
		if(PhoneTools.isTablet(getApplicationContext())){
			shuaxin_IV.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			if(PhoneTools.isLandscape(getApplicationContext())){
				gridView.setNumColumns(3);
			}else{
				gridView.setNumColumns(2);
			}
		}
		
		
		
		
		itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// On phones the code treats position 0 as a row ahead of the data, so tapping
				// position 1 opens list index 0; the range check drops taps outside the data.
				if(!PhoneTools.isTablet(getApplicationContext())){//手机
					position = position-1;
				}
				if(position >=0 && position<list.size()){
					fangjian fj = list.get(position);
					
					Intent intent = new Intent(KongzhiQuyuActivity.this, FangjianActivity.class);
					intent.putExtra("houseID", fj.getHouseid());
					intent.putExtra("houseName", fj.getName());
					startActivity(intent);
				}
				
			}
		};
		
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.shuaxin_IV:
					// The spinner replaces the refresh icon until a load callback finds it visible
					// and swaps them back; the list is emptied and the adapter notified before
					// reloading.
					progress.setVisibility(View.VISIBLE);
					shuaxin_IV.setVisibility(View.GONE);
					if(list != null){
						list.clear();
					}
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					initdata();
					break;
				case R.id.weizhiTV:
					setWeizhiXuaixuan();
					break;
				
				case R.id.zuobianImageView:
					finish();
					break;

				default:
					break;
				}
			}
		};
	}
	private void initdata() {
		// Created once and reused on every refresh or pull-down.
		if(progrssDialogNew == null){
			progrssDialogNew = new MYProgrssDialogNew(getApplicationContext());
		}
		progrssDialogNew.shows("请稍后...", 0);
		
		// Server flag 0 loads through getHouse and hides the position picker, since Shaixuan skips
		// position filtering in that mode; any other value loads through getHouseOnWeizhi.
		boolean flag = ConfigManager.GetFuwuqiFlag() == 0;
		
		if(flag){
			weizhiTV.setVisibility(View.GONE);
			
			BusinessUtil.getHouse(getApplicationContext(), new HttpResponseListener() {

				@Override
				public void onHttpSuccess(Object msg) {
					// progress is visible only after a tap on shuaxin_IV, so the icon is restored
					// only for refreshes started there.
					if(progress.getVisibility() == View.VISIBLE){
						progress.setVisibility(View.GONE);
						shuaxin_IV.setVisibility(View.VISIBLE);
					}
					if(listView != null){
						listView.stopRefresh();
					}
					
					if(progrssDialogNew != null){
						progrssDialogNew.dismiss();
					}
					// The rows shown are reread from fangjianManager, not taken from msg.
					updata();
				}

				@Override
				public void Error(Object msg, int arg1) {
					if(progress.getVisibility() == View.VISIBLE){
						progress.setVisibility(View.GONE);
						shuaxin_IV.setVisibility(View.VISIBLE);
					}
					if(progrssDialogNew != null){
						progrssDialogNew.dismiss();
					}
					
					if(listView != null){
						listView.stopRefresh();
					}
					// Only code 99 gets a toast; other failures just close the dialog and end the
					// refresh state.
					if(arg1 == 99){
						Mytoast.show(getApplicationContext(), getResources().getString(R.string.StrFuwuqiwufafangwen));
					}
				}
			});
		}else{
			
			BusinessUtil.getHouseOnWeizhi(getApplicationContext(), new HttpResponseListener() {

				@Override
				public void onHttpSuccess(Object msg) {
					if(progress.getVisibility() == View.VISIBLE){
						progress.setVisibility(View.GONE);
						shuaxin_IV.setVisibility(View.VISIBLE);
					}
					if(listView != null){
						listView.stopRefresh();
					}
					
					if(progrssDialogNew != null){
						progrssDialogNew.dismiss();
					}
					updata();	
				}

				@Override
				public void Error(Object msg, int arg1) {
					if(progress.getVisibility() == View.VISIBLE){
						progress.setVisibility(View.GONE);
						shuaxin_IV.setVisibility(View.VISIBLE);
					}
					if(progrssDialogNew != null){
						progrssDialogNew.dismiss();
					}
					if(listView != null){
						listView.stopRefresh();
					}
					
					if(arg1 == 99){
						Mytoast.show(getApplicationContext(), getResources().getString(R.string.StrFuwuqiwufafangwen));
					}
				}
			});
		}
		
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Dismissed so the dialog is not left showing, and the watcher removed so no further
			// text events reach updata.
			if(progrssDialogNew != null && progrssDialogNew.isShowing()){
				progrssDialogNew.dismiss();
			}
			
			if(sousuoET != null){
				sousuoET.removeTextChangedListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void updata() {
		// Every call rereads the full table and refilters, so a search or position change always
		// starts from all stored rows.
		list = fangjianManager.select_all();
		list = Shaixuan(list);
		// The adapter is built once and bound to whichever view initview made visible; later calls
		// pass it the new list.
		if(adapter == null){
			adapter = new KongzhiQuyuAdapter(this , list);
			if(PhoneTools.isTablet(getApplicationContext())){
				gridView.setAdapter(adapter);
			}else{
				listView.setAdapter(adapter);
			}
		}else{
			adapter.updateList(list);
		}
	}
	
    private List<fangjian> Shaixuan(List<fangjian> all){
    	String lajibijiu = sousuoET.getText().toString().trim();//搜索过滤匹配
    	String lajibiwein = weizhiTV.getText().toString().trim();//位置过滤匹配
    	List<fangjian> hehuan = new ArrayList<fangjian>();

    	if(all != null){
    		for (int i = 0; i < all.size(); i++) {
    			fangjian shebei = all.get(i);
    			String shebeiname = shebei.getName();
				// The url field serves as the position text, with null read as empty. Together the
				// four checks below keep an item exactly when its name or url contains the search
				// text, and an empty search keeps every item. Example with search "ab": name
				// "Lab", url "" is kept through the name; name "Xy", url "cab" passes every length
				// test and is kept through the url.
				String shebeiwz = shebei.getUrl()==null?"":shebei.getUrl();
    			
				//搜索匹配------------------------------------------------------------------------------
				if(!(shebeiname.length() >=  lajibijiu.length() || shebeiwz.length() >=  lajibijiu.length() )){
					//搜索框匹配不完全的不显示;小于
					continue;
				}else if(!(shebeiname.length() >=  lajibijiu.length() ||  shebeiwz.contains(lajibijiu))){
					continue;
				}else if(!(shebeiwz.length() >=  lajibijiu.length() ||  shebeiname.contains(lajibijiu))){
					continue;
				}else if(!( shebeiname.contains(lajibijiu) ||  shebeiwz.contains(lajibijiu)) ){
					continue;
				}
				//位置匹配---------------------------------------------------------------------------------
				boolean wz_flag = ConfigManager.GetFuwuqiFlag() == 0;
				
				// In flag 0 mode no position filter applies; otherwise the ui_quanbu entry passes
				// every item, and any other choice keeps items whose url contains weizhiTV's text.
				if(wz_flag){
					
				}else{
					if(lajibiwein.equalsIgnoreCase(getString(R.string.ui_quanbu))){
						
					}else if(!(shebeiwz.contains(lajibiwein))){
						continue;
					}
				}
				hehuan.add(shebei);
			}
    		
    		// Sorting happens only for non-null input; a null input returns an empty list. One
    		// Collator is made per sort and reused for every comparison.
    		Collections.sort(hehuan,new Comparator<fangjian>() {
    			/**
                 * 按当前语言环境的排序规则比较名称
                 */
                Collator collator=Collator.getInstance();
				@Override
				public int compare(fangjian lhs, fangjian rhs) {
					CollationKey key1=collator.getCollationKey(lhs.getName());
		            CollationKey key2=collator.getCollationKey(rhs.getName());
		            return key1.compareTo(key2);
				}
			});
    	}
    	return hehuan;
    }
    
	private void setWeizhiXuaixuan(){
		List<WeizhiEntity> weizhiList = weizhiService.getAllData();
		
		// One extra slot: index 0 holds the ui_quanbu entry and stored position i goes to index
		// i+1, so two stored positions give a three-entry array.
		String[] nameArr = new String[weizhiList.size()+1];
		nameArr[0] = getString(R.string.ui_quanbu);
		for (int i = 0; i < weizhiList.size(); i++) {
			nameArr[i+1] = weizhiList.get(i).getPositionName();
		}
		
		myppw.setListener(new Myppw.MyclickListener() {
			
			@Override
			public void onitem(Object msg) {
				// Clearing the search box first means the new position choice is applied to all
				// rows, with no leftover text filter.
				sousuoET.setText("");
				updata();
			}
		});
		// The popup is anchored to weizhiTV, whose text Shaixuan reads as the position filter.
		myppw.showtankuang(nameArr, weizhiTV,null, "",false);
	}
	
	@Override
	public void onLoadMore() {
		
		
	}

	@Override
	public void onRefresh() {
		// A pull-down reloads through initdata, whose callbacks call stopRefresh to end the pull
		// state.
		initdata();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		istextchanged = true;
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each edit refilters from the stored rows, so results follow every keystroke.
		if(istextchanged){
			updata();
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		istextchanged =false;
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Recomputes the grid columns with the same 3/2 rule as initview; only tablets use the
		// grid.
		if(PhoneTools.isTablet(getApplicationContext())){
			if(PhoneTools.isLandscape(getApplicationContext())){
				gridView.setNumColumns(3);
			}else{
				gridView.setNumColumns(2);
			}
		}
		super.onConfigurationChanged(newConfig);
	}
}
