/*
 * Runs one batch operation over a list of gateways: either sends an on/off value or a status query
 * to each address, and collects the replies. piliangSend indexes the gateways by address in
 * entityMap and dispatches one request per address on a background thread. The replies come back
 * through returnWangguanSCN (set replies) or chaxunSCNZhuangtai (query replies), which write each
 * gateway's state as 1 for success or 2 for failure. When no entry in the map still has state 0,
 * the whole map goes to the SCNpiliangShezhiListener, so that listener must be set before sending.
 * qidongYuancheng starts the remote connection first when it is not already in remote-only mode.
 */
package com.belvira.tuisong.uishezhiwangguan_scn.util;

import android.content.Context;
import android.os.Looper;

import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.lanya.entity.Request2_4GEntity;
import com.belvira.state.Appstore;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.listener.IOTConnectListener;
import com.belvira.tuisong.listener.WangguanSCNListener;
import com.belvira.tuisong.tools.GatewayUDPUtil;
import com.belvira.tuisong.tools.TouchuanBL;
import com.belvira.tuisong.tools.YuanchengUtil;
import com.belvira.tuisong.uishezhiwangguan_scn.entity.GatewayEntity;
import com.belvira.tuisong.uishezhiwangguan_scn.listener.ChaxunSCNZhuangtaiListener;
import com.belvira.tuisong.uishezhiwangguan_scn.listener.SCNpiliangShezhiListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScnPiliangshezhiUtil implements WangguanSCNListener,ChaxunSCNZhuangtaiListener {
    /**
     * Rebuilt on every piliangSend call and shared with the reply callbacks; it is null until the
     * first send.
     */
    private Map<String, GatewayEntity> entityMap;
    private TouchuanBL touchuanBL;
    private SCNpiliangShezhiListener scNpiliangShezhiListener;
    /**
     * Becomes true once every request has been dispatched, not once replies have arrived.
     */
    public boolean issendSuccess=false;
    public void qidongYuancheng(final Context context, final List<GatewayEntity> entities, final boolean iskai){
        // In remote-only mode the batch goes out at once. Otherwise remote mode is switched on and
        // the batch is sent from the connect callback.
        if (ConfigManager.GetisYuanchengOnly()) {
            piliangSend(context,entities,iskai);
        } else {
            ConfigManager.SetYuancheng(true);
            YuanchengUtil.Qidong(context, new IOTConnectListener() {
                @Override
                public void iotConnect(int isluyou) {
                    DebugLog.E_Z(isluyou + "=Appstore.isIOT==" + Appstore.isIOT);
                    // Gives the callback thread a message loop for whatever piliangSend reaches
                    // there. loop() then blocks this thread until the loop is quit.
                    Looper.prepare();
                    piliangSend(context, entities, iskai);
                    Looper.loop();
                }
            });
        }
    }
    /**
     * Defaults to a set operation, not a query.
     */
    public void piliangSend(final Context context, final List<GatewayEntity> entities, final boolean iskai){
        piliangSend(context,entities,iskai,false);
    }
    public void piliangSend(final Context context, final List<GatewayEntity> entities, final boolean iskai, final boolean ischaxun  ){
        // Addresses that are null or empty are left out. If two gateways share an address, the
        // later one replaces the earlier.
        entityMap=new HashMap<>();
        for (GatewayEntity gatewayEntity : entities) {
            if (!StringTool.getIsNull(gatewayEntity.getAddress())) {
                entityMap.put(gatewayEntity.getAddress(), gatewayEntity);
            }
        }
        issendSuccess=false;
        touchuanBL  = TouchuanBL.getInstance(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < entities.size(); i++) {
                    GatewayEntity gatewayEntity = entities.get(i);
                    String jid = gatewayEntity.getAddress();
                    if (!StringTool.getIsNull(jid)) {
                        entityMap.put(jid, gatewayEntity);
                        if (!ischaxun) {
                            // iskai maps to 1 for true and 0 for false.
                            touchuanBL.SendWangguanSCN(jid, iskai ? 1 : 0, ScnPiliangshezhiUtil.this);
                        } else {
                            // Each queried address gets its own UDP helper, with this object as
                            // the reply callback.
                            GatewayUDPUtil gatewayUDPUtil = new GatewayUDPUtil(context, false);
                            gatewayUDPUtil.SendDataUP(jid, ScnPiliangshezhiUtil.this);
                        }
                        try {
                            // Spaces the requests 100 ms apart, so 5 valid addresses take about
                            // 0.5 s before issendSuccess turns true.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                issendSuccess=true;
            }
        }).start();
    }

    public Map<String, GatewayEntity> getEntityMap() {
        return entityMap;
    }

    @Override
    public void returnWangguanSCN(Request2_4GEntity entity) {
        // Replies from addresses outside this batch are ignored.
        if (entityMap.containsKey(entity.getSourceID())) {
            GatewayEntity wangguanSZKZEntity = entityMap.get(entity.getSourceID());
            // Only a result of "00", in any case, counts as success (state 1). Any other result
            // gives state 2.
            if ("00".equalsIgnoreCase(entity.getResult())) {
                wangguanSZKZEntity.setState(1);
            } else {
                wangguanSZKZEntity.setState(2);
            }
            // The batch counts as finished only when no entry is left at state 0. For example,
            // with replies A ok, B fail and C ok, the states after C are 1, 2, 1 and the listener
            // fires. Any later reply fires it again.
            boolean isWeiwancheng = false;
            for (String key : entityMap.keySet()) {
                if (entityMap.get(key).getState() == 0) {
                    isWeiwancheng = true;
                }
            }
            if (!isWeiwancheng) {
                if (scNpiliangShezhiListener != null) {
                    scNpiliangShezhiListener.teturnScnpiliang(entityMap);
                }
            }
        }
    }

    public void setScNpiliangShezhiListener(SCNpiliangShezhiListener scNpiliangShezhiListener) {
        this.scNpiliangShezhiListener = scNpiliangShezhiListener;
    }

    @Override
    public void chaxunSCNZhuangtai(String key, Map<Integer, String> status) {
        // Works like returnWangguanSCN, but for query replies keyed by address.
        if (entityMap.containsKey(key)) {
            GatewayEntity wangguanSZKZEntity = entityMap.get(key);
            String zhuangtai="";
            // A reply that carries key 6 counts as success, and its value gives the on/off state.
            // Without key 6 the state is 2 and kaiguan falls to 0.
            if (status.containsKey(6)) {
                zhuangtai= status.get(6);
                wangguanSZKZEntity.setState(1);
            } else {
                wangguanSZKZEntity.setState(2);
            }
            // Only "01" sets kaiguan to 1. For example, {6:"00"} gives state 1 with kaiguan 0.
            boolean kai="01".equalsIgnoreCase(zhuangtai);
            if (kai) {
                wangguanSZKZEntity.setKaiguan(1);
            }else
                wangguanSZKZEntity.setKaiguan(0);
            boolean isWeiwancheng = false;
            for (String key1 : entityMap.keySet()) {
                if (entityMap.get(key1).getState() == 0) {
                    isWeiwancheng = true;
                }
            }
            if (!isWeiwancheng) {
                if (scNpiliangShezhiListener != null) {
                    scNpiliangShezhiListener.teturnScnpiliang(entityMap);
                }
            }
        }
    }
}
