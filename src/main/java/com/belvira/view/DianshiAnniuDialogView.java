/*
 * A grid of twelve buttons for one channel: eleven numbered keys backed by a table of eleven codes
 * chosen by the type passed in, plus a back entry at the end. In control mode a tap sends the
 * tapped key's code straight to the channel through ControlBL. Otherwise taps fill up to four
 * selection slots, whose labels are shown joined in a text line, and each change is offered to the
 * registered listener, which may refuse it. putData loads existing slots from outside, and the
 * clear button removes the last filled one. Each callback passes the states array itself, so the
 * listener sees the same slots this view keeps editing.
 */
package com.belvira.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.adapter.AnniuAdapter;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.component.AslidingGridView;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.DianshiAnniuDialogListener;
import com.belvira.tuisong.entity.DianshiAnniuEntity;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.ui.Mytoast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DianshiAnniuDialogView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private DianshiAnniuDialogListener dianshiAnniuDialogListener;
    private OnclickQuedingquxiaoListener quedingquxiaoListener;
    private AslidingGridView anniu_GV;
    private TextView xuanzewenziTV;
    private LinearLayout xuanxaingLL;
    private ImageView qingkongIV;
    private Context context;
    private AnniuAdapter adapter;
    private List<DianshiAnniuEntity> newEntities;
    /**
     * Four selection slots holding key codes; 0 marks a free slot, and each new code goes into the
     * first free one.
     */
    private int states[] = new int[4];
    /**
     * Codes indexed by grid position 0 to 10; stays null when the type is not 0, 1 or 2, and
     * putData's null check then leaves every slot empty.
     */
    private int[] datas;
    private Channel channel;
    private ControlBL controlBL;
    /**
     * True for control mode, where taps send codes and the selection row is hidden; false for
     * selection mode with the row shown.
     */
    private boolean iskongzhi;
    private int Jidinghetype;

    /**
     * The flags are stored before init because initview reads iskongzhi and initData reads the
     * type.
     */
    public DianshiAnniuDialogView(Context context, Channel channel, boolean iskongzhi, int jidinghetype) {
        super(context);
        this.channel = channel;
        this.iskongzhi = iskongzhi;
        this.Jidinghetype = jidinghetype;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Views must be inflated before initview looks them up, and initview must run before
        // iniclick and initData use those views.
        LayoutInflater.from(context).inflate(R.layout.view_dianshi_haoma, this);
        initview();
        iniclick();
        initData();
    }

    private void iniclick() {
        qingkongIV.setOnClickListener(this);

    }

    private void initview() {
        anniu_GV = (AslidingGridView) findViewById(R.id.anniu_GV);
        xuanzewenziTV = (TextView) findViewById(R.id.xuanzewenziTV);
        xuanxaingLL = (LinearLayout) findViewById(R.id.xuanxaingLL);
        qingkongIV = (ImageView) findViewById(R.id.qingkongIV);
        controlBL = ControlBL.getInstance(context);
        if (!iskongzhi) {
            xuanxaingLL.setVisibility(View.VISIBLE);
        } else {
            xuanxaingLL.setVisibility(View.GONE);
        }

    }

    private void initData() {
        switch (Jidinghetype) {
            case 0:
                datas = new int[]{0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49, 0x5a, 0x40};
                break;
            case 1:
                datas = new int[]{0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x7a, 0x60};
                break;
            case 2:
                datas = new int[]{0x81, 0x82, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88, 0x89, 0x00, 0x80};
                break;
        }
        setAnniu();

    }

    private void setAnniu() {
        newEntities = new ArrayList<DianshiAnniuEntity>();
        // Labels follow the same order as datas: positions 0 to 8 get 1 to 9, position 9 gets -/--
        // except for type 2, and position 10 gets 0.
        for (int i = 0; i < 11; i++) {
            if (i == 9) {
                if (Jidinghetype == 2) {
                    newEntities.add(new DianshiAnniuEntity(""));
                } else {
                    newEntities.add(new DianshiAnniuEntity("-/--"));
                }

            } else if (i == 10) {
                newEntities.add(new DianshiAnniuEntity("0"));
            } else {
                newEntities.add(new DianshiAnniuEntity(i + 1 + ""));
            }
        }
        // The back entry lands at position 11, past the end of datas, so item clicks must handle
        // it before indexing datas.
        DianshiAnniuEntity entity = new DianshiAnniuEntity("");
        entity.setIsfanhui(true);
        newEntities.add(entity);
        adapter = new AnniuAdapter(context, newEntities);
        anniu_GV.setAdapter(adapter);
        anniu_GV.setOnItemClickListener(this);
    }

    /**
     * Rebuilds the slots from scratch. The incoming array is walked from its end, and each value
     * found in datas fills the next free slot, so order is reversed and values not in the table
     * are dropped. Example with type 0: input {0x41, 0x43} gives {0x43, 0x41, 0, 0}. Matches
     * beyond four are discarded, and the argument must not be null.
     */
    public void putData(int[] states) {
        this.states = new int[4];
        for (int i = 0; i < states.length; i++) {
            DebugLog.E_Z(i + "-state--" + states[i]);
        }
        for (int i = states.length - 1; i >= 0; i--) {
            int state = states[i];
            if (datas != null) {
                for (int j = 0; j < datas.length; j++) {
                    if (datas[j] == state) {
                        for (int m = 0; m < this.states.length; m++) {
                            if (this.states[m] == 0) {
                                this.states[m] = state;
                                break;
                            }
                        }
                    }

                }
            }


        }
        for (int i = 0; i < this.states.length; i++) {
            DebugLog.E_Z(i + "-statesss--" + this.states[i]);
        }
        setTitle();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Maps each filled slot back to its grid index and appends that entry's label, separated by
     * spaces. With type 0 and slots {0x43, 0x41, 0, 0} the text reads 3 1. An all-zero slot array
     * gives empty text and never touches datas.
     */
    private void setTitle() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < states.length; i++) {
            if (states[i] != 0) {
                for (int j = 0; j < datas.length; j++) {
                    if (datas[j] == states[i]) {
                        if (buffer.length() != 0) {
                            buffer.append(" ");
                        }
                        buffer.append(newEntities.get(j).getName());
                        break;
                    }

                }
            }

        }
        xuanzewenziTV.setText(buffer.toString() + "");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qingkongIV:
                // Scans from the end and clears only the last slot holding a known code, so each
                // tap removes one selection. The listener then gets the first grid entry together
                // with the updated slots.
                for (int i = states.length - 1; i >= 0; i--) {
                    boolean issucess = false;
                    for (int j = 0; j < datas.length; j++) {
                        if (states[i] != 0 && states[i] == datas[j]) {
                            issucess = true;
                            states[i] = 0;
                            break;
                        }
                    }
                    if (issucess) {
                        break;
                    }

                }
                setTitle();
                if (dianshiAnniuDialogListener != null) {
                    dianshiAnniuDialogListener.onItemAnniuClikc(newEntities.get(0), states);
                }
                break;

        }
    }


    private void showAnimation(View view) {
        try {
            Animation operatingAnim = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.anim_item2);
            view.startAnimation(operatingAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void YaotouAnimation(View view) {
        try {
            Animation operatingAnim = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.anim_yaotou);
            view.startAnimation(operatingAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setDianshiAnniuDialogListener(DianshiAnniuDialogListener dianshiAnniuDialogListener) {
        this.dianshiAnniuDialogListener = dianshiAnniuDialogListener;
    }

    public void setQuedingquxiaoListener(OnclickQuedingquxiaoListener quedingquxiaoListener) {
        this.quedingquxiaoListener = quedingquxiaoListener;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.anniu_GV:
                showAnimation(view);
                if (iskongzhi) {
                    anjianItemonClik(position);
                } else {
                    // Position 11 is the back entry and only triggers the cancel callback.
                    if (newEntities != null && position < newEntities.size() && position >= 0) {
                        if (newEntities.get(position).isIsfanhui()) {
                            if (quedingquxiaoListener != null) {
                                quedingquxiaoListener.quxiao();
                            }
                            break;
                        }
                        // If all four slots are full the tap is refused with a toast and nothing
                        // changes.
                        boolean isTianjia = false;
                        for (int j = 0; j < states.length; j++) {
                            if (states[j] == 0) {
                                isTianjia = true;
                                break;
                            }
                        }
                        if (!isTianjia) {
                            Mytoast.show(context, context.getResources().getString(R.string.StrWenkongqiZuishaoTishi));
                            break;
                        }
                        // indexR remembers the slot just filled so it can be undone.
                        int indexR = -1;
                        for (int i = 0; i < states.length; i++) {
                            if (states[i] == 0) {
                                states[i] = datas[position];
                                indexR = i;
                                break;
                            }
                        }
                        if (dianshiAnniuDialogListener != null) {
                            // The listener sees the slots already holding the new code; returning
                            // false rolls that slot back to 0 and shows the same toast.
                            if (!dianshiAnniuDialogListener.onItemAnniuClikc(newEntities.get(position), states)) {
                                if (indexR != -1) {
                                    states[indexR] = 0;
                                }

                                Mytoast.show(context, context.getResources().getString(R.string.StrWenkongqiZuishaoTishi));
                            }
                        } else {
                            if (!isTianjia) {
                                Mytoast.show(context, context.getResources().getString(R.string.StrWenkongqiZuishaoTishi));
                                break;
                            }
                        }

                        // The title and grid refresh on every path that gets here, including a
                        // rolled-back tap.
                        setTitle();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                break;
        }

    }

    /**
     * Only positions 0 to 10 map to codes, so the back entry at 11 is ignored. A code of 0, which
     * type 2 has at position 9, sends nothing. Each send carries a fresh random value from 0 to
     * 999 as its third argument.
     */
    private void anjianItemonClik(int position) {
        if (position < datas.length) {
            Random random = new Random();
            int action = random.nextInt(1000);
            int addr = 0;
            try {
                addr = datas[position];
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (addr != 0) {
                controlBL.changeUnitState(channel.getChannelId(), addr, action);
            }
        }
    }

}
