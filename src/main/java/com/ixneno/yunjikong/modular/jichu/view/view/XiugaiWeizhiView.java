/*
 * Shows a form for changing where one room entity is placed. It starts with the entity's current
 * position name and matches that name to an id in the stored position list. The user can pick
 * another position from a popup, and confirming sends the house id and position id to the server.
 * init must run initView, then initData, then initClick, because initView creates the views and
 * the WeizhiService that initData fills from. The field positionId is written by initData and by
 * the picker callback, and tijiao reads it. Cancel and success outcomes go to the
 * DialogOnClickListener.
 */
package com.ixneno.yunjikong.modular.jichu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.entity.DialogEntity;
import com.ixneno.yunjikong.modular.jichu.entity.WeizhiEntity;
import com.ixneno.yunjikong.modular.jichu.listener.DialogOnClickListener;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.Myppw;
import com.ixneno.yunjikong.sql.WeizhiService;
import com.belvira.tuisong.entity.fangjian;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 修改位置
 */
public class XiugaiWeizhiView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private Button quxiao_BT,queding_BT;
    private ProgressBar progress;
    private Myppw myppw;
    //位置选择
    private LinearLayout saomiao_leixing_tianjiaLL;
    private ImageView saomiao_leixing_tianjiaIV;
    private TextView saomiao_leixing_tianjiaTV;

    private fangjian entity;
    private int positionId;//位置ID
    private List<WeizhiEntity> weizhiEntities;
    private WeizhiService weizhiService;
    /**
     * The entity must be set before init runs, because initData reads its url straight away.
     */
    public XiugaiWeizhiView(Context context, fangjian entity) {
        super(context);
        this.entity=entity;
        init(context);
    }

    public XiugaiWeizhiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XiugaiWeizhiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        this.context=context;
        // The layout is inflated with this view as its root, so its children are attached here and
        // the findViewById calls in initView can find them.
        LayoutInflater.from(context).inflate(R.layout.jikong_view_xiugaiweizhi, this);
        initView();
        initData();
        initClick();
    }

    private void initClick() {
        quxiao_BT.setOnClickListener(this);
        queding_BT.setOnClickListener(this);
        saomiao_leixing_tianjiaLL.setOnClickListener(this);
    }
    // 显示数据
    private void initData() {
        String url = entity.getUrl();
        // The literal string "null", in any letter case, is shown as "无". Any other url is shown
        // as it is.
        saomiao_leixing_tianjiaTV.setText("null".equalsIgnoreCase(url)?"无":url);
        weizhiEntities = weizhiService.getAllData();
        // Takes the id of the first position whose name equals the url. For example, url "A" with
        // positions [("B",3),("A",5)] gives 5. If no name matches, positionId keeps its default of
        // 0.
        for (int i = 0; i < weizhiEntities.size(); i++) {
            WeizhiEntity weizhiEntity = weizhiEntities.get(i);
            String positionName = weizhiEntity.getPositionName();
            if (positionName.equals(url)) {
                positionId = weizhiEntity.getPositionId();
                break;
            }
        }
    }
    private void initView() {
        quxiao_BT=findViewById(R.id.quxiao_BT);
        queding_BT=findViewById(R.id.queding_BT);
        progress=findViewById(R.id.progress);
        saomiao_leixing_tianjiaLL=findViewById(R.id.saomiao_leixing_tianjiaLL);
        saomiao_leixing_tianjiaTV=findViewById(R.id.saomiao_leixing_tianjiaTV);
        saomiao_leixing_tianjiaIV=findViewById(R.id.saomiao_leixing_tianjiaIV);
        myppw = new Myppw(context);
        weizhiService = new WeizhiService(context);
    }
    private DialogOnClickListener dialogOnClickListener;
    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {
        this.dialogOnClickListener = dialogOnClickListener;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.saomiao_leixing_tianjiaLL) {//选择位置
            // The labels are built in the same order as weizhiEntities, so the row index the
            // picker returns points at the matching entity.
            List<String> listdata = new ArrayList<>();
            for (int i = 0; i < weizhiEntities.size(); i++) {
                listdata.add(weizhiEntities.get(i).getPositionName());
            }
            myppw.setListener(new Myppw.MyclickListener() {
                @Override
                public void onitem(Object entity) {
                    try {
                        // The picker returns a map whose "id" entry is the chosen row index, so id
                        // 1 gives weizhiEntities.get(1).getPositionId(). If the cast or the lookup
                        // throws, the exception is swallowed and positionId stays as it was.
                        Map<String, Object> callMap = (Map<String, Object>) entity;
                        int id = (int)callMap.get("id");
                        positionId = weizhiEntities.get(id).getPositionId();
                    } catch (Exception e2) {
                    }
                }
            });
            // Passes the label's current text together with the label and icon views it belongs
            // to.
            myppw.showtankuangNew(listdata, saomiao_leixing_tianjiaTV, saomiao_leixing_tianjiaIV, saomiao_leixing_tianjiaTV.getText().toString(), false);
        } else if (id == R.id.quxiao_BT) {
            if (dialogOnClickListener!=null){
                dialogOnClickListener.quexiao();
            }
        } else if (id == R.id.queding_BT) {
            tijiao();
        }
    }
    /**
     * While a request is running, the spinner is shown and both buttons are turned off, so neither
     * can be pressed again until a result arrives.
     */
    private void showProgress(boolean show) {
        if (show) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
        quxiao_BT.setEnabled(!show);
        queding_BT.setEnabled(!show);
    }

    private void tijiao() {
        // The label text is written into the entity's url before the request is sent, so the
        // entity holds the new name whatever the server replies.
        String quyuContent = saomiao_leixing_tianjiaTV.getText().toString().trim();
        entity.setUrl(quyuContent);
        showProgress(true);
        // The house id is parsed as an int, so a value that is not numeric throws
        // NumberFormatException here. positionId comes from either the name match in initData or
        // the picker.
        BusinessUtil.XiugaiWeizhiQuyu(context, Integer.parseInt(entity.getHouseid()), positionId, new HttpResponseListener() {
            @Override
            public void Error(Object obj, int index) {

            }

            @Override
            public void onHttpSuccess(Object obj) {
                showProgress(false);
                // Only a state of 0 reports success, through queding with DialogEntity(0, null).
                // Any other state just hides the spinner again.
                int state= (int) obj;
                if (state==0&&dialogOnClickListener!=null){
                    dialogOnClickListener.queding(new DialogEntity(0,null));
                }
            }
        });
    }

}
