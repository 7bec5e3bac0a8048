package net.caldatia.pojo.model.location;

import java.io.Serializable;

import net.caldatia.pojo.model.base.SessionData;

/**
 * Session data carrying the position of the device.
 * @see SessionData
 * @see Double latitude
 * @see Double longitude
 */
public class LocationSessionData extends SessionData implements Serializable {

    private static final long serialVersionUID = -2134627748303739675L;
    private Double latitude;
    private Double longitude;

    /**
     * No-argument constructor leaves every field null.
     */
    public LocationSessionData() {
        super();
    }

    public LocationSessionData(SessionData sessionData, Double latitude, Double longitude) {
        super(sessionData);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
