/*
 * Shows a list of timer entries and lets the user switch between two sources for them.
 * DingshiqFlag holds the current source and is shared by the toggle button, the header texts, the
 * fetch call and the intent sent to the edit screen. Each reload goes through initdata: it
 * retitles the header, sends a getGonggongChangjing request, shows a progress dialog and then
 * fetches the list, which updata hands to the adapter. Tapping a row, or the add icon, opens
 * DingshiqiTianjiaActivity with request code 10001, and an OK result from it triggers a reload.
 */
package com.ixneno.yunjikong.modular.jikong.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.listener.OnRightItemClickListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;
import com.ixneno.yunjikong.modular.jikong.adapter.DingshiqiAdapter;
import com.ixneno.yunjikong.modular.jikong.entity.DingshiqiEntity;
import com.ixneno.yunjikong.modular.jikong.listener.AdapterItemListener;
import com.belvira.tools.AnimUtil;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.DateUtil;
import com.belvira.tuisong.tools.MYProgrssDialogNew;
import com.belvira.ui.Mytoast;
import com.belvira.view.SwipeListView;
import com.belvira.view.XListView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DingshiqiActivity extends MyjichuActivity {
    private View.OnClickListener clickListener;
    private XListView.IXListViewListener ixListViewListener;
    private AdapterItemListener adapterItemListener;
    private AdapterView.OnItemClickListener itemClickListener;

    private TextView zhongjianTextView, shaixuanBT;
    private ImageView zuobianImageView, youbianImageView;
    private SwipeListView listView;
    private DingshiqiAdapter adapter;

    private List<DingshiqiEntity> list;
    private OnRightItemClickListener onRightItemClickListener;
    private HttpResponseListener httpResponseListener;
    private MYProgrssDialogNew progrssDialogNew;
    /**
     * Starts at 0 as an int field default. With 0 the list comes from getDingshiqiBendi and the
     * add icon is hidden; with 1 it comes from getDingshiqi and the add icon is shown.
     */
    private int DingshiqFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jichu_activity_dingshiqi);
        init();
    }

    /**
     * The order matters. inititle and initview find every view that initdata touches, and initview
     * creates the listeners. initclick must come after initview, or it would attach null
     * listeners.
     */
    private void init() {
        inititle();
        initview();
        initdata();
        initclick();
    }

    private void inititle() {
        zhongjianTextView = (TextView) findViewById(R.id.zhongjianTextView);
        zuobianImageView = (ImageView) findViewById(R.id.zuobianImageView);
        youbianImageView = (ImageView) findViewById(R.id.youbianImageView);
        zhongjianTextView.setText(R.string.ui_jichu_dingshiqi);
        zuobianImageView.setVisibility(View.VISIBLE);
        youbianImageView.setImageResource(R.drawable.ic_baseline_add_24);
        youbianImageView.setVisibility(View.VISIBLE);
    }

    private void initclick() {
        listView.setXListViewListener(ixListViewListener);
        shaixuanBT.setOnClickListener(clickListener);
        zuobianImageView.setOnClickListener(clickListener);
        youbianImageView.setOnClickListener(clickListener);
    }

    private void initview() {
        listView = (SwipeListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        shaixuanBT = (TextView) findViewById(R.id.shaixuanBT);

        int width = PhoneTools.getAPPwidth(getApplicationContext());
        // Gives the swipe-revealed right area a third of the app width, for example 360 for a
        // width of 1080.
        listView.setmRightViewWidth(width / 3);


        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three buttons share this guard, so a second tap that isFastDoubleClick
                // reports as too quick is dropped.
                if (isFastDoubleClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.zuobianImageView:
                        finish();
                        break;
                    case R.id.shaixuanBT:
                        // Flips between 0 and 1; any non-zero value becomes 0.
                        if (DingshiqFlag == 0) {
                            DingshiqFlag = 1;
                        } else {
                            DingshiqFlag = 0;
                        }
                        AnimUtil.tiaodong(findViewById(R.id.qiehuanLL));
                        // initdata also calls QiehuanDinshiqiUI, so the titles and the add icon
                        // follow the new flag before the fetch starts.
                        initdata();
                        break;

                    case R.id.youbianImageView:
                        Intent intent = new Intent(DingshiqiActivity.this,
                                DingshiqiTianjiaActivity.class);
                        // Uses the same request code as row taps; onActivityResult reloads the
                        // list only for this code.
                        startActivityForResult(intent, 10001);
                        break;
                }
            }
        };

        // The adapter reports a change through this callback, and the whole list is fetched again
        // instead of patched in place.
        adapterItemListener = new AdapterItemListener() {
            @Override
            public void itemSetChanged(Object object) {
                initdata();
            }
        };
        itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (isFastDoubleClick()) {
                    return;
                }

                // Shifts the list position down by one and clamps at zero. Position 3 becomes
                // index 2, and positions 0 and 1 both become index 0.
                if (position - 1 < 0) {
                    position = 0;
                } else {
                    position -= 1;
                }

                final DingshiqiEntity dingshiqiEntity = list.get(position);

                Intent intent = new Intent(DingshiqiActivity.this, DingshiqiTianjiaActivity.class);
                intent.putExtra("DingshiqiFlag", DingshiqFlag);
                intent.putExtra("name", dingshiqiEntity.getName());
                intent.putExtra("id", dingshiqiEntity.getId());
                intent.putExtra("senseType", dingshiqiEntity.getType());
                // A non-empty sun value takes priority, and the time value is read only when it is
                // empty.
                if (!StringTool.getIsNull(dingshiqiEntity.getSun())) {
                    try {
                        String[] stringArray = dingshiqiEntity.getSun().split(":");
                        // The prefix of the first colon-separated part sets two flags: rb gives
                        // 0/0, ra gives 0/1, sb gives 1/0 and sa gives 1/1 for
                        // isSunRise/isAdvanced. Any other prefix adds neither extra.
                        if (stringArray[0].startsWith("rb")) {
                            intent.putExtra("isSunRise", 0);
                            intent.putExtra("isAdvanced", 0);
                        } else if (stringArray[0].startsWith("ra")) {
                            intent.putExtra("isSunRise", 0);
                            intent.putExtra("isAdvanced", 1);
                        } else if (stringArray[0].startsWith("sb")) {
                            intent.putExtra("isSunRise", 1);
                            intent.putExtra("isAdvanced", 0);
                        } else if (stringArray[0].startsWith("sa")) {
                            intent.putExtra("isSunRise", 1);
                            intent.putExtra("isAdvanced", 1);
                        }
                        // The second part is a count of minutes split into hours and minutes. For
                        // "sb:90", 90 / 60 gives hour 1 and 90 % 60 gives minute 30. A non-numeric
                        // part is swallowed by the catch, and the extras already put are kept.
                        if (stringArray.length > 1) {
                            int advanced = Integer.parseInt(stringArray[1]);
                            int hours = advanced / 60;
                            int minute = advanced % 60;
                            intent.putExtra("hour", hours);
                            intent.putExtra("minute", minute);
                        }
                    } catch (Exception e) {
                    }
                } else if (!StringTool.getIsNull(dingshiqiEntity.getTime())) {
                    // Types 1 and 2 store a bare "HH:mm" time. "07:05" yields hour 7 and minute 5,
                    // and a value without a colon adds no time extras.
                    if (dingshiqiEntity.getType() == 1 || dingshiqiEntity.getType() == 2) {
                        String[] timeArray = dingshiqiEntity.getTime().split(":");
                        if (timeArray.length >= 2) {
                            intent.putExtra("hour", Integer.parseInt(timeArray[0]));
                            intent.putExtra("minute", Integer.parseInt(timeArray[1]));
                        }
                    } else {
                        // Every other type stores a full date-time. Only its hour (0 to 23) and
                        // minute are passed on, and an unparsable value adds none.
                        Date date = DateUtil.shortStrToDate(dingshiqiEntity.getTime(), "yyyy-MM-dd HH:mm");
                        if (date != null) {
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            intent.putExtra("hour", c.get(Calendar.HOUR_OF_DAY));
                            intent.putExtra("minute", c.get(Calendar.MINUTE));
                        }
                    }
                }
                intent.putExtra("Scenes", dingshiqiEntity.getScene());
                if (!StringTool.getIsNull(dingshiqiEntity.getDays())) {
                    // index 0 stands for day "7", the others for their own number
                    boolean[] day = new boolean[7];
                    for (int i = 0; i < 7; i++) {
                        if (i == 0) {
                            // Each check is a substring test on the whole days string. For
                            // "1,3,7", day[0], day[1] and day[3] become true. The array is sent
                            // only when the days string is non-empty.
                            if (dingshiqiEntity.getDays().contains("7")) {
                                day[i] = true;
                            }
                        } else {
                            if (dingshiqiEntity.getDays().contains(i + "")) {
                                day[i] = true;
                            }
                        }
                    }
                    intent.putExtra("day", day);
                }
                // Editing an entry uses the same request code as adding one, so both reload the
                // list when they return OK.
                startActivityForResult(intent, 10001);
            }
        };
        // A pull-to-refresh does a full reload. onLoadMore stays empty because pull-load is turned
        // off in initview.
        ixListViewListener = new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                initdata();
            }

            @Override
            public void onLoadMore() {
            }
        };
        onRightItemClickListener = new OnRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                // Closes the swiped-open right area of the row that holds the clicked view.
                listView.hiddenRight((View) v.getParent(), true);
            }
        };

    }

    /**
     * Each call creates new callbacks and starts a new fetch for the current flag. The progress
     * dialog is created only once and then reused.
     */
    private void initdata() {
        QiehuanDinshiqiUI();
        huoquChangjing();
        if (progrssDialogNew == null) {
            progrssDialogNew = new MYProgrssDialogNew(this);
        }
        progrssDialogNew.shows("请稍后...", 0);
        if (DingshiqFlag == 0) {
            // Both branches dismiss the dialog and stop the pull-to-refresh on success and on
            // failure; on failure a toast appears only for error id 99.
            httpResponseListener = new HttpResponseListener() {

                @Override
                public void onHttpSuccess(Object object) {
                    if (listView != null) {
                        listView.stopRefresh();
                    }
                    if (progrssDialogNew != null) {
                        progrssDialogNew.dismiss();
                    }
                    // The success payload is cast unchecked to a list of DingshiqiEntity and
                    // replaces the previous list reference.
                    list = (List<DingshiqiEntity>) object;
                    updata();
                }

                @Override
                public void Error(Object object, int id) {
                    if (listView != null) {
                        listView.stopRefresh();
                    }
                    if (progrssDialogNew != null) {
                        progrssDialogNew.dismiss();
                    }
                    if (id == 99) {
                        Mytoast.show(getApplicationContext(), getResources().getString(R.string.StrFuwuqiwufafangwen));
                    }
                }
            };
            BusinessUtil.getDingshiqiBendi(
                    getApplicationContext(), httpResponseListener);
        } else {
            httpResponseListener = new HttpResponseListener() {

                @Override
                public void onHttpSuccess(Object object) {
                    if (listView != null) {
                        listView.stopRefresh();
                    }
                    if (progrssDialogNew != null) {
                        progrssDialogNew.dismiss();
                    }
                    list = (List<DingshiqiEntity>) object;
                    updata();
                }

                @Override
                public void Error(Object object, int id) {
                    if (listView != null) {
                        listView.stopRefresh();
                    }
                    if (progrssDialogNew != null) {
                        progrssDialogNew.dismiss();
                    }
                    if (id == 99) {
                        Mytoast.show(getApplicationContext(), getResources().getString(R.string.StrFuwuqiwufafangwen));
                    }
                }
            };
            BusinessUtil.getDingshiqi(
                    getApplicationContext(), httpResponseListener);
        }

    }

    /**
     * Drops the activity's references to its listeners once the activity is being destroyed.
     */
    private void mClear() {
        clickListener = null;
        adapterItemListener = null;
        itemClickListener = null;
        ixListViewListener = null;
        onRightItemClickListener = null;
        httpResponseListener = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception during this teardown is printed and not rethrown.
        try {
            if (progrssDialogNew != null && progrssDialogNew.isShowing()) {
                progrssDialogNew.dismiss();
            }
            if (adapter != null) {
                adapter.mClear();
            }
            mClear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request's success and error callbacks both do nothing. The shared httpResponseListener
     * field it sets is replaced again by initdata right after this call.
     */
    private void huoquChangjing() {
        httpResponseListener = new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object object) {

            }

            @Override
            public void Error(Object object, int id) {

            }
        };
        BusinessUtil.getGonggongChangjing(getApplicationContext(), httpResponseListener);
    }

    /**
     * The first call builds the adapter and attaches the item click handler. Later calls only pass
     * the new list to updateList. The right-item listener is set again on every call.
     */
    private void updata() {
        if (adapter == null) {
            adapter = new DingshiqiAdapter(this, list);
            adapter.setAdapterItemListener(adapterItemListener);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);

        } else {
            adapter.updateList(list);
        }
        adapter.setListener(onRightItemClickListener);
    }

    /**
     * Sets the titles, the add icon and the list's ishuadong field to match DingshiqFlag. The
     * button's text shows the other state, the one a tap would switch to.
     */
    private void QiehuanDinshiqiUI() {
        if (DingshiqFlag == 0) {
            youbianImageView.setVisibility(View.GONE);
            zhongjianTextView.setText(R.string.ui_jichu_dingshiqi_bendi);
            shaixuanBT.setText(R.string.ui_chaxunfuwqidingshi);
            listView.ishuadong = false;
        } else {
            youbianImageView.setVisibility(View.VISIBLE);
            zhongjianTextView.setText(R.string.ui_jichu_dingshiqi);
            shaixuanBT.setText(R.string.ui_chaxunbendidingshi);
            listView.ishuadong = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed return from the edit screen leaves the current list as it is.
        if ((requestCode == 10001) && (resultCode == RESULT_OK)) {
            initdata();
        }
    }

}
