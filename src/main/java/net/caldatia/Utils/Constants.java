/*
 * Gathers constants shared across the app: notification type tags, background-check timings in
 * minutes and days, distance thresholds in meters, table and field names for stored data, JSON
 * keys, request codes for activity results and permissions, and location update intervals. The
 * location intervals are products computed in int and widened to long, e.g. 60000 * 15 = 900000 ms
 * and 1000 * 7 * 60 = 420000 ms, all well inside int range. Primitive and String static finals are
 * compile-time constants that Java inlines into the classes using them, so those classes keep an
 * old value until they are recompiled. INSIDE_BUSINESS is boxed and two fields are not final, so
 * those three are read at run time instead.
 */
package net.caldatia.Utils;

public class Constants {

    //Notifications
    public static final long NOT_SETTED = 999999999l;
    /**
     * Holds the same value as NOT_SETTED, 999999999; the lowercase l suffix makes both long
     * literals.
     */
    public static final long MAX_NUMBER = 999999999l;
    /**
     * A boxed Double rather than a primitive, so it is not a compile-time constant and is not
     * inlined into callers.
     */
    public static final Double INSIDE_BUSINESS = 0.04d;
    /**
     * These type tags share their strings with FIELD_ keys below: notifRecurring, notifGeneral,
     * notifRecommend and notifRecommendNewCity match FIELD_NOTIF_RECURRING, FIELD_NOTIF_GENERAL,
     * FIELD_NOTIF_RECOMMEND and FIELD_NOTIF_RECOMMEND_NEW_CITY, and TYPE_COMMENT equals
     * FIELD_NOTIF ("notif").
     */
    public static final String TYPE_RECURRING_NOTIF = "notifRecurring";
    public static final String TYPE_GENERAL_NOTIF = "notifGeneral";
    /**
     * TYPE_STAY and FIELD_STAY are both "stay", and TYPE_REGISTER_GPS equals FIELD_REGISTER_GPS
     * ("register_gps").
     */
    public static final String TYPE_STAY = "stay";
    public static final String TYPE_COMMENT = "notif";
    public static final String TYPE_RECOMMEND = "notifRecommend";
    public static final String TYPE_RECOMMEND_NEW_CITY = "notifRecommendNewCity";
    public static final String TYPE_REGISTER_GPS = "register_gps";
    /**
     * Counted in days, unlike the minute-based TIME_TO_ values below.
     */
    public static final int TIME_DAYS_RECEIVE_NEW_NOTIF = 1;
    //Frecuency check position in background
    public static final long TIME_TO_CHECK = 1; //minute(s)
    /**
     * These values are minutes, so converting to milliseconds means multiplying by 60000;
     * TIME_TO_STAY 10 becomes 600000 ms.
     */
    public static final long TIME_TO_NEW_PLACE = 1; //minute(s)
    public static final long TIME_TO_STAY = 10; //minute(s)
    public static final long TIME_MINUTES_IN_NEW_PLACE = 1; //minute(s)
    /**
     * Counted in days: 5 days is 5 * 86400000 = 432000000 ms.
     */
    public static final long TIME_TO_ALERT_DAYS = 5; //days
    /**
     * Unlike the minute values above, this one is already in milliseconds.
     */
    public static final long TIME_TO_RECOVER_SERVICE = 1500000; //ms (25 min)
    //Distance to send notifications
    public static final long DISTANCE_TO_RECOMMEND = 350;//meters
    /**
     * 15000 m is 15 km and DISTANCE_TO_REGISTER_MAX is 50 km, 35 km more; DISTANCE_TO_RECOMMEND at
     * 350 m is far shorter.
     */
    public static final long DISTANCE_TO_REGISTER = 15000; //meters
    public static final long DISTANCE_TO_REGISTER_MAX = 50000; //meters
    //TABLES DEFINTION
    public static final String TABLE_LOGIN = "login";
    /**
     * Changing one of these strings changes where data is read and written, so entries saved under
     * the old name are no longer found through it.
     */
    public static final String TABLE_OPTIONS = "options";
    public static final String TABLE_SERVER = "server";
    public static final String TABLE_GPS = "gps";
    public static final String TABLE_ESTABLECIMIENTOS = "establecimientos";
    public static final String TABLE_EST_ESPECIAL = "est_especial";
    public static final String TABLE_ESTABLECIMIENTOS_FAVORITOS = "estFav";
    /**
     * Strings are used exactly as spelled, e.g. "rankig_est" and "recomend"; changing the spelling
     * would point to a different table.
     */
    public static final String TABLE_RANKING_EST = "rankig_est";
    public static final String TABLE_VALORACION = "valoracion";
    public static final String TABLE_PROVINCIAS = "provincias";
    public static final String TABLE_MUNICIPIOS = "municipios";
    public static final String TABLE_PUBLICIDAD = "publicidad";
    public static final String TABLE_IMAGENES = "imagenes";
    public static final String TABLE_HISTORY = "historial";
    public static final String TABLE_RANKING = "ranking";
    public static final String TABLE_CHECK = "checks";
    public static final String TABLE_RECOMEND_EST = "recomend";
    public static final String TABLE_AWARDS = "premios";
    public static final String TABLE_RECOMENDS = "recomendeds";
    public static final String TABLE_RSS = "entrada_rss";
    public static final String TABLE_FAVORITOS = "favoritos";
    //******* FIELDS TABLE ********************************
    public static final String FIELD_ACCESS = "access";
    /**
     * Field key strings work the same way: a renamed key no longer matches values stored under the
     * old one.
     */
    public static final String FIELD_STAY = "stay";
    public static final String FIELD_USER = "user";
    public static final String FIELD_SESSION = "session";
    public static final String FIELD_SERVER = "server";
    /**
     * FIELD_SET_NEAR_RECOMMEND and FIELD_NOTIF_RECOMMEND are both "notifRecommend", so they read
     * and write the same entry.
     */
    public static final String FIELD_SET_NEAR_RECOMMEND = "notifRecommend";
    public static final String FIELD_NOTIF_RECOMMEND_NEW_CITY = "notifRecommendNewCity";
    public static final String FIELD_ID_NEAR_RECOMMEND = "NRdID";
    public static final String FIELD_NAME_NEAR_RECOMMEND = "NRdNAME";
    public static final String FIELD_IMAGE_NEAR_RECOMMEND = "NRdIMAGE";
    public static final String FIELD_TEXT_NEAR_RECOMMEND = "NRdTEXT";
    public static final String FIELD_VERSIONAPP = "versionAPP";
    public static final String FIELD_TOKEN = "token";
    public static final String FIELD_ACTIVITY_NOTIFIED = "activityNotify";
    public static final String FIELD_ALERT = "alert";
    public static final String FIELD_RANKINGS = "rankings";
    public static final String FIELD_RANKINGS_EST = "rankings_est";
    public static final String FIELD_RECOMEND = "recomend";
    public static final String FIELD_UUID = "fuuid";
    public static final String FIELD_VOTED = "voted";
    public static final String FIELD_NUMBER_BUSINESS = "number_business";
    public static final String FIELD_IDESTAUX = "idestaux";
    public static final String FIELD_NOTIF_GENERAL = "notifGeneral";
    public static final String FIELD_NOTIF_RECOMMEND = "notifRecommend";
    public static final String FIELD_NOTIF_RECURRING = "notifRecurring";
    public static final String FIELD_NOTIF = "notif";
    public static final String FIELD_MENUAD = "menuAd";
    public static final String FIELD_OTHER_COMCONT = "comcontother";
    public static final String FIELD_OTHER_FAVCONT = "favcontother";
    public static final String FIELD_OTHER_IMAGECONT = "imagecontother";
    public static final String FIELD_OTHER_AVATAR = "avatarother";
    public static final String FIELD_OTHER_FIRSTNAME = "nameother";
    public static final String FIELD_OTHER_LASNAME = "lastnameother";
    public static final String FIELD_OTHER_EMAIL = "emailother";
    public static final String FIELD_OTHER_UNIQUEID = "uidother";
    public static final String FIELD_OTHER_DATE = "dateother";
    public static final String FIELD_GPS_RECEIVED = "gps_received";
    public static final String FIELD_NEW_PLACE = "new_place";
    public static final String FIELD_REQUESTED_QUERY = "requested_query";
    public static final String FIELD_REGISTER_GPS = "register_gps";
    public static final String FIELD_LAT_DEVICE = "lat_device";
    public static final String FIELD_LONGI_DEVICE = "longi_device";

