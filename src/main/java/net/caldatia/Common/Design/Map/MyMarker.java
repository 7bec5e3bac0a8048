package net.caldatia.Common.Design.Map;

/**
 * A point to draw on a map: its label, the name of its icon drawable and its position.
 */
public class MyMarker {
    private String mLabel;
    private String mIcon;
    private Double mLatitude;
    private Double mLongitude;

    public MyMarker(String label, String icon, Double latitude, Double longitude) {
        this.mLabel = label;
        this.mIcon = icon;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }

    public Double getmLatitude() {
        return mLatitude;
    }

    public Double getmLongitude() {
        return mLongitude;
    }
}
