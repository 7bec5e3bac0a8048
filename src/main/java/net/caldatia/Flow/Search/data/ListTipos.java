/*
 * Keeps the app-wide map from kind id to kind name in a lazily created singleton. Until
 * setListaTipo stores the service's map, getListaTipo and getListaTipoId work on a built-in
 * default table. In that state tiposCargados, and size through it, report nothing loaded and fire
 * a GET_TYPES request. getNombreTipo and getListaTipo(Long) read only the stored map.
 */
package net.caldatia.Flow.Search.data;

import java.util.HashMap;
import java.util.Map;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.MyApplication;

public class ListTipos {

    /**
     * Stays null until setListaTipo stores a map; null means the service types have not arrived.
     */
    Map<Long, String> listaTipo;

    private static ListTipos instance;//Singleton

    public static void initInstance() {
        if (instance == null) {
            instance = new ListTipos();
        }
    }

    public static ListTipos getInstance() {
        initInstance();
        return instance;
    }

    /**
     * Precondition: a map has been stored, because this reads listaTipo directly and never falls
     * back to the defaults.
     */
    public String getNombreTipo(Long i) {
        return listaTipo.get(i);
    }

    /**
     * Each call made while nothing is stored calls APIController again.
     */
    public boolean tiposCargados() {
        if (listaTipo != null) return true;
        getTiposWs();
        return false;
    }

    private void getTiposWs() {
        APIController.execute(APIDataType.GET_TYPES, MyApplication.getAppContext());
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private ListTipos() {
        reset();
    }


    public String getListaTipo(Long key) {

        if (listaTipo == null) return "";

        return listaTipo.get(key);
    }

    /**
     * Linear search by name, in the same kinds getListaTipo() serves. 0L means no match, and with
     * duplicate names the first in map order wins.
     */
    public Long getListaTipoId(String value) {


        // Before the service types load, this searches the default table, so any id it returns
        // comes from that table.
        for (Map.Entry<Long, String> entry : getListaTipo().entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }

        return 0L;
    }

    public Map<Long, String> getListaTipo() {

        // The default table is built anew on each call and never stored, so changes to the
        // returned map are lost and listaTipo stays null.
        if (listaTipo != null) return listaTipo;
        return getTypes();
    }

    public void setListaTipo(Map<Long, String> listaTipo) {
        // Stores the caller's map by reference; passing null puts the class back in the not-loaded
        // state.
        this.listaTipo = listaTipo;
    }

    // Tipos por defecto mientras no se han cargado los del servicio
    private Map<Long, String> getTypes() {
        // Double-brace initialisation creates an anonymous HashMap subclass, and iteration follows
        // hashing, not the order written here.
        Map<Long, String> listaTipo = new HashMap<Long, String>() {{
            put(1L, "Italiano");
            put(2L, "Americano");
            put(3L, "Otros");
            put(4L, "Chino");
            put(5L, "Raciones");
            put(6L, "Española");
            put(7L, "Turca");
            put(8L, "Casera");
            put(10L, "Mexicana");
            put(18L, "Heladería");
            put(12L, "Peruana");
            put(13L, "Asturiana");
            put(14L, "Gallega");
            put(15L, "Japonesa");
            put(16L, "Mediterránea");
            put(17L, "Panadería Pastelería");
            put(19L, "Vegetariana");
            put(20L, "Chucherías");
            put(21L, "Pizzería");
            put(22L, "Hamburguesería");
            put(23L, "Desayunos");
            put(24L, "Bar");
            put(25L, "Tradicional");
            put(27L, "Marisquería");
            put(28L, "Arrocería");
            put(29L, "Vasca");
            put(30L, "Bocatería");
            put(31L, "Castellana");
            put(32L, "Asiática");
            put(33L, "Cervecería");
            put(34L, "De autor");
            put(35L, "Hotel");
            put(36L, "Tapas");
            put(37L, "Internacional");
            put(38L, "Chocolatería");
            put(39L, "Cafetería");
            put(40L, "Crepería");
            put(41L, "Asador");
            put(42L, "Parrilla");
            put(43L, "Moderna");
            put(44L, "Argentina");
            put(45L, "Creativa");
            put(50L, "Pulpería");
            put(47L, "De Mercado");
            put(48L, "Sidreria");
            put(49L, "Latina");
            put(51L, "India");
            put(52L, "Etiope");
            put(53L, "Vanguardia");
            put(72L, "Kiosko");
            put(55L, "Vegana");
            put(57L, "Griego");
            put(71L, "Alojamiento");
            put(59L, "Pintxos");
            put(60L, "Autor");
            put(61L, "Indio");
            put(75L, "Croquetería");
            put(63L, "Contemporánea");
            put(64L, "Churrería");
            put(74L, "Take Away");
            put(66L, "Venezolana");
            put(68L, "Dulces");
            put(69L, "Regional");
            put(70L, "Chuches ");
            put(73L, "Chiringuito");
            put(77L, "Freiduría");
            put(78L, "Barbacoa");
            put(79L, "Catalana");
            put(82L, "Hawaiana");
            put(84L, "Alemana");
        }};
        return listaTipo;
    }


    private void reset() {
        listaTipo = null;
    }

    public int size() {
        // Reports 0 until a map is stored, and in that case also requests the types; the default
        // table is never counted.
        if(tiposCargados()) {
            return listaTipo.size();
        }else{
            return 0;
        }
    }
}
