/*
 * Caches one check-in row per IdEst in the SQLite table checks and tracks whether its alert was
 * shown ('Y'), not yet shown ('N') or dismissed ('D'). addCheck stores CheckInResults with a
 * precomputed day difference; checkNotShown decides whether an alert is pending, and shown or
 * dismiss mark every row and report to the API through APIController. getChecks lists rows for
 * which controlBD holds no value from getValoracionEstValue, while delete removes one row locally
 * and remotely.
 */
package net.caldatia.SQLClient;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Utils.CustomEncoder;
import net.caldatia.pojo.model.CheckInResults;
import net.caldatia.pojo.model.search.ListIds;

public class CheckProvider {

    public static int CHECK_VERSION = 3;

    /**
     * The quotes are part of the values so they can be concatenated directly into SQL as string
     * literals.
     */
    private static String YES = "'Y'";
    private static String NO = "'N'";
    private static String DISMISS = "'D'";


    public static void createTable(SQLiteDatabase db) {

        String queryCreateTable =
                "CREATE TABLE checks (" +
                        "IdEst INTEGER," +
                        "fecha TEXT," +
                        "ultimo INTEGER," +
                        "count INTEGER," +
                        "nombre TEXT," +
                        "imagen TEXT," +
                        "shown TEXT, " +
                        " PRIMARY KEY (IdEst)" +
                        ")";
        db.execSQL(queryCreateTable);
    }

    /**
     * The list must not be null; each element replaces any existing row with the same IdEst.
     */
    public static void addCheck(List<CheckInResults> checks) {
        for (CheckInResults check: checks) {
            addCheck(check);
        }
    }

    private static void addCheck(CheckInResults check) {

        SQLiteDatabase db = DatabaseHandler.getInstance().getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("IdEst", check.getIdEst());
        values.put("fecha", check.getTim());
        // The day difference is computed once, at insert time, from fecha parsed with "MM/dd/yyyy
        // hh:mm:ss"; it is not refreshed later, and getChecks sorts on this stored value.
        values.put("ultimo", CustomEncoder.getDateDiffFromNow(CustomEncoder.getDateFromString("MM/dd/yyyy hh:mm:ss",check.getTim()), TimeUnit.DAYS));
        values.put("nombre", check.getNameBusiness());
        values.put("count", check.getCount());
        values.put("imagen", check.getImage());
        values.put("shown", check.getShown());
        db.insertWithOnConflict("checks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static boolean checkNotShown() {
        // When controlBD.canShowAlert() is false the table is not queried and false is returned.
        if (controlBD.canShowAlert()) {
            String query = "SELECT IdEst FROM checks WHERE shown="+NO;

            Cursor cursor = DatabaseHandler.getInstance().getReadableDatabase().rawQuery(query, null);
            List<Integer> idsEst = controlBD.getOpinionIdsEst();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Cast to int because idsEst is a List<Integer>; a boxed Long would never
                    // equal an Integer in contains.
                    int idEst = (int) cursor.getLong(cursor.getColumnIndex("IdEst"));
                    if (!idsEst.contains(idEst)) {
                        // The cursor is closed before the early return.
                        cursor.close();
                        return true;
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return false;
    }

    public static void delete(Long IdEst) {

        String query = "DELETE FROM checks WHERE IdEst="+IdEst;
        SQLiteDatabase db = DatabaseHandler.getInstance().getWritableDatabase();
        db.execSQL(query);
        // The remote delete is sent as a ListIds holding this single id.
        APIController.execute(APIDataType.DELETE_CHECK, new ListIds(Collections.singletonList(IdEst)));
    }

    public static void deleteAllLocal() {
        String query = "DELETE FROM checks WHERE 1";
        SQLiteDatabase db = DatabaseHandler.getInstance().getWritableDatabase();
        db.execSQL(query);
    }

    public static void shown() {

        SQLiteDatabase db = DatabaseHandler.getInstance().getWritableDatabase();
        // No WHERE clause, so every row becomes 'Y', including rows previously dismissed.
        String query = "UPDATE checks SET shown = "+YES;
        db.execSQL(query);
        APIController.execute(APIDataType.PUT_CHECK_SHOWN);
        controlBD.setAlertShown();
    }

    public static void dismiss() {

        SQLiteDatabase db = DatabaseHandler.getInstance().getWritableDatabase();
        String query = "UPDATE checks SET shown = "+DISMISS;
        db.execSQL(query);
        APIController.execute(APIDataType.PUT_CHECK_DISMISS);
        controlBD.setAlertShown();
    }

    public static List<CheckInResults> getChecks() {
        List<CheckInResults> checkInResults = new ArrayList<>();

        String selectQuery = "SELECT  * FROM checks ORDER BY ultimo ASC";

        Cursor cursor = DatabaseHandler.getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            boolean end = false;
            while (!end) {

                CheckInResults checkInResult = new CheckInResults();
                Long idEst = cursor.getLong(cursor.getColumnIndex("IdEst"));
                // Rows for which controlBD already has a value are skipped; the shown column is
                // not read back into the result.
                if (controlBD.getValoracionEstValue(idEst) == null) {
                    checkInResult.setIdEst(idEst);
                    checkInResult.setCount(cursor.getLong(cursor.getColumnIndex("count")));
                    checkInResult.setNameBusiness(cursor.getString(cursor.getColumnIndex("nombre")));
                    checkInResult.setTim(cursor.getString(cursor.getColumnIndex("fecha")));
                    checkInResult.setImage(cursor.getString(cursor.getColumnIndex("imagen")));

                    checkInResults.add(checkInResult);
                }
                if (cursor.isLast()) {
                    end = true;
                } else {
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();

        return checkInResults;
    }
}
