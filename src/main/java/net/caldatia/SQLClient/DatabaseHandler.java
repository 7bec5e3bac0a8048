/*
 * Keeps the app's local SQLite store behind one shared SQLiteOpenHelper. It builds the schema
 * (login user, ratings, favourites, cached businesses, municipalities and provinces, ads, query
 * history, rankings, GPS stays and an options table) and offers read and write helpers over it.
 * Most helpers get their database through getInstance(), so callers share one helper and one
 * connection. Rows in establecimientos carry an ISBUSQUEDA tag that picks the listing they belong
 * to: the add helpers write 1, 2, 3 or 4, newListEst resets every row to 0, and the list getters
 * filter on it. The options table holds settings, counters and timestamps as ID-keyed rows with
 * typed columns; setOptions and getOptions read and write it, and most small getters and setters
 * are built on them.
 */
package net.caldatia.SQLClient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.ArrayMap;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.caldatia.Common.Data.BusquedaEst;
import net.caldatia.Common.Data.CreateMunicipios;
import net.caldatia.Common.Data.LocationData;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.MyApplication;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.CustomEncoder;
import net.caldatia.pojo.model.Ad;
import net.caldatia.pojo.model.User;
import net.caldatia.pojo.model.UserScored;
import net.caldatia.pojo.model.business.Business;
import net.caldatia.pojo.model.business.BusinessCity;

import ww.corp.caldatia.R;

