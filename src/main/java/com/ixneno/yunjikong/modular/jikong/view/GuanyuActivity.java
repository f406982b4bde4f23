/*
 * Fills the About screen from configuration and app version data, and routes taps to the version
 * check, the privacy page and YingsiQuanxianActivity. onCreate binds the views, fills them in
 * initData and only then attaches click listeners, because initData and initclick both dereference
 * fields that init sets. The icon and app name depend on ConfigManager.GetFuwuqiFlag, and the
 * corner badge and card rounding depend on ConfigManager.GetFuwuqiType.
 */
package com.ixneno.yunjikong.modular.jikong.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;
import com.ixneno.yunjikong.modular.jichu.util.downLoadApk_Util;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.tools.PhoneTools;

//关于界面
public class GuanyuActivity extends MyjichuActivity implements View.OnClickListener {
    /**
     * banben_LL and Banben_LL are two separate fields bound to different view ids. Only Banben_LL
     * gets a click listener.
     */
    private LinearLayout banben_LL, gongsi_LL, wangzhan_LL, Banben_LL;
    private TextView Xitongbanben_TV, xiangqing_guanyu_TV, guanju_banben_TV, banben_TV, gongsi_TV, wangzhan_TV, YinsiTV;
    private TextView yidaTV, xiabiaoTV1;
    private ImageView icon;
    private CardView yunkongCV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shezhi_guanyu);
        init();
        initData();
        initclick();
    }

    private void initclick() {
        Banben_LL.setOnClickListener(this);
        Xitongbanben_TV.setOnClickListener(this);
        YinsiTV.setOnClickListener(this);
    }

    private void init() {
        initTitle();
        banben_LL = (LinearLayout) findViewById(R.id.banben_LL);
        gongsi_LL = (LinearLayout) findViewById(R.id.gongsi_LL);
        wangzhan_LL = (LinearLayout) findViewById(R.id.wangzhan_LL);
        banben_TV = (TextView) findViewById(R.id.banben_TV);
        gongsi_TV = (TextView) findViewById(R.id.gongsi_TV);
        wangzhan_TV = (TextView) findViewById(R.id.wangzhan_TV);
        guanju_banben_TV = (TextView) findViewById(R.id.guanju_banben_TV);
        xiangqing_guanyu_TV = (TextView) findViewById(R.id.xiangqing_guanyu_TV);
        Banben_LL = (LinearLayout) findViewById(R.id.Banben_LL);
        yidaTV = (TextView) findViewById(R.id.yidaTV);
        Xitongbanben_TV = (TextView) findViewById(R.id.Xitongbanben_TV);
        YinsiTV = (TextView) findViewById(R.id.YinsiTV);
        icon = (ImageView) findViewById(R.id.icon);
        // The privacy link view is made visible in code, whatever its visibility in the layout.
        YinsiTV.setVisibility(View.VISIBLE);
        xiabiaoTV1 = (TextView) findViewById(R.id.xiabiaoTV1);
        yunkongCV = (CardView) findViewById(R.id.yunkongCV);

    }

    private void initTitle() {
        TextView titleTextView = (TextView) findViewById(R.id.zhongjianTextView);
        ImageView leftImageView = (ImageView) findViewById(R.id.zuobianImageView);
        titleTextView.setText(R.string.title_as_regards_ZN);
        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setOnClickListener(this);
    }

    private void initData() {
        PhoneTools tools = PhoneTools.getInstance(this);
        String appname = "";
        // A flag of 1 selects the yijikong icon and name. Any other value falls back to the
        // yunkong icon and app_name.
        if (ConfigManager.GetFuwuqiFlag() == 1) {
            icon.setImageResource(R.drawable.yijikong);
            appname = getResources().getString(R.string.ui_yijikong);
        } else {
            icon.setImageResource(R.drawable.yunkong);
            appname = getResources().getString(R.string.app_name);
        }
        int yiduan = ConfigManager.GetFuwuqiType();
        // Type 0 hides the badge. Types 1 and 2 round the card with a radius of dip2px(60) and
        // show badge text. Any other value leaves the card and badge as the layout defines them.
        switch (yiduan) {
            case 0:
                xiabiaoTV1.setVisibility(View.GONE);
                break;
            case 1:
                yunkongCV.setRadius(dip2px(60));
                xiabiaoTV1.setText("test");
                xiabiaoTV1.setVisibility(View.VISIBLE);
                break;
            case 2:
                //本地
                yunkongCV.setRadius(dip2px(60));
                xiabiaoTV1.setText(R.string.str_locality);
                xiabiaoTV1.setVisibility(View.VISIBLE);
                break;
        }
        // Builds two lines: the app name, then the version title, a space and the version code
        // returned by PhoneTools.
        guanju_banben_TV.setText(appname + "\n" + getResources().getString(R.string.act_about_ekontrol_version_title) + " " + tools.getAppVersionCode());
        // The permissions entry is shown only when the version code string equals this exact
        // value, and hidden for every other version.
        if ("4.5.7.3".equals(tools.getAppVersionCode())) {
            Xitongbanben_TV.setVisibility(View.VISIBLE);
        } else {
            Xitongbanben_TV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.zuobianImageView:
                finish();
                break;
            case R.id.Banben_LL:
                // Starts a version check with type 1 and prompting turned on, handled entirely by
                // downLoadApk_Util.
                downLoadApk_Util updateUtils = new downLoadApk_Util(this);
                updateUtils.setType(1);
                updateUtils.setIsshowtishi(true);
                updateUtils.JianChaBanBen();
                break;
            case R.id.YinsiTV:
                // Opens the privacy page as an ACTION_VIEW intent, so the system picks the app
                // that handles the URI.
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.vendor.example/download/privacy.html"));
                startActivity(intent);
                break;
            case R.id.Xitongbanben_TV:
                intent = new Intent();
                intent.setClass(GuanyuActivity.this, YingsiQuanxianActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
