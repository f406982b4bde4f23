/*
 * Shows the details of one sensor: name, address, room, a type label, and a list with one row per
 * configuration entry. Construction inflates the layout and finds the views. bind then copies the
 * entity's fields into them and, if a configuration map is present, builds a new
 * PublicSensorItemAdapter for the auto list.
 */
package com.ixneno.yunjikong.modular.jikong.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jikong.adapter.PublicSensorItemAdapter;
import com.ixneno.yunjikong.modular.jikong.entity.ListItemSensorEntity;
import com.ixneno.yunjikong.modular.jikong.entity.PubSensorEntity;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class KaiguanXiangqingView extends FrameLayout implements View.OnClickListener {

    private Context context;

    private TextView fangjianTV;
    private TextView leixinTV;
    private AutoListView Add_LL;
    private PublicSensorItemAdapter adapter;

    private TextView nameTV,dizhiTV;

    public KaiguanXiangqingView(Context context) {
        super(context);
        init(context);
    }

    public KaiguanXiangqingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KaiguanXiangqingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mcontext){
        context = mcontext;
        LayoutInflater mInflater = LayoutInflater.from(mcontext);
        mInflater.inflate(R.layout.jichu_item_gonggongkaiguan, this);

        adapterInit(this);
    }

    public void adapterInit(View view){
        initView(view);
        initData();
        initClick();
    }


    private void initClick(){


    }

    // 初始化数据
    private void initData(){

    }


    // 初始化view
    private void initView(View view){

        nameTV = view.findViewById(R.id.nameTV);
        dizhiTV = view.findViewById(R.id.dizhiTV);

        fangjianTV = view.findViewById(R.id.fangjianTV);
        leixinTV = view.findViewById(R.id.leixinTV);
        Add_LL = view.findViewById(R.id.Add_LL);

    }
    private PubSensorEntity entity;

    public void bind(PubSensorEntity entity){

        this.entity = entity;

        if(entity != null){
            nameTV.setText(entity.getSensorname());
            dizhiTV.setText(entity.getAddr());

            fangjianTV.setText(entity.getHousename());
            // The type number is turned into display text by SensorType.GetSensorType_String,
            // which also receives the context.
            leixinTV.setText(SensorType.GetSensorType_String(context,entity.getSensortype()));

            // When the configuration map is null the list view is not touched, so it keeps any
            // adapter set by an earlier bind.
            if(entity.getConf() != null){
                List<ListItemSensorEntity> list1 = new ArrayList<>();
                // One list row per key, in the map's key iteration order; keys "a" and "b" give
                // two rows, each holding its key and the values stored under that key.
                for(String key:entity.getConf().keySet()) {
                    ListItemSensorEntity entity1 = new ListItemSensorEntity();
                    // Each row gets a new PubSensorEntity built from the sensor type alone, not
                    // the bound entity itself.
                    entity1.setEntity(new PubSensorEntity(entity.getSensortype()));
                    entity1.setList(entity.getConf().get(key));
                    entity1.setKey(key);
                    list1.add(entity1);
                }

                // A new adapter is made on every bind that has a configuration map, replacing the
                // previous one.
                adapter = new PublicSensorItemAdapter(context,list1);
                Add_LL.setAdapter(adapter);
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){


        }
    }
}
