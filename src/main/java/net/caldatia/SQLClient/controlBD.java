/*
 * Static facade over the local database singleton DatabaseHandler and a few other stores. Nearly
 * every method fetches DatabaseHandler.getInstance() and forwards its arguments, sometimes after
 * looping over a list or mapping a field. The only in-memory state is two cached values: the
 * signed-in User, and the FullSessionData built from the user id, device UUID, token and session
 * number. Methods that change the user, avatar, token or session set these caches to null, so the
 * next read rebuilds them from the database. Batch helpers give rows descending positions in list
 * order, and setNotLoaded resets per-launch flags and removes the option kinds listed in
 * volatileOptions.
 */
package net.caldatia.SQLClient;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.caldatia.Auth.TokenStorage;
import net.caldatia.Common.Data.BusquedaEst;
import net.caldatia.Common.Data.LocationData;
import net.caldatia.Common.Data.Opinion;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.Provider.CitiesStatesProvider;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.CustomEncoder;
import net.caldatia.pojo.model.Ad;
import net.caldatia.pojo.model.CheckInResults;
import net.caldatia.pojo.model.Fav;
import net.caldatia.pojo.model.Image;
import net.caldatia.pojo.model.User;
import net.caldatia.pojo.model.UserScored;
import net.caldatia.pojo.model.UserToken;
import net.caldatia.pojo.model.base.FullSessionData;
import net.caldatia.pojo.model.base.SessionData;
import net.caldatia.pojo.model.business.Business;
import net.caldatia.pojo.model.business.BusinessCity;
import net.caldatia.pojo.model.business.BusinessScored;
import net.caldatia.pojo.model.comment.Comment;

/**
 * All members are static, so the cached user and session data are shared by every caller in the
 * process, and nothing here synchronizes access to them.
 */
public class controlBD {

    /**
     * Cached user row, loaded lazily by getUser or isUserLogged and set back to null by logout,
     * addUser, setAvatar and setToken.
     */
    private static User FIELD_USER;
    /**
     * Cached session bundle built on the first call to getFullSessionData and set back to null by
     * logout, addUser, setAvatar, setToken and setSession.
     */
    private static FullSessionData fullSessionData;

