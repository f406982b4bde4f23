/*
 * Shows one row for each child entity of the given entity inside the scrollLL container of the
 * inflated layout. The constructor inflates the layout, then init finds the container, creates the
 * TuisongGaunxi helper and calls initData. initData loads the child list through toData and builds
 * the rows in updata. getControllerMatch later reads the rows back and turns each into
 * ControlMatch objects tied to the parent's sensor.
 */
package com.belvira.Yuyin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belvira.R;
import com.belvira.Yuyin.entity.Anjian_entity;
import com.belvira.icontrol.entities.ControlMatch;
import com.belvira.tuisong.tools.TuisongGaunxi;

import java.util.ArrayList;
import java.util.List;

public class JianweiCongshuView extends FrameLayout implements View.OnClickListener{
	private Context context;
	private LinearLayout scrollLL;
	private List<Anjian_entity> groupCodeList = new ArrayList<Anjian_entity>();
	private TuisongGaunxi tuisongGaunxi;
	private Anjian_entity anjian_entity;
	public JianweiCongshuView(Context context,  Anjian_entity anjian_entity) {
		super(context);
		this.context = context;
		this.anjian_entity = anjian_entity;
		// The layout must be inflated before init runs, because init looks up scrollLL inside it.
		LayoutInflater.from(context).inflate(R.layout.jianweicongshuview, this);
		init(this);
	}
	public void init(View view){
		if(view==null){
			return;
		}
		scrollLL = (LinearLayout) view.findViewById(R.id.scrollLL);
		tuisongGaunxi = new TuisongGaunxi(context);
		
		initData();
	}
	public void initData(){
		toData();
		updata();
	}
	/**
	 * Rebuilds every child row. Each child entity has its channels, areas and scenes overwritten
	 * with the parent's, so all rows offer the same choices. If toData loaded nothing,
	 * groupCodeList stays empty and no rows are built.
	 */
	private void updata() {
		scrollLL.removeAllViews();
		for(Anjian_entity anjian_entitie:groupCodeList){
			Jianwei_item_view jianwei_item_view =new Jianwei_item_view(context);
			anjian_entitie.setAllChannels(anjian_entity.getAllChannels());
			anjian_entitie.setAreas(anjian_entity.getAreas());
			anjian_entitie.setScenes(anjian_entity.getScenes());
			jianwei_item_view.setAnjian_entity(anjian_entitie);
			if(tuisongGaunxi!=null){
				jianwei_item_view.setTuisongGaunxi(tuisongGaunxi);
			}
			jianwei_item_view.setLLTop(5);
			scrollLL.addView(jianwei_item_view);
		}
	}
	private void toData(){
		// Rows are loaded only for a sensor with a non-zero id; otherwise groupCodeList keeps its
		// empty initial list.
		if(anjian_entity.sensor!=null&&anjian_entity.sensor.getSensorId()!=0){
			setGroupCodeList();
		}
	}
	private void setGroupCodeList(){
		// Takes the list returned by getAnjian_entities as it is, with no copy made here, so the
		// setters in updata act on the entities held by that list.
		groupCodeList = anjian_entity.getAnjian_entities();
	}
	public List<ControlMatch> getControllerMatch(){
		List<ControlMatch> controllerMatchs = new ArrayList<ControlMatch>();
		// Each child is cast to Jianwei_item_view, which holds because updata adds only that type
		// to scrollLL; rows are read in the order they were added.
		for (int i = 0; i < scrollLL.getChildCount(); i++) {
			Jianwei_item_view jianwei_item_view = (Jianwei_item_view) scrollLL.getChildAt(i);
			controllerMatchs.addAll(jianwei_item_view.createControlMatchs(this.anjian_entity.sensor,0));
		}
		return controllerMatchs;
	}
	@Override
	public void onClick(View view) {
		view.getId();
	}
}
