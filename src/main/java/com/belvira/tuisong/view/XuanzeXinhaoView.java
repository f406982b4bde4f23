/*
 * Runs a two-level picker in a grid. The first level lists device categories; tapping one switches
 * to that category's entries, and tapping an entry fills the hongwai entity and hands it to
 * OnclickQuedingquxiaoListener.queding. The field type holds the level, and initData rebuilds list
 * and the adapter each time that level changes. The back icon returns to the categories, and the
 * top-right icon calls quxiao. The three-argument constructor turns on a mode in which jinduFlag
 * decides which categories appear and whether a category tap is reported directly.
 */
package com.belvira.tuisong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.adapter.hongwai_adapter;
import com.belvira.icontrol.component.AslidingGridView;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.sql.HongwaiManager;

import java.util.ArrayList;
import java.util.List;

public class XuanzeXinhaoView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;
	private Button queding_BT;
	private AslidingGridView hongwai_GV;
	private List<hongwai> list;
	private hongwai_adapter adapter;
	private LinearLayout biaotiLL;
	private TextView name_TV;
	private ImageView quedingTextView;
	private ImageView fanhuiIV;
	/**
	 * 0 means the category level; 1 to 6 name the category whose entries are shown, where category
	 * row i corresponds to type i+1.
	 */
	private int type = 0;
	private TextView neirong_TV;
	private OnclickQuedingquxiaoListener quedingquxiaoListener;
	private int jinduFlag ;
	private hongwai entity;
	private boolean isBiaozhi = false;

	public XuanzeXinhaoView(Context context,hongwai entity) {
		super(context);
		this.entity = entity;
		init(context);

	}

	/**
	 * setMoshiView must run before init, because init calls initData, which reads isBiaozhi and
	 * jinduFlag.
	 */
	public XuanzeXinhaoView(Context context, hongwai entity, int zhongJIneBiaozhiFlag) {
		super(context);
		this.entity = entity;
		setMoshiView(zhongJIneBiaozhiFlag);
		init(context);
	}

	private void setMoshiView(int zhongJIneBiaozhiFlag){
		this.jinduFlag = zhongJIneBiaozhiFlag;
		isBiaozhi = true;
	}

	public XuanzeXinhaoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XuanzeXinhaoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.hongwai_new_view, this);
		biaotiLL = (LinearLayout) findViewById(R.id.biaotiLL);
		name_TV = (TextView) findViewById(R.id.name_TV);
		quedingTextView = (ImageView) findViewById(R.id.quedingTextView);
		hongwai_GV = (AslidingGridView) findViewById(R.id.hongwai_GV);
		queding_BT = (Button) findViewById(R.id.queding_BT);
		fanhuiIV = (ImageView) findViewById(R.id.fanhuiIV);
		neirong_TV = (TextView) findViewById(R.id.neirong_TV);
		neirong_TV.setVisibility(View.VISIBLE);
		neirong_TV.setText(R.string.UIxuanzehongwaianjian);

		initClick();
		initData();

	}

	private void initData() {
		if (list == null) {
			list = new ArrayList<>();
		} else {
			list.clear();
		}


		if(isBiaozhi){
			neirong_TV.setVisibility(View.GONE);
			hongwai_GV.setLayoutAnimation(null);
		}

		if (type == 0) {
			int lenght = 5;
			if(isBiaozhi){
				lenght+=1;
			}
			for (int i = 0; i < lenght; i++) {
				// in mode view only the entries allowed for the current flag are shown
				if(isBiaozhi) {
					// Worked cases: flag 11 or 1 keeps rows 0, 1, 2, 3 and 5; flag 10 keeps rows
					// 1, 2, 3 and 5; any other flag keeps rows 1, 2 and 3. Row 4 never appears in
					// this mode.
					if(i == 5){
						if(jinduFlag!=10&&jinduFlag!=11&&jinduFlag!=1){
							continue;
						}
					}else if(i == 4){
						continue;
					}else if(i == 0&&jinduFlag!=11&&jinduFlag!=1){
						continue;
					}
				}

				hongwai hongwai = new hongwai();
				String name = null;

				switch (i) {
					case 0:
						name = getResources().getString(R.string.StrKongtiao);
						break;
					case 1:
						name = getResources().getString(R.string.StrDianshi);
						break;
					case 2:
						name = getResources().getString(R.string.StrJiDingHe);
						break;
					case 3:
						name = getResources().getString(R.string.StrTouyingyi);
						break;
					case 4:
						name = getResources().getString(R.string.StrXinfengJi);
						break;
					case 5:
						name = getResources().getString(R.string.StrShouDongCunchu);
						break;
				}
				hongwai.setPositionName(name);
				hongwai.isxuanze = true;
				hongwai.setPositionID(i+"");
				// Category rows get xuanze 2 and entry rows get 1; positionID here is the category
				// index i.
				hongwai.xuanze = 2;
				list.add(hongwai);
			}
			hongwai_GV.setNumColumns(2);
			fanhuiIV.setVisibility(View.INVISIBLE);
			// The title shows the entity's position name unless StringTool.getIsNull reports it
			// empty; otherwise the current title stays.
			if(entity!= null&&!StringTool.getIsNull(entity.getPositionName())){
				name_TV.setText(entity.getPositionName());
			}
		} else {

			// Preloaded with the UIkongtiao array, so a type outside 1 to 6 still yields a list.
			String[] jigui = context.getResources().getStringArray(R.array.UIkongtiao);
			switch (type) {
				case 1:
					jigui = context.getResources().getStringArray(R.array.UIkongtiao);
					break;
				case 2:
					jigui = context.getResources().getStringArray(R.array.UIdianshi);
					break;
				case 3:
					jigui = context.getResources().getStringArray(R.array.UIdianshi);
					break;
				case 4:
					jigui = context.getResources().getStringArray(R.array.UItouying);
					break;
				case 5:
					jigui = context.getResources().getStringArray(R.array.UIXinfeng);
					break;
				case 6:
					// Builds 20 slots numbered 1 to 20. Each slot gets the unnamed label plus its
					// number, which is replaced by the stored position name when HongwaiManager
					// finds a record with a non-zero id for the entity's address and that number.
					// entity must be non-null here, because it is dereferenced for logging and for
					// the lookup.
					DebugLog.E_Z("=entity=="+entity.toString());
					HongwaiManager hongwaiManager = new HongwaiManager(context);
					jigui = new String[20];
					for (int i = 0; i < jigui.length; i++) {
						jigui[i] = getResources().getString(R.string.unnamed) + (i+1);
						hongwai hongwai = hongwaiManager.GetHONGwaiByaddrAndPositionID(entity.getAddress(), (i+1)+"");
						if(hongwai!= null&&hongwai.getId() != 0){
							jigui[i] = hongwai.getPositionName();
						}
					}

					break;

			}

			for (int i = 0; i < jigui.length; i++) {
				hongwai hongwai = new hongwai();
				hongwai.setPositionName(jigui[i]);
				hongwai.isxuanze = true;
				// Every entry row carries the entity's positionID when an entity exists, and
				// otherwise its own index.
				if (entity != null) {
					hongwai.setPositionID(entity.getPositionID() + "");
				} else {
					hongwai.setPositionID(i + "");
				}
				hongwai.xuanze = 1;
				list.add(hongwai);
			}
			hongwai_GV.setNumColumns(3);
			fanhuiIV.setVisibility(View.VISIBLE);
			String name = getName(type);
			name_TV.setText(name);
		}
		adapter = new hongwai_adapter(context, list);
		hongwai_GV.setAdapter(adapter);
	}

	/**
	 * Falls back to the StrKongtiao label for any type outside 1 to 6, including 0.
	 */
	private String getName(int type) {
		String name = getResources().getString(R.string.StrKongtiao);
		switch (type) {
			case 1:
				name = getResources().getString(R.string.StrKongtiao);
				break;
			case 2:
				name = getResources().getString(R.string.StrDianshi);
				break;
			case 3:
				name = getResources().getString(R.string.StrJiDingHe);
				break;
			case 4:
				name = getResources().getString(R.string.StrTouyingyi);
				break;
			case 5:
				name = getResources().getString(R.string.StrXinfengJi);
				break;
			case 6:
				name = context.getResources().getString(R.string.StrShouDongCunchu);
				break;
		}
		return name;
	}

	private void initClick() {
		queding_BT.setOnClickListener(this);
		fanhuiIV.setOnClickListener(this);
		quedingTextView.setOnClickListener(this);
		hongwai_GV.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.queding_BT:

				break;
			case R.id.quedingTextView:

				if(quedingquxiaoListener!= null){
					quedingquxiaoListener.quxiao();
				}

				break;
			case R.id.fanhuiIV:
				type = 0;
				initData();
				break;
		}
	}

	public void setQuedingquxiaoListener(OnclickQuedingquxiaoListener quedingquxiaoListener) {
		this.quedingquxiaoListener = quedingquxiaoListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (type == 0) {
			// Turns the tapped position into a type while allowing for rows hidden in mode view.
			// With flag 11 or 1, positions 0 to 3 match rows 0 to 3, and position 4 is row 5,
			// which gives type 6. With other flags row 0 is missing, so type is position+2, and
			// position 3 is row 5, which exists only for flag 10, giving type 6.
			type = position+1;
			if(isBiaozhi){
				if(jinduFlag == 11||jinduFlag == 1){
					if(position==4){
						type = 6;
					}
				}else{
					type = position+2;
					if(position==3){
						type = 6;
					}
				}
			}

			// With flags 0 and 10 in mode view, the category itself is the answer: the entity is
			// filled and reported without showing entries, and type is left at the chosen
			// category.
			if(isBiaozhi&&(jinduFlag == 0||jinduFlag==10)){
				String name = getName(type);
				if(entity == null){
					entity = new hongwai();
				}
				entity.setSpare1(type+"");
				entity.setSpare2(position+1+"");
				entity.newName = name;
				if (quedingquxiaoListener != null) {
					quedingquxiaoListener.queding(entity);
				}
			}else {
				initData();
			}

		} else {
			// At the entry level, the title and newName become the category and entry joined by a
			// dash. For example, type 4 with the third entry tapped gives spare1 "4" and spare2
			// "3". An entity is created when none was passed, and later taps reuse it.
			String name = getName(type);
			if (position >= 0 && position < list.size()) {
				String name2 = list.get(position).getPositionName();
				name = name + "-" + name2;
			}
			name_TV.setText(name);

			if (entity == null) {
				entity = new hongwai();
			}

			entity.setSpare1(type + "");
			entity.setSpare2((position + 1) + "");
			entity.newName = name;
			if (quedingquxiaoListener != null) {
				quedingquxiaoListener.queding(entity);
			}
		}

	}
}
