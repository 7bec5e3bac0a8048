/*
 * Holds the search criteria the user builds up as one shared, lazily created instance and turns
 * them into a BusinessSearch when search() runs. Setters trim text fields and keep the city and
 * province codes mutually exclusive. search() maps each criterion to the request form, where a
 * false flag, a zero code or price and an empty kind list all become null. The requested-query
 * flag is written to controlBD when set and read back from it. getBusiness() and getSql() clear
 * only the local copy of that flag when a caller takes the result.
 */
package net.caldatia.Flow.Search.model;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.business.BusinessSearch;
import net.caldatia.pojo.model.location.LocationDistance;

import ww.corp.caldatia.R;

//singleton
public class Searcher {

    /**
     * Created on the first call to initInstance() or getInstance() and reused afterwards, so
     * criteria set by one caller are seen by every later caller until they are changed.
     */
    private static Searcher instance = null;
    public String sql;
    public String nombre;
    public String direccion;
    public String ciudad;
    public Long tipo;
    private boolean filtered;
    private boolean fullFree;
    private Long ciudadCode;
    private Long provinciaCode;
    public String provincia;
    public boolean bread;
    public boolean beer;
    public boolean face;
    public boolean menu;
    public boolean adap;
    public boolean postre;
    public int tab;
    private boolean requestedQuery;
    public boolean franquicia;
    public int precio;
    private BusinessSearch business;
    private boolean isCitySearch;
    private List<Long> kinds;

    private Searcher() {
        nombre = null;
        direccion = null;
        ciudad = null;
        tipo = null;
        // Zero means no code was chosen; search() sends a zero code as null.
        provinciaCode = ciudadCode = 0L;
        provincia = null;
        bread = false;
        beer = false;
        face = false;
        menu = false;
        adap = false;
        postre = false;
        tab = 0;
        requestedQuery = false;
        franquicia = false;
        precio = 0;
    }

    private Searcher(String nombre, String direccion, String ciudad, Long tipo, String provincia, boolean bread, boolean beer, boolean face, boolean menu, boolean adap) {
        this.nombre = nombre;
        this.direccion = direccion;
        this.ciudad = ciudad;
        this.tipo = tipo;
        this.provincia = provincia;
        this.bread = bread;
        this.beer = beer;
        this.face = face;
        this.menu = menu;
        this.adap = adap;
    }

    public static void initInstance() {
        if (instance == null) {

            // Create the instance
            instance = new Searcher();
        }
    }


    public static Searcher getInstance() {

        // Return the instance
        initInstance();
        return instance;
    }

    /**
     * Builds a new BusinessSearch on every call, replacing the previous one, and marks a query as
     * requested in both this object and controlBD. Set the criteria first, then call this before
     * getBusiness().
     */
    public void search() {
        setRequestedQuery(true);
        // A search counts as a city search when a city name is filled in, or when a province is
        // filled in and differs from the default province label string resource.
        isCitySearch = (ciudad != null && !ciudad.equals("")) || (getProvincia() != null && !getProvincia().equals("") && !getProvincia().equals(MyApplication.getAppContext().getString(R.string.provincia)));

        business = new BusinessSearch();
        business.setName(nombre);
        business.setAddress(direccion);
        business.setCityName(ciudad != null && !ciudad.equals("") ? ciudad : null);
        business.setKind(tipo);
        business.setState(provinciaCode == 0 ? null : provinciaCode);
        // Each flag is sent as "S" when set and as null otherwise, never as a negative value.
        business.setBread(bread ? "S" : null);
        business.setBeer(beer ? "S" : null);
        business.setFace(face ? "S" : null);
        business.setMenu(menu ? "S" : null);
        business.setAdap(adap ? "S" : null);
        business.setCity(ciudadCode == 0 ? null : ciudadCode);
        business.setCompany(franquicia ? "S" : null);
        // Zero or a negative price sends no cost. For example, precio 2 becomes 2L and precio 0
        // becomes null.
        business.setCost(precio > 0 ? Long.valueOf(precio) : null);
        business.setLocationDistance(new LocationDistance());
        // An empty kind list is sent as null, the same as having no list.
        business.setKinds(kinds != null && kinds.size() > 0 ? kinds : null);
        business.setFullFree(fullFree ? "S" : null);
    }

    public boolean isAdap() {
        return adap;
    }

    public void setAdap(boolean adap) {
        this.adap = adap;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        // Strips leading and trailing whitespace. A null argument throws NullPointerException.
        direccion = direccion.replaceAll("^\\s+|\\s+$", "");
        this.direccion = direccion;
    }

    /**
     * Choosing a city clears the province code, and setProvinciaCode clears the city code, so at
     * most one is non-zero. For example, setProvinciaCode(28) followed by setCiudadCode(5) makes
     * search() send state null and city 5.
     */
    public void setCiudadCode(Long ciudadCode) {
        this.ciudadCode = ciudadCode;
        this.provinciaCode = 0L;
    }

