/*
 * Edits a code-library mapping between two device classes, a source class on BeizhuanBT and a
 * target class on ZhuanhuanBT. On creation it labels both buttons from the HongwaiItemEntity's
 * Mapping_Dev_class and Dev_class codes and builds a summary line. Tapping a button opens a
 * XuanzeXinhaoView in a ShowDialog. Confirming stores the chosen class's two-digit hex code
 * through the matching setter on the same entity instance and refreshes the labels. A pick that
 * matches the class already shown on the other button is refused with a toast.
 */
package com.belvira.tuisong.uihongwaiyingshe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.entities.Channel;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.tools.HongwaiYingsheUtil;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.uihongwaiyingshe.entity.HongwaiItemEntity;
import com.belvira.tuisong.view.XuanzeXinhaoView;
import com.belvira.ui.Mytoast;
import com.belvira.ui.ShadowDrawable;

/**
 * 红外映射 选择码库
 */
public class HongwaiXuanzeMakuView extends FrameLayout implements View.OnClickListener {

	private Context context;
	private hongwai beizhuanEnt;
	/**
	 * Picker entity for the target class; its newName is updated with each pick.
	 */
	private hongwai zhuanhuanEnt;
	private Button BeizhuanBT;
	private Button ZhuanhuanBT;
	private TextView shuomingTV;
	private Channel channel;
	private HongwaiItemEntity hongwaiItemEntity;
	private LinearLayout zhuti_LL;
	private ImageView jiantouIV;
	public HongwaiXuanzeMakuView(Context context,Channel channel,HongwaiItemEntity hongwaiItemEntity) {
		super(context);
		this.hongwaiItemEntity = hongwaiItemEntity;
		this.channel = channel;
		init(context);
	}

	public HongwaiXuanzeMakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HongwaiXuanzeMakuView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.layout_hongwai_xuanze_maku, this);
		initView();
		initData();
		initClick();
	}

	private void initClick() {
		BeizhuanBT.setOnClickListener(this);
		ZhuanhuanBT.setOnClickListener(this);
	}

	private void initData() {
		beizhuanEnt = new hongwai();
		zhuanhuanEnt = new hongwai();
		// GetStrData with type 0 turns the stored class codes into names; BeizhuanBT shows
		// Mapping_Dev_class and ZhuanhuanBT shows Dev_class.
		BeizhuanBT.setText(HongwaiYingsheUtil.GetStrData(context,channel.getAddress(),0, hongwaiItemEntity.getMapping_Dev_class()));
		ZhuanhuanBT.setText(HongwaiYingsheUtil.GetStrData(context,channel.getAddress(),0, hongwaiItemEntity.getDev_class()));
	
		setShuomingTV();
		
		
		// The shadowed background is applied here, after the labels, with the two gradient colours
		// passed in this order.
		ShadowDrawable.setShadowDrawable(zhuti_LL, new int[] {
				getResources().getColor(R.color.bi_D0D0D0),
				getResources().getColor(R.color.huise) }, 50,
				getResources().getColor(R.color.bi_80000000), 20, 0, 8);
	}

	private void initView() {
		shuomingTV = (TextView) findViewById(R.id.shuomingTV);
		BeizhuanBT = (Button) findViewById(R.id.BeizhuanBT);
		ZhuanhuanBT = (Button) findViewById(R.id.ZhuanhuanBT);
		zhuti_LL = (LinearLayout) findViewById(R.id.zhuti_LL);
		jiantouIV = (ImageView) findViewById(R.id.jiantouIV);
	}
	/**
	 * 选择名称界面
	 * @param entity
	 *            选择用的实体
	 * @param flag
	 *            0表示被转换的 1表示要转换的
	 */
	private void xuanzemingcheng(final hongwai entity,final int  flag) {
		final ShowDialog showDialog=new ShowDialog(context);
		// Picker mode is 10 for the source class and 0 for the target class.
		XuanzeXinhaoView xuanzeXinhaoView = new XuanzeXinhaoView(context,entity,flag==0?10:0);
		xuanzeXinhaoView.setQuedingquxiaoListener(new OnclickQuedingquxiaoListener() {
			
			@Override
			public void queding(Object bean) {
				if(showDialog!=null){
					showDialog.dismiss();
				}
				try{
					hongwai mingchengEnt = (hongwai) bean;
					if(mingchengEnt!=null){
						String newName = mingchengEnt.newName;
						// The name is converted back to a code, then hex-encoded and brought to
						// width 2 by puJianchaNum.
						String data =  Integer.toHexString(HongwaiYingsheUtil.GetData(context,channel.getAddress(), newName));
						data = TouchuanUtil.puJianchaNum(data, 2);
						entity.newName = newName;
						String StrNull = getResources().getString(R.string.ui_null);
						if(flag==0){
							String currentString = ZhuanhuanBT.getText().toString().trim();
							// A pick is refused only when the other button holds a real name equal
							// to it, ignoring case; if the other side shows ui_null, any pick is
							// accepted. entity.newName is already updated when this returns.
							if(!StrNull.equalsIgnoreCase(currentString)&&currentString.equalsIgnoreCase(newName)){
								Mytoast.show(context, getResources().getString(R.string.StrXiangTongmakuZhuanhuan));
								return;
							}
							hongwaiItemEntity.setMapping_Dev_class(data);
							BeizhuanBT.setText(newName);
							setShuomingTV();
						}else{
							String currentString = BeizhuanBT.getText().toString().trim();
							if(!StrNull.equalsIgnoreCase(currentString)&&currentString.equalsIgnoreCase(newName)){
								Mytoast.show(context, getResources().getString(R.string.StrXiangTongmakuZhuanhuan));
								return;
							}
							// The target class goes into Dev_class, matching where initData reads
							// ZhuanhuanBT's label from.
							hongwaiItemEntity.setDev_class(data);
							ZhuanhuanBT.setText(newName);
							setShuomingTV();
						}
					}
				}catch(Exception e){
					// Errors are only logged, and the view keeps its previous state.
					e.printStackTrace();
				}
			}
			
			@Override
			public void quxiao() {
				if(showDialog!=null){
					showDialog.dismiss();
				}
			}
		});
		showDialog.setView(xuanzeXinhaoView);
	}

	private void setShuomingTV() {
		// For example, target "TV" and source "Box" give “TV”命令转换为“Box”命令; placeholder labels are
		// quoted as they are.
		String currentString = ZhuanhuanBT.getText().toString().trim();
		String currentString0 = BeizhuanBT.getText().toString().trim();
		shuomingTV.setText("“"+currentString+"”命令转换为“"+currentString0+"”命令");

	}


	@Override
	public void onClick(View v) {
		// Both buttons reuse xuanzemingcheng; the flag chooses the picker mode and which field is
		// written.
		int id = v.getId();
		if(id == R.id.BeizhuanBT){
			xuanzemingcheng(beizhuanEnt,0);
		}else if (id == R.id.ZhuanhuanBT) {
			xuanzemingcheng(zhuanhuanEnt,1);
		}

	}

}
