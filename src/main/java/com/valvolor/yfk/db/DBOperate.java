/*
 * Keeps one SQLite database file at a fixed path open behind a single shared instance, and reads
 * and writes grammar entries, grammar points, the Gp50 grouping rows, two browsing-history tables
 * and user records. Every query passes its values through ? placeholders of rawQuery or execSQL.
 * Every GrammarTable read turns its rows into entities through getgrammarsEntityBy, whose flag
 * must match the columns the caller selected. getGrapBy picks one of three grammar queries by a
 * type code, and getGrap50 sorts that result into buckets by the characters held in Gp50 rows.
 * Some reads also write: getAllGramarBy marks each entry it loads as a favorite, and getGpHistory
 * trims History before reading it.
 */
package com.valvolor.yfk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valvolor.yfk.entity.BookIdEntity;
import com.valvolor.yfk.entity.GrammarPoints;
import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.entity.Grap50Entity;
import com.valvolor.yfk.entity.GrapHistoryEntity;
import com.valvolor.yfk.entity.KonwnadgeIdEntity;
import com.valvolor.yfk.entity.UserEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class DBOperate {

    private static final String MAINDB_DBNAME = "yfk.db";

    private final String DATABASE_FILEPATH = "/data/data/com.valvolor/databases";

    /**
     * Joins the folder, the platform separator and the file name, so on Android it is
     * "/data/data/com.valvolor/databases/yfk.db".
     */
    private String database_setting = DATABASE_FILEPATH + File.separator + MAINDB_DBNAME;

    /**
     * Created on the first getInstance call; close() does not reset it, so later getInstance calls
     * return this same instance.
     */
    private static DBOperate loader;

    /**
     * The one connection that every method of the instance uses.
     */
    private SQLiteDatabase mSQLiteDatabase;

    private DBOperate() {
        // openOrCreateDatabase makes an empty file if none exists, so the tables the queries name
        // must already be in it.
        mSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(database_setting, null);
    }

    /**
     * The first call constructs the instance and opens the database; every later call returns that
     * same object.
     */
    public static DBOperate getInstance() {
        if (loader == null) {
            synchronized (DBOperate.class) {
                loader = new DBOperate();
            }
        }
        return loader;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        mSQLiteDatabase.close();
    }

    /**
     * 获取数据库版本号
     */
    public int getVersion() {
        // Reads only the first row of VERSION, so the table must hold at least one row or getInt
        // has no row to read from.
        String sql = "select * from VERSION";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        cursor.moveToNext();

        int version = cursor.getInt(cursor.getColumnIndex("version"));
        cursor.close();
        return version;
    }

    /**
     * 插入语法
     * @param grammarsEntity
     */
    public void addGrammar(GrammarsEntity grammarsEntity) {
        // Twelve columns in the same order as the twelve bound values below; favDate and lastDate
        // are not set on insert.
        String sql = "insert into GrammarTable(id,character50,level,showkey,tag,stuff,similarword,relevant,standard,view,KownLedge,discrimination)"
                + " values(?,?,?,?,?,?,?,?,?,?,?,?)";
        // values are bound as text; null getters are stored as "null" like the literal form did
        Object[] bindArgs = new Object[]{
                String.valueOf(grammarsEntity.getId()),
                String.valueOf(grammarsEntity.getCharacter50()),
                String.valueOf(grammarsEntity.getLevel()),
                String.valueOf(grammarsEntity.getShowkey()),
                String.valueOf(grammarsEntity.getTag()),
                String.valueOf(grammarsEntity.getStuff()),
                String.valueOf(grammarsEntity.getSimilarword()),
                String.valueOf(grammarsEntity.getRelevant()),
                String.valueOf(grammarsEntity.getStandard()),
                String.valueOf(grammarsEntity.getView()),
                String.valueOf(grammarsEntity.getKownLedge()),
                String.valueOf(grammarsEntity.getDiscrimination())};

        // A failed insert is logged with the entity id and the full stack trace and is not
        // rethrown, so a caller looping over entities goes on to the next one.
        try {
            mSQLiteDatabase.execSQL(sql, bindArgs);
        } catch (Exception e) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(baos));
            Log.e("tags", "\n\ninsert error" + "->id::::" + grammarsEntity.getId() + "\n" + baos.toString());
        }
    }

    /**
     * 查询所有语法
     */
    public List<GrammarsEntity> queryAllGrammarBy() {
        List<GrammarsEntity> ltGrammarsEntities = new ArrayList<GrammarsEntity>();
        // Only three columns are selected, which is why the row mapper is called with false.
        String sql = "select  GrammarTable.id,GrammarTable.character50,GrammarTable.showkey from GrammarTable ";

        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            ltGrammarsEntities.add(getgrammarsEntityBy(cursor, false));
        }
        cursor.close();
        return ltGrammarsEntities;
    }

    /**
     * 按级别查询语法
     */
    public List<GrammarsEntity> queryGrammarBy(String level) {
        List<GrammarsEntity> ltGrammarsEntities = new ArrayList<GrammarsEntity>();
        String sql = "select  GrammarTable.id,GrammarTable.character50,GrammarTable.showkey from GrammarTable where level=?";

        // String.valueOf turns a null level into the text "null", which matches only rows whose
        // level is that text.
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[]{String.valueOf(level)});
        while (cursor.moveToNext()) {
            ltGrammarsEntities.add(getgrammarsEntityBy(cursor, false));
        }
        cursor.close();
        return ltGrammarsEntities;
    }

    /**
     * 按知识点ID查询语法
     */
    public List<GrammarsEntity> queryGrammarBys(String id) {
        // The argument is a JSON array text; each element costs one query, results keep the array
        // order, ids with no row are left out, and a repeated id gives a repeated entry.
        List<KonwnadgeIdEntity> ltWordId = JSONObject.parseArray(id, KonwnadgeIdEntity.class);
        List<GrammarsEntity> ltGrammarsEntities = new ArrayList<GrammarsEntity>();

        for (KonwnadgeIdEntity konwnadgeIdEntity : ltWordId) {
            String sql = "select GrammarTable.id,GrammarTable.character50,GrammarTable.showkey  from GrammarTable"
                    + " where id=?";
            Cursor cursor = mSQLiteDatabase.rawQuery(sql,
                    new String[]{String.valueOf(konwnadgeIdEntity.getKownledgeID())});
            // Only the first row for each id is mapped.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                ltGrammarsEntities.add(getgrammarsEntityBy(cursor, false));
            }
            cursor.close();
        }

        return ltGrammarsEntities;
    }

    /**
     * Parses a JSON array of book ids and loads each matching grammar entry with all columns; null
     * or empty input gives an empty list.
     */
    public List<GrammarsEntity> getAllGramarBy(String jsonId) {
        List<BookIdEntity> ltWordId = JSONObject.parseArray(jsonId, BookIdEntity.class);
        List<GrammarsEntity> ltGrammarsEntities = new ArrayList<GrammarsEntity>();
        if (ltWordId != null && !ltWordId.isEmpty()) {
            for (BookIdEntity bookEntity : ltWordId) {
                GrammarsEntity grammarsEntity = querySingleGrammarBys(bookEntity.getKid());
                // A kid with no row here yet is left out.
                if (grammarsEntity == null) continue;

                // The entity was read before this update, so its favDate is set to "true" by hand
                // to match what was just written to the row.
                updateFavorite(true, bookEntity.getKid());
                grammarsEntity.setFavDate("true");
                ltGrammarsEntities.add(grammarsEntity);
            }
        }
        return ltGrammarsEntities;
    }

    public GrammarsEntity querySingleGrammarBys(String id) {

        String sql = "select *  from GrammarTable where id=?";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[]{String.valueOf(id)});
        // null when no row has this id.
        GrammarsEntity grammarsEntity = cursor.moveToNext() ? getgrammarsEntityBy(cursor, true) : null;
        cursor.close();
        return grammarsEntity;
    }

    /**
     * 插入语法点
     *
     * @param gPoints
     */
    public void addGramarPoints(GrammarPoints gPoints) {
        // Four columns; each value is bound as text through String.valueOf.
        String sql = "insert into GrammarPoints(id,name,memo,kownledgeID) values(?,?,?,?)";
        Object[] bindArgs = new Object[]{
                String.valueOf(gPoints.getId()),
                String.valueOf(gPoints.getName()),
                String.valueOf(gPoints.getMemo()),
                String.valueOf(gPoints.getKownledgeID())};
        try {
            mSQLiteDatabase.execSQL(sql, bindArgs);
        } catch (Exception ex) {
            // Failures are logged with the id only and swallowed, so a batch of points keeps
            // going.
            Log.e("tag", "insert error" + gPoints.getId());
        }
    }

    /**
     * 获取五十音列表，获取某个字母下的语法
     */
    public List<List<GrammarsEntity>> getGrap50(int type, String id,
                                                List<Grap50Entity> listData) {
        // Index 0 of the result holds the whole list from getGrapBy, and then one bucket is added
        // for each character of each Grap50Entity in order; for example, two entries with 3 and 2
        // characters give 1 + 5 = 6 lists.
        List<List<GrammarsEntity>> ltGraps = new ArrayList<List<GrammarsEntity>>();
        // The type must be one getGrapBy handles, since this list is iterated once for every
        // character in listData.
        ltGraps.add(getGrapBy(type, id));
        if (ltGraps.size() > 0) {
            for (Grap50Entity grap50Entity : listData) {
                for (int i = 0; i < grap50Entity.getGrap().length; i++) {
                    List<GrammarsEntity> ltTemp = new ArrayList<GrammarsEntity>();

                    for (GrammarsEntity grammarsEntity : ltGraps.get(0)) {

                        // Matching is exact text equality with character50, so one entry may land
                        // in several buckets or in none.
                        if (grap50Entity.getGrap()[i].equals(grammarsEntity.getCharacter50())) {

                            ltTemp.add(grammarsEntity);
                        }
                    }
                    ltGraps.add(ltTemp);
                }
            }
        }

        return ltGraps;
    }

    /**
     * Maps every Gp50 row into an entity; the query has no ORDER BY, so the list follows the order
     * SQLite returns.
     */
    public List<Grap50Entity> get50Grap() {
        List<Grap50Entity> listData = new ArrayList<Grap50Entity>();
        String sql = "select * from Gp50 ";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {

            Grap50Entity grap50Entity = new Grap50Entity();
            grap50Entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            // The gramap column is passed as one string; getGrap50 later reads it back through
            // getGrap as an array.
            grap50Entity.setGrap(cursor
                    .getString(cursor.getColumnIndex("gramap")));
            grap50Entity.setIndex(cursor.getInt(cursor.getColumnIndex("index")));

            listData.add(grap50Entity);
        }
        cursor.close();
        return listData;
    }

    /**
     * Returns null for any type other than 1, 2 or 3; for 2 the id is a JSON array of knowledge
     * ids, and for 3 it is a level value.
     */
    public List<GrammarsEntity> getGrapBy(int type, String id) {
        List<GrammarsEntity> list = null;
        switch (type) {
            case 1:// 全部
                list = queryAllGrammarBy();
                break;
            case 2:// 知识点
                list = queryGrammarBys(id);
                break;
            case 3:// 级别ID
                list = queryGrammarBy(id);
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * 查询浏览语法（只保留最近5条）
     */
    public List<GrapHistoryEntity> getGpHistory() {
        List<GrapHistoryEntity> ltGrapHistoryEntities = new ArrayList<GrapHistoryEntity>();
        // Deletes every History row that is not among the 5 with the newest datetime, so the table
        // never grows past 5 after this call.
        String delSql = "delete from History where id not in(select id from History  order by datetime desc limit 5)";
        mSQLiteDatabase.execSQL(delSql);
        // Reads back the same 5 newest rows, newest first.
        String sql = "select * from History  order by datetime desc limit 5";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            GrapHistoryEntity grapHistoryEntity = new GrapHistoryEntity();
            grapHistoryEntity.setGrap(cursor.getString(cursor
                    .getColumnIndex("grap")));
            grapHistoryEntity.setHistory_id(cursor.getString(cursor
                    .getColumnIndex("history_id")));
            grapHistoryEntity
                    .setName(cursor.getString(cursor.getColumnIndex("name")));
            // grap_id goes into the entity id and type into style, the reverse of how
            // addSigleHistory writes them.
            grapHistoryEntity.setId(cursor.getString(cursor
                    .getColumnIndex("grap_id")));
            grapHistoryEntity.setStyle(cursor.getInt(cursor
                    .getColumnIndex("type")));
            ltGrapHistoryEntities.add(grapHistoryEntity);
        }
        cursor.close();
        return ltGrapHistoryEntities;
    }

    /**
     * 按showkey模糊查询
     *
     * @param initial
     */

    public List<GrammarsEntity> queryWordsFuzzy(String initial) {
        List<GrammarsEntity> ltGrammarsEntities = new ArrayList<GrammarsEntity>();
        // The search text is wrapped in % on both sides, so "abc" becomes "%abc%" and matches any
        // showkey that contains it; % or _ in the input also act as wildcards.
        String sql = "select  * from GrammarTable where (showkey  like ?)";

        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[]{"%" + initial + "%"});
        while (cursor.moveToNext()) {
            // Uses true because the query selects every column.
            ltGrammarsEntities.add(getgrammarsEntityBy(cursor, true));
        }
        cursor.close();
        return ltGrammarsEntities;
    }

    /**
     * @return 获取全部数据
     */
    public List<GrammarPoints> queryGrapPoints() {
        List<GrammarPoints> ltGrammarPoints = new ArrayList<GrammarPoints>();
        String sql = "select * from GrammarPoints";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            GrammarPoints grammarPoints = new GrammarPoints();
            grammarPoints.setId(cursor.getString(cursor.getColumnIndex("id")));
            grammarPoints.setName(cursor.getString(cursor
                    .getColumnIndex("name")));
            // The kownledgeID column holds a JSON array of strings, kept both as raw text and as a
            // parsed list; memo is not read.
            String knowdgeId = cursor.getString(cursor
                    .getColumnIndex("kownledgeID"));
            grammarPoints.setKownledgeID(knowdgeId);
            List<String> ltId = JSONObject.parseArray(knowdgeId, String.class);
            grammarPoints.setLtKownledgeID(ltId);
            ltGrammarPoints.add(grammarPoints);
        }
        cursor.close();
        return ltGrammarPoints;
    }

    /**
     * 添加浏览记录
     */
    public void addHistory(GrapHistoryEntity grapHistoryEntity, GrammarsEntity grammarsEntity) {
        // Replaces any StudyHistory row with the same history_id (the grammar id) by deleting it
        // and inserting a new one, so the grammar shows up as the newest entry.
        String isHas = "select * from StudyHistory where history_id=?";
        Cursor cursor = mSQLiteDatabase.rawQuery(isHas, new String[]{String.valueOf(grammarsEntity.getId())});

        if (cursor.getCount() > 0) {
            String delSql = "delete from StudyHistory where history_id=?";
            mSQLiteDatabase.execSQL(delSql, new Object[]{String.valueOf(grammarsEntity.getId())});
        }
        cursor.close();
        // datetime is the current time in milliseconds stored as text, the name column gets the
        // grammar showkey, and type is bound as the style value without text conversion.
        String sql = "insert into StudyHistory(grap,history_id,name,datetime,type,grap_id) values (?,?,?,?,?,?)";
        mSQLiteDatabase.execSQL(sql, new Object[]{
                String.valueOf(grapHistoryEntity.getGrap()),
                String.valueOf(grammarsEntity.getId()),
                String.valueOf(grammarsEntity.getShowkey()),
                String.valueOf(System.currentTimeMillis()),
                grapHistoryEntity.getStyle(),
                String.valueOf(grapHistoryEntity.getId())});

    }

    /**
     * Same replace-then-insert as addHistory but on History, which getGpHistory trims to the 5
     * newest rows.
     */
    public void addSigleHistory(GrapHistoryEntity grapHistoryEntity, GrammarsEntity grammarsEntity) {
        String isHas = "select * from History where history_id=?";
        Cursor cursor = mSQLiteDatabase.rawQuery(isHas, new String[]{String.valueOf(grammarsEntity.getId())});

        if (cursor.getCount() > 0) {
            String delSql = "delete from History where history_id=?";
            mSQLiteDatabase.execSQL(delSql, new Object[]{String.valueOf(grammarsEntity.getId())});
        }
        cursor.close();
        String sql = "insert into History(grap,history_id,name,datetime,type,grap_id) values (?,?,?,?,?,?)";
        mSQLiteDatabase.execSQL(sql, new Object[]{
                String.valueOf(grapHistoryEntity.getGrap()),
                String.valueOf(grammarsEntity.getId()),
                String.valueOf(grammarsEntity.getShowkey()),
                String.valueOf(System.currentTimeMillis()),
                grapHistoryEntity.getStyle(),
                String.valueOf(grapHistoryEntity.getId())});
    }

    /**
     * 查询最后浏览记录
     *
     * @param title
     */
    public GrapHistoryEntity lastStudyHistoryBy(String title) {
        // Returns the newest StudyHistory row for the given grap, or null when there is none.
        GrapHistoryEntity grapHistoryEntity = null;
        String sql = "select * from StudyHistory  where grap=? order by datetime desc";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[]{String.valueOf(title)});

        // On an empty result moveToNext just returns false, and the count check below then leaves
        // the result null.
        cursor.moveToNext();
        if (cursor != null && cursor.getCount() != 0) {

            grapHistoryEntity = new GrapHistoryEntity();

            grapHistoryEntity.setGrap(cursor.getString(cursor
                    .getColumnIndex("grap")));
            grapHistoryEntity.setHistory_id(cursor.getString(cursor
                    .getColumnIndex("history_id")));
            grapHistoryEntity
                    .setName(cursor.getString(cursor.getColumnIndex("name")));
            grapHistoryEntity.setId(cursor.getString(cursor
                    .getColumnIndex("grap_id")));
            grapHistoryEntity.setStyle(cursor.getInt(cursor
                    .getColumnIndex("type")));
        }
        cursor.close();
        return grapHistoryEntity;
    }

    /**
     * 更新收藏状态
     *
     * @param state
     */
    public void updateFavorite(boolean state, String id) {
        // String.valueOf(boolean) stores favDate as the text "true" or "false".
        String sql = "update GrammarTable set favDate=? where id=?";


        mSQLiteDatabase.execSQL(sql, new Object[]{String.valueOf(state), String.valueOf(id)});
    }

    /**
     * 查询浏览语法
     */
    public GrapHistoryEntity grapHistoryEntityBy(String title) {
        // Takes the first StudyHistory row for the grap with no ordering, and fills only grap,
        // history_id and name; id and style stay unset.
        GrapHistoryEntity grapHistoryEntity = null;
        String sql = "select * from StudyHistory where grap=?";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[]{String.valueOf(title)});
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToNext();

            grapHistoryEntity = new GrapHistoryEntity();

            grapHistoryEntity.setGrap(cursor.getString(cursor
                    .getColumnIndex("grap")));
            grapHistoryEntity.setHistory_id(cursor.getString(cursor
                    .getColumnIndex("history_id")));
            grapHistoryEntity
                    .setName(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return grapHistoryEntity;
    }


    /**
     * 插入用户信息
     *
     * @param userEntity
     */
    public void addUser(UserEntity userEntity) {
        // Inserts only when no row has this uid; an existing user is not updated with the new
        // email, head or username.
        String isHas = "select * from User where uid=?";
        Cursor cursor = mSQLiteDatabase.rawQuery(isHas, new String[]{String.valueOf(userEntity.getUid())});

        if (cursor.getCount() <= 0) {

            String sql = "insert into User (uid,email,head,username) values (?,?,?,?)";
            mSQLiteDatabase.execSQL(sql, new Object[]{
                    String.valueOf(userEntity.getUid()),
                    String.valueOf(userEntity.getEmail()),
                    String.valueOf(userEntity.getHead()),
                    String.valueOf(userEntity.getUsername())});
        }
        cursor.close();
    }

    /**
     * 通过id来获取用户信息
     *
     * @param id
     */
    public UserEntity getUserBy(String id) {
        // Never returns null: with no matching row the fields stay unset, and if several rows
        // match, the last one read wins.
        UserEntity userEntity = new UserEntity();

        String selectSql = "select * from User where uid=?";
        Cursor cursor = mSQLiteDatabase.rawQuery(selectSql, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            userEntity.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            userEntity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            userEntity.setHead(cursor.getString(cursor.getColumnIndex("head")));
            userEntity.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        }
        cursor.close();
        return userEntity;
    }

    /**
     * With allColumns false only id, character50 and showkey are read, which is all the narrower
     * selects return. Passing true requires a "select *" cursor. The cursor must already be on a row.
     */
    private GrammarsEntity getgrammarsEntityBy(Cursor cursor, boolean allColumns) {
        GrammarsEntity grammarsEntity = new GrammarsEntity();
        grammarsEntity.setId(cursor.getString(cursor.getColumnIndex("id")));
        grammarsEntity.setCharacter50(cursor.getString(cursor
                .getColumnIndex("character50")));
        grammarsEntity.setShowkey(cursor.getString(cursor
                .getColumnIndex("showkey")));

        if (allColumns) {
            // Each text column here has carriage returns removed and must be non-null, since
            // replaceAll is called straight on the value read.
            grammarsEntity.setLevel(cursor.getString(cursor
                    .getColumnIndex("level")).replaceAll("\r", ""));
            grammarsEntity.setRelevant(cursor.getString(cursor
                    .getColumnIndex("relevant")).replaceAll("\r", ""));
            grammarsEntity.setSimilarword(cursor.getString(cursor
                    .getColumnIndex("similarword")).replaceAll("\r", ""));
            grammarsEntity.setStandard(cursor.getString(cursor
                    .getColumnIndex("standard")).replaceAll("\r", ""));
            grammarsEntity.setStuff(cursor.getString(cursor
                    .getColumnIndex("stuff")).replaceAll("\r", ""));
            grammarsEntity.setTag(cursor.getString(cursor.getColumnIndex("tag"))
                    .replaceAll("\r", ""));
            grammarsEntity.setView(cursor.getString(cursor
                    .getColumnIndex("view")).replaceAll("\r", ""));
            grammarsEntity.setKownLedge(cursor.getString(cursor
                    .getColumnIndex("KownLedge")).replaceAll("\r", ""));
            grammarsEntity.setDiscrimination(cursor.getString(
                    cursor.getColumnIndex("discrimination")).replaceAll("\r", ""));
            // favDate and lastDate are copied as stored, without stripping.
            grammarsEntity.setFavDate(cursor.getString(cursor.getColumnIndex("favDate")));
            grammarsEntity.setLastDate(cursor.getString(cursor.getColumnIndex("lastDate")));
        }
        return grammarsEntity;
    }

}
