/*
 * Login screen with two modes, flag 0 and flag 1, each with its own username and password field
 * pair, that logs in through BusinessUtil.DengluJK. On creation, init stores the screen size,
 * binds views, fills in saved credentials, restores the mode and server type from ConfigManager,
 * wires listeners, and shows the agreement dialog if it has not yet been accepted. Shared fields
 * tie the handlers together: isjikong picks which field pair the login reads, isyuedu blocks login
 * until the agreement is ticked, and isShoudongXiugai stops password typing from driving the
 * remember checkbox. A long press on either mode card opens a pager of server choices, and picking
 * one stores a new server type and refreshes the footer labels.
 */
package com.ixneno.yunjikong.modular.jichu.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.adapter.FuwuqiPagerAdapter;
import com.ixneno.yunjikong.modular.jichu.entity.FuwuqiEntity;
import com.ixneno.yunjikong.modular.jichu.listener.DengluListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.SoftKeyBoardListener;
import com.ixneno.yunjikong.modular.jichu.view.view.ShuomingView;
import com.ixneno.yunjikong.modular.jikong.view.YingsiQuanxianActivity;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.AnimUtil;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.SystembarTools;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.exitm;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.tools.SearchedController_Tools;
import com.belvira.tuisong.tools.TiaoshiFuwuqiUtil;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is the target for its own click, long-click, text-change and search callbacks; the
 * two search callbacks, over_time and searched_OK, are empty.
 */
public class DengluActivity extends jichuActivity implements View.OnClickListener, SearchedController_Tools.searched_Listener, TextWatcher, View.OnLongClickListener {

    private EditText passEditView;  //密码
    private EditText usernameEditView;  //用户名
    private EditText passEditView2;  //密码
    private EditText usernameEditView2;  //用户名
    /**
     * Set to true the first time the user taps the remember checkbox and never reset here. After
     * that, afterTextChanged no longer changes the checkbox.
     */
    private boolean isShoudongXiugai=false;//是否手动修改复选框
    private CheckBox jizhu_CB;
    private Button denglu_TV;
    /**
     * Mirrors the "YueduFlag" preference. The login button only shows a toast while this is false.
     */
    private boolean isyuedu=false;