    /**
     * A non-null cache answers true without touching the database. Otherwise a non-empty
     * user-details map counts as logged in, and the user is loaded into the cache along the way.
     * An empty map returns false and leaves the cache null.
     */
    public static final boolean isUserLogged() {
        if (FIELD_USER == null) {
            if (DatabaseHandler.getInstance().getUserDetails().size() > 0) {
                // The result is true even if getUser yields null here, because the decision rests
                // on the details map alone.
                FIELD_USER = getUser();
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Built once and reused until a reset. A missing user id or device UUID becomes "0", and a
     * token of "0" becomes an empty string. The stored session string is parsed with
     * Long.parseLong, so a null or non-numeric session throws NumberFormatException and leaves the
     * cache unset.
     */
    public static FullSessionData getFullSessionData() {
        if (fullSessionData == null) {
            fullSessionData = new FullSessionData(new SessionData(
                    getUserUniqueId() == null ? "0" : getUserUniqueId()
                    , MyApplication.getUUID() == null ? "0" : MyApplication.getUUID()
                    , getToken().equals("0") ? "" : getToken()
            ), Long.parseLong(getSession()));
        }
        return fullSessionData;
    }

    /**
     * Returns a new SessionData holding the id, device and token of the cached bundle but not its
     * session number, so the caller gets a separate object from the cached one.
     */
    public static SessionData getSessionData() {
        FullSessionData sessionData = getFullSessionData();
        SessionData dataToReturn = new SessionData(sessionData.getUnique_id(), sessionData.getDevice(), sessionData.getToken());
        return dataToReturn;
    }

    /**
     * Only drops the two in-memory caches and leaves the stored login rows alone. isUserLogged can
     * therefore return true again on its next call if the user-details table still holds a row.
     */
    public static void logout(){
        fullSessionData = null;
        FIELD_USER = null;
    }

    /**
     * Lazy load: the first call reads the stored user, and later calls return the cached object
     * until something resets it. If the database has no user, the cache stays null and the next
     * call queries again.
     */
    public static User getUser() {
        if (FIELD_USER == null) {
            FIELD_USER = DatabaseHandler.getInstance().getUser();
        }
        return FIELD_USER;
    }

    /**
     * Null when no user is stored; getFullSessionData turns that null into "0".
     */
    public static final String getUserUniqueId() {
        if (getUser() == null) return null;
        return getUser().getUnique_id();
    }

    /**
     * The stored timestamp is read with a 24-hour field, e.g. "2020-01-01 15:00:00". It throws a
     * NullPointerException when no user is stored.
     */
    public static final Date getUserRegisterDate(){
        return CustomEncoder.getDateFromString("yyyy-MM-dd HH:mm:ss", getUser().getCreated_at());
    }

    public static final void resetTables() {
        DatabaseHandler.getInstance().resetTables();
    }

    public static final void deleteLogin() {
        DatabaseHandler.getInstance().deleteLogin();
    }

    /**
     * The fourth argument is always an empty string here. Clearing both caches afterwards makes
     * the next getUser and getFullSessionData read the new row instead of the previous user.
     */
    public static final void addUser(User user){
        DatabaseHandler.getInstance().addUser(user.getFirstName(), user.getLastName(), user.getEmail(), "",
                user.getUid(), user.getUnique_id(), user.getCreated_at(), user.getAvatar());
        fullSessionData = null;
        FIELD_USER = null;
    }

    public static final void addUser(UserToken userToken){
        // Stores the user fields through the other overload, which also clears both caches, and
        // then hands the token to TokenStorage.
        addUser((User) userToken);
        TokenStorage.storeAuthToken(userToken.getToken());
    }

    public static final HashMap getPublicidad(String param) {
        return DatabaseHandler.getInstance().getPublicidad(param);
    }

    public static final void addValoracion(Comment comment){
        // The first argument is passed as an empty string; every other value comes straight from
        // the Comment.
        DatabaseHandler.getInstance().addValoracion("", comment.getRating(), comment.getComment(), comment.getIdEst(),
                                                    comment.getUid(), comment.getName(), comment.getTim(), comment.getPhoto());

    }

    public static final String[] getProvincias() {
        return DatabaseHandler.getInstance().getProvincias();
    }

    /**
     * Overload keyed by a municipality string that returns an int, unlike the no-argument form,
     * which returns an array.
     */
    public static final int getProvincias(String muni) {
        return DatabaseHandler.getInstance().getProvincias(muni);
    }

    public static final List<HashMap> getValoraciones() {
        return DatabaseHandler.getInstance().getValoracionUsr();
    }

    /**
     * Turns each stored rating row into an Opinion and uses the row's index in the list as its
     * first field. "idest" must hold an integer or Integer.parseInt throws, while a missing
     * "valoracion" becomes 0. For a row {idest="12", valoracion="4"} at index 0, the Opinion gets
     * 0, 12 and 4L.
     */
    public static final List<Opinion> getOpinion(){
        List<Opinion> opiniones = new ArrayList<>();
        List<HashMap> comments = getValoraciones();
        for (int x = 0; x < comments.size(); x++){
            // Map values are cast to String before parsing, so a value of another type throws
            // ClassCastException.
            Integer idEst = Integer.parseInt((String) comments.get(x).get("idest"));
            String comentario = (String) comments.get(x).get("comentario");
            Long valoracion = comments.get(x).get("valoracion") == null ? 0 : Long.parseLong((String) comments.get(x).get("valoracion"));
            String nombreEst = (String) comments.get(x).get("nombre");
            String fecha = (String) comments.get(x).get("fecha");
            String photo = (String) comments.get(x).get("photo");
            opiniones.add(new Opinion(x, idEst, comentario, valoracion, nombreEst, fecha, photo));
        }
        return opiniones;
    }

    /**
     * Reads the same rows as getOpinion but keeps only the parsed business ids, in order;
     * duplicate ids are kept as they come.
     */
    public static final List<Integer> getOpinionIdsEst(){
        List<Integer> idsEst = new ArrayList<>();
        List<HashMap> comments = getValoraciones();
        for (int x = 0; x < comments.size(); x++) {
            idsEst.add(Integer.parseInt((String) comments.get(x).get("idest")));
        }
        return idsEst;
    }


    public static Long getTotalValoraciones() {
        return DatabaseHandler.getInstance().getTotalValoraciones();
    }


    /**
     * Returns null when the municipality map has no "nombre" entry; a null map throws
     * NullPointerException at get.
     */
    public static String getNombreMunicipio(Long idMunicipio) {
        HashMap<String, String> map = DatabaseHandler.getInstance().getMunicipio(idMunicipio);
        return map.get("nombre");
    }

    /** FAVOURITES **/

    public static List<Long> getFavIds(){
        return DatabaseHandler.getInstance().getFavIds();
    }

    /**
     * When ManageInitLoad reports a failure, the user favourites cursor is returned whatever type
     * was asked for. Otherwise a null type selects all favourites and any other value filters by
     * that type. The caller owns the returned cursor and must close it, as getListFav does.
     */
    public static Cursor getFav(String type){
        DatabaseHandler bd = DatabaseHandler.getInstance();
        if (ManageInitLoad.getInstance().getFallo()) {
            return bd.getFavUser();
        }
        if (type == null){
            return bd.getFav();
        } else {
            return bd.getFav(type);
        }
    }

    /**
     * Takes a boxed Long, while isFavSaved takes a primitive long and asks the database a
     * differently named question.
     */
    public static boolean isFav(Long idEst){
        return DatabaseHandler.getInstance().isFav(idEst);
    }

    /**
     * Reads the "IdEst" column of every favourite row into a list and closes the cursor once the
     * loop ends; no favourites gives an empty list.
     */
    public static List<Long> getListFav(){
        List<Long> fav = new ArrayList<>();
        // A null type picks the unfiltered list, unless the load-failure branch in getFav applies.
        Cursor c = getFav(null);
        while (c.moveToNext()) {
            int index = c.getColumnIndex("IdEst");
            fav.add(c.getLong(index));
        }
        c.close();
        return fav;
    }

    public static Long getContFav(){
        return DatabaseHandler.getInstance().getTotalFavoritoUser();
    }

    /**
     * Appends the special tags to the favourite strings and sorts the result ignoring case, so
     * "bar" and "Bar" sort next to each other. Equal strings from both sources are both kept. The
     * list returned by getFavString is the one that is extended and returned.
     */
    public static List<String> getTags(){
        DatabaseHandler bd = DatabaseHandler.getInstance();
        List<String> tagsEspeciales = bd.getTagsString();
        List<String> fav = bd.getFavString();
        fav.addAll(tagsEspeciales);
        Collections.sort(fav, String.CASE_INSENSITIVE_ORDER);
        return fav;
    }

    /**
     * Adds each business one by one through addFav; an empty list does nothing.
     */
    public static final void addFavList(List<Business> businesses) {
        for (Business bus : businesses) {
            addFav(bus);
        }
    }

    public static final void addFav(Business business) {
        DatabaseHandler.getInstance().addFav(business);
    }

    public static final void addFav(
            Long idEst,
            String tags,
            String nombre,
            String uuid){
        DatabaseHandler.getInstance().addFav(idEst, tags, nombre, uuid);
    }

    /**
     * Unpacks the Fav into id, tags, name and unique id, the same four values the overload above
     * takes.
     */
    public static final void addFav(Fav fav){
        DatabaseHandler.getInstance().addFav(fav.getIdEst(), fav.getTags(), fav.getName(), fav.getUnique_id());
    }

    public static final void addFav(List<Fav> favList) {
        for (Fav fav : favList) {
            addFav(fav);
        }
    }

    /**
     * Calls addEstEspecial once per business in list order; the single-business overload below
     * does the same for one item.
     */
    public static final void addBusinessEspecial(List<Business> businesses) {
        for (Business business : businesses) {
            DatabaseHandler.getInstance().addEstEspecial(business);
        }
    }

    public static final void addBusinessEspecial(Business business){
        DatabaseHandler.getInstance().addEstEspecial(business);
    }

    public static final void addBusinessEspecial(Long idEst,
                              Long idEspecial){
        // Links a business id to a special id directly, with no Business object.
        DatabaseHandler.getInstance().addEstEspecial(idEst, idEspecial);
    }

    public static List<Business> getBusinessEspecial(Long idSubCategoria) {
        DatabaseHandler.getInstance();
        return DatabaseHandler.getBusinessEspecial(idSubCategoria);
    }

    public static void delBusinessEspecial() {
        DatabaseHandler.getInstance().delBusinessEspecial();
    }

    /**
     * A single insert always uses position 0 and does not touch the business total, unlike the
     * list form.
     */
    public static void addBusiness(Business business) {
        DatabaseHandler.getInstance().addBusiness(business, 0);
    }

    public static void addBusiness(List<? extends Business> businesses) {
        // Positions start at 500 minus the stored business total and drop by one per item, so with
        // a total of 0 three businesses get 500, 499 and 498. The list size is then passed to
        // addTotalBusiness; if the total then reads 3, the next batch starts at 497.
        int position = 500 -DatabaseHandler.getInstance().getTotalBusiness().intValue();
        for (Business business : businesses) {
            DatabaseHandler.getInstance().addBusiness(business, position);
            position--;
        }
        DatabaseHandler.getInstance().addTotalBusiness( (long) businesses.size());
    }

    public static int getTotalBusiness() {
        return DatabaseHandler.getInstance().getTotalBusiness().intValue();
    }

    /** NEAR BUSINESS **/

    public static void addNearBusinesses(List<Business> businesses) {
        // Besides storing each business, the list form calls addTotalBusiness with the list size,
        // as addBusiness(List) does.
        for (Business business : businesses)
            addNearBusiness(business);
        DatabaseHandler.getInstance().addTotalBusiness((long) businesses.size());
    }

    public static void addNearBusiness(Business business){
        DatabaseHandler.getInstance().addNearBusiness(business);
    }

    public static void addBusinessCerca(Business place) {
        DatabaseHandler.getInstance().addBusinessCerca(place);
    }

    public static boolean isCerca() {
        return DatabaseHandler.getInstance().isCerca();
    }

    public static void newListBusiness(){
        DatabaseHandler.getInstance().newListEst();
    }

    public static final boolean isFavSaved(long idEst){
        return DatabaseHandler.getInstance().isFavSaved(idEst);
    }

    public static final void delFav(Context context){
        DatabaseHandler.getInstance().delFav();
    }

    public static final void delFav(){
        DatabaseHandler.getInstance().delFav();
    }

    public static final void delFav(Long idEst){
        DatabaseHandler.getInstance().delFav(idEst);
    }

    public static final LatLng getLatLng(Long idEst){
        return DatabaseHandler.getInstance().getLatLng(idEst);
    }

    public static Business getBusinessFav(Long idEst){
        return DatabaseHandler.getInstance().getBusinessFav(idEst);
    }

    /**
     * Looks in the favourites first and falls back to the general business table only when that
     * lookup returns null.
     */
    public static Business getBusiness(Long idEst){
        Business fav = DatabaseHandler.getInstance().getBusinessFav(idEst);
        return fav != null ? fav : DatabaseHandler.getInstance().getBusiness(idEst);
    }

    /**
     * Reads the "uid" entry of the stored user details, which is null when that entry is absent.
     */
    public static String getUuid(Context context){
        return DatabaseHandler.getInstance().getUserDetails().get("uid");
    }

    /*****

    AVATAR
    ****/
        public static String getAvatar() {
            // Unregistered users get an empty string without any database read.
            if (!UserFunctions.isRegister()) return "";
            DatabaseHandler bd = DatabaseHandler.getInstance();
            // The details map is fetched twice: once to test the avatar for null and once to
            // return it.
            if (bd.getUserDetails().get("avatar") != null){
                return bd.getUserDetails().get("avatar");
            }
            return "";
    }

    /**
     * Clears both caches so the next getUser and getFullSessionData reflect the new avatar.
     */
    public static void setAvatar(String avatar){
        DatabaseHandler.getInstance().setAvatar(avatar);
        fullSessionData = null;
        FIELD_USER = null;
    }

    public static List<LocationData> getCities(String query) {
        // Any exception from the provider yields null, so callers must test for null, unlike
        // getCitiesUnlimited, which returns an empty list.
        try {
            return CitiesStatesProvider.getInstance().getCities(query);
        } catch (Exception ex){
            return null;
        }
    }

    public static List<LocationData> getCitiesUnlimited(String query) {
        try {
            List<LocationData> locations = CitiesStatesProvider.getInstance().getCities(query);
            // Falls back to the unweighted database search only when the provider finds nothing. A
            // null list from the provider throws at size() and ends in the empty list below.
            if (locations.size() > 0)
                return locations;
            else
                return DatabaseHandler.getInstance().getCitiesUnweighted(query);
        } catch (Exception ex){
            return new ArrayList<>();
        }
    }

    public static List<String> getCitiesString(String query) {
        List<String> cities = new ArrayList<>();
        try {
            // Maps each city to its name in order. Any exception gives an empty list rather than
            // the names read so far.
            for(LocationData city : getCitiesUnlimited(query))
                cities.add(city.getName());
            return cities;
        } catch (Exception ex){
            return new ArrayList<>();
        }
    }

    public static ArrayList<LocationData> getStates(String query) {
        return DatabaseHandler.getInstance().getStates(query);
    }

    public static List<BusquedaEst> getEstBusqueda() {
        return DatabaseHandler.getInstance().getEstBusqueda();
    }

    public static List<BusquedaEst> getEstEspBusqueda() {
        return DatabaseHandler.getInstance().getEstEspBusqueda();
    }

    public static List<BusquedaEst> getEstBusquedaTop100(int top) {
        return DatabaseHandler.getInstance().getEstBusquedaTop100(top);
    }

    public static List<Long>getEstBusquedaTop100Ids(int top){
        return DatabaseHandler.getInstance().getEstBusquedaTop100Ids(top);
    }

    public static Integer getEstBusquedaSize(){
        return DatabaseHandler.getInstance().getEstBusquedaSize();
    }

    public static List<BusquedaEst> getEstBusquedaCerca() {
        return DatabaseHandler.getInstance().getEstBusquedaCerca();
    }

    public static List<BusquedaEst> getEstBusquedaLatLng() {
        return DatabaseHandler.getInstance().getEstBusquedaLatLng();
    }

    public static List<BusquedaEst> getEstEspecial() {
        return DatabaseHandler.getInstance().getEstEspecial();
    }

    /**
     * Gives positions from size plus one down to 2. For three businesses that is 4, 3 and 2, so
     * the first item gets the highest number.
     * A later page goes on below the rows already stored.
     */
    public static void addBusinessMenu(List<Business> businesses) {
        // With three rows already stored and three new ones, position starts at 1 and goes 1, 0,
        // -1, so positions can drop below zero.
        int position = businesses.size()+1 - getBusinessMenu().size();
        for (Business business : businesses) {
            addBusinessMenu(business, position);
            position--;
        }
    }

    /**
     * Stores one row at the given position; only the list form works positions out.
     */
    public static void addBusinessMenu(Business business, int position) {
        DatabaseHandler.getInstance().addBusinessMenu(business, position);
    }

    public static List<BusquedaEst> getBusinessMenu() {
      return DatabaseHandler.getInstance().getBusinessMenu();
    }

    public static void deleteBusinessMenu(){
        DatabaseHandler.getInstance().deleteBusinessMenu();
    }

    public static void addQueryHistory(String localizacion, String tag, String keyword, boolean searchByApp) {
        DatabaseHandler.getInstance().addQueryHistory(localizacion, tag, keyword, searchByApp);
    }

    public static void deleteImagenes() {
        DatabaseHandler.getInstance().deleteImagenes();
    }

    public static void addImages(List<Image> list) {
        for (Image image : list) {
            addImagen(image);
        }
    }

    /**
     * getLogoEst must return a map with an "Imagen" entry, since a missing entry throws
     * NullPointerException at equals.
     */
    public static void addImagen(Image image) {
        // Only stores the image when the business has none yet
        if (DatabaseHandler.getInstance().getLogoEst(image.getIdEst()).get("Imagen").equals("noImagen"))
            DatabaseHandler.getInstance().addImagen(image.getIdEst(), image.getURI());
    }

    public static void deleteAd() {
        DatabaseHandler.getInstance().deleteAd();
    }

    /**
     * Inserts each ad in list order. Unlike addComments, nothing is deleted first; deleteAd is a
     * separate call.
     */
    public static void addAds(List<Ad> ads) {
        for (Ad ad : ads) {
            addAd(ad);
        }
    }

    public static void addAd(Ad ad) {
        DatabaseHandler.getInstance().addAd(ad);
    }

    public static void addPubli(String txt, String image, String window, Long idEst, String idAnuncio, String name){
        DatabaseHandler.getInstance().addPubli(txt, image, window, idEst, idAnuncio, name);
    }

    /**
     * Replaces all stored comments: the table is emptied first, so an empty list leaves no
     * comments at all.
     */
    public static void addComments(List<Comment> comments) {
        deleteComments();
        for (Comment comment : comments) {
            addComment(comment);
        }
    }

    /**
     * Private, so comments are stored only through addComments, after the table has been emptied.
     */
    private static void addComment(Comment comment) {
        DatabaseHandler.getInstance().addComment(comment.getRating(), comment.getUid(),
                comment.getIdEst(), comment.getComment(), comment.getName(), comment.getTim(), comment.getPhoto());
    }

    private static void deleteComments() {
        DatabaseHandler.getInstance().deleteAllComments();
    }

    public static HashMap getValoracionEst(Long idEst) {
        return DatabaseHandler.getInstance().getValoracionEst(idEst);
    }

    /**
     * Returns null when the map is empty or has no "valoracion". Otherwise the value is parsed as
     * a base-10 long, so "4" gives 4L and a non-numeric value throws NumberFormatException.
     */
    public static Long getValoracionEstValue(Long idEst) {
        HashMap<String, String> aux = getValoracionEst(idEst);
        if (aux.size() > 0 && aux.get("valoracion") != null) {
            return Long.parseLong(aux.get("valoracion"), 10);
        } else {
            return null;
        }
    }

    public static void setServer(String server) {
        DatabaseHandler.getInstance().setServer(server);
    }

    public static String getServer() {
        return DatabaseHandler.getInstance().getServer();
    }

    public static void setRankingsLoaded() {
        DatabaseHandler.getInstance().setRankingsLoaded();
    }

    public static boolean getRankingLoaded() {
        return DatabaseHandler.getInstance().getRankingLoaded();
    }

    /**
     * Passes null, so the version step at the end of the private overload is skipped and only the
     * resets run.
     */
    public static void setNotLoaded() {
       setNotLoaded(null);
    }

    /**
     * Clears the rankings and recommendations loaded flags, records a new access, and resets near
     * businesses and old recommendations. It then deletes every option kind listed in
     * DatabaseHandler.volatileOptions.
     */
    private static void setNotLoaded(PackageInfo packageInfo) {
        setRankingsNotLoaded();
        setRecomendNotLoaded();
        setNewAccess();
        resetNearEst();
        resetOldRecomends();
        // We also delete options that shouldn't be there after the start
        for (String delete: DatabaseHandler.getInstance().volatileOptions) {
            deleteOptions(delete);
        }
        // The app version is written only when package info is given.
        if (packageInfo != null)
            setVersionApp(packageInfo.versionCode);
    }

    private static void setRankingsNotLoaded() {
        DatabaseHandler.getInstance().setRankingsNotLoaded();
    }

    private static void setRecomendNotLoaded() {
        DatabaseHandler.getInstance().setRecomendNotLoaded();
    }

    private static void setVersionApp(int versionApp) {
        DatabaseHandler.getInstance().setVersionApp(versionApp);
    }

    public static void setNewAccess() {
        DatabaseHandler.getInstance().setNewAccess();
    }

    public static boolean isCommonUser() {
        return DatabaseHandler.getInstance().isCommonUser();
    }

    public static boolean alreadyVoted() {
        return DatabaseHandler.getInstance().alreadyVoted();
    }

    public static void setVoted() {
        DatabaseHandler.getInstance().setVoted();
    }

    public static boolean alreadyNotified(Long idEst) {
        return DatabaseHandler.getInstance().alreadyNotified(idEst);
    }

    public static void setActivityNotified(Long idEstNotif) {
        DatabaseHandler.getInstance().setActivityNotified(idEstNotif);
    }

    public static void setProfileUser(String profile) {
        DatabaseHandler.getInstance().setProfileUser(profile);
    }

    public static String getProfileUser() {
        return DatabaseHandler.getInstance().getProfileUser();
    }

    public static void setDataUser(String name, String lastName, String date, String email, String uid, String avatar) {
        DatabaseHandler.getInstance().setDataUser(name, lastName, date, email, uid, avatar);
    }

    public static HashMap getDataUser() {
        return DatabaseHandler.getInstance().getDataUser();
    }

    /**
     * The int total is widened to long and passed through unchanged, with no check on its
     * range.
     */
    public static void setFavOtherUser(int total) {
        DatabaseHandler.getInstance().setFavOtherUser((long)total);
    }

    public static Long getFavOtherUser() {
        return DatabaseHandler.getInstance().getFavOtherUser();
    }

    /**
     * Widens the int total to long, just as setFavOtherUser does.
     */
    public static void setImagesOtherUser(int total) {
        DatabaseHandler.getInstance().setImagesOtherUser((long)total);
    }

    public static Long getImagesOtherUser() {
        return DatabaseHandler.getInstance().getImagesOtherUser();
    }

    /**
     * Takes a Long directly, unlike the two int setters above.
     */
    public static void setOtherComments(Long total) {
        DatabaseHandler.getInstance().setOtherComments(total);
    }

    public static Long getComOtherUser() {
        return DatabaseHandler.getInstance().getComOtherUser();
    }

    public static boolean isSamePlace(String place) {
        return DatabaseHandler.getInstance().isSamePlace(place);
    }

    public static void setNewPlace(String place) {
        DatabaseHandler.getInstance().setNewPlace(place);
    }

    public static String getNewPlace() {
        return DatabaseHandler.getInstance().getNewPlace();
    }

    public static void resetOldNewPlaces() {
        DatabaseHandler.getInstance().resetOldNewPlaces();
    }

    public static boolean isNewPlacedOnTime(TimeUnit timeUnit, Long time) {
        return DatabaseHandler.getInstance().isNewPlacedOnTime(timeUnit, time);
    }

    public static Long getTimeNewPlace() {
        return DatabaseHandler.getInstance().getTimeNewPlace();
    }

    /**
     * Shortcut for the "notif" type.
     */
    public static void setNotif() { setNotif("notif"); }

    /**
     * Stores the notification type, then for known types records which business it concerns.
     * "stay" and "notif" use the business the user stays in, "notifRecommend" uses the recommended
     * one, and "notifGeneral" uses the constant -99999L. Other types get no setRecomended call. A
     * null type reaches DatabaseHandler.setNotif, and then the switch throws NullPointerException.
     */
    public static void setNotif(String type) {
        DatabaseHandler.getInstance().setNotif(type);
        switch (type){
            case "stay":
            case "notif":
                DatabaseHandler.getInstance().setRecomended(getIdEstWhereStays(), type);
                break;
            case "notifRecommend":
                DatabaseHandler.getInstance().setRecomended(getIdEstRecommended(), type);
                break;
            case "notifGeneral":
                DatabaseHandler.getInstance().setRecomended(-99999L, type);
                break;
        }
    }

    /**
     * Defaults the type to "notif", matching setNotif().
     */
    public static String getNotif() {
        return DatabaseHandler.getInstance().getNotif("notif");
    }

    public static String getNotif(String type) {
        return DatabaseHandler.getInstance().getNotif(type);
    }

    public static void setRequestedQuery(boolean requestedQuery) {
        DatabaseHandler.getInstance().setRequestedQuery(requestedQuery);
    }

    public static boolean isRequestedQuery() {
        return DatabaseHandler.getInstance().isRequestedQuery();
    }

    public static void setUuid(String uuid) {
        DatabaseHandler.getInstance().setUuid(uuid);
    }

    public static String getUuid() {
        return DatabaseHandler.getInstance().getUuid();
    }

    /**
     * Clears both caches so getFullSessionData picks up the new token. TokenStorage is not written
     * here, while addUser(UserToken) does write to it.
     */
    public static void setToken(String token) {
        DatabaseHandler.getInstance().setToken(token);
        fullSessionData = null;
        FIELD_USER = null;
    }

    public static String getToken() {
        // Maps a stored "0" to an empty string and reads the database token a second time when it
        // is not "0". A null stored token throws at equals.
        return DatabaseHandler.getInstance().getToken().equals("0") ? "" : DatabaseHandler.getInstance().getToken();
    }

    public static Long getIdEstAux() {
        return DatabaseHandler.getInstance().getIdEstAux();
    }

    public static void setIdEstAux(Long idEstNotif) {
        DatabaseHandler.getInstance().setIdEstAux(idEstNotif);
    }

    public static void setAlertShown() {
        DatabaseHandler.getInstance().setAlertShown();
    }

    public static boolean canShowAlert() {
        // True once getTimeOptions for "alert", measured in days, reaches
        // Constants.TIME_TO_ALERT_DAYS; for example, with a limit of 3, a value of 3 already
        // allows the alert.
        return DatabaseHandler.getInstance().getTimeOptions("alert", TimeUnit.DAYS) >= Constants.TIME_TO_ALERT_DAYS;
    }

    public static boolean getGPSreceived() {
        return DatabaseHandler.getInstance().getGPSreceived();
    }

    public static void setGPSreceived(boolean received) {
        DatabaseHandler.getInstance().setGPSreceived(received);
    }

    public static Double getLatDevice() {
        return DatabaseHandler.getInstance().getLatDevice();
    }

    public static void setLatDevice(Double lat) {
        DatabaseHandler.getInstance().setLatDevice(lat);
    }

    public static Double getLongiDevice() {
        return DatabaseHandler.getInstance().getLongiDevice();
    }

    public static void setLongiDevice(Double longi) {
        DatabaseHandler.getInstance().setLongiDevice(longi);
    }

    public static String getSession() {
        return DatabaseHandler.getInstance().getSession();
    }

    /**
     * Writes the session to the database and to TokenStorage, then drops only the session cache,
     * so the cached user is kept.
     */
    public static void setSession(String session) {
        DatabaseHandler.getInstance().setSession(session);
        TokenStorage.storeSession(session);
        fullSessionData = null;
    }

    public static Boolean getMenuAd() {
        return DatabaseHandler.getInstance().getMenuAd();
    }

    public static void setMenuAd(String show) {
        DatabaseHandler.getInstance().setMenuAd(show);
    }

    /**
     * Passes the params array through unchanged to the database layer.
     */
    public static void setOptions(String kind,
                                     OptionsType optionsType,
                                     Object... params) {
        DatabaseHandler.getInstance().setOptions(kind,
                optionsType,
                params);
    }

    public static void deleteOptions(String kind){
        DatabaseHandler.getInstance().deleteOptions(kind);
    }

    public static void deleteOptions(String kind,
                                        TimeUnit timeUnit,
                                        Long timeToDelete){
        DatabaseHandler.getInstance().deleteOptions(kind, timeUnit, timeToDelete);
    }

    public static boolean isUpdatedInTime(String kind,
                                             TimeUnit timeUnit,
                                             Long timeToDelete){
        return DatabaseHandler.getInstance().isUpdatedInTime(kind, timeUnit, timeToDelete);
    }

    public static boolean newVersion(Long newVersion) {
        return DatabaseHandler.getInstance().newVersion(newVersion);
    }

    /** RANKINGS **/

    public static void setBusinessRankings(List<BusinessScored> businessScoreds) {
        // Makes one database call per scored business, in list order; an empty list writes
        // nothing.
        for (BusinessScored businessScored : businessScoreds)
            DatabaseHandler.getInstance().setBusinessRankings(businessScored.getId(), businessScored.getScore());
    }

    public static void deleteBusinessRanking() {
        DatabaseHandler.getInstance().deleteEstRanking();
    }

    /**
     * Adds each scored user in list order through the single-item overload.
     */
    public static void addRanking(List<UserScored> rankings) {
        for (UserScored userScored : rankings)
            addRanking(userScored);
    }

    public static void addRanking(UserScored userScored) {
        DatabaseHandler.getInstance().addRanking(userScored);
    }

    public static List<UserScored> getRankingUsers() {
        return DatabaseHandler.getInstance().getRankingUsers();
    }

    public static List<String> getRankingUsersString() { return DatabaseHandler.getInstance().getRankingUsersString(); }

    public static void deleteRankingUser() {
        DatabaseHandler.getInstance().deleteRankingUser();
    }

    /** NEAR BUSINESS FROM THE SERVER **/

    public static void setNearBusiness(List<Business> queryFromServer) {
        // Stores each received business, collects its id, and then passes the ids to
        // deleteIfNotStay. For businesses with ids 7 and 9, the list [7, 9] is passed; an empty
        // server list ends in resetNearEst instead.
        List<Long> idsEst = new ArrayList<>();
        for (Business business : queryFromServer){
            setNearBusiness(business);
            idsEst.add(business.getId());
        }
        deleteIfNotStay(idsEst);
    }

    public static void deleteIfNotStay(List<Long>idsEst) {
        // An empty id list resets all near businesses through resetNearEst rather than passing an
        // empty list to the database.
        if (idsEst.size() == 0) resetNearEst();
        else
        DatabaseHandler.getInstance().deleteIfNotStay(idsEst);
    }

    public static void setNearBusiness(Business business){
        DatabaseHandler.getInstance().setNearEstab(business.getId(), business.getName());
    }

    public static Long getIdEstWhereStays(){
        return DatabaseHandler.getInstance().getIdEstWhereStays();
    }

    public static String getNombreEstWhereStays(){
        return DatabaseHandler.getInstance().getNombreEstWhereStays();
    }

    public static Long getIdEstRecommended(){
        return DatabaseHandler.getInstance().getIdEstRecommended();
    }

    public static String getNombreEstRecommended(){
        return DatabaseHandler.getInstance().getNombreEstRecommended();
    }

    public static String getImageEstRecommended(){
        return DatabaseHandler.getInstance().getImageEstRecommended();
    }

    public static String getTxtEstRecommended(){
        return DatabaseHandler.getInstance().getTxtEstRecommended();
    }

    public static boolean staysInEst(){
        return DatabaseHandler.getInstance().staysInEst();
    }
    public static long longInEst(){ return DatabaseHandler.getInstance().longInEst(); }

    /**
     * Checks the "notif" record for this business; the overload below takes any type.
     */
    public static boolean wasRecomended(Long idEst){
        return DatabaseHandler.getInstance().wasRecorded(idEst, "notif");
    }

    /**
     * Uses the time-bounded check on the "stay" record, unlike wasRecomended, which uses
     * wasRecorded.
     */
    public static boolean wasChecked(Long idEst) { return DatabaseHandler.getInstance().wasRecordedInTime(idEst, "stay"); }

    public static boolean wasRecomended(Long idEst, String type){
        return DatabaseHandler.getInstance().wasRecorded(idEst, type);
    }

    /**
     * Defaults the type to "notif".
     */
    public static boolean justRecomended(){
        return DatabaseHandler.getInstance().justRecomended("notif");
    }

    public static boolean justRecomended(String type){
        return DatabaseHandler.getInstance().justRecomended(type);
    }

    /**
     * Forwards the type along with a time span given as a unit and an int amount.
     */
    public static boolean justRecomended(String type, TimeUnit timeUnit, int time){
        return DatabaseHandler.getInstance().justRecomended(type, timeUnit, time);
    }

    public static void resetNearEst() {
        DatabaseHandler.getInstance().resetNearEst();
    }

    public static void resetOldRecomends() {
        DatabaseHandler.getInstance().resetOldRecomends();
    }

    //RECOMENDED

    public static void deleteEstRecomend() {
        DatabaseHandler db = DatabaseHandler.getInstance();
        db.deleteEstRecomend();
    }

    public static void setEstRecomend(Long idEst, Double rating) {
        DatabaseHandler db = DatabaseHandler.getInstance();
        db.setEstRecomend(idEst, rating);
    }

    public static void setRecomendLoaded() {
        DatabaseHandler db = DatabaseHandler.getInstance();
        db.setRecomendLoaded();
    }

    public static boolean getRecomendLoaded() {
        DatabaseHandler db = DatabaseHandler.getInstance();
        return db.getRecomendLoaded();
    }

    /**
     * Forwards v unchanged; its meaning is set by DatabaseHandler.getEstBusquedaRecomend.
     */
    public static List<BusquedaEst> getEstBusquedaRecomend(int v) {
        DatabaseHandler db = DatabaseHandler.getInstance();
        return db.getEstBusquedaRecomend(v);
    }

    /**
     * Stores the id, name, logo and text together; the getters for the recommended name, image and
     * text read these values back through DatabaseHandler.
     */
    public static void setNearRecommended(Long idEst, String estName, String logo, String text) {
        DatabaseHandler db = DatabaseHandler.getInstance();
        db.setNearRecommended(idEst, estName, logo, text);
    }

    public static boolean isNearRecommended() {
        return DatabaseHandler.getInstance().isNearRecommended();
    }

    public static String getCity(long idMunicipio) {
        return DatabaseHandler.getInstance().getCity(idMunicipio);
    }

    public static void updateBusinessCities(List<BusinessCity> businessCities) {
        DatabaseHandler.getInstance().updateBusinessCities(businessCities);
    }

    /**
     * Hands the whole list to CheckProvider in one call, bypassing DatabaseHandler.
     */
    public static void addChecks(List<CheckInResults> listCheck) {
        CheckProvider.addCheck(listCheck);
    }

    /**
     * Clears the local check data through CheckProvider rather than DatabaseHandler.
     */
    public static void cleanLocalChecks() {
        CheckProvider.deleteAllLocal();
    }


}
