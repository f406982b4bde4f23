/*
 * Stores and reads dianliang records in the t_dianliang table through the SQLiteHelper obtained in
 * the constructor, mapping each row's id, address, state, Spare1 and Spare2 to and from the
 * entity's getters and setters. New rows get their id from GetMaxId, so add_entity reads the
 * current maximum before it inserts. Reads return an empty list or a blank entity when nothing
 * matches. Most methods catch and drop any exception instead of passing it on.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.tuisong.entity.dianliang;

import java.util.ArrayList;
import java.util.List;

public class DianliangManager
{
    Context                context;
    private SQLiteHelper   helper;

    public DianliangManager(Context context)
    {
        this.context = context;
        // The helper comes from the static SQLiteHelper.getHelper() rather than from the context,
        // so every query and write here goes through what that call returns.
        this.helper = SQLiteHelper.getHelper();
    }


    /**
     * 获取最大ID
     * @return
     */
    public int GetMaxId()
    {
        Cursor cursor = null;
        int maxid = 0;
        try{
            // max(id) yields a single row whose value the loop keeps; maxid stays 0 when the
            // cursor is null or an exception is caught.
            cursor = helper.Query("select max(id) as MaxId from t_dianliang", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    maxid = cursor.getInt(cursor.getColumnIndex("MaxId"));
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return maxid;
    }

    /**
     * delete all
     */
    public void delete_all()
    {
        try{
            helper.execSQL("delete from t_dianliang ", null);
        }catch (Exception e){

        }

    }


    public void Update(dianliang en){
        try {

            // Argument order matches the placeholders, with the four set values first and the id
            // for the where clause last; every column is overwritten, so fields left null in the
            // entity become null in the row.
            Object[] args = { en.getAddress(),en.getState(),en.getSpare1(),en.getSpare2(), en.getId()
            };
            String Update = "update t_dianliang set address = ?,state = ? ,Spare1=?,Spare2=? where id = ?";
            helper.execSQL(Update, args);
        }
        catch (Exception e)
        {
        }
    }
    /**
     * select all
     *
     * @return
     */
    public ArrayList<dianliang> GetAlldianliangs()
    {
        Cursor cursor = null;
        ArrayList<dianliang> arraylist = new ArrayList<dianliang>();
        // If any step throws, the exception is dropped and the rows gathered so far are returned.
        try{

            // Columns are read by position, which needs the table order id, address, state,
            // Spare1, Spare2; rows come back sorted by address in ascending order.
            cursor = helper.Query("select * from t_dianliang order by address ASC", null);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    int id = cursor.getInt(0);
                    String address = cursor.getString(1);
                    String state = cursor.getString(2);
                    String Spare1 = cursor.getString(3);
                    String Spare2= cursor.getString(4);

                    dianliang dianliang = new dianliang();
                    dianliang.setId(id);
                    dianliang.setAddress(address);
                    dianliang.setState(state);
                    dianliang.setSpare1(Spare1);
                    dianliang.setSpare2(Spare2);
                    arraylist.add(dianliang);

                }
                cursor.close();
            }
        }catch (Exception e){

        }

        return arraylist;
    }


    /**
     * 插入
     *
     * @param dianliang
     */
    public int add_entity(dianliang dianliang)
    {
        // The new id is the current maximum plus one, e.g. with ids 3 and 7 stored the row gets 8
        // and 8 is returned; unlike the other writes, an exception from execSQL is not caught
        // here.
        int maxid = GetMaxId();
        helper.execSQL("insert into t_dianliang "
                       + "(address,state,Spare1,Spare2,id) values "
                       + "(?,?,?,?,?)",
                new Object[] { dianliang.getAddress(), dianliang.getState() ,dianliang.getSpare1(), dianliang.getSpare2()
                        ,(maxid + 1)});
        return  maxid + 1;
    }

    /**
     * 按照ID查找
     *
     * @param id
     * @return
     */
    public dianliang select_entity(int id)
    {
        Cursor cursor = null;
        dianliang dianliang = new dianliang();
        try{

            cursor = helper.Query("select * from t_dianliang where id=?",
                    new String[] { id + "" });
            if (cursor != null)
            {
                // Each matching row overwrites the same entity, so the last one wins; with no
                // match the freshly constructed entity comes back unchanged.
                while (cursor.moveToNext())
                {
                    int id1 = cursor.getInt(0);
                    String address = cursor.getString(1);
                    String state = cursor.getString(2);
                    String Spare1 = cursor.getString(3);
                    String Spare2= cursor.getString(4);
                    dianliang.setId(id1);
                    dianliang.setAddress(address);
                    dianliang.setState(state);
                    dianliang.setSpare1(Spare1);
                    dianliang.setSpare2(Spare2);
                }
                cursor.close();
            }

        }catch (Exception e){

        }


        return dianliang;
    }

    /**
     * @param address
     * @return
     */
    public List<dianliang> GetdianliangByaddr(String address)
    {
        Cursor cursor = null;
        List<dianliang> modellist = new ArrayList<dianliang>();
        try{

            String strsql = "select * from t_dianliang where address = ?";
            // Columns are looked up by name here instead of by position, and the finally block
            // closes the cursor whether or not the loop threw.
            cursor = helper.Query(strsql, new String[]{address + ""});
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    dianliang dianliang = new dianliang();
                    dianliang.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    dianliang.setState(cursor.getString(cursor.getColumnIndex("state")));
                    dianliang.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    dianliang.setSpare1(cursor.getString(cursor.getColumnIndex("Spare1")));
                    dianliang.setSpare2(cursor.getString(cursor.getColumnIndex("Spare2")));
                    modellist.add(dianliang);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return modellist;
    }
    /**
     * 删除
     *
     *
     */
    public void DeletedianliangByAddress(String address)
    {
        try {
            String StrDelete = "delete from t_dianliang where address = ?";
            Object[] args = { address};
            // Removes every row with exactly this address; errors are swallowed, so a failed
            // delete looks the same to the caller as a successful one.
            helper.execSQL(StrDelete, args);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 删除
     *
     *
     */
    public void Deletedianliangs()
    {
        try {
            String StrDelete = "delete from t_dianliang";
            helper.execSQL(StrDelete, null);
        }
        catch (Exception e)
        {
        }
    }


    /**
     * 删除
     *
     * @param dianliang
     */
    public void delete_entity(dianliang dianliang)
    {

        try{
            // Only the entity's id is used for the match; its other fields are ignored.
            helper.execSQL("delete from t_dianliang where id=?",
                    new Object[] { dianliang.getId() });
        }catch (Exception e){

        }


    }


}
