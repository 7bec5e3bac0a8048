package net.caldatia.external;

/**
 * isClosed and getPhoto read only the first candidate and throw when the array is empty; getPhoto
 * gives null when that candidate has no photos.
 */
public class GooglePlaceResponse {
    public Candidates[] candidates;
    public String status;

    public boolean isClosed() {
        return candidates[0].permanently_closed;
    }
    public String getPhoto() {
        return candidates[0].photos == null ? null : candidates[0].photos[0].photo_reference;
    }
}
