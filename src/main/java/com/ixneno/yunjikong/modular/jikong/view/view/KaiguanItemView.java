/*
 * Fills a row with a sensor parameter label and the comma-joined names of related scenes. The
 * constructors inflate the layout and look up the two text views, and bind then sets both texts in
 * one call; no click handling is wired.
 */
package com.ixneno.yunjikong.modular.jikong.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jikong.entity.PubSensorBySceneEntity;
import com.ixneno.yunjikong.modular.jikong.entity.PubSensorEntity;
import com.ixneno.yunjikong.modular.jikong.util.SensorTypeParamUtil;

import java.util.List;

public class KaiguanItemView extends FrameLayout  {

    private Context context;

    private TextView neirong_TV;
    private TextView nameTV;

    public KaiguanItemView(Context context) {
        super(context);
        init(context);
    }

    public KaiguanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KaiguanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mcontext){
        context = mcontext;
        LayoutInflater mInflater = LayoutInflater.from(mcontext);
        mInflater.inflate(R.layout.jichu_item_kaiguan_jianwei, this);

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
        neirong_TV = view.findViewById(R.id.neirong_TV);
    }

    public void bind(PubSensorEntity entity,String st,List<PubSensorBySceneEntity> list){
        // Uses type 0x0105 when the entity is null or its type is 0; any other type is used as it
        // is.
        int sensortype = 0x0105;
        if(entity != null){
            if(entity.getSensortype() != 0){
                sensortype = entity.getSensortype();
            }

        }

        // The label comes from SensorTypeParamUtil.getSensorParam for the chosen type and the
        // string st.
        nameTV.setText(SensorTypeParamUtil.getSensorParam(sensortype, st));

        StringBuffer tp = new StringBuffer();
        if(list != null){
            for(int i = 0;i<list.size();i++){
                // A comma goes before every name but the first, so names "A" and "B" give "A,B"
                // and a single name gives no comma; a null or empty list leaves the text empty.
                if(tp.length() > 0){
                    tp.append(",");
                }
                tp.append(list.get(i).getScenename());
            }
        }
        neirong_TV.setText(tp);

    }

}
