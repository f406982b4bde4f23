/*
 * Edits a mapping in which one source infrared key (BeizhuanBT) triggers up to four target keys.
 * The view is built with a Channel and a HongwaiItemEntity. On creation it turns the entity's
 * stored codes into button labels and shows the target slots that are already in use. Tapping a
 * button opens a ShowDialog holding a XuanzeXinhaoView. Confirming a pick writes the chosen key's
 * two-digit hex code into the same HongwaiItemEntity instance through its setters, relabels the
 * button, reveals the next slot and rebuilds the summary line.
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
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.tools.HongwaiYingsheUtil;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.uihongwaiyingshe.entity.HongwaiItemEntity;
import com.belvira.tuisong.view.XuanzeXinhaoView;
import com.belvira.ui.ShadowDrawable;

/**
 * 红外映射 命令转命令 选择按键
 */
public class HongwaiXuanzeAnjianView extends FrameLayout implements View.OnClickListener {

	private Context context;
	/**
	 * Picker entity for the source key; each confirmed pick copies the chosen name into its
	 * newName.
	 */
	private hongwai beizhuanEnt;
	/**
	 * One picker entity shared by all four target slots, so its newName holds whichever target was
	 * picked last.
	 */
	private hongwai zhuanhuanEnt;
	private Button BeizhuanBT;
	private Button ZhuanhuanBT;
	private TextView shuomingTV;
	private Channel channel;
	/**
	 * Caller-supplied mapping record: read once in initData and updated in place on every
	 * confirmed pick.
	 */
	private HongwaiItemEntity hongwaiItemEntity;
	private LinearLayout zhuti_LL;
	private ImageView jiantouIV;
	private Button ZhuanhuanBT2;
	private Button ZhuanhuanBT3;
	private Button ZhuanhuanBT4;
	/**
	 * channel and hongwaiItemEntity are assigned before init because initData reads both.
	 */
	public HongwaiXuanzeAnjianView(Context context,Channel channel,HongwaiItemEntity hongwaiItemEntity) {
		super(context);
		this.hongwaiItemEntity = hongwaiItemEntity;
		this.channel = channel;
		init(context);
	}