    public Long getCiudadCode() {
        return ciudadCode;
    }

    public Long getProvinciaCode() {
        return provinciaCode;
    }

    public void setProvinciaCode(Long provinciaCode) {
        this.provinciaCode = provinciaCode;
        this.ciudadCode = 0L;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        ciudad = ciudad.replaceAll("^\\s+|\\s+$", "");
        this.ciudad = ciudad;
    }

    public Long getTipo() {
        return tipo;
    }

    public void setTipo(Long tipo) {
        this.tipo = tipo;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        // Trims the name and, unless it is empty, replaces it with the string form of what
        // controlBD.getProvincias returns for it. An empty name stays empty and is treated as no
        // province by search().
        this.provincia = provincia.replaceAll("^\\s+|\\s+$", "");
        if (!this.provincia.equals("")) {
            this.provincia = String.valueOf(controlBD.getProvincias(this.provincia));
        }
    }

    public boolean isBread() {
        return bread;
    }

    public void setBread(boolean bread) {
        this.bread = bread;
    }

    public boolean isBeer() {
        return beer;
    }

    public void setBeer(boolean beer) {
        this.beer = beer;
    }

    public boolean isFace() {
        return face;
    }

    public void setFace(boolean face) {
        this.face = face;
    }

    public boolean isMenu() {
        return menu;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        nombre = nombre.replaceAll("^\\s+|\\s+$", "");
        this.nombre = nombre;
    }

    /**
     * Reading the SQL or the built search clears only the local requested flag. controlBD keeps
     * its own value, which isRequestedQuery() reads back.
     */
    public String getSql() {
        requestedQuery = false;
        return sql;
    }

    public BusinessSearch getBusiness() {
        requestedQuery = false;
        return business;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public boolean isFranquicia() {
        return franquicia;
    }

    public void setFranquicia(boolean franquicia) {
        this.franquicia = franquicia;
    }

    public int getPrecio() {
        return precio;
    }

    public void setPrecio(int precio) {
        this.precio = precio;
    }

    public boolean isPostre() {
        return postre;
    }

    public void setPostre(boolean postre) {
        this.postre = postre;
    }

    /**
     * Refreshes the local flag from controlBD before returning, so the returned value always comes
     * from controlBD.
     */
    public boolean isRequestedQuery() {

        requestedQuery = controlBD.isRequestedQuery();
        return requestedQuery;
    }

    /**
     * Keeps the local flag and controlBD's flag in step.
     */
    public void setRequestedQuery(boolean rquestQuery) {
        this.requestedQuery = rquestQuery;
        controlBD.setRequestedQuery(rquestQuery);
    }

    public boolean isCitySearch() {
        return isCitySearch;
    }

    public void setCitySearch(boolean citySearch) {
        isCitySearch = citySearch;
    }

    public List<Long> getKinds() {
        return kinds;
    }

    public void setKinds(List<Long> kinds) {
        this.kinds = kinds;
    }

    /**
     * Clears the old list before dropping it, so any other holder of that same list object also
     * sees it empty.
     */
    public void resetKinds() {
        if (this.kinds != null) this.kinds.clear();
        this.kinds = null;
    }

    // returns true if the list was empty before adding the kind
    public boolean addKind(Long kind) {
        // justOne is measured before the -1 entry is removed. For example, with a list of [-1],
        // addKind(3) returns false and leaves [3].
        if (this.kinds == null) kinds = new ArrayList<>();

        boolean justOne = this.kinds.size() == 0;
        // -1L is boxed to a Long, so this removes that value, not an index. Adding a real kind
        // therefore drops a -1 entry left in the list.
        this.kinds.remove(-1L);
        this.kinds.add(kind);

        return justOne;
    }

    // returns true if the list is empty after removing the kind
    public boolean removeKind(Long kind) {
        // Creates an empty list when none exists, so the call returns true on a null list.
        // Removing an absent kind leaves the list unchanged.
        if (this.kinds == null) kinds = new ArrayList<>();

        this.kinds.remove(kind);
        return this.kinds.size() == 0;
    }

    public boolean isKindSelected(Long kind) {
        // -1 counts as selected only while the list is null or empty; any other kind must be in
        // the list. A null kind throws NullPointerException when it is compared with -1.
        if (kind == -1 && (this.kinds == null || this.kinds.size() == 0)) {
            return true;
        } else {
            if (this.kinds == null) return false;
            return this.kinds.contains(kind);
        }
    }

    public boolean isNotKindSelected() {
        return this.kinds == null || this.kinds.size() == 0;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public boolean isFullFree() {
        return fullFree;
    }

    public void setFullFree(boolean fullFree) {
        this.fullFree = fullFree;
    }
}
