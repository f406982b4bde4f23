/*
 * Keeps fangjian records in the t_fangjian table through the SQLiteHelper, with lookups by id,
 * name, houseid, path, xiangmuid and flag, a paged query, inserts, updates and deletes. Every read
 * maps a row to the entity by column position in the order id, name, houseid, xiangmuid, url,
 * version, servers_version, datetime, path, flag, so the table's column order must stay that way.
 * add_entity assigns ids by calling GetMaxId first and adding one. Single-record lookups return a
 * blank entity when nothing matches, and list lookups return an empty list. Only delete_entity and
 * delete_Byxiangmuid catch exceptions; every other method lets database errors reach the caller.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tuisong.entity.fangjian;

import java.util.ArrayList;

public class FangjianManager
{
    Context                context;
    private SQLiteHelper   helper;

    public FangjianManager(Context context)
    {
        this.context = context;
        // The context is kept in its field, but every query and write goes through helper.
        this.helper = SQLiteHelper.getHelper();
    }


    /**
     * 获取最大ID
     * @return
     */
    public int GetMaxId()
    {
        int maxid = 0;
        // The aggregate returns one row holding the current largest id; maxid stays 0 if the
        // cursor is null.
        Cursor cursor = helper.Query("select max(id) as MaxId from t_fangjian", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                maxid =  cursor.getInt(cursor.getColumnIndex("MaxId"));
            }
            cursor.close();
        }
        return maxid;
    }

    /**
     * delete all
     */
    public void delete_all()
    {
        // Removes every row with no condition, unlike delete_all_BYtime, which keeps rows that
        // have a datetime.
        helper.execSQL("delete from t_fangjian ", null);
    }

    public void delete_all_BYtime()
    {
        // Deletes every row whose datetime is NULL.
        helper.execSQL("delete from t_fangjian where datetime is null", null);
    }


    /**
     * 更新设置
     *
     * @param fangjian
     */
    public void UpdateFangjian(fangjian fangjian)
    {

        // Logs the flag and houseid through DebugLog before the write.
        DebugLog.E_Z
                (
                fangjian.getFlag()+"-"+"UpdateFangjian-"+fangjian.getHouseid()
                );

        // The nine set columns come first and the id last, matching the order of args below; every
        // column is overwritten, so fields left null in the entity replace the stored values with
        // null.
        String Update = "update t_fangjian set name = ?,houseid= ?, xiangmuid = ? ,url=? , version=?,servers_version=?,datetime=?,path=?,flag=? where id = ?";
        Object[] args = { fangjian.getName(), fangjian.getHouseid(),fangjian.getXiangmuid(),fangjian.getUrl(),fangjian.getVersion(),fangjian.getServers_version(),
                fangjian.getDatetime(),fangjian.getPath(),fangjian.getFlag(), fangjian.getId()};
        helper.execSQL(Update, args);
    }

    /**
     * select all
     * @return
     */
    public ArrayList<fangjian> select_all()
    {
        // No filter or ordering is applied, so rows come back in whatever order SQLite yields
        // them, including rows with an empty path that the xiangmuid lookups drop.
        Cursor cursor = helper.Query("select * from t_fangjian", null);

        ArrayList<fangjian> arraylist = new ArrayList<fangjian>();

        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String houseid = cursor.getString(2);
                String xiangmuid = cursor.getString(3);
                String url = cursor.getString(4);
                String version = cursor.getString(5);
                String servers_version = cursor.getString(6);
                String datetime = cursor.getString(7);
                String path = cursor.getString(8);
                // flag is the only column besides id that is read as an int; the rest are kept as
                // strings.
                int flag = cursor.getInt(9);


                fangjian fangjian = new fangjian();
                fangjian.setId(id);
                fangjian.setName(name);
                fangjian.setHouseid(houseid);
                fangjian.setXiangmuid(xiangmuid);
                fangjian.setUrl(url);
                fangjian.setDatetime(datetime);
                fangjian.setVersion(version);
                fangjian.setServers_version(servers_version);
                fangjian.setPath(path);
                fangjian.setFlag(flag);


                arraylist.add(fangjian);
            }
            cursor.close();
        }
        return arraylist;
    }

    /**
     * 分页
     * @param pageSize
     * @param pageIndex
     * @param xiangmuid
     * @return
     */
    public ArrayList<fangjian>  select_pager(int pageSize, int pageIndex, String xiangmuid)
    {
        // Paging uses LIMIT pageSize and OFFSET pageSize*pageIndex with a zero-based index, e.g.
        // pageSize 20 and pageIndex 2 skip 40 rows and return up to the next 20. The second
        // placeholder is bound to the text "null", so rows whose path is that string are excluded,
        // and rows whose path is SQL NULL also fail the comparison.
        Cursor cursor = helper.Query("SELECT * FROM t_fangjian WHERE xiangmuid=? and path != ? LIMIT ? OFFSET ?", new String[]{xiangmuid,"null" + "", pageSize + "",(pageSize * pageIndex) + ""});
        ArrayList<fangjian> arraylist = new ArrayList<fangjian>();
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String houseid = cursor.getString(2);
                String xiangmU = cursor.getString(3);
                String url = cursor.getString(4);
                String version = cursor.getString(5);
                String servers_version = cursor.getString(6);
                String datetime = cursor.getString(7);
                String path = cursor.getString(8);
                int flag = cursor.getInt(9);
                // This check runs after LIMIT has been applied, so a page that holds rows with an
                // empty path returns fewer than pageSize entries, while the offset of the next
                // page still counts those rows.
                if(path!=null&&!path.equals("")){
                    fangjian fangjian = new fangjian();
                    fangjian.setId(id);
                    fangjian.setName(name);
                    fangjian.setHouseid(houseid);
                    fangjian.setXiangmuid(xiangmU);
                    fangjian.setUrl(url);
                    fangjian.setDatetime(datetime);
                    fangjian.setVersion(version);
                    fangjian.setServers_version(servers_version);
                    fangjian.setPath(path);
                    fangjian.setFlag(flag);
                    arraylist.add(fangjian);
                }

            }
            cursor.close();
        }
        return arraylist;
    }

    /**
     * 插入
     *
     * @param fangjian
     */
    public int add_entity(fangjian fangjian)
    {
        DebugLog.E_Z("新增记录"+fangjian.getName());
        // Reads the current maximum before inserting, e.g. ids 1, 2 and 5 in the table give the
        // new row id 6, which is returned so the caller can find the record again.
        int maxid = GetMaxId();
        // The column list names xiangmuid before houseid, the reverse of the read order, and the
        // values array follows this list rather than the read order.
        helper.execSQL("insert into t_fangjian "
                        + "(name,xiangmuid,houseid,url,version,servers_version,datetime,path,flag,id) values "
                        + "(?,?,?,?,?,?,?,?,?,?)",
                new Object[] { fangjian.getName(),fangjian.getXiangmuid(), fangjian.getHouseid(), fangjian.getUrl(),
                        fangjian.getVersion(),fangjian.getServers_version(),fangjian.getDatetime(),fangjian.getPath(),fangjian.getFlag(),(maxid + 1)});
        return  maxid + 1;
    }

    /**
     * 按照ID查找
     *
     * @param id
     * @return
     */
    public fangjian select_entity(int id)
    {
        Cursor cursor = helper.Query("select * from t_fangjian where id=?",
                new String[] { id + "" });



        fangjian fangjian = new fangjian();
        if (cursor != null)
        {
            // Each matching row overwrites the same entity, so if several rows share the id the
            // last one read wins; with no match the blank entity created above is returned.
            while (cursor.moveToNext())
            {
                int id1 = cursor.getInt(0);
                String name =  cursor.getString(1);
                String houseid =  cursor.getString(2);
                String xiangmuid =  cursor.getString(3);
                String url =  cursor.getString(4);
                String version =  cursor.getString(5);
                String servers_version =  cursor.getString(6);
                String datetime =  cursor.getString(7);
                String path =  cursor.getString(8);
                int flag =  cursor.getInt(9);
                fangjian.setId(id1);
                fangjian.setName(name);
                fangjian.setHouseid(houseid);
                fangjian.setXiangmuid(xiangmuid);
                fangjian.setUrl(url);
                fangjian.setDatetime(datetime);
                fangjian.setVersion(version);
                fangjian.setServers_version(servers_version);
                fangjian.setPath(path);
                fangjian.setFlag(flag);

            }
            cursor.close();
        }


        return fangjian;
    }


    /**
     * 按照name和houseid查找
     * @param name
     * @return
     */
    public fangjian  select_By_name_Houseid(fangjian name)
    {
        // Only the name and houseid of the argument form the search key; string concatenation
        // binds a null name as the text "null", while houseid is passed as it is.
        Cursor cursor = helper.Query("select * from t_fangjian where name= ? and houseid=?",
                new String[] { name.getName() + "",name.getHouseid()});
        fangjian fangjian = new fangjian();
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                int id = cursor.getInt(0);
                String name1 = cursor.getString(1);
                String houseid = cursor.getString(2);
                String xiangmuid = cursor.getString(3);
                String url = cursor.getString(4);
                String version = cursor.getString(5);
                String servers_version = cursor.getString(6);
                String datetime = cursor.getString(7);
                String path = cursor.getString(8);
                int flag = cursor.getInt(9);
                fangjian.setId(id);
                fangjian.setName(name1);
                fangjian.setHouseid(houseid);
                fangjian.setXiangmuid(xiangmuid);
                fangjian.setUrl(url);
                fangjian.setDatetime(datetime);
                fangjian.setVersion(version);
                fangjian.setServers_version(servers_version);
                fangjian.setPath(path);
                fangjian.setFlag(flag);
            }
            cursor.close();
        }
        return  fangjian;
    }


    /**
     * 按照houseid查找
     * @param houseid
     * @return
     */
    public fangjian  select_By_Houseid(String houseid)
    {
        // With several rows sharing this houseid, the returned entity holds the last one the
        // cursor yields; a miss shows only as an entity whose fields were never set.
        Cursor cursor = helper.Query("select * from t_fangjian where houseid=?",
                new String[] { houseid });
        fangjian fangjian = new fangjian();
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String houseid1 = cursor.getString(2);
                String xiangmuid = cursor.getString(3);
                String url = cursor.getString(4);
                String version = cursor.getString(5);
                String servers_version = cursor.getString(6);
                String datetime = cursor.getString(7);
                String path = cursor.getString(8);
                int flag = cursor.getInt(9);
                fangjian.setId(id);
                fangjian.setName(name);
                fangjian.setHouseid(houseid1);
                fangjian.setXiangmuid(xiangmuid);
                fangjian.setUrl(url);
                fangjian.setDatetime(datetime);
                fangjian.setVersion(version);
                fangjian.setServers_version(servers_version);
                fangjian.setPath(path);
                fangjian.setFlag(flag);
            }

            cursor.close();
        }
        return  fangjian;
    }


    /**
     * 按照name查找
     * @param name
     * @return
     */
    public fangjian  select_By_name(String name)
    {
        // The name is matched exactly, and as in the other single-record lookups the last matching
        // row fills the entity.
        Cursor cursor = helper.Query("select * from t_fangjian where name= ? ",
                new String[] { name + "" });
        fangjian fangjian = new fangjian();
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                int id = cursor.getInt(0);
                String name1 = cursor.getString(1);
                String houseid = cursor.getString(2);
                String xiangmuid = cursor.getString(3);
                String url = cursor.getString(4);
                String version = cursor.getString(5);
                String servers_version = cursor.getString(6);
                String datetime = cursor.getString(7);
                String path = cursor.getString(8);
                int flag = cursor.getInt(9);
                fangjian.setId(id);
                fangjian.setName(name1);
                fangjian.setHouseid(houseid);
                fangjian.setXiangmuid(xiangmuid);
                fangjian.setUrl(url);
                fangjian.setDatetime(datetime);
                fangjian.setVersion(version);
                fangjian.setServers_version(servers_version);
                fangjian.setPath(path);
                fangjian.setFlag(flag);
            }
            cursor.close();
        }
        return  fangjian;
    }

    /**
     * 按照path查找
     * @param path
     * @return
     */
    public fangjian  select_By_path(String path)
    {
        // path + "" turns a null path into the text "null", so this lookup never finds rows whose
        // path is SQL NULL.
        Cursor cursor = helper.Query("select * from t_fangjian where path= ? ",
                new String[] { path + "" });
        fangjian fangjian = new fangjian();
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String houseid = cursor.getString(2);
                String xiangmuid = cursor.getString(3);
                String url = cursor.getString(4);
                String version = cursor.getString(5);
                String servers_version = cursor.getString(6);
                String datetime = cursor.getString(7);
                String path1 = cursor.getString(8);
                int flag = cursor.getInt(9);
                fangjian.setId(id);
                fangjian.setName(name);
                fangjian.setHouseid(houseid);
                fangjian.setXiangmuid(xiangmuid);
                fangjian.setUrl(url);
                fangjian.setDatetime(datetime);
                fangjian.setVersion(version);
                fangjian.setServers_version(servers_version);
                fangjian.setPath(path1);
                fangjian.setFlag(flag);
            }
            cursor.close();
        }
        return  fangjian;
    }

    /**
     * 按照xiangmuid查找
     *
     * @param xiangmuid
     * @return
     */
    public ArrayList<fangjian> select_xaingmu(String xiangmuid)
    {
        // Returns every row of the given xiangmuid that has a non-empty path, without the paging
        // of select_pager; rows with a null or empty path are skipped in the loop below.
        Cursor cursor = helper.Query("select * from t_fangjian where xiangmuid=?",
                new String[] { xiangmuid + "" });

        ArrayList<fangjian> arraylist = new ArrayList<fangjian>();

        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String houseid = cursor.getString(2);
                String xiangmuid1 = cursor.getString(3);
                String url = cursor.getString(4);
                String version = cursor.getString(5);
                String servers_version = cursor.getString(6);
                String datetime = cursor.getString(7);
                String path = cursor.getString(8);
                int flag = cursor.getInt(9);
                if(path!=null&&!path.equals("")){
                    fangjian fangjian = new fangjian();
                    fangjian.setId(id);
                    fangjian.setName(name);
                    fangjian.setHouseid(houseid);
                    fangjian.setXiangmuid(xiangmuid1);
                    fangjian.setUrl(url);
                    fangjian.setDatetime(datetime);
                    fangjian.setVersion(version);
                    fangjian.setServers_version(servers_version);
                    fangjian.setPath(path);
                    fangjian.setFlag(flag);
                    arraylist.add(fangjian);

                }

            }
            cursor.close();

        }
        return arraylist;
    }



    /**
     * 查找flag不为0的记录
     *
     * @return
     */
    public ArrayList<fangjian> select_xaingmuBYflag()
    {
        // Rows whose flag is NULL fail this comparison and are left out; unlike select_xaingmu,
        // this list keeps rows whose path is empty.
        Cursor cursor = helper.Query("select * from t_fangjian where flag!=?",
                new String[] { "0"});

        ArrayList<fangjian> arraylist = new ArrayList<fangjian>();

        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String houseid = cursor.getString(2);
                String xiangmuid = cursor.getString(3);
                String url = cursor.getString(4);
                String version = cursor.getString(5);
                String servers_version = cursor.getString(6);
                String datetime = cursor.getString(7);
                String path = cursor.getString(8);
                int flag = cursor.getInt(9);

                    fangjian fangjian = new fangjian();
                    fangjian.setId(id);
                    fangjian.setName(name);
                    fangjian.setHouseid(houseid);
                    fangjian.setXiangmuid(xiangmuid);
                    fangjian.setUrl(url);
                    fangjian.setDatetime(datetime);
                    fangjian.setVersion(version);
                    fangjian.setServers_version(servers_version);
                    fangjian.setPath(path);
                    fangjian.setFlag(flag);
                    arraylist.add(fangjian);


            }
            cursor.close();
        }
        return arraylist;
    }
    /**
     * 删除
     *
     * @param fangjian
     */
    public void delete_entity(fangjian fangjian)
    {

        try{
            // Matches on the entity's id alone; any exception is caught and dropped, so a failed
            // delete is silent to the caller.
            helper.execSQL("delete from t_fangjian where id=?",
                    new Object[] { fangjian.getId() });
        }catch (Exception e){

        }


    }

    /**
     * 删除
     *
     * @param xiangmuid
     */
    public void delete_Byxiangmuid(String xiangmuid)
    {

        try{
            // Removes every row of one xiangmuid at once, including those with an empty path that
            // select_xaingmu never returns; errors are dropped as in delete_entity.
            helper.execSQL("delete from t_fangjian where xiangmuid=?",
                    new Object[] { xiangmuid });
        }catch (Exception e){

        }


    }
}
