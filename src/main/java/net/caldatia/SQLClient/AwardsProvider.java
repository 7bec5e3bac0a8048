/*
 * Stores awards per IdEst in the SQLite table premios and reads them back. createTable builds the
 * table, addAwards writes each Award through addAward, and getAwards rebuilds Award objects for
 * one IdEst, newest _id first.
 */
package net.caldatia.SQLClient;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.pojo.model.Award;

public class AwardsProvider {

    public static int AWARDS_VERSION = 1;

    /**
     * The table is dropped first, so every call discards all stored awards.
     */
    public static void createTable(SQLiteDatabase db) {

        String queryDelete = "DROP TABLE IF EXISTS premios";
        db.execSQL(queryDelete);

        String queryCreateTable =
                "CREATE TABLE premios (" +
                "_id INTEGER, " +
                "IdEst INTEGER," +
                "nombre TEXT," +
                "posicion INTEGER, " +
                "PRIMARY KEY (_id,IdEst)" +
                ")";

        db.execSQL(queryCreateTable);
    }

    /**
     * A null list writes nothing.
     */
    public static void addAwards(List<Award> awards, Long IdEst) {
        if (awards != null) {
            for (Award aw: awards) {
                addAward(aw, IdEst);
            }
        }
    }

    private static void addAward(Award award, Long IdEst) {

        SQLiteDatabase db = DatabaseHandler.getInstance().getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("IdEst", IdEst);
        values.put("_id", award.getAwardId());
        values.put("nombre", award.getTitle());
        values.put("posicion", award.getPosition());
        // The primary key is (_id, IdEst), so the same award id under the same IdEst overwrites
        // the earlier row instead of failing.
        db.insertWithOnConflict("premios", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static List<Award> getAwards(Long IdEst) {

        List<Award> awards = new ArrayList<>();

        // IdEst is concatenated into the SQL; a null IdEst gives "IdEst = null", which matches no
        // rows and returns an empty list.
        String query = "SELECT  * FROM premios WHERE IdEst = " + IdEst + " ORDER BY _id DESC";

        Cursor cursor = DatabaseHandler.getInstance().getReadableDatabase().rawQuery(query, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            boolean end = false;
            while(!end) {

                Award award = new Award();
                award.setAwardId(cursor.getLong(cursor.getColumnIndex("_id")));
                award.setTitle(cursor.getString(cursor.getColumnIndex("nombre")));
                award.setPosition(cursor.getInt(cursor.getColumnIndex("posicion")));

                awards.add(award);
                // Stopping on isLast rather than moving past the end reads each row exactly once.
                if(cursor.isLast()) {
                    end = true;
                } else {
                    cursor.moveToNext();
                }
            }

        }
        cursor.close();

        return awards;
    }

}
