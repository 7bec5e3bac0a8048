/*
 * Groups in one object everything the server returns at start-up, so a single JSON response can be
 * read into it. Unknown properties are ignored, and any part absent from the response stays null.
 * Each getter returns the stored list itself and each setter keeps the list it is given, so a
 * change made through one holder shows in every other holder of that list. Nothing here keeps the
 * favourite lists, the opinions or the recent businesses consistent with one another; callers must
 * check each part for null before using it.
 */
package net.caldatia.pojo.model.complex;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import net.caldatia.pojo.model.Ad;
import net.caldatia.pojo.model.Fav;
import net.caldatia.pojo.model.Image;
import net.caldatia.pojo.model.Kind;
import net.caldatia.pojo.model.business.Business;
import net.caldatia.pojo.model.business.BusinessScored;
import net.caldatia.pojo.model.comment.Comment;
import net.caldatia.pojo.model.menu.MenuPrimary;

/**
 * Configuration sent by the server at start up: the general part (session, ads, images, kinds,
 * top businesses, menus) and the part of the user (favourites, opinions, topics, last businesses).
 * Parts that do not apply to a request are left null.
 * @see String sessionId numeric session id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Configuration implements Serializable {

    /**
     * Fixes the serialized form, so instances written by the same class version can be read back
     * even after the class is recompiled.
     */
    private static final long serialVersionUID = -4319088965263595055L;

    /**
     * Kept as a String although it carries a numeric id, so the number is never parsed or checked
     * here.
     */
    private String sessionId;
    private List<Ad> ads;
    private List<Image> images;
    private List<Kind> kinds;
    private List<BusinessScored> topBusiness;
    private List<MenuPrimary> menus;
    /**
     * Holds whole Business objects, while favs holds Fav records. The two are set independently,
     * and nothing in this class checks that they describe the same favourites.
     */
    private List<Business> favBusiness;
    private List<Fav> favs;
    private List<Comment> comments;
    private List<String> topics;
    private List<Business> lastBusinesses;

    /**
     * The no-argument constructor lets the JSON reader create the object and fill it through the
     * setters; until then every list is null, not empty.
     */
    public Configuration() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Kind> getKinds() {
        return kinds;
    }

    public void setKinds(List<Kind> kinds) {
        this.kinds = kinds;
    }

    public List<BusinessScored> getTopBusiness() {
        return topBusiness;
    }

    public void setTopBusiness(List<BusinessScored> topBusiness) {
        this.topBusiness = topBusiness;
    }

    public List<MenuPrimary> getMenus() {
        return menus;
    }

    public void setMenus(List<MenuPrimary> menus) {
        this.menus = menus;
    }

    public List<Business> getFavBusiness() {
        return favBusiness;
    }

    public void setFavBusiness(List<Business> favBusiness) {
        this.favBusiness = favBusiness;
    }

    public List<Fav> getFavs() {
        return favs;
    }

    public void setFavs(List<Fav> favs) {
        this.favs = favs;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public List<Business> getLastBusinesses() {
        return lastBusinesses;
    }

    public void setLastBusinesses(List<Business> lastBusinesses) {
        this.lastBusinesses = lastBusinesses;
    }
}
