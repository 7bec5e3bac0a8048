/*
 * Holds an id string, a list of track ids and a list of webinar strings, with plain getters and
 * setters.
 */
package net.caldatia.pojo.model;

import java.util.List;

public class NewsPublic {
    /**
     * Fields are package-private, so classes in this package can reach them without the accessors.
     */
    String id;
    List<Long> trackId;
    List<String> webinars;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Long> getTrackId() {
        return trackId;
    }

    public void setTrackId(List<Long> trackId) {
        this.trackId = trackId;
    }

    public List<String> getWebinars() {
        return webinars;
    }

    public void setWebinars(List<String> webinars) {
        this.webinars = webinars;
    }
    
    
}
