/*
 * Serves search suggestions for favourite tags. query takes the Uri's last path segment as the
 * search term and returns a MatrixCursor with one row for each tag from MyApplication.getTagsFav()
 * that contains that term, ignoring case. Both the row id and the intent data id are the tag's
 * position in the full list. The other provider operations do nothing and return null or 0.
 */
package net.caldatia.Flow.Favorites.Adapter;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.MyApplication;

public class FavProvider extends ContentProvider {

    List<String> fav;
    List<String> tags = null;


    @Override
    public boolean onCreate() {

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        fav = new ArrayList<>();


        MatrixCursor matrixCursor = new MatrixCursor(new String[] {
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1, //nombre mostrar
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
        });

        tags = MyApplication.getTagsFav();

        // Both the term and each tag are upper-cased, so the contains check ignores case.
        String query = uri.getLastPathSegment().toUpperCase();

        int i = 0;

        for (String tag : tags) {

            if (tag.toUpperCase().contains(query)) {

                // For tags ["Pizza", "Sushi", "Pasta"] and the term "pa", only "Pasta" matches,
                // and the row is (2, "Pasta", 2).
                matrixCursor.addRow(new Object[]{
                        i,
                        tag,
                        i
                });

            }

            // The counter advances for every tag, not just for matches, so ids can skip numbers
            // but always point back into the full list.
            i++;

        }

        return matrixCursor;

    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}
