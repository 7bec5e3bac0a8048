/*
 * Holds an array of address results and a status; getResultsFormatted maps each result's formatted
 * address to "lat/lng", and getCity reads a fixed position in the second result.
 */
package net.caldatia.external;

import java.util.HashMap;
import java.util.Map;

public class GoogleGeoCodeResponse {
    public results[] results;
    public String status;

    public String getCity() {
        // Throws when there are fewer than two results or fewer than three components in the
        // second.
        return results[1].address_components[2].long_name;
    }

    public results [] getResults() {
        return results;
    }
    
    public Map<String, String> getResultsFormatted() {
        Map<String, String> ret = new HashMap();
        for(results r : results) {
            // A repeated address keeps only the last result's coordinates.
            ret.put(r.formatted_address, r.geometry.location.lat+"/"+r.geometry.location.lng);
        }
        return ret;        
    }
}
