/*
 * Keeps one shared in-memory list of LocationData, loaded from DatabaseHandler when the singleton
 * is first built, and filters it by name. Every accessor goes through getInstance(), so any
 * instance reads and writes the same list.
 */
package net.caldatia.Provider;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.Common.Data.LocationData;
import net.caldatia.SQLClient.DatabaseHandler;
import net.caldatia.Utils.CustomEncoder;

public class CitiesStatesProvider {

    private static CitiesStatesProvider instance;
    List<LocationData> cities;

    /**
     * Synchronized so only one instance is built; setCities re-enters getInstance on the same
     * lock, finds instance already set, and does not recurse.
     */
    public static synchronized CitiesStatesProvider getInstance() {
        if (instance == null) {
            instance = new CitiesStatesProvider();
            instance.setCities(DatabaseHandler.getInstance().getCitiesUnlimited(""));
        }
        return instance;
    }

    public List<LocationData> getCities() {
        return getInstance().cities;
    }

    /**
     * Accent- and case-insensitive substring match after CustomEncoder.stripAccents and
     * toLowerCase; an empty query matches every city.
     */
    public List<LocationData> getCities(String query) {
        List<LocationData> cities = new ArrayList<>();
        for (LocationData location : getCities()) {
            String nameNormalized = CustomEncoder.stripAccents(location.getName()).toLowerCase();
            String queryNormalized = CustomEncoder.stripAccents(query).toLowerCase();
            if (nameNormalized.contains(queryNormalized)) {
                cities.add(location);
            }
        }
        return cities;
    }

    public void setCities(List<LocationData> cities) {
        getInstance().cities = cities;
    }

}