	public HongwaiXuanzeAnjianView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HongwaiXuanzeAnjianView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Order matters: inflate before findViewById, bind views before initData sets their text, and
	 * attach listeners last.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.layout_hongwai_xuanze_anjian, this);
		initView();
		initData();
		initClick();
	}

	private void initClick() {
		BeizhuanBT.setOnClickListener(this);
		ZhuanhuanBT.setOnClickListener(this);
		ZhuanhuanBT2.setOnClickListener(this);
		ZhuanhuanBT3.setOnClickListener(this);
		ZhuanhuanBT4.setOnClickListener(this);
	}

	private void initData() {
		beizhuanEnt = new hongwai();
		zhuanhuanEnt = new hongwai();
		// GetStrData with type 1 turns a stored key code into a display name for this channel
		// address; the fourth slot reads Mapping_Button_code0, not a code4.
		BeizhuanBT.setText(HongwaiYingsheUtil.GetStrData(context,channel.getAddress(),1, hongwaiItemEntity.getButton_code()));
		ZhuanhuanBT.setText(HongwaiYingsheUtil.GetStrData(context,channel.getAddress(),1, hongwaiItemEntity.getMapping_Button_code1()));
		ZhuanhuanBT2.setText(HongwaiYingsheUtil.GetStrData(context,channel.getAddress(),1, hongwaiItemEntity.getMapping_Button_code2()));
		ZhuanhuanBT3.setText(HongwaiYingsheUtil.GetStrData(context,channel.getAddress(),1, hongwaiItemEntity.getMapping_Button_code3()));
		ZhuanhuanBT4.setText(HongwaiYingsheUtil.GetStrData(context,channel.getAddress(),1, hongwaiItemEntity.getMapping_Button_code0()));
		// A label equal to this resource string, compared ignoring case, marks a slot as empty.
		String strNull = context.getResources().getString(R.string.ui_null);
		// Slot 4 is shown when it already holds a value or slot 3 is filled. Slots 2 and 3 are shown
		// when the slot before them is filled, which restores the same chain that selection builds.
		if(!strNull.equalsIgnoreCase(ZhuanhuanBT4.getText().toString())
				|| !strNull.equalsIgnoreCase(ZhuanhuanBT3.getText().toString())) {
			ZhuanhuanBT4.setVisibility(View.VISIBLE);
		}
		if(!strNull.equalsIgnoreCase(ZhuanhuanBT.getText().toString())) {
			ZhuanhuanBT2.setVisibility(View.VISIBLE);
		}
		if(!strNull.equalsIgnoreCase(ZhuanhuanBT2.getText().toString())) {
			ZhuanhuanBT3.setVisibility(View.VISIBLE);
		}
		setShuomingTV();
	}

	private void initView() {
		shuomingTV = (TextView) findViewById(R.id.shuomingTV);
		BeizhuanBT = (Button) findViewById(R.id.BeizhuanBT);
		ZhuanhuanBT = (Button) findViewById(R.id.ZhuanhuanBT);
		ZhuanhuanBT2 = (Button) findViewById(R.id.ZhuanhuanBT2);
		ZhuanhuanBT3 = (Button) findViewById(R.id.ZhuanhuanBT3);
		ZhuanhuanBT4 = (Button) findViewById(R.id.ZhuanhuanBT4);
		zhuti_LL = (LinearLayout) findViewById(R.id.zhuti_LL);
		jiantouIV = (ImageView) findViewById(R.id.jiantouIV);
		// Gives the main container a two-colour shadowed background.
		ShadowDrawable.setShadowDrawable(zhuti_LL, new int[] {
				getResources().getColor(R.color.huise),
				getResources().getColor(R.color.bi_D0D0D0) }, 50,
				getResources().getColor(R.color.bi_80000000), 20, 0, 8);
	}
	/**
	 * 选择名称界面
	 * @param entity
	 *            选择用的实体
	 * @param flag
	 *            0表示被转换的 1-4表示要转换的
	 */
	private void xuanzemingcheng(final hongwai entity,final int  flag) {
		// A new dialog is created on every tap and is closed by either listener callback.
		final ShowDialog showDialog=new ShowDialog(context);
		// The picker receives this channel's address before it is built.
		entity.setAddress(channel.getAddress());
		// Picker mode is 1 for the source key and 11 for any target slot.
		XuanzeXinhaoView xuanzeXinhaoView = new XuanzeXinhaoView(context,entity,flag==0?1:11);
		xuanzeXinhaoView.setQuedingquxiaoListener(new OnclickQuedingquxiaoListener() {
			
			@Override
			public void queding(Object bean) {
				// The dialog is dismissed before parsing, so it closes even when the lookup below
				// throws.
				if(showDialog!=null){
					showDialog.dismiss();
				}
				try{
					hongwai mingchengEnt = (hongwai) bean;
					if(mingchengEnt!=null){
						String newName = mingchengEnt.newName;
						// GetData maps the chosen name back to a numeric code; for example, 10
						// becomes "a" from toHexString, which puJianchaNum then brings to width 2.
						String data =  Integer.toHexString(HongwaiYingsheUtil.GetData(context,channel.getAddress(), newName));
						data = TouchuanUtil.puJianchaNum(data, 2);
						entity.newName = newName;
						String StrNull = getResources().getString(R.string.ui_null);
						if(flag==0){
							String currentString0 = ZhuanhuanBT.getText().toString().trim();
							String currentString2 = ZhuanhuanBT2.getText().toString().trim();
							String currentString3 = ZhuanhuanBT3.getText().toString().trim();
							String currentString4 = ZhuanhuanBT4.getText().toString().trim();
							
							// Picking the source key only overwrites its code and label; target
							// slots are left unchanged.
							hongwaiItemEntity.setButton_code(data);
							BeizhuanBT.setText(newName);
							setShuomingTV();
						}else{
							String currentString = BeizhuanBT.getText().toString().trim();
							// Each target slot stores its code, shows the name and reveals the
							// next slot; slot 4 writes Mapping_Button_code0 and reveals nothing.
							switch(flag){
							case 1:
								hongwaiItemEntity.setMapping_Button_code1(data);
								ZhuanhuanBT.setText(newName);
								ZhuanhuanBT2.setVisibility(View.VISIBLE);
								break;
							case 2:
								hongwaiItemEntity.setMapping_Button_code2(data);
								ZhuanhuanBT2.setText(newName);
								ZhuanhuanBT3.setVisibility(View.VISIBLE);
								break;
							case 3:
								hongwaiItemEntity.setMapping_Button_code3(data);
								ZhuanhuanBT3.setText(newName);
								ZhuanhuanBT4.setVisibility(View.VISIBLE);
								break;
							case 4:
								hongwaiItemEntity.setMapping_Button_code0(data);
								ZhuanhuanBT4.setText(newName);
								break;
							}
							setShuomingTV();
						}
					}
				}catch(Exception e){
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

	/**
	 * Builds "“source”命令触发时触发…命令" from the current labels. Each target label that is neither blank
	 * nor the ui_null text is quoted in slot order. For example, source "Power" with targets
	 * "Mute" and ui_null gives “Power”命令触发时触发“Mute”命令. The source label is quoted even when it
	 * shows ui_null.
	 */
	private void setShuomingTV() {
		
		String StrNull = getResources().getString(R.string.ui_null);
		String currentString = ZhuanhuanBT.getText().toString().trim();
		String currentString2 = ZhuanhuanBT2.getText().toString().trim();
		String currentString3 = ZhuanhuanBT3.getText().toString().trim();
		String currentString4 = ZhuanhuanBT4.getText().toString().trim();
		String currentString0 = BeizhuanBT.getText().toString().trim();
		StringBuffer buffer = new StringBuffer();
		// Skips blank labels, as judged by StringTool.getIsNull, and the placeholder text.
		if(!StringTool.getIsNull(currentString)&&!StrNull.equalsIgnoreCase(currentString)){
			buffer.append("“"+currentString+"”");
		}
		if(!StringTool.getIsNull(currentString2)&&!StrNull.equalsIgnoreCase(currentString2)){
			buffer.append("“"+currentString2+"”");
		}
		if(!StringTool.getIsNull(currentString3)&&!StrNull.equalsIgnoreCase(currentString3)){
			buffer.append("“"+currentString3+"”");
		}
		if(!StringTool.getIsNull(currentString4)&&!StrNull.equalsIgnoreCase(currentString4)){
			buffer.append("“"+currentString4+"”");
		}
		shuomingTV.setText("“"+currentString0+"”命令触发时触发"+buffer.toString()+"命令");

	}


	@Override
	public void onClick(View v) {
		// Dispatches by view id: 0 selects the source picker, and 1 to 4 select the target slot
		// that the picker result fills.
		int id = v.getId();
		if(id == R.id.BeizhuanBT){
			xuanzemingcheng(beizhuanEnt,0);
		}else if (id == R.id.ZhuanhuanBT) {
			xuanzemingcheng(zhuanhuanEnt,1);
		}else if (id == R.id.ZhuanhuanBT2) {
			xuanzemingcheng(zhuanhuanEnt,2);
		}else if (id == R.id.ZhuanhuanBT3) {
			xuanzemingcheng(zhuanhuanEnt,3);
		}else if (id == R.id.ZhuanhuanBT4) {
			xuanzemingcheng(zhuanhuanEnt,4);
		}
		

	}

}