    //******* JSON *************************************************************
    public static final String KEY_ADAPTACIONES = "ADAPTACIONES";
    /**
     * JSON keys are case-sensitive, so keys that differ only in case are distinct: KEY_DATE
     * "fecha" and KEY_Fecha "Fecha", KEY_NAME "nombre" and KEY_Nombre "Nombre", KEY_Comentario and
     * KEY_COMENTARIO.
     */
    public static final String KEY_AVERAGE = "AVERAGE";
    public static final String KEY_DISTANCE = "DISTANCE";
    public static final String KEY_BUSQUEDA = "ISBUSQUEDA";
    public static final String KEY_FULL_FREE = "FULLFREE";
    public static final String KEY_GPS = "GPS";
    public static final String KEY_IDUSER = "idUser";
    public static final String KEY_LAT = "LAT";
    public static final String KEY_LONGI = "LONGI";
    public static final String KEY_KINDNAME = "KINDNAME";
    public static final String KEY_USERNAME = "uname";
    public static final String KEY_FIRSTNAME = "fname";
    public static final String KEY_LASTNAME = "lname";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_UID = "uid";
    public static final String KEY_COUNT = "count";
    public static final String KEY_ULTIMO = "ultimo";
    public static final String KEY_SHOWN = "shown";
    public static final String KEY_TIMESTAMP = "current_date";
    public static final String KEY_CREATED_AT = "created_at";
    public static final String KEY_TIPO = "TIPO";
    public static final String KEY_IdEst = "IdEst";
    /**
     * KEY_ID "ID" and KEY_ID2 "_id" are separate keys.
     */
    public static final String KEY_ID = "ID";
    public static final String KEY_ID2 = "_id";
    public static final String KEY_CIUDAD = "CIUDAD";
    public static final String KEY_Imagen = "imagen";
    public static final String KEY_NAME = "nombre";
    public static final String KEY_url = "url";
    public static final String KEY_enlace = "enlace";
    public static final String KEY_thumb_url = "thumb_url";
    public static final String KEY_TYPE = "type";
    public static final String KEY_prioridad = "prioridad";
    public static final String KEY_DATE = "fecha";
    public static final String KEY_VALUE = "value";
    public static final String KEY_VALUE_REAL = "value_real";
    public static final String KEY_VALUE_DATE = "value_date";
    public static final String KEY_VALUE_LONG = "value_long";
    public static final String KEY_VALUE_EXT = "value_ext";
    public static final String KEY_Titulo = "titulo";
    public static final String KEY_Descripcion = "descripcion";
    public static final String KEY_FechaCaducidad = "fechaCaducidad";
    public static final String KEY_id_provincia = "id_provincia";
    public static final String KEY_n_provincia = "provincia";
    public static final String KEY_cod_municipio = "cod_municipio";
    public static final String KEY_id_municipio = "id_municipio";
    public static final String KEY_PUNTUACION = "puntuacion";
    public static final String KEY_POSITION = "posicion";
    /**
     * Has the same string as KEY_PUNTUACION, "puntuacion", so both name one JSON field.
     */
    public static final String KEY_CONTADOR = "puntuacion";
    public static final String KEY_DIRECCION = "DIRECCION";
    public static final String KEY_TELEFONO = "TELEFONO";
    public static final String KEY_WEB = "WEB";
    public static final String KEY_Valoracion = "Valoracion";
    public static final String KEY_FACE = "FACE";
    public static final String KEY_PRECIO = "PRECIO";
    public static final String KEY_Fecha = "Fecha";
    public static final String KEY_Nombre = "Nombre";
    public static final String KEY_Comentario = "Comentario";
    public static final String KEY_Weight = "Peso";
    public static final String KEY_Usuario = "Usuario";
    public static final String KEY_SLUG = "Slug";
    public static final String KEY_COMENTARIO = "COMENTARIO";
    public static final String KEY_Publi = "Publi";
    public static final String KEY_VOTOS = "VOTOS";
    /**
     * KEY_Date1 is "DATE" while KEY_Date below is "DATEINT"; the digit appears only in the
     * constant name.
     */
    public static final String KEY_Date1 = "DATE";
    public static final String KEY_PAN = "PAN";
    public static final String KEY_CERVEZA = "CERVEZA";
    public static final String KEY_DC = "DC";
    public static final String KEY_POSTRE = "POSTRE";
    public static final String KEY_CARTA = "CARTA";
    public static final String KEY_REGALA = "REGALA";
    public static final String KEY_INFANTIL = "INFANTIL";
    public static final String KEY_CADENA = "CADENA";
    public static final String KEY_Date = "DATEINT";
    public static final String KEY_Intereses = "intereses";
    public static final String KEY_PHOTO = "Foto";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_ESP_ID = "especialID";
    //TRAVEL
    public static final String KEY_TAGS = "TAGS";
    //QUERY INCLUDES
    public static final String KEY_QUERY = "sql";
    public static final String KEY_RESULTS = "results";
    public static final String KEY_INCLUDES = "include";

