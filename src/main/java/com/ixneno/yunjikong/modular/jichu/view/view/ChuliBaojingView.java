/*
 * Dialog body for handling one fault record. A fault with no end time first shows a notice and a
 * continue button; pressing it reveals the text field and relabels the button as submit. Submit
 * writes the entered method and the current time onto the entity and sends it to the server. On a
 * returned state of 0, it removes the fault from the local fault table and reports success to the
 * listener. Cancel is passed on to the listener.
 */
package com.ixneno.yunjikong.modular.jichu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.entity.DialogEntity;
import com.ixneno.yunjikong.modular.jichu.entity.GuzhangEntity;
import com.ixneno.yunjikong.modular.jichu.listener.DialogOnClickListener;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.sql.GuzhuangService;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.DateUtil;
import com.belvira.ui.Mytoast;

import java.util.Date;

public class ChuliBaojingView extends FrameLayout implements View.OnClickListener {

    private Context context;

    private ProgressBar progress;
    private EditText neirongET;
    /**
     * True when the entity's end time is empty or the text "null"; it selects the notice-first
     * layout.
     */
    boolean isweihuifu = false;
    private Button quxiao_BT;
    private Button queding_BT;
    /**
     * Only the entity constructor sets this; the two XML constructors leave it null, and
     * submitting writes into it, so submitting needs the entity constructor.
     */
    private GuzhangEntity entity;
    private DialogOnClickListener dialogOnClickListener;
    private TextView GuzhangTV;
    private ImageView baojingIV;
    private GuzhuangService guzhuangService;

    public ChuliBaojingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChuliBaojingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ChuliBaojingView(Context context, GuzhangEntity entity) {
        super(context);
        this.entity = entity;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.jichu_view_baojing_chuli, this);
        initView();
        initData();
        initClick();
    }

    private void initClick() {
        quxiao_BT.setOnClickListener(this);
        queding_BT.setOnClickListener(this);
    }

    private void initData() {
        if (entity != null) {
            // The literal text "null", in any letter case, counts as a missing end time.
            if (StringTool.getIsNull(entity.getEnd_time()) || "null".equalsIgnoreCase(entity.getEnd_time())) {
                isweihuifu = true;
            }
        }

        if (isweihuifu) {
            GuzhangTV.setVisibility(VISIBLE);
            baojingIV.setVisibility(VISIBLE);
            neirongET.setVisibility(GONE);
            queding_BT.setText(R.string.UIJixuStr);
        }
    }

    private void initView() {
        neirongET = (EditText) findViewById(R.id.neirongET);
        quxiao_BT = (Button) findViewById(R.id.quxiao_BT);
        queding_BT = (Button) findViewById(R.id.queding_BT);
        progress = (ProgressBar) findViewById(R.id.progress);
        GuzhangTV = (TextView) findViewById(R.id.GuzhangTV);
        baojingIV = (ImageView) findViewById(R.id.baojingIV);
        guzhuangService = new GuzhuangService(context);
    }

    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {
        this.dialogOnClickListener = dialogOnClickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quxiao_BT:
                if (dialogOnClickListener != null) {
                    dialogOnClickListener.quexiao();
                }
                break;
            case R.id.queding_BT:
                String uuu = queding_BT.getText().toString().trim();
                // The button's label holds the state: while it reads the continue string, a press
                // switches to the input step, and any other label submits.
                if (getResources().getString(R.string.UIJixuStr).equals(uuu)) {
                    GuzhangTV.setVisibility(GONE);
                    baojingIV.setVisibility(GONE);
                    neirongET.setVisibility(VISIBLE);

                    queding_BT.setText(R.string.ui_jichu_tijiao);
                } else {
                    tijiao();
                }
                break;
        }
    }

    /**
     * 加载中
     */
    private void showProgress(final boolean show) {
        if (show) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
        // Both buttons and the field are disabled while the request runs, which blocks a second
        // submit or a cancel in the meantime.
        quxiao_BT.setEnabled(!show);
        queding_BT.setEnabled(!show);
        neirongET.setEnabled(!show);
    }

    /**
     * 提交
     */
    private void tijiao() {
        String content = neirongET.getText().toString().trim();
        // Input that is empty or blank after trimming shows a prompt and sends nothing.
        if (StringTool.getIsNull(content)) {
            Mytoast.show(context, getResources().getString(R.string.msg_jichu_chuliyijian));
            return;
        }
        // The entity is changed before the request is sent, so these values stay on it whatever
        // the outcome.
        entity.setFix_method(content);
        entity.setFix_time(DateUtil.startDate2str(new Date()));
        showProgress(true);
        BusinessUtil.guanbiGuzhang(context, entity, new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object param) {
                showProgress(false);
                // The result is cast to int and only 0 counts as closed; any other state leaves
                // the dialog open with its controls enabled again.
                int state = (int) param;
                if (state == 0) {
                    // Removes the fault from the local table whose count the home screen shows on
                    // its fault tile.
                    guzhuangService.DeleteItem(entity);
                    if (dialogOnClickListener != null) {
                        // Success is reported with code 0 and no payload.
                        dialogOnClickListener.queding(new DialogEntity(0, null));
                    }
                }
            }

            @Override
            public void Error(Object message, int flag) {

            }
        });
    }
}