    private CardView  yunkongCV,jikongCV;
    private TextView yunkonTV,jikongTV;
    private LinearLayout zhuti_LL,xuanze_LL,kapianLL;
    private RelativeLayout  pagerRL;
    private ViewPager viewpager;
    private TextView  xiabiaoTV1,xiabiaoTV2;//底部的地址
    /**
     * True when mode flag 1 is active, and then login reads usernameEditView2 and passEditView2.
     * initdata overwrites the default with the flag stored in ConfigManager.
     */
    private boolean isjikong=true;//是否基控模式
    /**
     * Holds 0, 1 or 2, which select the footer layout in setServerTypeUI. A value of 2 also forces
     * mode 1 in qiehuanServer.
     */
    private int serverType = 1;//服务器类型
    private RadioButton yueduTongyiRB;
    private TextView zhuceTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jichu_activity_denglu);
        init();
    }
    private void init() {
        // The display size in pixels is saved in shared preferences under "width" and "height" for
        // later reads.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        SharedPreferencesTool.putInt(this, "width", width);
        SharedPreferencesTool.putInt(this, "height", height);
        // Order matters here. initview must run first because initdata and initclick dereference
        // the fields it assigns. initdata runs before initclick, so the password watcher is not
        // yet attached while saved passwords are filled in, and those setText calls do not reach
        // afterTextChanged.
        inititle();
        initview();
        initdata();
        initclick();
        showYinsiQuanxian();
    }
    private void inititle(){
        TextView textView = (TextView) findViewById(R.id.zhongjianTextView);
        textView.setText(R.string.title_log_in);
    }
    private void initclick() {
        denglu_TV.setOnClickListener(this);
        findViewById(R.id.YinsiTV).setOnClickListener(this);
        findViewById(R.id.YonghhuaTV).setOnClickListener(this);

        // Only the first password field is watched. Edits in passEditView2 never change the
        // checkbox.
        passEditView.addTextChangedListener(this);
        jizhu_CB.setOnClickListener(this);
        yunkongCV.setOnClickListener(this);
        jikongCV.setOnClickListener(this);
        pagerRL.setOnClickListener(this);
        // A long press on either card opens the server picker through onLongClick.
        yunkongCV.setOnLongClickListener(this);
        jikongCV.setOnLongClickListener(this);
        yueduTongyiRB.setOnClickListener(this);
        zhuceTextView.setOnClickListener(this);

    }

    private void initview() {
        passEditView = (EditText) findViewById(R.id.passEditView);
        usernameEditView = (EditText) findViewById(R.id.usernameEditView);
        passEditView2 = (EditText) findViewById(R.id.passEditView2);
        usernameEditView2 = (EditText) findViewById(R.id.usernameEditView2);
        jizhu_CB= (CheckBox) findViewById(R.id.jizhu_CB);
        denglu_TV = findViewById(R.id.denglu_TV);
        yunkongCV=findViewById(R.id.yunkongCV);
        jikongCV=findViewById(R.id.jikongCV);
        yunkonTV=findViewById(R.id.yunkonTV);
        jikongTV=findViewById(R.id.jikongTV);
        zhuti_LL=findViewById(R.id.zhuti_LL);
        xuanze_LL=findViewById(R.id.xuanze_LL);
        kapianLL=findViewById(R.id.kapianLL);
        pagerRL=findViewById(R.id.pagerRL);
        viewpager=findViewById(R.id.viewpager);
        xiabiaoTV1=findViewById(R.id.xiabiaoTV1);
        xiabiaoTV2=findViewById(R.id.xiabiaoTV2);


        yueduTongyiRB=findViewById(R.id.yueduTongyiRB);
        // Restores the saved agreement state so a user who agreed earlier does not have to tick
        // the box again.
        isyuedu = SharedPreferencesTool.getBoolean(this,"YueduFlag",false);//阅读同意
        yueduTongyiRB.setChecked(isyuedu);

        zhuceTextView=findViewById(R.id.zhuceTextView);
        zhuceTextView.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );   //下划线

        // On phones the mode selector is hidden while the soft keyboard is up. When the keyboard
        // closes, the selector is shown again after 100 ms on every device; on tablets it was
        // never hidden.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                DebugLog.E_Z("键盘显示 高度"+height);
                if(!PhoneTools.isTablet(DengluActivity.this)){
                    xuanze_LL.setVisibility(View.GONE);
                }
            }

            @Override
            public void keyBoardHide(final int height) {

                DebugLog.E_Z("键盘隐藏 高度"+height);
                xuanze_LL.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        xuanze_LL.setVisibility(View.VISIBLE);
                    }
                },100);
            }
        });
    }

    private void initdata() {

        // Both field pairs are filled before setYunKong decides which pair is visible, so
        // switching modes later shows each pair's saved values.
        TianchongMima();
        serverType= ConfigManager.GetFuwuqiType();
        setServerTypeUI();
        // isop is true here, so the card flip animation is skipped at startup. The delayed field
        // swap in setYunKong still runs.
        setYunKong(ConfigManager.GetFuwuqiFlag(),true);//0云控 1基控
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps a second call from failing. The field is cleared after the watcher
        // is removed.
        if (passEditView!=null){
            passEditView.removeTextChangedListener(this);
            passEditView=null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jikongCV:
                // These early returns keep a tap on the card that is already selected from
                // replaying the flip and rewriting the stored flag.
                if(isjikong){//已是基控模式就不切换
                    return;
                }
                setYunKong(1,false);
                break;
            case R.id.yunkongCV:
                if(!isjikong){//已是云控模式就不切换
                    return;
                }
                setYunKong(0,false);
                break;

            case R.id.pagerRL:
                pagerRL.setVisibility(View.GONE);
                AnimUtil.suoxiao(kapianLL,false);
                break;
            // The view's tag must be an Integer, or the cast throws. A tag of 0 is stored as 1 and
            // a tag of 1 as 0; 2 and any other value pass through unchanged. For example, a page
            // tagged 1 stores 0, so setServerTypeUI hides both footer labels and shows yidaLL.
            case R.id.zhu_LL://测试，亿达，本地
                serverType= (int) v.getTag();
                if (serverType==0){
                    serverType=1;
                }else if (serverType==1){//亿达
                    serverType=0;
                }
                ConfigManager.updateFuwuqiType(serverType);
                qiehuanServer();
                break;
            case R.id.jizhu_CB://记住密码
                isShoudongXiugai=true;
                break;
            case R.id.denglu_TV://登陆
                // isFastDoubleClick comes from the base class and drops taps that arrive in quick
                // succession.
                if (isFastDoubleClick()) {
                    return;
                }
                if(!isyuedu){
                    showToast("请阅读并同意隐私政策和用户协议",0);
                    return;
                }
                // The first pair is read and then replaced by the second pair in mode 1. Values
                // are trimmed, so input made only of spaces reaches dengluJS as empty.
                String name=usernameEditView.getText().toString().trim();
                String password=passEditView.getText().toString().trim();
                if (isjikong){
                    name=usernameEditView2.getText().toString().trim() ;
                    password=passEditView2.getText().toString().trim();
                }
                dengluJS(name,password);

                break;
            case R.id.zhuceTextView://注册
                // Clears the stored "projectId" and goes to the home screen without any login
                // call.
                SharedPreferencesTool.putString(getApplicationContext(),
                        "projectId", "");// 工程号
                jinruShoueye();//进入首页
                break;
            case R.id.YinsiTV://隐私政策
                startYinsi();
                break;
            case R.id.yueduTongyiRB://阅读同意
                // The state is kept in isyuedu and pushed back onto the button because a
                // RadioButton does not uncheck itself when tapped. This lets a second tap withdraw
                // agreement.
                isyuedu=!isyuedu;
                yueduTongyiRB.setChecked(isyuedu);
                SharedPreferencesTool.putBoolean(this,"YueduFlag",isyuedu);//阅读同意
                break;
            case R.id.YonghhuaTV://权限
                startActivity(new Intent(this,YingsiQuanxianActivity.class));
                break;
            default:
                break;
        }
    }

    private void startYinsi() {
        Intent intent= new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://www.vendor.example/download/yk.html" );
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * @param flag 0:云控 1：基控
     * @param isop 第一次是否打开程序
     */
    private void setYunKong(int flag, boolean isop) {
        // Only 0 and 1 restyle the cards and set isjikong. Any other flag leaves the UI unchanged
        // but is still saved to ConfigManager and posted to the delayed runnables.
        switch (flag){
            case 0:
                yunkongCV.setCardElevation(dip2px(8));
                jikongCV.setCardElevation(1);
                yunkongCV.setCardBackgroundColor(getResources().getColor(R.color.lanse));
                jikongCV.setCardBackgroundColor(getResources().getColor(R.color.huisexiantiao));
                yunkonTV.setTextColor(getResources().getColor(R.color.lanse));
                jikongTV.setTextColor(getResources().getColor(R.color.bi_7B7F92));
                zhuti_LL.setBackgroundResource(R.color.lanse);
                SystembarTools.setLopStatBar(DengluActivity.this,R.color.lanse);

                setTheme(R.style.Theme_YunJikong);

                isjikong=false;

                break;
            case 1:
                yunkongCV.setCardElevation(1);
                jikongCV.setCardElevation(dip2px(8));
                yunkongCV.setCardBackgroundColor(getResources().getColor(R.color.huisexiantiao));
                jikongCV.setCardBackgroundColor(getResources().getColor(R.color.lanse));
                yunkonTV.setTextColor(getResources().getColor(R.color.bi_7B7F92));
                jikongTV.setTextColor(getResources().getColor(R.color.lanse));
                zhuti_LL.setBackgroundResource(R.color.teal_200);
                SystembarTools.setLopStatBar(DengluActivity.this,R.color.teal_200);

                setTheme(R.style.Theme_Jikong);

                isjikong=true;
                break;
        }
        // Persisting the flag lets initdata restore the same mode on the next launch.
        ConfigManager.updateFuwuqiFlag(flag);
        // The flip runs 100 ms after a user switch, never at startup.
        if(!isop){
            kapianLL.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimUtil.fanzhuan(kapianLL,flag);
                }
            },100);

        }
        // This swap runs 450 ms later in both the startup and switch cases. For example, tapping
        // yunkongCV flips the card at about 100 ms, then shows the first field pair and the blue
        // button at about 450 ms.
        kapianLL.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (flag){
                    case 0://云控
                        denglu_TV.setBackgroundResource(R.drawable.btn_lanse_selector);
                        usernameEditView.setVisibility(View.VISIBLE);

                        usernameEditView2.setVisibility(View.GONE);
                        passEditView.setVisibility(View.VISIBLE);
                        passEditView2.setVisibility(View.GONE);
                        break;
                    case 1://基控
                        denglu_TV.setBackgroundResource(R.drawable.btn_base_selector);
                        usernameEditView.setVisibility(View.GONE);
                        usernameEditView2.setVisibility(View.VISIBLE);

                        passEditView.setVisibility(View.GONE);
                        passEditView2.setVisibility(View.VISIBLE);

                        break;
                }
            }
        },450);
    }

    /**
     * Fills the first pair from "phone2"/"password2" and the second pair from
     * "phone_jikong"/"password_jikong". A saved password in either pair checks the remember box.
     * An empty password is what dengluJS stores when the box was unchecked, so the box stays as
     * laid out in that case.
     */
    private void TianchongMima()
    {
        String phone2 = SharedPreferencesTool.getString(this, "phone2", "");
        String password2 = SharedPreferencesTool.getString(this, "password2", "");

        String phone_jikong = SharedPreferencesTool.getString(this, "phone_jikong", "");
        String password_jikong = SharedPreferencesTool.getString(this, "password_jikong", "");

        if (!commonTool.getIsNull(phone2)) {
            usernameEditView.setText(phone2);
        }
        if (!commonTool.getIsNull(password2)) {
            passEditView.setText(password2);
            jizhu_CB.setChecked(true);
        }
        if (!commonTool.getIsNull(phone_jikong)) {
            usernameEditView2.setText(phone_jikong);
        }
        if (!commonTool.getIsNull(password_jikong)) {
            passEditView2.setText(password_jikong);
            jizhu_CB.setChecked(true);
        }
    }


    private void dengluJS(
            final String username,
            final String password
    ) {

        // Both inputs are checked with commonTool.getIsNull. A toast names the missing one and the
        // login is never sent.
        if (commonTool.getIsNull(username)) {
            showToast(getString(R.string.user_name_null), 0);
            return;
        }

        if (commonTool.getIsNull(password)) {
            showToast(getString(R.string.input_password_title), 0);
            return;

        }
        // The checkbox state is captured at submit time. It is stored under "isCheck" and used
        // again inside the callback, so later taps do not affect this login.
        final boolean jizhuMima = jizhu_CB.isChecked();
        SharedPreferencesTool.putBoolean(this.getApplicationContext(),//保存记住密码
                "isCheck", jizhuMima);

        // On a response, the username is always saved as "phone2". The password is saved only when
        // remember was checked; otherwise an empty string overwrites any earlier one. The mode 1
        // keys are written only when ConfigManager's flag is 1. For example, a mode 1 login with
        // the box unchecked writes the username to both phone keys and empties both password keys.
        BusinessUtil.DengluJK(this,username,password,new DengluListener(){
            @Override
            public void onResponseOver(JSONObject jsonObject) {
                //记住账号和密码
                SharedPreferencesTool.putString(getApplicationContext(),//用户账号和密码
                        "phone2", username);
                SharedPreferencesTool.putString(getApplicationContext(),
                        "password2", jizhuMima ? password : "");

                if(ConfigManager.GetFuwuqiFlag()==1){
                    SharedPreferencesTool.putString(getApplicationContext(),//用户账号和密码
                            "phone_jikong", username);
                    SharedPreferencesTool.putString(getApplicationContext(),
                            "password_jikong", jizhuMima ? password : "");
                }
            }

            @Override
            public void onShowList(List<exitm> exitmList) {

            }

            @Override
            public void onFinish() {
                // The screen is left through jinruShoueye whenever the listener reports it has
                // finished.
                jinruShoueye();
            }
        });

    }


    /**
     * 进入全部功能页面 进入首页
     */
    private void jinruShoueye() {
        // Finishes this activity, calls the base class ClearlastClickTime, and opens
        // ShouyeActivity with isDenglu set to true.
        finish();
        ClearlastClickTime();//清除点击时间
        Intent i = new Intent(this, ShouyeActivity.class);
        i.putExtra("isDenglu",true);
        startActivity(i);
    }
    /**
     * Requests read and write external storage under code 10111 when read access is not yet
     * granted. onRequestPermissionsResult takes no action for that code.
     */
    private void getpermission() {
        // 检查该权限是否已经获取
        int i = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
        if (i != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予该权限，就去提示用户请求
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10111);
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10111);
        }
    }




    /**
     * 显示使用场景提示界面
     */
    private void showTishiShuoming() {
        // Explains why storage access is needed. Tapping the explanation view closes the dialog
        // and then starts the permission request.
        final ShowDialog showDialog = new ShowDialog(this);
        ShuomingView shuomingView = new ShuomingView(this);
        shuomingView.setTitle_TV("请允许云控使用”存储“权限","用于从服务器下载配置文件到本地");

        shuomingView.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (showDialog != null) {
                    showDialog.dismiss();

                }

                //获取权限
                getpermission();


            }
        });

        showDialog.setView(shuomingView, Gravity.CENTER);
    }

    /**
     * 显示隐私权的对话框
     */
    private void showYinsiQuanxian() {
        // The dialog stops appearing only after queding writes "SHOWYINSIQUANXIAN". quxiao just
        // dismisses it, so the dialog returns on the next launch.
        boolean isshow=SharedPreferencesTool.getBoolean(getApplicationContext(),"SHOWYINSIQUANXIAN",false);
        if(isshow){//如果是已经显示了
            return;
        }
        final ShowDialog showDialog = new ShowDialog(this);
        String title_ui = getResources().getString(R.string.ui_tongyixieyi);

        final tianjiachangyong_dialog_view changyongDialogView = new tianjiachangyong_dialog_view(this,
                title_ui, 5);

        // Tapping the agreement text opens the privacy page through startYinsi, the same as the
        // YinsiTV link.
        changyongDialogView.setcontextByUI(getString(R.string.msg_yuedufuwuxieyi)+"\n"+getString(R.string.msg_yuedufuwuxieyi2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startYinsi();
            }
        });

        // The first label belongs to queding, which records acceptance, and the second to quxiao,
        // which does not.
        changyongDialogView.setanniu(getString(R.string.ui_tongyi),getString(R.string.ui_zanbushiyong));
        changyongDialogView
                .setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {

                    @Override
                    public void quxiao() {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }

                    }

                    @Override
                    public void queding() {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }

                        SharedPreferencesTool.putBoolean(getApplicationContext(),
                                "SHOWYINSIQUANXIAN", true);
                    }
                });

        showDialog.setCancelable(false);
        showDialog.setView(changyongDialogView);

    }
    private void setViewpager() {

        // The entries are built in the order 1, 0, 2, and setCurrentItem(1) selects the middle
        // entry, type 0. A new adapter is created on every long press.
        List<FuwuqiEntity>fuwuqiList=new ArrayList<>();
        fuwuqiList.add(new FuwuqiEntity(1));
        fuwuqiList.add(new FuwuqiEntity(0));
        fuwuqiList.add(new FuwuqiEntity(2));

        FuwuqiPagerAdapter pageAdapter= new FuwuqiPagerAdapter();
        pageAdapter.addAll(fuwuqiList);
        pageAdapter.setClickListener(this);
        viewpager.setAdapter(pageAdapter);
        viewpager.setOffscreenPageLimit(3);//最大页缓存数量
        viewpager.setCurrentItem(1,true);//设置选中页

    }
    //切换服务器
    private void qiehuanServer() {
        // Closes the picker and shrinks the card back first. For type 2, mode 1 is then forced
        // with isop set to true, so there is no flip, and TiaoshiFuwuqiUtil.setServerUrl is
        // called.
        pagerRL.setVisibility(View.GONE);
        AnimUtil.suoxiao(kapianLL,false);

        setServerTypeUI();
        if (serverType== 2){
            setYunKong(1,true);
            TiaoshiFuwuqiUtil.setServerUrl(this);
        }
    }

    private void setServerTypeUI() {
        // Any value other than 0, 1 or 2 leaves the footer exactly as it was.
        switch (serverType){
            case 0://亿达服务器
                xiabiaoTV1.setVisibility(View.GONE);
                xiabiaoTV2.setVisibility(View.GONE);
                findViewById(R.id.yidaLL).setVisibility(View.VISIBLE);
                break;
            case 1:
                xiabiaoTV1.setText("test");
                xiabiaoTV2.setText("test");
                xiabiaoTV1.setVisibility(View.VISIBLE);
                xiabiaoTV2.setVisibility(View.VISIBLE);
                findViewById(R.id.yidaLL).setVisibility(View.VISIBLE);
                break;
            case 2://本地
                // xiabiaoTV1 is not touched in this case, so it keeps whatever visibility an
                // earlier call gave it.
                xiabiaoTV2.setVisibility(View.VISIBLE);
                xiabiaoTV2.setText(R.string.str_locality);
                findViewById(R.id.yidaLL).setVisibility(View.GONE);
                break;
        }

    }

    // 权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only code 10111 is intercepted, and nothing is done for it. Other codes go to the
        // superclass.
        switch (requestCode) {
            case 10111:

                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Until the user taps the checkbox, the checkbox follows whether the first password field
        // has text. Clearing the field unchecks it, and typing one character checks it again.
        if(!isShoudongXiugai){//如果不是手动修改。就是自动匹配。会修改复选框
            jizhu_CB.setChecked(s.length()>0);
        }

    }

    @Override
    public void over_time() {

    }

    @Override
    public void searched_OK(String message) {

    }

    @Override
    public boolean onLongClick(View v) {//长按切换服务器
        setViewpager();
        pagerRL.setVisibility(View.VISIBLE);
        // The card shrinks with true while the pager is animated with false. These are the same
        // calls qiehuanServer and the pagerRL click use in reverse to close the picker.
        AnimUtil.suoxiao(kapianLL,true);
        AnimUtil.suoxiao(pagerRL,false);
        return true;
    }
}
