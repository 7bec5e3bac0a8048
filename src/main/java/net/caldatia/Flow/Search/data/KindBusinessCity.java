/*
 * Holds one app-wide KindsOnPlace snapshot, created lazily by getInstance, with per-kind numbers
 * and a total. Lookups give null when nothing is stored. A failed per-kind lookup also asks the
 * API for the kind types.
 */
package net.caldatia.Flow.Search.data;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.pojo.model.business.counters.KindsOnPlace;

public class KindBusinessCity {

    private static KindBusinessCity instance;
    KindsOnPlace kindsOnPlace;

    public static void initInstance() {
        if (instance == null) {
            instance = new KindBusinessCity();
        }
    }

    public static KindBusinessCity getInstance() {
        initInstance();
        return instance;
    }

    public KindsOnPlace getKindsOnPlace() {
        return kindsOnPlace;
    }

    public void setKindsOnPlace(KindsOnPlace kindsOnPlace) {
        // Null is ignored, so only reset() can clear the stored snapshot.
        if (kindsOnPlace == null) return;
        this.kindsOnPlace = kindsOnPlace;
    }

    public void reset() {
        this.kindsOnPlace = null;
    }

    public Long getBusinessByKind(Long id) {
        try {
            return kindsOnPlace.getKindsOnPlace().get(id);
        } catch (Exception e) {//Mirar si el error es que no cargó los tipos o es que no existe tipo
            // Any exception from the lookup lands here, such as the NullPointerException when no
            // snapshot has been set. It sends a GET_TYPES request and returns null, so callers
            // must handle null.
            APIController.execute(APIDataType.GET_TYPES);
            return null;
        }
    }

    public Long getTotal() {
        if (kindsOnPlace != null) {
            return kindsOnPlace.getTotal();
        }
        return null;
    }
}
