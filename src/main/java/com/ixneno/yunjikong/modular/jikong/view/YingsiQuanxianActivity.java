/*
 * Shows a fixed user-agreement text under a title bar with a back icon and an agree button. Both
 * controls only call finish, so agreeing closes the screen without this class storing anything.
 * The title and agreement text are hard-coded Chinese strings rather than string resources, so
 * they are not localized.
 */
package com.ixneno.yunjikong.modular.jikong.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;

/**
 * 隐私权限
 */
public class YingsiQuanxianActivity extends MyjichuActivity implements View.OnClickListener {
    private TextView contentTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init and initclick look up views, and init must run before
        // initData because it assigns contentTV.
        setContentView(R.layout.activity_shezhi_yinsiquanxian);
        init();
        initData();
        initclick();
    }

    private void initclick() {
        // Only the agree button is wired here; the back icon gets its listener in initTitle.
        findViewById(R.id.tongyiBT).setOnClickListener(this);
    }

    private void init() {
        initTitle();
        contentTV = findViewById(R.id.contentTV);
    }

    private void initTitle() {
        TextView zhongjianTextView = findViewById(R.id.zhongjianTextView);
        ImageView zuobianImageView = findViewById(R.id.zuobianImageView);
        // A literal string, so this title does not follow the app's string resources or locale.
        zhongjianTextView.setText("用户协议");
        zuobianImageView.setVisibility(View.VISIBLE);
        zuobianImageView.setOnClickListener(this);
    }

    private void initData() {
        // The double asterisks and blank lines are plain characters: setText with a String shows
        // them as written, so headings appear with visible asterisks rather than in bold.
        contentTV.setText("欢迎使用云控App（以下简称“本应用”）。在使用本应用之前，请仔细阅读以下用户协议（以下简称“协议”）。通过安装、访问或使用本应用，即表示您同意遵守以下条款和条件。如果您不同意以下条款，请勿使用本应用。\n" +
                "\n" +
                "**1. 授权和权限**\n" +
                "\n" +
                "1.1 本应用需要获得手机的存储权限，以便在您的设备上保存和加载设置、用户配置等信息。\n" +
                "\n" +
                "1.2 本应用需要网络权限，以便连接到互联网并与智能灯具或其他设备进行通信，以实现远程控制功能。\n" +
                "\n" +
                "**2. 使用规则**\n" +
                "\n" +
                "2.1 您同意仅在合法的和被授权的范围内使用本应用。您不得将本应用用于任何非法、侵权、欺诈、威胁、骚扰或有害活动。\n" +
                "\n" +
                "2.2 您不得以任何方式干扰或破坏本应用的正常运行，包括但不限于病毒、恶意软件、故障等行为。\n" +
                "\n" +
                "2.3 您同意不会尝试未经授权访问本应用的代码、数据库或其他与本应用相关的机密信息。\n" +
                "\n" +
                "**3. 隐私政策**\n" +
                "\n" +
                "3.1 本应用尊重并保护用户的隐私。我们将按照隐私政策收集、使用和保护您的个人信息。请仔细阅读我们的隐私政策，以了解更多详情。\n" +
                "\n" +
                "**4. 免责声明**\n" +
                "\n" +
                "4.1 本应用基于现有技术开发，尽最大努力保证功能的稳定性和安全性。然而，由于不可预见的因素，本应用可能出现故障、延迟、中断或数据丢失等问题。\n" +
                "\n" +
                "4.2 您理解并同意，您使用本应用所产生的一切风险由您自行承担。本应用不对因使用或无法使用本应用而造成的任何直接或间接损失承担责任。\n" +
                "\n" +
                "**5. 知识产权**\n" +
                "\n" +
                "5.1 本应用及其相关内容（包括但不限于文字、图片、图标、音频、视频等）的知识产权归本应用所有或相应权利人所有。\n" +
                "\n" +
                "5.2 未经本应用或相关权利人书面许可，您不得复制、传播、修改、出售或以其他方式利用本应用的内容。\n" +
                "\n" +
                "**6. 终止协议**\n" +
                "\n" +
                "6.1 如果您违反本协议的任何规定，本应用有权随时终止您使用本应用的权利。\n" +
                "\n" +
                "6.2 您也可以随时终止协议，停止使用本应用。\n" +
                "\n" +
                "**7. 其他条款**\n" +
                "\n" +
                "7.1 本协议可能会随着本应用的更新而进行修改。您应定期查阅协议以获取最新条款。\n" +
                "\n" +
                "7.2 如果本协议的任何条款被认定为无效或不可执行，不影响其他条款的有效性和可执行性。\n" +
                "\n" +
                "**8. 联系我们**\n" +
                "\n" +
                "如果您对本协议或本应用有任何疑问或意见，请联系我们：[400-000-0000]。\n" +
                "\n" +
                "**9. 适用法律**\n" +
                "\n" +
                "本协议适用中华人民共和国的法律，并且排除一切冲突法规定的适用。如出现纠纷，双方应尽量友好协商解决；协商不成时，任何一方均有权向被告所在地人民法院提起诉讼。\n" +
                "\n" +
                "通过点击“同意”或安装、访问或使用本应用，即表示您已阅读、理解并同意遵守以上协议。如果您不同意这些条款，请勿使用本应用。\n" +
                "\n" +
                "");
    }


    @Override
    public void onClick(View v) {
        // Back and agree behave the same, each just closing the screen; any other id falls through
        // the switch with no effect, and unlike the position screen there is no fast double-click
        // check here.
        switch (v.getId()){
            case R.id.zuobianImageView:
                finish();
                break;
            case R.id.tongyiBT:
                finish();
                break;

        }
    }
}
