package net.caldatia.pojo.model.location;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Objects;

import net.caldatia.pojo.model.base.CeliBase;

/**
 * A point and a distance around it (in km), used as a search area and as the position of a
 * business relative to the user.
 * @see Double latitude
 * @see Double longitude
 * @see Double distance
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LocationDistance extends CeliBase implements Serializable {

    private static final long serialVersionUID = 4891798187096398844L;

    private Double latitude;
    private Double longitude;
    private Double distance;

    /**
     * All three values stay null until set.
     */
    public LocationDistance() {
    }

    public LocationDistance(Double latitude, Double longitude, Double distance) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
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

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocationDistance that = (LocationDistance) o;
        return Objects.equals(latitude, that.latitude) &&
                Objects.equals(longitude, that.longitude) &&
                Objects.equals(distance, that.distance);
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude, distance);
    }

    @Override
    public String toString() {
        return "LocationDistance{" + "latitude=" + latitude + ", longitude=" + longitude + ", distance=" + distance + '}';
    }
}
