/*
 * Stores and edits rows of t_beiguang_changjing through the shared SQLiteHelper, turning each row
 * into a BeiguangXuniEntity and back. Rows are keyed by beiguang_changjingid, and add_entity
 * computes that key itself as the current maximum plus one. Rows are looked up or deleted by their
 * address and param pair. Every method except add_entity catches any exception and returns
 * normally, so callers get no error signal from them.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.tuisong.entity.BeiguangXuniEntity;

public class BeiguangXuniManager {
    private SQLiteHelper helper;
    Context context;
    public BeiguangXuniManager(Context context) {
        super();
        this.context = context;
        // The helper comes from SQLiteHelper.getHelper() rather than being built from the given
        // context, so all managers in this package use the same instance.
        helper = SQLiteHelper.getHelper();
    }
    //获取最大的ID
    public int GetMaxId()
    {
        // Starting at 0 means a query that throws or yields no row returns 0, and add_entity then
        // assigns id 1.
        int max=0;
        Cursor  c=null;
        try {
            c = helper.Query("select max(beiguang_changjingid) as MaxId from t_beiguang_changjing",null);
            if(c!=null){
                while(c.moveToNext()) {
                    max = c.getInt(c.getColumnIndex("MaxId"));
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max;
    }
    //删除所有
    public void delete_all(){

        try {
            helper.execSQL("delete from t_beiguang_changjing ",null);
        } catch (Exception e) {
        }
    }
    //更新数据
    public void Update(BeiguangXuniEntity tt){

        try {
            // Values follow the placeholder order of the statement below, with the id last because
            // it fills the WHERE clause; if no row has that id, nothing changes.
            Object[] params={tt.getAddress(),tt.getParam(),tt.getSceneaddr(),tt.getSceneaddr2(),tt.getSpare1(),tt.getSpare2(),tt.getBeiguang_changjingid()};
            helper.execSQL("update t_beiguang_changjing set address = ?,param = ? ,sceneaddr=?,sceneaddr2=?,Spare1=?,Spare2=? where beiguang_changjingid = ?",params);
        } catch (Exception e) {
        }

    }
    //根据地址来查询
    public BeiguangXuniEntity GetBeiguangXuniEntitysByAddress(String address,String param){
        BeiguangXuniEntity entity=new BeiguangXuniEntity();
        Cursor  c=null;
        try {
            c = helper.Query("select * from t_beiguang_changjing where address = ? and param = ?",new String[]{address,param});
            if(c!=null){
                // Every matching row overwrites the same entity, so when several rows share
                // address and param the last one read wins. With no match, the fresh entity comes
                // back with its default field values.
                while(c.moveToNext()) {
                    int beiguang_changjingid = c.getInt(c.getColumnIndex("beiguang_changjingid"));
                    String addr=c.getString(c.getColumnIndex("address"));
                    String paramString = c.getString(c.getColumnIndex("param"));
                    String sceneaddr = c.getString(c.getColumnIndex("sceneaddr"));
                    String sceneaddr2 = c.getString(c.getColumnIndex("sceneaddr2"));
                    String Spare1 = c.getString(c.getColumnIndex("Spare1"));
                    String Spare2 = c.getString(c.getColumnIndex("Spare2"));
                    entity.setBeiguang_changjingid(beiguang_changjingid);
                    entity.setAddress(addr);
                    entity.setAddParam(paramString);
                    entity.setSceneaddr(sceneaddr);
                    entity.setSceneaddr2(sceneaddr2);
                    entity.setSpare1(Spare1);
                    entity.setSpare2(Spare2);
                }
                c.close();
            }
        } catch (Exception e) {
        }

        return entity;
    }
    //添加实体
    public int add_entity(BeiguangXuniEntity tt){

        // The new id is the current maximum plus one, e.g. a maximum of 7 gives 8. This insert is
        // not wrapped in try, so a failing statement throws to the caller.
        int addid=GetMaxId()+1;
        helper.execSQL("insert into t_beiguang_changjing (address,param,sceneaddr,sceneaddr2,Spare1,Spare2,beiguang_changjingid) values (?,?,?,?,?,?,?)",new Object[]{tt.getAddress(),tt.getParam(), tt.getSceneaddr(),tt.getSceneaddr2(),tt.getSpare1(),tt.getSpare2(),addid});
        return addid;
    }
    //根据地址删除数据
    public void DeleteBeiguangXuniEntityByAddress(String address,String param){
        try {
            // Both address and param must match, so a row with the same address but a different
            // param survives.
            helper.execSQL("delete from t_beiguang_changjing where address = ? and param = ?",new Object[]{address,param});
        } catch (Exception e) {

        }

    }
    //删除实体
    public void DeleteBeiguangXuniEntitys(){
        try {
            helper.execSQL("delete from t_beiguang_changjing",null);
        } catch (Exception e) {
        }

    }
    //删除实体
    public void delete_entity(BeiguangXuniEntity tt){
        try {
            helper.execSQL("delete from t_beiguang_changjing where beiguang_changjingid=?",new Object[]{tt.getBeiguang_changjingid()});

        } catch (Exception e) {
        }

    }
    //删除实体
    public void delete_entityByaddress(String address){
        try {
            // Matches on address alone, so it removes the rows for every param under that address.
            helper.execSQL("delete from t_beiguang_changjing where address=?",new Object[]{address});

        } catch (Exception e) {
        }

    }

}