/**
 * Esta es la base de datos local donde se almacena la información de los usuarios que acceden al sistema
 * los establecimientos actualizados con votos y averages
 * datos que son necesarios en diferentes activities de la aplicación.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /* #############################################
     * ############ STATIC FINAL VARS  #############
     * ############################################# */

    private static DatabaseHandler instance;
    /**
     * The schema version is the sum of the two providers' version constants plus a fixed offset.
     * Raising either provider's constant therefore raises this total. SQLiteOpenHelper compares
     * the total with the version stored in the file and runs onUpgrade on the next open. For
     * example, a rise of 1 in the awards version makes the total 1 higher. The field is read only
     * once, when getInstance builds the helper.
     */
    private static int DATABASE_VERSION =
            AwardsProvider.AWARDS_VERSION + CheckProvider.CHECK_VERSION + 7900;
    public String[] volatileOptions = {"notif", "session"};

    /**
     * The factory argument is not passed on: the helper always uses SQLite's default cursor
     * factory (null).
     */
    public DatabaseHandler(Context context, String name, Object factory, int version) {
        super(context, name, null, version);
    }

    /**
     * Builds the helper lazily, once, on the application context, so it holds no Activity. It is
     * synchronized so two threads cannot both build it. Every caller of getInstance shares this
     * helper and the database it opens.
     */
    public static synchronized DatabaseHandler getInstance() {
        if (instance == null) instance = new DatabaseHandler(MyApplication.getAppContext(),
                "caldatia_login", null, DATABASE_VERSION);
        return instance;
    }

    /**
     * Blocks the caller until SQLite hands over a writable database. While the file reports
     * SQLiteDatabaseLockedException it retries every 500 ms with no limit. Any other exception
     * goes straight to the caller. Every writer in this class comes through here, so a lock held
     * for a long time stalls them all.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        while (true) {
            try {
                return super.getWritableDatabase();
            } catch (SQLiteDatabaseLockedException exception) {
                System.err.println(exception);
                try {
                    // The pause between attempts. An InterruptedException is only printed and the
                    // loop keeps retrying, so an interrupt does not end the wait, and sleep has
                    // already cleared the thread's interrupt flag.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    System.err.println(e);
                }
            }
        }
    }

    /**
     * Runs only when the database file has no schema yet. It creates every table, seeds
     * municipalities and provinces, and finally adds the provider tables. createMunicipiosTable
     * must run before the seeding loops because those INSERTs target its tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The ID primary key is filled from addUser's id argument, not generated. Because email is
        // UNIQUE, a second insert with the same email returns -1, and addUser then falls back to
        // an update.
        String CREATE_TABLE_USER = "CREATE TABLE" + " login"
                + "(ID INTEGER PRIMARY KEY,fname TEXT,lname TEXT,"
                + "email TEXT UNIQUE,uname TEXT,uid TEXT,created_at TEXT,avatar TEXT NULL)";
        db.execSQL(CREATE_TABLE_USER);
        // One rating row per user and business in practice, because addValoracion looks up Usuario
        // and IdEst before it chooses between insert and update.
        String CREATE_TABLE_VALORACION = "CREATE TABLE valoracion"
                + "(ID INTEGER PRIMARY KEY,Valoracion INTEGER,Usuario TEXT,IdEst INTEGER,"
                + "Comentario TEXT,uid TEXT,Nombre TEXT,Foto TEXT,DATEINT TEXT)";
        db.execSQL(CREATE_TABLE_VALORACION);
        createMunicipiosTable(db);
        // _id is generated, and nothing makes IdEst unique. The same business can be stored twice,
        // and delFav(Long) then removes every copy at once.
        String CREATE_TABLE_FAV = "CREATE TABLE favoritos"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,IdEst INTEGER,Nombre TEXT,idUser TEXT,TAGS TEXT)";
        db.execSQL(CREATE_TABLE_FAV);
        // The table has no key, so each addAd or addPubli call adds a row. Rows accumulate until
        // deleteAd clears them all.
        String CREATE_TBL_PUBLICIDAD = "CREATE TABLE publicidad"
                + "(Publi TEXT,imagen TEXT,enlace TEXT,prioridad INTEGER,intereses DATE,fechaCaducidad TEXT)";
        db.execSQL(CREATE_TBL_PUBLICIDAD);
        String CREATE_TABLE_RSS = "CREATE TABLE entrada_rss"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,titulo TEXT,descripcion TEXT,url TEXT,thumb_url TEXT)";
        db.execSQL(CREATE_TABLE_RSS);
        // The autoincrement ID gives insertion order, which keepQueries uses to keep only the
        // newest history rows.
        db.execSQL("CREATE TABLE historial(sql TEXT,include TEXT,uid TEXT,results TEXT," +
                "current_date DATE,ID INTEGER PRIMARY KEY AUTOINCREMENT)");
        // Runs one INSERT per municipality index that CreateMunicipios provides, into the table
        // created a few lines above.
        for (int i = 0; i < CreateMunicipios.total(); i++) {
            db.execSQL(CreateMunicipios.insert(i));
        }
        // Same seeding for provinces, using the province count and statements from
        // CreateMunicipios.
        for (int i = 0; i < CreateMunicipios.totalProvincia(); i++) {
            db.execSQL(CreateMunicipios.insertProvi(i));
        }
        String CREATE_TBL_IMAGENES = "CREATE TABLE imagenes"
                + "(ID INTEGER,imagen TEXT)";
        db.execSQL(CREATE_TBL_IMAGENES);
        String CREATE_TABLE_RANKING = "CREATE TABLE ranking"
                + "(uid TEXT,fname TEXT,lname TEXT,puntuacion INTEGER,avatar TEXT)";
        db.execSQL(CREATE_TABLE_RANKING);
        // IdEst is the primary key, so a business can have only one row here. setNearEstab relies
        // on that: it updates puntuacion on later sightings and keeps fecha as the first-seen
        // time.
        String CREATE_TABLE_GPS = "CREATE TABLE gps"
                + "(IdEst INTEGER PRIMARY KEY,Nombre TEXT,puntuacion INTEGER,fecha INTEGER)";
        db.execSQL(CREATE_TABLE_GPS);
        // One row per option ID, with a typed column per kind of value. setOptions fills only the
        // columns its type needs, so the other columns of a row stay NULL or keep their old
        // values.
        String CREATE_TABLE_USER_OPTIONS = "CREATE TABLE options"
                + "(ID TEXT PRIMARY KEY,value TEXT,value_ext TEXT," +
                "value_long INTEGER,value_date DATE,value_real REAL)";
        db.execSQL(CREATE_TABLE_USER_OPTIONS);
        // Holds a business ID and a score. getEstBusqueda(limit, table) joins it to
        // establecimientos and orders by the score. With ID as the primary key, a second insert of
        // the same ID fails.
        String CREATE_TABLE_RANKING_EST = "CREATE TABLE rankig_est"
                + "(ID INTEGER PRIMARY KEY,puntuacion REAL)";
        db.execSQL(CREATE_TABLE_RANKING_EST);
        String CREATE_TABLE_EST_RECOMEND = "CREATE TABLE recomend"
                + "(ID INTEGER PRIMARY KEY,puntuacion REAL)";
        db.execSQL(CREATE_TABLE_EST_RECOMEND);
        // Logs recommendation events by business, type and time. There is no key, so setRecomended
        // checks wasRecorded before it inserts.
        String CREATE_TABLE_RECOMENDEDS = "CREATE TABLE recomendeds"
                + "(IdEst INTEGER,uid INTEGER,fecha INTEGER,type TEXT)";
        db.execSQL(CREATE_TABLE_RECOMENDEDS);
        // Creates estFav and establecimientos, the two cached-business tables that getBusiness
        // reads by column position.
        createEst(db);
        String CREATE_TABLE_EST_ESPECIAL = "CREATE TABLE est_especial"
                + "(ID INTEGER,especialID INTEGER )";
        db.execSQL(CREATE_TABLE_EST_ESPECIAL);
        // The provider tables are created last, once the core schema exists.
        handleAuxiliarDB(db);
    }

    /**
     * Drops and rebuilds every table listed here, so cached businesses, ratings, favourites,
     * options and history are lost on upgrade. The login table is never dropped, so the signed-in
     * user survives; it only gains the avatar column if that column is missing. The rebuild
     * repeats onCreate's statements, so a schema change must be made in both methods.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS publicidad");
        db.execSQL("DROP TABLE IF EXISTS imagenes");
        db.execSQL("DROP TABLE IF EXISTS entrada_rss");
        db.execSQL("DROP TABLE IF EXISTS favoritos");
        db.execSQL("DROP TABLE IF EXISTS historial");
        db.execSQL("DROP TABLE IF EXISTS server");
        db.execSQL("DROP TABLE IF EXISTS ranking");
        db.execSQL("DROP TABLE IF EXISTS rankig_est");
        db.execSQL("DROP TABLE IF EXISTS gps");
        db.execSQL("DROP TABLE IF EXISTS options");
        db.execSQL("DROP TABLE IF EXISTS recomend");
        db.execSQL("DROP TABLE IF EXISTS recomendeds");
        db.execSQL("DROP TABLE IF EXISTS est_especial");
        db.execSQL("DROP TABLE IF EXISTS municipios");
        db.execSQL("DROP TABLE IF EXISTS provincias");
        db.execSQL("DROP TABLE IF EXISTS valoracion");
        db.execSQL("DROP TABLE IF EXISTS checks");

        // Municipalities and provinces are rebuilt and re-seeded exactly as in onCreate, which
        // resets any Peso values that updateBusinessCities had written.
        createMunicipiosTable(db);
        for (int i = 0; i < CreateMunicipios.total(); i++) {
            db.execSQL(CreateMunicipios.insert(i));
        }
        for (int i = 0; i < CreateMunicipios.totalProvincia(); i++) {
            db.execSQL(CreateMunicipios.insertProvi(i));
        }
        // Drops estFav, establecimientos and premios before createEst recreates the first two
        // below. Without this drop, createEst's CREATE TABLE for establecimientos would fail
        // because that table still exists.
        deleteEst(db);

        String CREATE_TABLE_VALORACION = "CREATE TABLE valoracion"
                + "(ID INTEGER PRIMARY KEY,Valoracion INTEGER,Usuario TEXT,IdEst INTEGER,"
                + "Comentario TEXT,uid TEXT,Nombre TEXT,Foto TEXT,DATEINT TEXT)";
        db.execSQL(CREATE_TABLE_VALORACION);
        String CREATE_TABLE_HISTORIAL = "CREATE TABLE historial(sql TEXT,include TEXT," +
                "uid TEXT,results TEXT,current_date DATE,ID INTEGER PRIMARY KEY AUTOINCREMENT)";
        db.execSQL(CREATE_TABLE_HISTORIAL);
        String CREATE_TABLE_RSS = "CREATE TABLE entrada_rss"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,titulo TEXT,descripcion TEXT,url TEXT,thumb_url TEXT)";
        db.execSQL(CREATE_TABLE_RSS);
        String CREATE_TBL_PUBLICIDAD = "CREATE TABLE publicidad"
                + "(Publi TEXT,imagen TEXT,enlace TEXT,prioridad INTEGER,intereses DATE,fechaCaducidad TEXT)";
        db.execSQL(CREATE_TBL_PUBLICIDAD);
        String CREATE_TBL_IMAGENES = "CREATE TABLE imagenes"
                + "(ID INTEGER,imagen TEXT)";
        db.execSQL(CREATE_TBL_IMAGENES);
        String CREATE_TABLE_FAV = "CREATE TABLE favoritos"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,IdEst INTEGER,Nombre TEXT,idUser TEXT,TAGS TEXT)";
        db.execSQL(CREATE_TABLE_FAV);

        String CREATE_TABLE_USER_OPTIONS = "CREATE TABLE options"
                + "(ID TEXT PRIMARY KEY,value TEXT,value_ext TEXT,value_long INTEGER,value_date DATE,value_real REAL)";
        db.execSQL(CREATE_TABLE_USER_OPTIONS);
        String CREATE_TABLE_RANKING = "CREATE TABLE ranking"
                + "(uid TEXT,fname TEXT,lname TEXT,puntuacion INTEGER,avatar TEXT)";
        db.execSQL(CREATE_TABLE_RANKING);
        String CREATE_TABLE_GPS = "CREATE TABLE gps"
                + "(IdEst INTEGER PRIMARY KEY,Nombre TEXT,puntuacion INTEGER,fecha INTEGER)";
        db.execSQL(CREATE_TABLE_GPS);
        String CREATE_TABLE_RANKING_EST = "CREATE TABLE rankig_est"
                + "(ID INTEGER PRIMARY KEY,puntuacion REAL)";
        db.execSQL(CREATE_TABLE_RANKING_EST);
        String CREATE_TABLE_EST_RECOMEND = "CREATE TABLE recomend"
                + "(ID INTEGER PRIMARY KEY,puntuacion REAL)";
        db.execSQL(CREATE_TABLE_EST_RECOMEND);
        String CREATE_TABLE_RECOMENDEDS = "CREATE TABLE recomendeds"
                + "(IdEst INTEGER,uid INTEGER,fecha INTEGER,type TEXT)";
        db.execSQL(CREATE_TABLE_RECOMENDEDS);
        createEst(db);
        // est_especial, as in onCreate.
        String CREATE_TABLE_EST_ESPECIAL = "CREATE TABLE est_especial"
                + "(ID INTEGER,especialID INTEGER )";
        db.execSQL(CREATE_TABLE_EST_ESPECIAL);

        // Se comprueba si existe la tabla login con estructura antigua
        final Cursor c = db.rawQuery("SELECT * FROM login", null);
        int column = c.getColumnIndex("avatar");
        if (column == -1)
            db.execSQL("ALTER TABLE login ADD avatar TEXT NULL");
        // As in onCreate, the provider tables are created after the core ones.
        handleAuxiliarDB(db);
    }

    /**
     * Lets AwardsProvider and CheckProvider create their own tables in the same database, from
     * both onCreate and onUpgrade.
     */
    private void handleAuxiliarDB(SQLiteDatabase db) {
        AwardsProvider.createTable(db);
        CheckProvider.createTable(db);
    }

    /**
     * municipios is keyed by id_municipio, and its id_provincia points at provincias.ID; the
     * business joins and getStateCity follow that link. Both tables have a Peso column: getCities
     * and getStates filter and sort on it, and updateBusinessCities runs CreateMunicipios
     * statements that change it.
     */
    private void createMunicipiosTable(SQLiteDatabase db) {
        String CREATE_TABLE_MUNICIPIOS = "CREATE TABLE municipios"
                + "(id_municipio INTEGER PRIMARY KEY,id_provincia INTEGER,cod_municipio INTEGER," +
                "DC INTEGER,Nombre TEXT,Peso INTEGER)";
        db.execSQL(CREATE_TABLE_MUNICIPIOS);
        String CREATE_TABLE_PROVINCIA = "CREATE TABLE provincias"
                + "(ID INTEGER,provincia TEXT,Peso INTEGER)";
        db.execSQL(CREATE_TABLE_PROVINCIA);
    }

    /* #############################################
     * ###########  Delete in bulk tables ##########
     * ############################################# */

    /**
     * Funcion que elimina las tablas de establecimientos, favoritos y premios
     *
     * @param db parametro a pasar
     */
    public void deleteEst(SQLiteDatabase db) {
        // Drops the business caches and the premios table. Callers must recreate the business
        // tables with createEst before they use them.
        db.execSQL("DROP TABLE IF EXISTS estFav");
        db.execSQL("DROP TABLE IF EXISTS establecimientos");
        db.execSQL("DROP TABLE IF EXISTS premios");
    }

    /**
     * estFav uses IF NOT EXISTS but establecimientos does not, so establecimientos must not exist
     * yet or execSQL throws. Neither table has a key on _id, so addBusiness checks for an existing
     * row itself. Only establecimientos has ISBUSQUEDA and Peso, and ISBUSQUEDA sits right after
     * DISTANCE, which shifts every later column by one compared with estFav.
     */
    public void createEst(SQLiteDatabase db) {
        String CREATE_TABLE_EST_FAV = "CREATE TABLE IF NOT EXISTS estFav  (_id INTEGER,Nombre TEXT,GPS TEXT,DIRECCION TEXT," +
                "PAN TEXT, ADAPTACIONES TEXT,CERVEZA TEXT,PRECIO INTEGER,FACE TEXT,CARTA TEXT,POSTRE TEXT,INFANTIL TEXT," +
                "TIPO INTEGER,CIUDAD INTEGER,WEB TEXT,TELEFONO TEXT,CADENA TEXT,AVERAGE REAL,VOTOS INTEGER,LAT REAL," +
                "LONGI REAL,COMENTARIO TEXT,DISTANCE REAL,Foto TEXT,Slug TEXT,FULLFREE TEXT,REGALA TEXT,KINDNAME TEXT)";
        db.execSQL(CREATE_TABLE_EST_FAV);
        String CREATE_TABLE_EST = "CREATE TABLE establecimientos (_id INTEGER,Nombre TEXT,GPS TEXT,DIRECCION TEXT,PAN TEXT," +
                " ADAPTACIONES TEXT,CERVEZA TEXT,PRECIO INTEGER,FACE TEXT,CARTA TEXT," +
                "POSTRE TEXT,INFANTIL TEXT,TIPO INTEGER,CIUDAD INTEGER,WEB TEXT,TELEFONO TEXT,CADENA TEXT,AVERAGE REAL," +
                "VOTOS INTEGER,LAT REAL,LONGI REAL,COMENTARIO TEXT,DISTANCE REAL,ISBUSQUEDA REAL,Foto TEXT,Peso REAL," +
                "Slug TEXT,FULLFREE TEXT,REGALA TEXT,KINDNAME TEXT)";
        db.execSQL(CREATE_TABLE_EST);
    }

    /* #############################################
     * ############### ESTABLECIMIENTOS ###############
     * ############################################# */

    public Integer getEstBusquedaSize() {
        // Counts only rows tagged 1, the general search listing, without loading them.
        Cursor c = getInstance().getReadableDatabase()
                .rawQuery("SELECT _id FROM establecimientos " + "WHERE ISBUSQUEDA =1 ", null);
        int total = c.getCount();
        c.close();
        return total;
    }

    public List<BusquedaEst> getEstBusqueda() {
        // Lists tag-1 businesses with their city name. Caracteristicas joins seven feature columns
        // with ||; in SQLite a single NULL among them makes the whole value NULL, for example
        // 'a'||NULL gives NULL. The inner join drops businesses whose CIUDAD matches no
        // municipality. Results are sorted by city name, then by highest average.
        Cursor c = getInstance().getReadableDatabase()
                .rawQuery("SELECT e._id as _id,e.Nombre as NombreEst,e.AVERAGE as AVERAGE,e.Foto as Foto," +
                        "m.Nombre as Nombre, e.ISBUSQUEDA, " +
                        "e.CERVEZA||e.PAN|| e.CARTA || e.FACE|| e.ADAPTACIONES || e.POSTRE || e.FULLFREE as Caracteristicas," +
                        "e.REGALA as REGALA,e.KINDNAME as KINDNAME " +
                        "FROM establecimientos e " +
                        "JOIN municipios m " +
                        "ON e.CIUDAD= m.id_municipio AND e.ISBUSQUEDA =1 " +
                        "ORDER BY m.Nombre ASC, AVERAGE DESC", null);
        List<BusquedaEst> lista = new ArrayList<>();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                // Columns are looked up by their aliases, so the order of the SELECT list does not
                // matter here.
                Long id = c.getLong(c.getColumnIndex("_id"));
                String caract = c.getString(c.getColumnIndex("Caracteristicas"));
                lista.add(new BusquedaEst(id, c.getString(c.getColumnIndex("Nombre")),
                        caract, c.getString(c.getColumnIndex("NombreEst")),
                        c.getDouble(c.getColumnIndex("AVERAGE")),
                        c.getString(c.getColumnIndex("Foto")),
                        c.getString(c.getColumnIndex("REGALA")),
                        c.getString(c.getColumnIndex("KINDNAME"))));
                c.moveToNext();
            }
        }
        c.close();
        return lista;
    }

    public List<BusquedaEst> getEstEspBusqueda() {
        // Lists businesses linked in est_especial, with no ISBUSQUEDA filter and no municipality
        // join. A business linked to several groups appears once per link. Rows come out sorted by
        // average, highest first.
        Cursor c = getInstance().getReadableDatabase()
                .rawQuery("SELECT e._id as _id,e.Nombre as NombreEst,e.AVERAGE as AVERAGE,e.LAT as LAT," +
                        "e.LONGI as LONGI,e.Foto as Foto, e.ISBUSQUEDA, " +
                        "e.CERVEZA||e.PAN|| e.CARTA || e.FACE|| e.ADAPTACIONES || e.POSTRE || e.FULLFREE as Caracteristicas," +
                        "e.REGALA as REGALA,e.KINDNAME as KINDNAME " +
                        "FROM establecimientos e" +
                        "  JOIN est_especial esp " +
                        " ON esp.ID= e._id " +
                        "ORDER BY  AVERAGE DESC", null);
        List<BusquedaEst> lista = new ArrayList<>();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Long id = c.getLong(c.getColumnIndex("_id"));
                String caract = c.getString(c.getColumnIndex("Caracteristicas"));

                // This BusquedaEst constructor gets null for both the city name and the average,
                // and gets the coordinates as a LatLng.
                lista.add(new BusquedaEst(id, null, caract, c.getString(c.getColumnIndex("NombreEst")),
                        null, new LatLng(c.getDouble(c.getColumnIndex("LAT")), c.getDouble(c.getColumnIndex("LONGI"))),
                        c.getString(c.getColumnIndex("Foto")),
                        c.getString(c.getColumnIndex("REGALA")),
                        c.getString(c.getColumnIndex("KINDNAME"))));
                c.moveToNext();
            }
        }
        c.close();
        return lista;
    }

    public List<Long> getEstBusquedaIds(int limit, String table) {
        // The table name and limit are pasted into the SQL, so table must name a table with ID and
        // puntuacion columns, such as rankig_est or recomend. The inner joins drop businesses with
        // no matching municipality or province. SQLite treats LIMIT 0 as no rows and a negative
        // LIMIT as no limit.
        Cursor c = getInstance().getReadableDatabase().rawQuery("SELECT e._id as _id FROM establecimientos e "
                + "JOIN " + table + " r ON r.ID =  e._id JOIN municipios m ON e.CIUDAD= m.id_municipio "
                + "JOIN provincias p ON m.id_provincia=p.ID "
                + "ORDER BY r. puntuacion DESC LIMIT " + limit, null);
        List<Long> lista = new ArrayList<>();
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    lista.add(c.getLong(c.getColumnIndex("_id")));
                    c.moveToNext();
                }
            }
        }
        c.close();
        return lista;
    }

    public List<BusquedaEst> getEstBusqueda(int limit, String table) {
        // Same joins and ordering as getEstBusquedaIds, but returns full BusquedaEst entries that
        // include the province name and feature string. For example, limit 10 over rankig_est
        // gives the ten highest-scored businesses that have both a city and a province.
        Cursor c = getInstance().getReadableDatabase().rawQuery("SELECT m. Nombre, p.provincia,e._id as _id,e.Nombre" +
                " as NombreEst,e.AVERAGE as AVERAGE,e.Foto as Foto, " +
                "e.CERVEZA||e.PAN|| e.CARTA || e.FACE|| e.ADAPTACIONES || e.POSTRE || e.FULLFREE as Caracteristicas," +
                "e.REGALA as REGALA,e.KINDNAME as KINDNAME FROM establecimientos e JOIN " +
                table + " r ON r.ID =  e._id JOIN municipios m ON e.CIUDAD= m.id_municipio " +
                "JOIN provincias p ON m.id_provincia=p.ID " +
                "ORDER BY r. puntuacion DESC LIMIT " + limit, null);
        List<BusquedaEst> lista = new ArrayList<>();
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Long id = c.getLong(c.getColumnIndex("_id"));
                    String caract = c.getString(c.getColumnIndex("Caracteristicas"));
                    lista.add(new BusquedaEst(id, c.getString(c.getColumnIndex("Nombre")),
                            caract, c.getString(c.getColumnIndex("NombreEst")),
                            c.getDouble(c.getColumnIndex("AVERAGE")),
                            c.getString(c.getColumnIndex("Foto")),
                            c.getString(c.getColumnIndex("provincia")),
                            c.getString(c.getColumnIndex("REGALA")),
                            c.getString(c.getColumnIndex("KINDNAME"))));
                    c.moveToNext();
                }
            }
        }
        c.close();
        return lista;
    }

    public List<BusquedaEst> getEstEspecial(int limit) {
        // Reads the rankig_est ranking, exactly like getEstBusquedaTop100; it does not use the
        // est_especial links.
        return getEstBusqueda(limit, "rankig_est");
    }

    public List<BusquedaEst> getEstBusquedaTop100(int limit) {
        return getEstBusqueda(limit, "rankig_est");
    }

    /**
     * Only the IDs of the highest-ranked businesses, in score order, up to limit.
     */
    public List<Long> getEstBusquedaTop100Ids(int limit) {
        return getEstBusquedaIds(limit, "rankig_est");
    }

    /**
     * The same ranked listing, scored from the recomend table instead of rankig_est.
     */
    public List<BusquedaEst> getEstBusquedaRecomend(int limit) {
        return getEstBusqueda(limit, "recomend");
    }

    public List<BusquedaEst> getEstBusquedaCerca() {
        // Lists businesses tagged 2, nearest first, using the DISTANCE value stored when each was
        // added. The tag test sits in the join's ON clause, which for inner joins filters the same
        // way as a WHERE clause.
        Cursor c = getInstance().getReadableDatabase()
                .rawQuery("SELECT e._id as _id,e.Nombre as NombreEst," +
                        "e.AVERAGE as AVERAGE,e. DISTANCE as DISTANCE," +
                        "e.LAT as LAT,e.LONGI as LONGI,e.Foto as Foto,e.ISBUSQUEDA, " +
                        "e.CERVEZA||e.PAN|| e.CARTA || e.FACE|| e.ADAPTACIONES || e.POSTRE || e.FULLFREE as Caracteristicas," +
                        "e.REGALA as REGALA,e.KINDNAME as KINDNAME FROM establecimientos e " +
                        "JOIN municipios m ON e.CIUDAD= m.id_municipio JOIN provincias p ON m.id_provincia=p.ID " +
                        "AND e.ISBUSQUEDA =2 " +
                        "ORDER BY e.DISTANCE ASC", null);
        List<BusquedaEst> lista = new ArrayList<>();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Long id = c.getLong(c.getColumnIndex("_id"));
                String caract = c.getString(c.getColumnIndex("Caracteristicas"));
                lista.add(new BusquedaEst(id, caract, c.getString(c.getColumnIndex("NombreEst")),
                        c.getDouble(c.getColumnIndex("AVERAGE")),
                        new LatLng(c.getDouble(c.getColumnIndex("LAT")),
                                c.getDouble(c.getColumnIndex("LONGI"))),
                        c.getDouble(c.getColumnIndex("DISTANCE")),
                        c.getString(c.getColumnIndex("Foto")),
                        c.getString(c.getColumnIndex("REGALA")),
                        c.getString(c.getColumnIndex("KINDNAME"))));
                c.moveToNext();
            }
        }
        c.close();
        return lista;
    }

    public List<BusquedaEst> getBusinessMenu() {
        // The menu listing is the rows tagged 4, ordered by Peso with the highest first.
        return getBusiness("4");
    }

    public void deleteBusinessMenu() {
        // Removes only the tag-4 menu rows; other listings stay.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        db.delete("establecimientos", "ISBUSQUEDA =4", null);
    }

    public List<BusquedaEst> getEstBusquedaLatLng() {
        // Uses the near listing (tag 2) when isCerca reports it, and otherwise the general listing
        // (tag 1).
        String isbusqueda = isCerca() ? "2" : "1";
        return getBusiness(isbusqueda);
    }

    public List<BusquedaEst> getEstEspecial() {
        // Tag-3 businesses, ordered by _id descending instead of by weight.
        return getBusiness("3", true);
    }

    public List<BusquedaEst> getBusiness(String isBusqueda) {
        return getBusiness(isBusqueda, false);
    }

    public List<BusquedaEst> getBusiness(String isBusqueda, boolean isEsp) {
        // Both orders are descending. Peso comes from addBusiness's peso argument, and the
        // overloads without it store 0, so such rows tie on weight.
        String orderBy = isEsp ? "_id" : " e.Peso";
        // The tag is bound as a text parameter. When it is compared with the numeric ISBUSQUEDA
        // column, SQLite applies numeric affinity to it, so '4' matches a stored 4. Businesses
        // missing a municipality or province drop out of the inner joins.
        Cursor c = getInstance().getReadableDatabase()
                .rawQuery("SELECT e._id as _id,e.Nombre as NombreEst," +
                        "e.AVERAGE as AVERAGE,e.Foto as Foto,e.LAT as LAT,e.LONGI as LONGI,p.provincia as provincia," +
                        "m.Nombre as Nombre, e.ISBUSQUEDA, " +
                        "e.CERVEZA||e.PAN|| e.CARTA || e.FACE|| e.ADAPTACIONES || e.POSTRE || e.FULLFREE as Caracteristicas," +
                        "e.REGALA as REGALA,e.KINDNAME as KINDNAME " +
                        "FROM establecimientos e " +
                        "JOIN municipios m " +
                        "ON e.CIUDAD= m.id_municipio " +
                        "JOIN provincias p " +
                        "ON m.id_provincia=p.ID AND e.ISBUSQUEDA = ?" +
                        " ORDER BY " + orderBy + " DESC", new String[]{isBusqueda});
        List<BusquedaEst> lista = new ArrayList<>();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Long id = c.getLong(c.getColumnIndex("_id"));
                String caract = c.getString(c.getColumnIndex("Caracteristicas"));
                lista.add(new BusquedaEst(id, c.getString(c.getColumnIndex("Nombre")),
                        caract, c.getString(c.getColumnIndex("NombreEst")),
                        c.getDouble(c.getColumnIndex("AVERAGE")),
                        new LatLng(c.getDouble(c.getColumnIndex("LAT")),
                                c.getDouble(c.getColumnIndex("LONGI"))),
                        c.getString(c.getColumnIndex("Foto")),
                        c.getString(c.getColumnIndex("REGALA")),
                        c.getString(c.getColumnIndex("KINDNAME"))));
                c.moveToNext();
            }
        }
        c.close();
        return lista;
    }

    public LatLng getLatLng(Long idEst) {
        // Reads by position: 0 is LAT and 1 is LONGI. Returns null when the business is not in
        // establecimientos.
        Cursor c = getInstance().getReadableDatabase().rawQuery("SELECT LAT as Lat,"
                + " LONGI as Longi FROM establecimientos WHERE _id =" + idEst, null);
        if (c.getCount() <= 0) {
            return null;
        } else {
            c.moveToFirst();
            return new LatLng(c.getDouble(0), c.getDouble(1));
        }
    }

    public Business getBusiness(Long idEst, String table) {
        // Reads the row mostly by position, which works for both tables only because positions 0
        // to 22 (from _id through DISTANCE) match in estFav and establecimientos: for example 17
        // is AVERAGE, 19 LAT, 20 LONGI and 22 DISTANCE. Foto, FULLFREE, REGALA and Slug are read
        // by name because establecimientos inserts ISBUSQUEDA at 23 and shifts them. Any new
        // column must go after DISTANCE in both tables, or these positions break. Returns null
        // when no row has that _id.
        Cursor c = getInstance().getReadableDatabase().rawQuery("SELECT  * FROM " + table + " WHERE _id =" + idEst, null);
        if (c.getCount() <= 0) {
            c.close();
            return null;
        } else {
            c.moveToFirst();
            Business business = new Business(
                    c.getString(c.getColumnIndex("Foto")),
                    c.getLong(0), c.getString(1), c.getString(3),
                    c.getString(6), c.getString(4), c.getString(5),
                    c.getLong(7), c.getString(8), c.getString(9),
                    c.getString(10), c.getString(11), c.getLong(12), c.getLong(13),
                    c.getString(14), c.getString(15), c.getString(16),
                    c.getString(21), c.getDouble(17), c.getLong(18),
                    c.getDouble(19), c.getDouble(20), c.getDouble(22),
                    c.getString(c.getColumnIndex("FULLFREE")),
                    c.getString(c.getColumnIndex("REGALA")));
            business.setSlug(c.getString(c.getColumnIndex("Slug")));
            c.close();
            return business;
        }
    }

    public Business getBusinessFav(Long idEst) {
        // Reads from the estFav cache, written by addFav(Business), not from establecimientos.
        return getBusiness(idEst, "estFav");
    }

    public Business getBusiness(Long idEst) {
        // Reads from the establecimientos cache, whatever its tag.
        return getBusiness(idEst, "establecimientos");
    }

    /**
     * Comprueba si está guardada en la bd la información de este establecimiento
     *
     * @param id es el identificador del establecimiento
     */
    public boolean isFavSaved(long id) {
        // Checks the estFav cache of full business data, not the favoritos list that isFav checks.
        Cursor c = getInstance().getReadableDatabase().rawQuery("SELECT  * FROM estFav WHERE _id=" + id, null);
        boolean isSaved = c.getCount() > 0;
        c.close();
        return isSaved;
    }

    public void addBusiness(Business estab, String table, Long busqueda) {
        // Stores the business with weight 0, so in weight-ordered listings it comes after
        // businesses with a positive weight.
        addBusiness(estab, table, busqueda, 0);
    }

    /**
     * Guarda un establecimiento en la BD local
     *
     * @param estab     es el establecimiento a guardar
     * @param table     table de la BD
     * @param esBusqueda .
     */
    public void addBusiness(Business estab, String table, Long esBusqueda, int peso) {
        // Upserts one business into table, keyed on _id by hand because neither business table has
        // a unique key. If a row with that _id exists it is overwritten, tag included, so a
        // business sits in only one listing at a time: the last one written. The business's awards
        // are then saved through AwardsProvider.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", estab.getId());
        // An empty photo string is stored as NULL, so readers see null for both missing and empty
        // photos.
        if (estab.getPhoto() != null && !estab.getPhoto().equals("")) {
            values.put("Foto", estab.getPhoto());
        } else {
            values.put("Foto", (String) null);
        }
        values.put("Nombre", estab.getName());
        // Coordinates are also kept as one text value with a comma between them, besides the
        // numeric LAT and LONGI columns.
        values.put("GPS", estab.getLatitude() + "," + estab.getLongitude());
        values.put("DIRECCION", estab.getAddress());
        values.put("PAN", estab.getBread());
        values.put("ADAPTACIONES", estab.getAdap());
        values.put("CERVEZA", estab.getBeer());
        values.put("PRECIO", estab.getCost());
        values.put("FACE", estab.getFace());
        values.put("CARTA", estab.getMenu());
        values.put("POSTRE", estab.getDessert());
        values.put("INFANTIL", estab.getKids());
        values.put("TIPO", estab.getKind());
        values.put("CIUDAD", estab.getCity());
        values.put("WEB", estab.getWeb());
        values.put("Slug", estab.getSlug());
        values.put("TELEFONO", estab.getPhone());
        values.put("CADENA", estab.getCompany());
        values.put("FULLFREE", estab.getFullFree());
        values.put("REGALA", estab.getRegala());
        values.put("KINDNAME", estab.getKindName());
        // A null average, or one above 998, is stored as 0. For example 4.5 is kept as 4.5 while
        // 999 becomes 0.
        if (estab.getAverage() != null && ! (estab.getAverage() > 998)) {
            values.put("AVERAGE", estab.getAverage());
        } else {
            values.put("AVERAGE", 0L);
        }
        values.put("VOTOS", estab.getVotes());
        values.put("LAT", estab.getLatitude());
        values.put("LONGI", estab.getLongitude());
        values.put("COMENTARIO", estab.getComment());
        values.put("DISTANCE", estab.getDistance());
        // ISBUSQUEDA and Peso exist only in establecimientos. Putting them in the values for
        // estFav would make the insert or update fail on unknown columns.
        if (table.equals("establecimientos")) {
            values.put("ISBUSQUEDA", esBusqueda);
            values.put("Peso", peso);
        }

        // The existence check decides between update and insert. The update rewrites every column
        // put above, including the tag and weight.
        Cursor c = db.rawQuery("SELECT " + "_id" + " FROM " + table
                + " WHERE " + "_id" + " = " + estab.getId(), null);
        if (c.getCount() > 0) {
            db.update(table, values, "_id" + "=?",
                    new String[]{estab.getId().toString()});
        } else {
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_ROLLBACK);
        }
        c.close();
        // Runs for both tables, keyed by the business id.
        AwardsProvider.addAwards(estab.getAwards(), estab.getId());
    }

    public void newListEst() {
        // Hides every cached business from the tag-filtered listings by setting the tag to 0; the
        // rows themselves stay, so later adds update them in place. WHERE 1 matches every row. It
        // also starts the number_business counter at 0, which addTotalBusiness needs.
        getInstance().getWritableDatabase().execSQL("UPDATE establecimientos SET ISBUSQUEDA = 0 " + "WHERE 1 ");
        setOptions("number_business", OptionsType.VALUE_LONG, 0L);
    }

    public void addFav(Business estab) {
        // Caches the full business in estFav. The null tag is never written, because only
        // establecimientos gets ISBUSQUEDA.
        addBusiness(estab, "estFav", null);
    }

    void addTotalBusiness(Long value) {
        // Read, add and write back on the number_business option. The option must already exist,
        // as newListEst ensures; for example 0 plus 25 gives 25, then plus 10 gives 35.
        setOptions("number_business", OptionsType.VALUE_LONG,
                (Long) getOptions("number_business", OptionsType.VALUE_LONG) + value);
    }

    /**
     * Returns the counter maintained by newListEst and addTotalBusiness, or null if neither has
     * run.
     */
    Long getTotalBusiness() {
        return (Long) getOptions("number_business", OptionsType.VALUE_LONG);
    }

    void addBusinessMenu(Business estab, int peso) {
        // Menu listing, tag 4, with a weight that getBusinessMenu orders by.
        addBusiness(estab, "establecimientos", 4L, peso);
    }

    void addBusiness(Business estab, int peso) {
        // General search listing, tag 1, with a weight that getEstBusquedaLatLng orders by.
        addBusiness(estab, "establecimientos", 1L, peso);
    }

    public void addNearBusiness(Business estab) {
        // Near listing, tag 2, weight 0. addBusinessCerca writes the same tag.
        addBusiness(estab, "establecimientos", 2L);
    }

    public void addBusinessCerca(Business estab) {
        // Same as addNearBusiness: tag 2, weight 0.
        addBusiness(estab, "establecimientos", 2L);
    }

    public void addBusinessEspecial(Business estab) {
        // Special listing, tag 3, which getEstEspecial() reads ordered by _id.
        addBusiness(estab, "establecimientos", 3L);
    }

    /* #############################################
     * ############### USUARIOS ###############
     * ############################################# */

    public void addEstEspecial(Business estab) {
        // Same as addBusinessEspecial: tag 3, weight 0.
        addBusiness(estab, "establecimientos", 3L);
    }

    /**
     * Guarda un usuario registrado en la BD local
     *
     * @param fname  primer nombre
     * @param lname  apellido
     * @param usr    email del usuario
     * @param uname  nombre de usuario
     * @param id     identificador del usuario en nuestra BBDD
     * @param uid    identificador único del usuario
     */
    public void addUser(String fname, String lname, String usr, String uname, String id,
                        String uid, String fecha_registro, String avatar) {
        // The login table is treated as holding one user. The WHERE clause "1" matches every row,
        // so an update rewrites all of them. When UserFunctions.isRegister() is true the row is
        // updated. Otherwise an insert is tried, and if it returns -1 (for example because the
        // email or ID already exists) the existing row is updated instead.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fname", fname);
        values.put("lname", lname);
        values.put("email", usr);
        values.put("uname", uname);
        values.put("ID", id);
        values.put("uid", uid);
        values.put("created_at", fecha_registro);
        values.put("avatar", avatar);
        if (UserFunctions.isRegister()) {
            db.update("login", values, "1", null);
        } else {
            if (db.insert("login", null, values) == -1)
                db.update("login", values, "1", null);
        }
    }

    public void addFav(Long IdEst, Long idUser) {
        // Nombre and TAGS stay NULL here. fromCursorToList skips such null values, so these
        // favourites add nothing to the name or tag lists.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IdEst", IdEst);
        values.put("idUser", idUser);
        db.insert("favoritos", null, values);
    }

    // Campos que se almacenan actualmente
    // Valoracion,Usuario,IdEst,Comentario,uid

    public void addComment(Long valoracion, Long id_usr, Long id_est, String comentario, String nombre,
                           String dateInt, String foto) {
        // The rating is stored under the login email taken from getUserDetails, and uid is always
        // 0. A null rating is passed on as 0, which addVal and updateVal store as NULL.
        String user = getUserDetails().get("email");
        if (valoracion == null) {
            addValoracion(user, 0L, comentario, id_est, 0L, nombre, dateInt, foto);
        } else {
            addValoracion(user, valoracion, comentario, id_est, 0L, nombre, dateInt, foto);
        }
    }

    // Añade un establecimiento a un grupo especial

    public void addEstEspecial(Long id, Long idEspecial) {
        // Links a business to a group. There is no key, so repeating a call adds a duplicate link.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("especialID", idEspecial);
        db.insert("est_especial", null, values);
    }

    public static final List<Business> getBusinessEspecial(Long idEspecial) {
        // Resolves each link in the group to a full business from establecimientos through
        // getBusiness(Long). If a linked business is not cached, getBusiness returns null and that
        // null is added to the list. Static, so it works through the singleton.
        Cursor c = getInstance().getReadableDatabase()
                .rawQuery("SELECT  * FROM est_especial WHERE especialID=" + idEspecial, null);
        // The cursor is positioned before the count check. The loop reads a row, then stops on the
        // last row or moves to the next one.
        c.moveToFirst();
        List<Business> lista = new ArrayList<>();
        if (c.getCount() > 0) {
            boolean fin = false;
            while (!fin) {
                Business bus = getInstance().getBusiness(c.getLong(0));
                lista.add(bus);
                if (c.isLast()) fin = true;
                else c.moveToNext();
            }
        }
        c.close();
        return lista;
    }

    public void delBusinessEspecial() {
        // Clears every group link; the businesses themselves stay in establecimientos.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        db.delete("est_especial", null, null);
    }

    /**
     * Guarda un establecimiento en favoritos en la BD local
     *
     * @param IdEst  establecimiento a meter en favoritos
     * @param tags   etiquetas del establecimiento
     * @param nombre nombre del establecimiento
     * @param idUser id de usuario
     */
    public void addFav(Long IdEst, String tags, String nombre, String idUser) {
        // Always inserts. Callers that want one entry per business must check isFav first.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IdEst", IdEst);
        values.put("idUser", idUser);
        values.put("TAGS", tags);
        values.put("Nombre", nombre);
        db.insert("favoritos", null, values);
    }

    /**
     * elimina un establecimiento de favoritos
     *
     * @param id establecimiento a eliminar
     */
    public void delFav(Long id) {
        SQLiteDatabase db = getInstance().getWritableDatabase();
        // Deletes every favourites row for that business, whichever user stored it.
        db.delete("favoritos", "IdEst=" + id, null);
    }

    // Información de las valoraciones introducidas por los usuarios en
    // la version android

    public void addVal(Long Valoracion, String Usuario, Long IdEst, String Comentario, Long uid, String Nombre,
                       String DATEINT, String Foto) {
        // Inserts a rating row. ID is left out, so SQLite assigns the next rowid for the INTEGER
        // PRIMARY KEY.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        if (Valoracion == null || Valoracion == 0) {
            values.putNull("Valoracion");
        } else {
            values.put("Valoracion", Valoracion);
        }
        values.put("Valoracion", Valoracion);
        values.put("Usuario", Usuario);
        values.put("IdEst", IdEst);
        values.put("Comentario", Comentario);
        values.put("uid", uid);
        values.put("Nombre", Nombre);
        values.put("DATEINT", DATEINT);
        values.put("Foto", Foto);
        // Inserting Row
        db.insert("valoracion", null, values);
    }

    public void updateVal(Long Valoracion, String Usuario, Long IdEst, String Comentario, String Nombre,
                          String DATEINT, String Foto) {
        // Valoracion must not be null, because comparing it with 0 unboxes it; a 0 is stored as
        // NULL. The WHERE clause uses idEst, which SQLite matches to IdEst because column names
        // ignore case. It filters on the business alone, so it rewrites every rating row for that
        // business.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        if (Valoracion != 0) {
            values.put("Valoracion", Valoracion);
        } else {
            values.putNull("Valoracion");
        }
        values.put("Usuario", Usuario);
        values.put("IdEst", IdEst);
        values.put("Comentario", Comentario);
        values.put("Nombre", Nombre);
        values.put("DATEINT", DATEINT);
        values.put("Foto", Foto);
        db.update("valoracion", values, "idEst=" + IdEst, null);
    }

    /**
     * recupera los establecimientos en favoritos guardados en la aplicacion movil
     *
     * @return ArrayList - información de favoritos
     */
    public List<HashMap> getFavs() {
        // Returns every stored favourite for all users, reading by position: 1 is IdEst and 3 is
        // idUser. Both values come back as strings.
        List<HashMap> listaFav = new ArrayList<>();
        String selectQuery = "SELECT  * FROM favoritos";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            boolean fin = false;
            while (!fin) {
                HashMap<String, String> user = new HashMap<>();
                user.put("IdEst", cursor.getString(1));
                user.put("idUser", cursor.getString(3));
                listaFav.add(user);
                if (cursor.isLast()) fin = true;
                else cursor.moveToNext();
            }
        }
        cursor.close();
        return listaFav;
    }

    /* #############################################
     * ############### Municipios ##################
     * ############################################# */

    /**
     * Funcion que devuelve el nombre de la provincia a partir del identificador en la BD
     *
     * @param ID identificador en la BD
     */
    public String getNombreProv(Long ID) {
        // Position 1 is the province name. Returns null when no province has that ID.
        String selectQuery = "SELECT  * FROM provincias WHERE ID=" + ID;
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        String prov = null;
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            prov = cursor.getString(1);
        }
        cursor.close();
        return prov;
    }

    public String[] getProvincias() {
        // The inner query adds an accent-stripped copy of each name, used only for sorting, so
        // accented first letters sort with their plain letters. Column 1, the original name, is
        // what goes into the array. Index 0 holds the prompt from R.string.provincia, so n
        // provinces give n + 1 entries. Returns null when the table is empty.
        String selectQuery = "SELECT * FROM (SELECT  REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(provincia,"
                + "'\u00c1','A'),'\u00e1','a'), '\u00e9','e'),'\u00ed','i'),'\u00f3','o'),'\u00fa','u'),'\u00f1','n')"
                + " as provincia,provincia as Nombre FROM provincias ) ORDER BY provincia ASC";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        cursor.moveToFirst();
        String[] provincias = null;
        if (cursor.getCount() > 0) {
            int i = 1;
            provincias = new String[cursor.getCount() + 1];
            provincias[0] = MyApplication.getAppContext().getString(R.string.provincia);
            boolean fin = false;
            while (!fin) {
                provincias[i] = cursor.getString(1);
                i++;
                if (cursor.isLast()) fin = true;
                else cursor.moveToNext();
            }
        }
        cursor.close();
        return provincias;
    }

    /**
     * recupera el identificador de la provincia a partir de su nombre
     *
     * @return identificador de la provincia o -1 si no existe
     */
    public int getProvincias(String provincia) {
        // Exact, accent-sensitive match on the name. Returns the ID from column 0, or -1 when
        // nothing matches.
        String selectQuery = "SELECT  * FROM provincias WHERE " + "provincia= ?";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery,
                new String[]{String.valueOf(provincia)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            int prov = cursor.getInt(0);
            cursor.close();
            return prov;
        }
        cursor.close();
        return -1;
    }

    /**
     * recupera el identificador de la provincia a partir de su nombre
     *
     * @return identificador de la provincia o null si no existe
     */
    public Integer getIdProv(String provincia) {
        // Same lookup as getProvincias(String), but returns null instead of -1, parsing the ID
        // from its text form.
        String selectQuery = "SELECT  * FROM provincias WHERE provincia=?";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery,
                new String[]{String.valueOf(provincia)});
        String prov = null;
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            prov = cursor.getString(0);
        }
        cursor.close();

        return prov == null ? null : Integer.parseInt(prov);
    }

    /**
     * recupera el identificador de la provincia de un municipio
     *
     * @param idLoc identificador del municipio
     */
    public Long getIdProv(Long idLoc) {
        // The province of a municipality, or null when the municipality is unknown.
        String selectQuery = "SELECT id_provincia FROM municipios WHERE id_municipio=" + idLoc;
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        Long prov = null;
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            prov = Long.parseLong(cursor.getString(0));
        }
        cursor.close();
        return prov;
    }

    /* #############################################
     * ######   Datos tabla usuario Local   #######
     * ############################################# */

    /**
     * recupera la información del usuario local de la Base de Datos local
     *
     * @return User - información del usuario
     */
    public User getUser() {
        // Returns null when no user is stored. The login table's ID goes to setUid and its uid
        // column goes to setUnique_id, so the two names swap meaning between the table and User.
        HashMap<String, String> user;
        user = getUserDetails();
        if (user.size() > 0) {
            User user2 = new User();
            user2.setFirstName(user.get("fname"));
            user2.setLastName(user.get("lname"));
            user2.setEmail(user.get("email"));
            user2.setUnique_id(user.get("uid"));
            user2.setUid(user.get("ID"));
            user2.setAvatar(user.get("avatar"));
            user2.setCreated_at(user.get("created_at"));
            return user2;
        }
        return null;
    }

    /**
     * recupera la información del usuario local de la Base de Datos local
     *
     * @return HashMap - información del usuario
     */
    public HashMap<String, String> getUserDetails() {
        // Reads only the first login row, by position, in the order the login table defines: 0 ID,
        // 1 fname, 2 lname, 3 email, 4 uname, 5 uid, 6 created_at, 7 avatar. When no user is
        // stored it returns an empty map, never null, so get calls on it return null.
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM login";

        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            user.put("ID", cursor.getString(0));
            user.put("fname", cursor.getString(1));
            user.put("lname", cursor.getString(2));
            user.put("email", cursor.getString(3));
            user.put("uname", cursor.getString(4));
            user.put("uid", cursor.getString(5));
            user.put("created_at", cursor.getString(6));
            user.put("avatar", cursor.getString(7));
        }
        cursor.close();
        return user;
    }

    public String getUserUniqueId() {
        // Reads column 5 (uid). With no row the cursor is not on a valid row, getString throws,
        // and the catch turns that into null.
        String selectQuery = "SELECT  * FROM login";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            return cursor.getString(5);
        } catch (Exception e) {
            return null;
        }
    }

    public HashMap<String, String> getMunicipio(Long idMunicipio) {
        // Column 4 is the municipality name, returned under "nombre". The map is empty when the ID
        // is unknown.
        HashMap<String, String> resp = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM municipios where id_municipio = " + idMunicipio;
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            resp.put("nombre", cursor.getString(4));
        }
        cursor.close();
        return resp;
    }

    /**
     * DataBase de comentarios Local (Búsqueda de un comentario de un establecimiento)
     *
     * @param IdEst indice del establecimiento
     */
    public HashMap<String, String> getValoracionEst(Long IdEst) {
        // Returns the first rating found for the business, from any user, by position. The map is
        // empty when there is none.
        HashMap<String, String> resp = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM valoracion where idEst=" + IdEst;
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            resp.put("valoracion", cursor.getString(1));
            resp.put("usuario", cursor.getString(2));
            resp.put("idest", cursor.getString(3));
            resp.put("comentario", cursor.getString(4));
        }
        cursor.close();
        return resp;
    }

    /* #############################################
     * ############### Tabla VALORACION ############
     * ############################################# */

    public Long getTotalValoraciones() {
        // COUNT(*) always yields exactly one row, so this returns a number, 0 for an empty table.
        String selectQuery = "SELECT  COUNT(*) as CONT FROM valoracion";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        Long total = null;
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            total = cursor.getLong(0);
        }
        cursor.close();
        return total;
    }

    /**
     * recupera la información de los comentarios de usuario y las valoraciones dadas al establecimiento
     */
    public List<HashMap> getValoracionUsr() {
        // Every rating row, read by position. Column 0 (ID) and column 5 (uid) are skipped.
        List<HashMap> listaVal = new ArrayList<>();
        String selectQuery = "SELECT  * FROM valoracion";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            boolean fin = false;
            while (!fin) {
                HashMap<String, String> user = new HashMap<>();
                user.put("valoracion", cursor.getString(1));
                user.put("usuario", cursor.getString(2));
                user.put("idest", cursor.getString(3));
                user.put("comentario", cursor.getString(4));
                user.put("nombre", cursor.getString(6));
                user.put("photo", cursor.getString(7));
                user.put("fecha", cursor.getString(8));
                listaVal.add(user);
                if (cursor.isLast()) fin = true;
                else cursor.moveToNext();
            }
        }
        cursor.close();
        return listaVal;
    }

    /**
     * elimina todas las valoraciones y comentarios de la BD local
     */
    public void deleteAllComments() {
        // Clears every rating and comment from every user.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        db.delete("valoracion", null, null);
    }

    /**
     * Guarda comentarios y valoraciones del usuario
     *
     * @param Usuario    Usuario id de usuario en la Base de datos
     * @param Valoracion valoracion dada en el establecimiento
     * @param Comentario coemntario del usuario en el establecimiento
     * @param IdEst      identificador del establecimiento
     */
    public void addValoracion(String Usuario, Long Valoracion, String Comentario, Long IdEst, Long uid,
                              String TitEst, String DATEINT, String Foto) {
        // Chooses between insert and update by looking for a row with the same user and business.
        // The user is bound as a parameter and the business id is concatenated into the query.
        String selectQuery = "SELECT  * FROM valoracion where Usuario = ? AND IdEst = "
                + IdEst;
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery,
                new String[]{String.valueOf(Usuario)});
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            addVal(Valoracion, Usuario, IdEst, Comentario, uid, TitEst, DATEINT, Foto);
        } else {
            updateVal(Valoracion, Usuario, IdEst, Comentario, TitEst, DATEINT, Foto);
        }
        cursor.close();
    }

    /* #############################################
     * ###############   Otros   ###################
     * ############################################# */

    /**
     * Recupera la publicidad guardada en la BD con el identificador dado
     *
     * @param id identificador de la publicidad
     */
    public HashMap<String, String> getPublicidad(String id) {
        // Returns the first ad whose Publi equals id, with all six columns as strings. The map is
        // empty when none matches.
        HashMap<String, String> resp = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM publicidad WHERE Publi=?";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery,
                new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            resp.put("publicidad", cursor.getString(0));
            resp.put("imagen", cursor.getString(1));
            resp.put("enlace", cursor.getString(2));
            resp.put("prioridad", cursor.getString(3));
            resp.put("intereses", cursor.getString(4));
            resp.put("fechaCaducidad", cursor.getString(5));
        }
        cursor.close();
        return resp;
    }

    /**
     * elimina todos los registros de publicidad de la BD local
     */
    public void deleteAd() {
        // Clears every ad, whether stored by addAd or by addPubli.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        db.delete("publicidad", null, null);
    }

    /**
     * elimina todos los registros de la BD local sobre establecimientos en favoritos
     */
    public void deleteFav() {
        // Clears only the estFav cache of full business data; the favoritos list stays.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        db.delete("estFav", null, null);
    }

    /**
     * Borra todas las imagenes de los establecimientos
     *
     */
    void deleteImagenes() {
        // Clears every stored business image.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        db.delete("imagenes", null, null);
    }

    /**
     * Agrega una imagen de establecimiento a la DB.
     *
     * @param ID     Identificador del establecimiento
     * @param imagen logo del establecimiento
     */
    void addImagen(Long ID, String imagen) {
        // No key, so several images can share an ID; getLogoEst returns the first one.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ID", ID);
        values.put("imagen", imagen);
        db.insert("imagenes", null, values);
    }

    /**
     * addAd es una funcion que añade un registro a la tabla de publicidad.
     *
     * @param ad Objeto publicidad
     */
    public void addAd(Ad ad) {
        // The Ad's getTll value goes into fechaCaducidad.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Publi", ad.getAd());
        values.put("imagen", ad.getImage());
        values.put("enlace", ad.getLink());
        values.put("prioridad", ad.getPriority());
        values.put("intereses", ad.getInterests());
        values.put("fechaCaducidad", ad.getTll());
        db.insert("publicidad", null, values);
    }

    /**
     * Same insert as addAd, from separate values.
     */
    public void addPubli(String nombrePubli, String imagen, String enlace, Long prioridad, String intereses,
                         String fecCad) {
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Publi", nombrePubli);
        values.put("imagen", imagen);
        values.put("enlace", enlace);
        values.put("prioridad", prioridad);
        values.put("intereses", intereses);
        values.put("fechaCaducidad", fecCad);
        db.insert("publicidad", null, values);
    }

    /**
     * Restaura los valores de la BD del movil a sus valores iniciales
     */
    public void resetTables() {
        // Clears the user, ratings and favourites lists. Cached businesses, options, history and
        // rankings stay.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        db.delete("login", null, null);
        db.delete("valoracion", null, null);
        db.delete("favoritos", null, null);
    }

    public HashMap<String, String> getLogoEst(Long id) {
        // Falls back to the marker "noImagen" when no image is stored, so callers can compare
        // against it instead of checking for null.
        HashMap<String, String> resp = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM imagenes where ID = " + id;
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            resp.put("Imagen", cursor.getString(1));
        } else
            resp.put("Imagen", "noImagen");
        cursor.close();
        return resp;
    }

    /**
     * Funcion que retorna el numero de establecimientos que hay guardado en la base de datos como
     * favoritos por el cliente. El cliente debe de estar loggeado en el sistema.
     *
     * @return Long
     */
    public Long getTotalFavoritoUser() {
        // Counts favourites whose idUser equals the stored login uid. COUNT returns one row, so
        // the result is 0 when there are none.
        String selectQuery = "SELECT  COUNT(*) as CONT FROM favoritos WHERE idUser = ?";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery,
                new String[]{String.valueOf(getUserDetails().get("uid"))});
        Long total = null;
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            total = cursor.getLong(0);
        }
        cursor.close();
        return total;
    }

    /* #############################################
     * ############### FAVORITOS ###################
     * ############################################# */

    public Long getTotalFavorito() {
        // Counts every favourite, for all users.
        String selectQuery = "SELECT  COUNT(*) as CONT FROM favoritos";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        Long total = null;
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            total = cursor.getLong(0);
        }
        cursor.close();
        return total;
    }

    /**
     * funcion que devuelve todos los establecimientos guardados como favoritos por parte del cliente
     *
     * @return Cursor
     */
    public Cursor getFavUser() {
        // Returns an open cursor over the current user's favourites. The caller must close it. The
        // cursor returned comes from a second, fresh query, so it starts before the first row.
        String selectQuery = "SELECT  *  FROM favoritos WHERE idUser = ?";
        String[] selectArgs = new String[]{String.valueOf(getUserDetails().get("uid"))};
        SQLiteDatabase db = this.getReadableDatabase();
        List<Long> lista = new ArrayList<>();
        Cursor c = db.rawQuery(selectQuery, selectArgs);
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                lista.add(c.getLong(c.getColumnIndex("IdEst")));
                c.moveToNext();
            }
        }
        c.close();
        return db.rawQuery(selectQuery, selectArgs);
    }

    // Otro método de recuperar Favoritos

    public List<Long> getFavIds() {
        // IDs of every favourite, for all users, in the order the table returns them.
        Cursor cursor = getFav();
        List<Long> lista = new ArrayList<>();
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            boolean fin = false;
            while (!fin) {
                lista.add(cursor.getLong(cursor.getColumnIndex("IdEst")));
                if (cursor.isLast()) {
                    fin = true;
                } else {
                    cursor.moveToNext();
                }
            }
        }
        return lista;
    }

    public boolean isFav(Long idEst) {
        // moveToNext on a fresh cursor is true only when at least one row exists, so this tells
        // whether the business is in favoritos for any user.
        String selectQuery = "SELECT  *  FROM favoritos WHERE IdEst = " + idEst;
        return getReadableDatabase().rawQuery(selectQuery, null).moveToNext();
    }

    public Cursor getFav() {
        // Open cursor over all favourites; the caller owns it and must close it.
        return getReadableDatabase().rawQuery("SELECT  *  FROM favoritos", null);
    }

    public Cursor getFavNombre() {
        // A cursor with the name as its only column, which is the shape fromCursorToList expects.
        return getReadableDatabase().rawQuery("SELECT  Nombre FROM favoritos", null);
    }

    /**
     * Busca favoritos cuyas etiquetas o nombre contengan el texto dado
     */
    public Cursor getFav(String search) {
        // The search text is bound inside % wildcards, so it matches anywhere in the tags or the
        // name. SQLite's LIKE ignores case for ASCII letters, so "pan" also matches "Pan Bar". A %
        // or _ typed by the user acts as a wildcard.
        String selectQuery = "SELECT  *  FROM favoritos WHERE TAGS LIKE ? OR Nombre LIKE ?";
        String pattern = "%" + search + "%";
        return getReadableDatabase().rawQuery(selectQuery, new String[]{pattern, pattern});
    }

    public Cursor getTags() {
        // A cursor with TAGS as its only column, for fromCursorToList.
        return getReadableDatabase().rawQuery("SELECT  TAGS  FROM favoritos", null);
    }

    public List<String> getFavString() {
        // Distinct favourite names, in first-seen order.
        return fromCursorToList(getFavNombre());
    }

    public List<String> getTagsString() {
        // Distinct tags across all favourites. Each TAGS value is split on commas.
        return fromCursorToList(getTags());
    }

    public void delFav() {
        // Deletes every favourite for all users.
        getWritableDatabase().delete("favoritos", null, null);
    }

    /**
     * Convierte la primera columna del cursor (valores separados por comas) en una lista sin repetidos
     */
    public List<String> fromCursorToList(Cursor cursor) {
        // Splits the first column of each row on commas, trims each piece, and keeps the first
        // occurrence only. Empty pieces and the literal "null" are skipped. For example, rows "a,
        // b" and "b,c" give [a, b, c]. The cursor is closed here.
        List<String> lista = new ArrayList<>();
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            boolean fin = false;
            while (!fin) {
                String value = cursor.getString(0);
                if (value != null) {
                    for (String item : value.split(",")) {
                        String word = item.trim();
                        if (!lista.contains(word) && word.length() > 0 && !word.equals("null")) {
                            lista.add(word);
                        }
                    }
                }
                if (cursor.isLast()) fin = true;
                else cursor.moveToNext();
            }
        }
        cursor.close();
        return lista;
    }

    public void setAvatar(String avatar) {
        // The WHERE clause "1" matches every row, so all login rows get the new avatar.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("avatar", avatar);
        db.update("login", values, "1", null);
    }

    /**
     * Expresion SQL que quita los acentos de la columna o literal dado
     */
    public String replaceAccents(String field) {
        // Wraps field in eleven nested SQL replace() calls that turn accented lowercase letters
        // into plain ones, for example replaceAccents("Nombre") yields an expression over that
        // column. Uppercase accented letters are not replaced. The result is SQL text to embed in
        // a query, not a value.
        return "replace(replace(replace(replace(replace(replace(replace(replace(\nreplace(replace(replace(" + field
                + ", '\u00e1','a'), '\u00e3','a'), '\u00e2','a'), '\u00e9','e'), '\u00ea','e'), '\u00ed','i'),\n'\u00f3','o') ,'\u00f5','o') ,'\u00f4','o'),'\u00fa','u'), '\u00e7','c')";
    }

    public String replaceAccentsLike(String text) {
        // Builds a quoted LIKE literal with % on both sides and wraps it in replaceAccents.
        // Doubling each single quote keeps text such as O'Neil inside the literal.
        return replaceAccents("'%" + text.replace("'", "''") + "%'");
    }

    public String replaceAccentsLikeFixedBegin(String text) {
        // Like replaceAccentsLike, but a single quote becomes a space, so "l'h" gives '%l h%'. The
        // pattern still starts with %, so it matches anywhere in the value, not only at the start.
        return replaceAccents("'%" + text.replace("'", " ") + "%'");
    }

    public ArrayList<LocationData> getStates(String text) {
        // Strips accents on both the column and the search text, so plain and accented spellings
        // match. Only provinces with Peso above 0 are kept, at most 11, heaviest first. Each label
        // gets the prefix "Provincia de ". Returns null, not an empty list, when nothing matches.
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "Select * from provincias WHERE " + replaceAccents("provincia") + " LIKE "
                + replaceAccentsLikeFixedBegin(text) + " AND Peso > 0 ORDER BY Peso DESC LIMIT  11";
        ArrayList<LocationData> lista = null;
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            lista = new ArrayList<>();
            int i = 0;
            while (!cursor.isAfterLast()) {
                lista.add(i, new LocationData(cursor.getLong(cursor.getColumnIndex("ID")),
                        "Provincia de " + cursor.getString(cursor.getColumnIndex("provincia"))));
                cursor.moveToNext();
                i++;
            }
        }
        cursor.close();
        return lista;
    }

    public Long getStateCity(long idCity) {
        // Returns the province of a municipality, or 0 when the ID is unknown.
        // updateBusinessCities relies on this and groups unknown cities under key 0.
        Cursor cursor = getReadableDatabase()
                .rawQuery("Select id_provincia from municipios WHERE id_municipio = " + idCity, null);
        cursor.moveToFirst();
        long idState;
        if (cursor.getCount() > 0) {
            idState = cursor.getLong(cursor.getColumnIndex("id_provincia"));
            cursor.close();
        } else {
            idState = 0L;
        }
        return idState;
    }

    public ArrayList<LocationData> getCities(String text, boolean limited, int minPeso) {
        // With limited set, returns at most 11 matches ordered by Peso, heaviest first. Otherwise
        // it returns all matches ordered by Peso ascending. Only rows with Peso strictly above
        // minPeso are kept, and an empty list comes back when nothing matches.
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<LocationData> lista = new ArrayList<>();
        String selectQuery = "Select * from municipios WHERE " + replaceAccents("Nombre") + " LIKE "
                + replaceAccentsLikeFixedBegin(text) + " AND Peso > " + minPeso + " ORDER BY Peso"
                + (limited ? " DESC LIMIT  11" : "");
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            lista = new ArrayList<>();
            int i = 0;
            while (!cursor.isAfterLast()) {
                lista.add(i, new LocationData(cursor.getLong(cursor.getColumnIndex("id_municipio")),
                        cursor.getString(cursor.getColumnIndex("Nombre"))));
                cursor.moveToNext();
                i++;
            }
        }
        cursor.close();
        return lista;
    }

    public ArrayList<LocationData> getCitiesUnlimited(String text) {
        // Every match with Peso above 3, lightest first.
        return getCities(text, false, 3);
    }

    public ArrayList<LocationData> getCitiesUnweighted(String text) {
        // A minimum of -1 keeps rows with Peso 0 too. Rows whose Peso is NULL still drop out,
        // because comparing NULL is never true.
        return getCities(text, false, -1);
    }

    public ArrayList<LocationData> getCities(String text) {
        // The usual autocomplete form: Peso above 3, at most 11, heaviest first.
        return getCities(text, true, 3);
    }

    public String getCity(long idCity) {
        // Returns the municipality name, or "" when the ID is unknown.
        String selectQuery = "SELECT *  FROM municipios WHERE id_municipio = " + idCity;
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String nombre = cursor.getString(cursor.getColumnIndex("Nombre"));
            cursor.close();
            return nombre;
        }
        cursor.close();
        return "";
    }

    public void deleteLogin() {
        // Removes the stored user. getUserDetails then returns an empty map and getUser returns
        // null.
        getWritableDatabase().delete("login", null, null);
    }

    /**
     * Conserva solo los ultimos registros de la tabla ordenados por la columna dada
     */
    public void keepQueries(String table, int limit, String column) {
        // Deletes every row whose column value is not among the limit largest. For example, with
        // historial, limit 15 and column ID, rows with IDs 1 to 18 keep only 4 to 18. The table
        // and column names are concatenated into the statement, so they must be plain identifiers.
        String query = "delete from " + table + " where " + column + " not in ( select " + column + " from " + table
                + " order by " + column + " DESC LIMIT " + limit + ")";
        getWritableDatabase().execSQL(query);
    }

    public void addQueryHistory(String sql, String results, String include, boolean isCity) {
        // Records a search. For city searches include gets the prefix "C:". The time is stored as
        // text in the form dd-MM-yyyy HH:mm:ss, in the device's default time zone. After each
        // insert the history is trimmed to the 15 newest rows by ID.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sql", sql);
        values.put("results", results);
        values.put("include", (isCity ? "C:" : "") + include);
        values.put("uid", getUserDetails() == null ? "NOLOGGED" : getUserDetails().get("uid"));
        values.put("current_date", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
        if (!db.isOpen()) db = getWritableDatabase();
        db.insert("historial", null, values);
        keepQueries("historial", 15, "ID");
    }

    public boolean isCerca() {
        // Looks at the distinct positive tags in establecimientos and returns true when the first
        // one SQLite returns is 2. With only near rows present it is true; with no tagged rows it
        // is false. With several tags present, there is no ORDER BY, so whichever row SQLite
        // returns first decides.
        Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT DISTINCT ISBUSQUEDA FROM establecimientos WHERE ISBUSQUEDA >0", null);
        boolean cerca = cursor.moveToFirst() && cursor.getLong(cursor.getColumnIndex("ISBUSQUEDA")) == 2L;
        cursor.close();
        return cerca;
    }

    /* #############################################
     * ###############   OPCIONES   ################
     * ############################################# */

    public void setOptions(String id, OptionsType type, Object... params) {
        // Upserts the option row keyed by id. The switch falls through on purpose. VALUES_STRING
        // stores params[1] in value_ext, then the current time in value_long, then params[0] in
        // value. VALUE_AND_DATE stores the time and params[0]. VALUE stores only params[0].
        // VALUE_DATE needs no params and stores only the time. Casts expect a String, Long or
        // Double as each type needs. Any exception, such as a wrong type, a missing param or a
        // database error, is swallowed, and nothing is written.
        try {
            SQLiteDatabase db = getInstance().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ID", id);
            switch (type) {
                case VALUE_DATE:
                    values.put("value_long", CustomEncoder.persistDate(new Date(System.currentTimeMillis())));
                    break;
                case VALUES_STRING:
                    values.put("value_ext", (String) params[1]);
                    // continua: tambien guarda la fecha y el valor
                case VALUE_AND_DATE:
                    values.put("value_long", CustomEncoder.persistDate(new Date(System.currentTimeMillis())));
                    // continua: tambien guarda el valor
                case VALUE:
                    values.put("value", (String) params[0]);
                    break;
                case VALUE_LONG:
                    values.put("value_long", (Long) params[0]);
                    break;
                case VALUE_REAL:
                    values.put("value_real", (Double) params[0]);
                    break;
                default:
                    break;
            }
            // The update changes only the columns put above. For example, a VALUE write keeps an
            // old value_long timestamp on an existing row; setNewPlace deletes the row first when
            // it needs a fresh one.
            if (isOptionsSetted(id)) {
                db.update("options", values, "ID= ?", new String[]{id});
                return;
            }
            db.insert("options", null, values);
        } catch (Exception e) {
        }
    }

    public void deleteOptions(String id) {
        // Removes the option row entirely, so later getOptions calls return null.
        getInstance().getWritableDatabase().delete("options", "ID=?", new String[]{id});
    }

    public void deleteOptions(String id, TimeUnit unit, Long time) {
        // Deletes only when more than time units have passed. An option with no timestamp yields
        // 999999999, which is above usual thresholds, so it is deleted too.
        if (getTimeOptions(id, unit) > time) {
            deleteOptions(id);
        }
    }

    /**
     * Tiempo transcurrido desde la fecha guardada en la opcion; 999999999 si no hay fecha
     */
    public Long getTimeOptions(String id, TimeUnit unit) {
        // Reads value_long as the stored time and measures the time since then, in unit, with
        // CustomEncoder.getDateDiff. A missing option or a stored 0 returns 999999999, the marker
        // for no date, which callers compare against.
        long saved = getOptions(id, OptionsType.VALUE_LONG) == null ? 0L
                : (Long) getOptions(id, OptionsType.VALUE_LONG);
        if (saved == 0L) {
            return 999999999L;
        }
        return CustomEncoder.getDateDiff(new Date(saved), new Date(System.currentTimeMillis()), unit);
    }

    public boolean isUpdatedInTime(String id, TimeUnit unit, Long time) {
        // True when the option was never stamped, or when at least time units have passed, so it
        // reports that a refresh is due. For example, stamped 3 days ago with DAYS and 2 gives
        // true, and stamped 1 day ago gives false.
        return getTimeOptions(id, unit) == 999999999L || getTimeOptions(id, unit) >= time;
    }

    public boolean isOptionsSetted(String id) {
        // True when a row with this ID exists, whatever its columns hold.
        String selectQuery = "SELECT  * FROM options WHERE ID= ?";
        return getInstance().getReadableDatabase().rawQuery(selectQuery, new String[]{id}).getCount() > 0;
    }

    public Object getOptions(String id, OptionsType type) {
        // Returns null when no row exists. Otherwise it reads the column for type: VALUE as
        // String, VALUE_LONG as Long, VALUE_REAL as Double, VALUE_EXT as String. The other types
        // return null even when the row exists.
        String selectQuery = "SELECT  * FROM options WHERE ID= ?";
        SQLiteDatabase db = getInstance().getReadableDatabase();
        Object value = null;
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            switch (type) {
                case VALUE:
                    value = cursor.getString(cursor.getColumnIndex("value"));
                    break;
                case VALUE_LONG:
                    value = cursor.getLong(cursor.getColumnIndex("value_long"));
                    break;
                case VALUE_REAL:
                    value = cursor.getDouble(cursor.getColumnIndex("value_real"));
                    break;
                case VALUE_EXT:
                    value = cursor.getString(cursor.getColumnIndex("value_ext"));
                    break;
                default:
                    break;
            }
        }
        cursor.close();
        return value;
    }

    public String getServer() {
        // Returns the stored server string, or null when unset.
        if (getOptions("server", OptionsType.VALUE) != null) {
            return (String) getOptions("server", OptionsType.VALUE);
        }
        return null;
    }

    public void setServer(String server) {
        // Stored as a plain VALUE option under the ID "server".
        setOptions("server", OptionsType.VALUE, server);
    }

    public void setRankingsLoaded() {
        // Only the row's presence matters: getRankingLoaded tests for non-null, and
        // setRankingsNotLoaded deletes the row.
        setOptions("rankings", OptionsType.VALUE, "Y");
    }

    public void setRecomendLoaded() {
        // Same presence flag for recommendations.
        setOptions("recomend", OptionsType.VALUE, "Y");
    }

    public boolean getRankingLoaded() {
        return getOptions("rankings", OptionsType.VALUE) != null;
    }

    public boolean getRecomendLoaded() {
        return getOptions("recomend", OptionsType.VALUE) != null;
    }

    public void setRankingsNotLoaded() {
        deleteOptions("rankings");
    }

    public void setRecomendNotLoaded() {
        deleteOptions("recomend");
    }

    public void setNewAccess() {
        // Adds one to the access counter, starting from 0 when it is unset. isCommonUser reads
        // this counter.
        long access = getOptions("access", OptionsType.VALUE_LONG) == null ? 0L
                : (Long) getOptions("access", OptionsType.VALUE_LONG);
        setOptions("access", OptionsType.VALUE_LONG, access + 1L);
    }

    public boolean alreadyVoted() {
        // True once setVoted has stored any value.
        return getOptions("voted", OptionsType.VALUE) != null;
    }

    public void setVoted() {
        setOptions("voted", OptionsType.VALUE, "Y");
    }

    public boolean alreadyNotified(Long id) {
        // One flag per id, with keys such as "activityNotify-42", so each id is notified once.
        return getOptions("activityNotify-" + id, OptionsType.VALUE) != null;
    }

    public void setActivityNotified(Long id) {
        setOptions("activityNotify-" + id, OptionsType.VALUE, "Y");
    }

    public void setProfileUser(String user) {
        // getProfileUser returns "" when this was never set.
        setOptions("user", OptionsType.VALUE, user);
    }

    public String getProfileUser() {
        String user = (String) getOptions("user", OptionsType.VALUE);
        return user == null ? "" : user;
    }

    public void setDataUser(String name, String lastName, String date, String email, String uid, String avatar) {
        // Stores another user's profile as six separate VALUE options, read back together by
        // getDataUser.
        setOptions("nameother", OptionsType.VALUE, name);
        setOptions("lastnameother", OptionsType.VALUE, lastName);
        setOptions("dateother", OptionsType.VALUE, date);
        setOptions("emailother", OptionsType.VALUE, email);
        setOptions("avatarother", OptionsType.VALUE, avatar);
        setOptions("uidother", OptionsType.VALUE, uid);
    }

    public HashMap getDataUser() {
        // Every missing field becomes "", so the map always holds all six keys.
        HashMap<String, Object> data = new HashMap<>();
        data.put("nameother",
                getOptions("nameother", OptionsType.VALUE) == null ? "" : getOptions("nameother", OptionsType.VALUE));
        data.put("lastnameother",
                getOptions("lastnameother", OptionsType.VALUE) == null ? ""
                        : getOptions("lastnameother", OptionsType.VALUE));
        data.put("dateother",
                getOptions("dateother", OptionsType.VALUE) == null ? "" : getOptions("dateother", OptionsType.VALUE));
        data.put("emailother",
                getOptions("emailother", OptionsType.VALUE) == null ? "" : getOptions("emailother", OptionsType.VALUE));
        data.put("avatarother",
                getOptions("avatarother", OptionsType.VALUE) == null ? "" : getOptions("avatarother", OptionsType.VALUE));
        data.put("uidother",
                getOptions("uidother", OptionsType.VALUE) != null ? getOptions("uidother", OptionsType.VALUE) : "");
        return data;
    }

    public void setFavOtherUser(Long total) {
        // Counter for another user's favourites; getFavOtherUser returns 0 when unset.
        setOptions("favcontother", OptionsType.VALUE_LONG, total);
    }

    public Long getFavOtherUser() {
        // Defaults to 0 when unset.
        return getOptions("favcontother", OptionsType.VALUE_LONG) == null ? 0L
                : ((Long) getOptions("favcontother", OptionsType.VALUE_LONG)).longValue();
    }

    public void setImagesOtherUser(Long total) {
        // Counter for another user's images; getImagesOtherUser returns 0 when unset.
        setOptions("imagecontother", OptionsType.VALUE_LONG, total);
    }

    public Long getImagesOtherUser() {
        // Defaults to 0 when unset.
        return getOptions("imagecontother", OptionsType.VALUE_LONG) == null ? 0L
                : ((Long) getOptions("imagecontother", OptionsType.VALUE_LONG)).longValue();
    }

    public void setOtherComments(Long total) {
        // Counter read back by getComOtherUser, which returns 0 when unset.
        setOptions("comcontother", OptionsType.VALUE_LONG, total);
    }

    Long getComOtherUser() {
        // Defaults to 0 when unset.
        return getOptions("comcontother", OptionsType.VALUE_LONG) == null ? 0L
                : ((Long) getOptions("comcontother", OptionsType.VALUE_LONG)).longValue();
    }

    public boolean isSamePlace(String place) {
        // Exact string comparison with the stored place. Returns false when no place is stored.
        if (getOptions("new_place", OptionsType.VALUE) != null) {
            return ((String) getOptions("new_place", OptionsType.VALUE)).equals(place);
        }
        return false;
    }

    public void setNewPlace(String place) {
        // Writes only when the place changes, so repeated calls with the same place keep the first
        // timestamp. getTimeNewPlace then measures the time since the place last changed. The
        // delete clears the old row before the new value and time are stored.
        if (!isSamePlace(place)) {
            deleteOptions("new_place");
            setOptions("new_place", OptionsType.VALUE_AND_DATE, place);
        }
    }

    public String getNewPlace() {
        return (String) getOptions("new_place", OptionsType.VALUE);
    }

    public void resetOldNewPlaces() {
        // Deletes the place once at least one whole day has passed. An unset place returns the
        // 999999999 marker, so the delete runs on a missing row and changes nothing.
        if (getTimeOptions("new_place", TimeUnit.DAYS) > 0L) {
            deleteOptions("new_place");
        }
    }

    public boolean isNewPlacedOnTime(TimeUnit unit, Long time) {
        // True when no place time is stored, or when more than time units have passed since the
        // place changed.
        if (getTimeOptions("new_place", unit) == 999999999L) {
            return true;
        }
        return getTimeOptions("new_place", unit) > time;
    }

    public Long getTimeNewPlace() {
        // Minutes since the place last changed, or 999999999 when no place is stored.
        return getTimeOptions("new_place", TimeUnit.MINUTES);
    }

    public void setNotif(String id) {
        // Stores "Y" with a timestamp, so getTimeOptions(id, ...) can tell how long ago it was
        // set.
        setOptions(id, OptionsType.VALUE_AND_DATE, "Y");
    }

    public String getNotif(String id) {
        // Defaults to "N" when the option was never set.
        if (getOptions(id, OptionsType.VALUE) == null) {
            return "N";
        }
        return (String) getOptions(id, OptionsType.VALUE);
    }

    public void setRequestedQuery(boolean requested) {
        // Stored as 1 or 0 in value_long.
        setOptions("requested_query", OptionsType.VALUE_LONG, requested ? 1L : 0L);
    }

    public boolean isRequestedQuery() {
        // Unset counts as false; only a stored 1 is true.
        if (getOptions("requested_query", OptionsType.VALUE_LONG) == null) {
            return false;
        }
        return ((Long) getOptions("requested_query", OptionsType.VALUE_LONG)) == 1L;
    }

    public void setUuid(String uuid) {
        // getUuid returns "0" when this was never set.
        setOptions("fuuid", OptionsType.VALUE, uuid);
    }

    public String getUuid() {
        // "0" is the fallback when no value is stored.
        if (getOptions("fuuid", OptionsType.VALUE) == null) {
            return "0";
        }
        return (String) getOptions("fuuid", OptionsType.VALUE);
    }

    public void setToken(String token) {
        // getToken returns "0" when this was never set.
        setOptions("token", OptionsType.VALUE, token);
    }

    public String getToken() {
        // "0" is the fallback when no token is stored.
        if (getOptions("token", OptionsType.VALUE) == null) {
            return "0";
        }
        return (String) getOptions("token", OptionsType.VALUE);
    }

    public Long getIdEstAux() {
        // Defaults to 0 when unset.
        return getOptions("idestaux", OptionsType.VALUE_LONG) == null ? 0L
                : ((Long) getOptions("idestaux", OptionsType.VALUE_LONG)).longValue();
    }

    public void setIdEstAux(Long idEst) {
        setOptions("idestaux", OptionsType.VALUE_LONG, idEst);
    }

    public boolean getGPSreceived() {
        // True only when "Y" is stored; unset or "N" give false.
        if (getOptions("gps_received", OptionsType.VALUE) == null) {
            return false;
        }
        return ((String) getOptions("gps_received", OptionsType.VALUE)).equals("Y");
    }

    public void setGPSreceived(boolean received) {
        setOptions("gps_received", OptionsType.VALUE, received ? "Y" : "N");
    }

    public void setAlertShown() {
        // Stores only the current time, which getTimeOptions("alert", unit) can then age.
        setOptions("alert", OptionsType.VALUE_DATE);
    }

    public Double getLatDevice() {
        // Defaults to 0.0 when no latitude is stored.
        return getOptions("lat_device", OptionsType.VALUE_REAL) == null ? 0.0
                : ((Double) getOptions("lat_device", OptionsType.VALUE_REAL)).doubleValue();
    }

    public void setLatDevice(Double lat) {
        setOptions("lat_device", OptionsType.VALUE_REAL, lat);
    }

    public Double getLongiDevice() {
        // Defaults to 0.0 when no longitude is stored.
        return getOptions("longi_device", OptionsType.VALUE_REAL) == null ? 0.0
                : ((Double) getOptions("longi_device", OptionsType.VALUE_REAL)).doubleValue();
    }

    public void setLongiDevice(Double longi) {
        setOptions("longi_device", OptionsType.VALUE_REAL, longi);
    }

    public String getSession() {
        // Defaults to "0" when no session is stored.
        if (getOptions("session", OptionsType.VALUE) == null) {
            return "0";
        }
        return (String) getOptions("session", OptionsType.VALUE);
    }

    public void setSession(String session) {
        setOptions("session", OptionsType.VALUE, session);
    }

    public Boolean getMenuAd() {
        // True when any value is stored, whatever it is.
        return getOptions("menuAd", OptionsType.VALUE) != null;
    }

    public void setMenuAd(String menuAd) {
        setOptions("menuAd", OptionsType.VALUE, menuAd);
    }

    /**
     * Devuelve true cada cinco accesos a la aplicacion
     */
    public boolean isCommonUser() {
        long access = getOptions("access", OptionsType.VALUE_LONG) == null ? 0L
                : (Long) getOptions("access", OptionsType.VALUE_LONG);
        // Counts visits through setNewAccess. For example, counts 5 and 10 give true, 7 gives
        // false, and 0 gives false.
        return access > 0L && access % 5L == 0L;
    }

    public void setVersionApp(int version) {
        // The int is widened to long so it fits the VALUE_LONG cast in setOptions.
        setOptions("versionAPP", OptionsType.VALUE_LONG, (long) version);
    }

    public boolean newVersion(Long version) {
        // Requires setVersionApp to have run, because the stored value is unboxed for the
        // comparison. For example, stored 3 and version 4 give true.
        return (Long) getOptions("versionAPP", OptionsType.VALUE_LONG) < version;
    }

    public void setNearRecommended(Long idEst, String nombre, String text, String image) {
        // Stores the recommendation as five options: the "S" flag read by isNearRecommended, plus
        // the id, name, image and text read by the getters further down.
        setOptions("notifRecommend", OptionsType.VALUE, "S");
        setOptions("NRdID", OptionsType.VALUE_LONG, idEst);
        setOptions("NRdNAME", OptionsType.VALUE, nombre);
        setOptions("NRdIMAGE", OptionsType.VALUE, image);
        setOptions("NRdTEXT", OptionsType.VALUE, text);
    }

    public boolean isNearRecommended() {
        // True only when the stored flag is exactly "S".
        Object options = getOptions("notifRecommend", OptionsType.VALUE);
        return options != null && ((String) options).equals("S");
    }

    /* #############################################
     * ###########  RANKINGS Y RECOMENDADOS ########
     * ############################################# */

    public void setEstRecomend(Long id, Double puntuacion) {
        // ID is the primary key of recomend, so inserting an ID already there fails. Callers clear
        // the table with deleteEstRecomend before they reload it.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("puntuacion", puntuacion);
        db.insert("recomend", null, values);
    }

    public void setBusinessRankings(Long id, Double puntuacion) {
        // Same rule for rankig_est: clear it with deleteEstRanking before reloading, or repeated
        // IDs are rejected.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("puntuacion", puntuacion);
        db.insert("rankig_est", null, values);
    }

    public void deleteEstRecomend() {
        getInstance().getWritableDatabase().delete("recomend", null, null);
    }

    public void deleteEstRanking() {
        getInstance().getWritableDatabase().delete("rankig_est", null, null);
    }

    public void addRanking(UserScored scored) {
        // No key, so rows accumulate until deleteRankingUser clears them.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", scored.getUnique_id());
        values.put("fname", scored.getFirstName());
        values.put("lname", scored.getLastName());
        values.put("puntuacion", scored.getScore());
        values.put("avatar", scored.getAvatar());
        db.insert("ranking", null, values);
    }

    public void deleteRankingUser() {
        getInstance().getWritableDatabase().delete("ranking", null, null);
    }

    public List<UserScored> getRankingUsers() {
        List<UserScored> lista = new ArrayList<>();
        // There is no ORDER BY, so users come in the order SQLite returns them, not by score.
        Cursor cursor = getInstance().getReadableDatabase().rawQuery("SELECT *  FROM ranking", null);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                lista.add(new UserScored(cursor.getString(cursor.getColumnIndex("uid")),
                        cursor.getString(cursor.getColumnIndex("fname")),
                        cursor.getString(cursor.getColumnIndex("lname")),
                        cursor.getDouble(cursor.getColumnIndex("puntuacion")),
                        cursor.getString(cursor.getColumnIndex("avatar"))));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return lista;
    }

    public List<String> getRankingUsersString() {
        List<String> lista = new ArrayList<>();
        // Only the uid of each ranked user, in the same order as getRankingUsers.
        Cursor cursor = getInstance().getReadableDatabase().rawQuery("SELECT *  FROM ranking", null);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                lista.add(cursor.getString(cursor.getColumnIndex("uid")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return lista;
    }

    public void setRecomended(Long idEst, String type) {
        // When no row exists for this business and type, inserts one with the current time and,
        // for a registered user, the login uid (otherwise ""). When one exists, it refreshes
        // fecha. That update filters on IdEst alone, so every type's row for the business gets the
        // new time.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        if (!wasRecorded(idEst, type)) {
            values.put("IdEst", idEst);
            values.put("uid", UserFunctions.isRegister() ? getUserDetails().get("uid") : "");
            values.put("fecha", CustomEncoder.persistDate(new Date(System.currentTimeMillis())));
            values.put("type", type);
            db.insert("recomendeds", null, values);
            return;
        }
        values.put("fecha", CustomEncoder.persistDate(new Date(System.currentTimeMillis())));
        db.update("recomendeds", values, "IdEst = " + idEst, null);
    }

    public boolean wasRecorded(Long idEst, String type) {
        // True when the business has any row of this type.
        String selectQuery = "SELECT *  FROM recomendeds WHERE IdEst=" + idEst + " and type = ?"
                + " ORDER BY fecha DESC ";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery,
                new String[]{String.valueOf(type)});
        boolean recorded = cursor.getCount() > 0;
        cursor.close();
        return recorded;
    }

    public boolean wasRecordedInTime(Long idEst, String type) {
        // Looks at the newest row for the business and type. True when CustomEncoder.getDateDiff
        // reports less than 1 day since it was written.
        String selectQuery = "SELECT *  FROM recomendeds WHERE IdEst=" + idEst + " and type = ?"
                + " ORDER BY fecha DESC ";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery,
                new String[]{String.valueOf(type)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Date date = CustomEncoder.loadDate(cursor, cursor.getColumnIndex("fecha"));
            cursor.close();
            if (CustomEncoder.getDateDiff(date, new Date(System.currentTimeMillis()), TimeUnit.DAYS) < 1L) {
                return true;
            }
        }
        cursor.close();
        return false;
    }

    public boolean justRecomended(String type, TimeUnit unit, int time) {
        // Checks the newest row of this type, for any business. True when less than time units
        // have passed; false when there is no row.
        String selectQuery = "SELECT *  FROM recomendeds WHERE type = ? ORDER BY fecha DESC ";
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery,
                new String[]{String.valueOf(type)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Date date = CustomEncoder.loadDate(cursor, cursor.getColumnIndex("fecha"));
            cursor.close();
            return CustomEncoder.getDateDiff(date, new Date(System.currentTimeMillis()), unit) < time;
        }
        cursor.close();
        return false;
    }

    public boolean justRecomended(String type) {
        // Shortcut for a window of one day.
        return justRecomended(type, TimeUnit.DAYS, 1);
    }

    /* #############################################
     * ###############   GPS   #####################
     * ############################################# */

    public boolean staysInEst() {
        // Reads whichever gps row SQLite returns first. True once the minutes since its first
        // sighting reach Constants.TIME_TO_STAY.
        Cursor cursor = getInstance().getReadableDatabase().rawQuery("SELECT *  FROM gps", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Date date = CustomEncoder.loadDate(cursor, cursor.getColumnIndex("fecha"));
            cursor.close();
            if (CustomEncoder.getDateDiff(date, new Date(System.currentTimeMillis()), TimeUnit.MINUTES) >= Constants.TIME_TO_STAY) {
                return true;
            }
        }
        cursor.close();
        return false;
    }

    public Long longInEst() {
        // Seconds since the first gps row was first seen, or 0 when the table is empty.
        Cursor cursor = getInstance().getReadableDatabase().rawQuery("SELECT *  FROM gps", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Date date = CustomEncoder.loadDate(cursor, cursor.getColumnIndex("fecha"));
            cursor.close();
            return CustomEncoder.getDateDiff(date, new Date(System.currentTimeMillis()), TimeUnit.SECONDS);
        }
        cursor.close();
        return 0L;
    }

    public Long getIdEstWhereStays() {
        // The business in the first gps row, or 0 when the table is empty.
        Cursor cursor = getInstance().getReadableDatabase().rawQuery("SELECT *  FROM gps", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Long idEst = cursor.getLong(cursor.getColumnIndex("IdEst"));
            cursor.close();
            return idEst;
        }
        cursor.close();
        return 0L;
    }

    public Long getIdEstRecommended() {
        // Defaults to 0 when setNearRecommended never ran.
        return getOptions("NRdID", OptionsType.VALUE_LONG) != null
                ? ((Long) getOptions("NRdID", OptionsType.VALUE_LONG)).longValue() : 0L;
    }

    public String getNombreEstRecommended() {
        // Defaults to "" when unset.
        if (getOptions("NRdNAME", OptionsType.VALUE) != null) {
            return (String) getOptions("NRdNAME", OptionsType.VALUE);
        }
        return "";
    }

    public String getTxtEstRecommended() {
        // Defaults to "" when unset.
        if (getOptions("NRdTEXT", OptionsType.VALUE) != null) {
            return (String) getOptions("NRdTEXT", OptionsType.VALUE);
        }
        return "";
    }

    public String getImageEstRecommended() {
        // Defaults to "" when unset.
        if (getOptions("NRdIMAGE", OptionsType.VALUE) != null) {
            return (String) getOptions("NRdIMAGE", OptionsType.VALUE);
        }
        return "";
    }

    public String getNombreEstWhereStays() {
        // The name in the first gps row, or "" when the table is empty.
        Cursor cursor = getInstance().getReadableDatabase().rawQuery("SELECT *  FROM gps", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String nombre = cursor.getString(cursor.getColumnIndex("Nombre"));
            cursor.close();
            return nombre;
        }
        cursor.close();
        return "";
    }

    /**
     * Elimina de la tabla gps los establecimientos que no estan en la lista
     */
    public void deleteIfNotStay(List<Long> ids) {
        // Builds a SQL list of quoted ids; for example [5, 9] becomes ('5', '9'). An empty list
        // gives (), which SQLite accepts, so NOT IN () matches and every gps row is deleted.
        StringBuilder builder = new StringBuilder("(");
        boolean first = true;
        for (Long id : ids) {
            if (first) {
                builder.append("'");
                builder.append(id);
                builder.append("'");
                first = false;
                continue;
            }
            builder.append(", '");
            builder.append(id);
            builder.append("'");
        }
        builder.append(")");
        getInstance().getWritableDatabase().delete("gps", "IdEst NOT IN " + builder.toString(), null);
    }

    public void setNearEstab(Long idEst, String nombre) {
        // A repeat sighting only raises puntuacion by one and keeps the original fecha, so fecha
        // stays the first-seen time that staysInEst and longInEst measure from. A first sighting
        // inserts the row with puntuacion 1 and the current time.
        String selectQuery = "SELECT *  FROM gps WHERE IdEst = " + idEst;
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(selectQuery, null);
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            values.put("puntuacion", cursor.getInt(cursor.getColumnIndex("puntuacion")) + 1);
            db.update("gps", values, "IdEst = " + idEst, null);
        } else {
            Date date = new Date(System.currentTimeMillis());
            values.put("IdEst", idEst);
            values.put("Nombre", nombre);
            values.put("fecha", CustomEncoder.persistDate(date));
            values.put("puntuacion", 1);
            db.insert("gps", null, values);
        }
        cursor.close();
    }

    public void resetNearEst() {
        // Forgets every tracked business.
        getInstance().getWritableDatabase().delete("gps", null, null);
    }

    public void resetNearEst(Long idEst) {
        // Keeps only the given business and drops every other gps row.
        getInstance().getWritableDatabase().delete("gps", "IdEst <> " + idEst, null);
    }

    public void resetOldRecomends() {
        // Deletes recommendation rows whose fecha number is below the current time in milliseconds
        // minus 20 days.
        getInstance().getWritableDatabase()
                .delete("recomendeds", "fecha<" + (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(20L)), null);
    }

    public void updateBusinessCities(List<BusinessCity> cities) {
        // For each city, runs CreateMunicipios.update with its business count. It also tallies how
        // many of the listed cities fall in each province; that is a count of cities, not a sum of
        // their business counts. Each province then gets that tally through
        // CreateMunicipios.updateState. For example, cities A and B in province 7 and C in
        // province 9 give {7: 2, 9: 1}. Cities with no known province are grouped under key 0,
        // which getStateCity returns for them.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        Map<Long, Long> states = new ArrayMap<>();
        for (BusinessCity city : cities) {
            db.execSQL(CreateMunicipios.update(city.getIdCity(), city.getCountBusiness()));
            Long stateCity = getStateCity(city.getIdCity());
            long count = 1L;
            if (states.get(stateCity) != null) {
                count = 1L + states.get(stateCity);
            }
            states.put(stateCity, count);
        }
        for (Map.Entry<Long, Long> entry : states.entrySet()) {
            db.execSQL(CreateMunicipios.updateState(entry.getKey(), entry.getValue()));
        }
    }
}