    //*********** CODES FOR ACTIVITY RESULTS ***************************************
    public static final int GALLERY_ACTIVITY_CODE = 200;
    /**
     * A code passed to startActivityForResult comes back unchanged in onActivityResult, so codes
     * one activity handles must differ. The ranges 200 to 211 and 123 to 129 do not overlap.
     */
    public static final int RESULT_CROP = 201;
    public static final int RESULT_CHANGE_COMMENT = 202;
    public static final int RESULT_MAP_ACTIVITY = 203;
    public static final int RESULT_LIST_ACTIVITY = 204;
    public static final int RESULT_SEARCH_ACTIVITY = 205;
    public static final int RESULT_HISTORY_ACTIVITY = 206;
    public static final int GALLERY_ACTIVITY_CODE_UPLOADS3 = 207;
    public static final int GALLERY_ACTIVITY_CODE_UPLOADS3_OPINION = 208;
    public static final int GALLERY_ACTIVITY_CODE_UPLOADS3_GALLERY = 209;
    public static final int RESULT_GPS_ENABLED = 210;
    public static final int CALL_TO_COMMENT = 211;
    public static final int REQUEST_GPS_MAIN_ACTIVITY = 124;
    public static final int REQUEST_GPS_MAIN_ACTIVITY_RESUME = 125;
    /**
     * Passed by Alertas.buildAlertMessageNoGps when it opens the location settings screen.
     */
    public static final int REQUEST_GPS_LATLONG = 126;
    public static final int REQUEST_GPS_REGISTER = 127;
    public static final int REQUEST_STORAGE = 128;
    public static final int REQUEST_FILTER = 129;
    /**
     * Starts and ends with a slash, so a base path and a file name can be joined around it with
     * plain concatenation: base + PATH_AVATAR + name.
     */
    public static final String PATH_AVATAR = "/caldatia/avatar/";
    /**
     * Stored as the string "10", so numeric use needs parsing, e.g. Integer.parseInt gives 10.
     */
    public static final String Distancia = "10";
    public static final int DATABASE_VERSION = 79;
    public static final String DATABASE_NAME = "caldatia_login";
    // ensures location does not get updated too often
    public static final long MIN_MILLISECONDS_GET_LOCATION = 60000 * 15; //15 min
    // ensures location does not get updated too often
    public static final long MIN_MILLISECONDS_GET_LOCATION_SEARCH = 60000 * 10; //10 min
    // ensures location does not get updated too often
    public static final long MIN_MILLISECONDS_GET_LOCATION_SEARCH_FAST = 30000 * 6; // 3 min
    // ensures location does not get updated too often
    public static final float MIN_METERS_GET_LOCATION = 0;
    // ensures location does not get updated too often
    public static final float MIN_METERS_GET_LOCATION_SEARCH = 0;
    // ensures location does not get updated too often
    public static final long MIN_MILLISECONDS_GET_LOCATION_FASTEST_INTERVAL = 1000 * 7 * 60; //7 min
    /**
     * 123 sits just below REQUEST_GPS_MAIN_ACTIVITY (124) and clashes with no other request code
     * here.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Not final: any class can change it at run time, and every reader sees the one shared value,
     * which starts as true.
     */
    public static boolean debug = true;
    /**
     * Also not final, so it can be reassigned at run time; callers read the current value instead
     * of an inlined copy.
     */
    public static String TERMS_URL = "https://app.example/politica-de-privacidad/";
}
