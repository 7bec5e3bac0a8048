/*
 * Holds one establishment as shown in search results: location, name, average rating, photo, flags
 * and awards. Every constructor that takes an id chains to a private one. That constructor queries
 * controlBD to decide popularity and loads awards from AwardsProvider, so building an entry this
 * way reaches those data sources. Feature flags are packed into the caracteristicas string, one
 * character per feature, and read through getCaracteristicas(TipoCaracteristicas). The no-argument
 * constructor skips those lookups and leaves every field unset.
 */
package net.caldatia.Common.Data;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import net.caldatia.SQLClient.AwardsProvider;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.Award;

public class BusquedaEst {

    private Long id;
    private String provincia;
    private String municipo;
    /**
     * Packed feature flags, one character per position, where "S" at a position means that feature
     * is present.
     */
    private String caracteristicas;
    private String Nombre;
    /**
     * May be null; ListaCaracteristicasValoracion skips star icons for null and for 999, and
     * otherwise halves this value.
     */
    private Double Average;
    private  LatLng latLng;
    /**
     * Only the constructor that takes a distance sets this; the other id constructors assign null.
     */
    private Double distance;
    private boolean isPopular;
    private String photo;
    private String regala;
    private String kind;
    private Long ko;
    private Long ok;
    private String correlationId;
    private List<Award> awards;


    public String getCaracteristicas() {
        return caracteristicas;
    }

    public void setCaracteristicas(String caracteristicas) {
        this.caracteristicas = caracteristicas;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getMunicipo() {
        return municipo;
    }

    public void setMunicipo(String municipo) {
        this.municipo = municipo;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public Double getAverage() {
        return Average;
    }

    public void setAverage(Double average) {
        Average = average;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Maps the feature to a fixed character position and returns true only when that character is
     * "S". The positions follow this switch, not the enum's declaration order: FACE is 3 and
     * ADAPTACIONES is 4, though ADAPTACIONES is declared first. For example, "SNSNNSN" gives true
     * for CERVEZA, CARTA and POSTRE.
     */
    public boolean getCaracteristicas(TipoCaracteristicas t) {
        try {
            int pos=0;
            switch (t) {
                case CERVEZA:
                    pos=0;
                    break;
                case PAN:
                    pos=1;
                    break;
                case CARTA:
                    pos=2;
                    break;
                case FACE:
                    pos=3;
                    break;
                case ADAPTACIONES:
                    pos=4;
                    break;
                case POSTRE:
                    pos=5;
                    break;
                case FULLFREE:
                    pos=6;
                    break;
            }
            // If caracteristicas is null or too short for the position, this throws and the catch
            // returns false; for example "SS" with POSTRE (position 5) yields false.
            return this.caracteristicas.substring(pos, pos+1).equals("S");
        } catch (Exception e) {
            return false;
        }
    }

    public Double getDistance() {
        return distance;
    }




    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isPopular() {
        return isPopular;
    }

    public void setPopular(boolean popular) {
        isPopular = popular;
    }

    public String getRegala() {
        return regala;
    }

    public void setRegala(String regala) {
        this.regala = regala;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public Long getKo() {
        return ko;
    }

    public void setKo(Long ko) {
        this.ko = ko;
    }

    public Long getOk() {
        return ok;
    }

    public void setOk(Long ok) {
        this.ok = ok;
    }

    public BusquedaEst () {  }

    public List<Award> getAwards() {
        return awards;
    }

    public void setAwards(List<Award> awards) {
        this.awards = awards;
    }

    /**
     * Runs the popularity and awards lookups before the public constructor assigns the remaining
     * fields.
     */
    private BusquedaEst (Long id) {
        this.id=id;
        // Popular means the id is in the list controlBD.getEstBusquedaTop100Ids returns when
        // called with 20.
        this.isPopular = controlBD.getEstBusquedaTop100Ids(20).contains(this.id);
        this.awards = AwardsProvider.getAwards(id);
    }

    /**
     * Variant without province or coordinates; latLng and provincia stay null.
     */
    public BusquedaEst(Long id, String municipo, String caracteristicas, String nombre, Double average, String photo, String regala, String kind) {
        this(id);
        this.municipo = municipo;
        this.caracteristicas = caracteristicas;
        Nombre = nombre;
        Average = average;
        this.distance = null;
        this.photo = photo;
        this.regala = regala;
        this.kind = kind;
    }

    /**
     * Same as the previous constructor, plus the province.
     */
    public BusquedaEst(Long id, String municipo, String caracteristicas, String nombre, Double average, String photo, String provincia, String regala, String kind) {
        this(id);
        this.municipo = municipo;
        this.caracteristicas = caracteristicas;
        Nombre = nombre;
        Average = average;
        this.distance = null;
        this.photo = photo;
        this.provincia = provincia;
        this.regala = regala;
        this.kind = kind;
    }

    /**
     * Variant with coordinates; distance is left null.
     */
    public BusquedaEst(Long id, String municipo, String caracteristicas, String nombre, Double average, LatLng latLng, String photo, String regala, String kind) {
        this(id);
        this.municipo = municipo;
        this.caracteristicas = caracteristicas;
        Nombre = nombre;
        Average = average;
        this.latLng = latLng;
        this.distance = null;
        this.photo = photo;
        this.regala = regala;
        this.kind = kind;
    }

    /**
     * Variant with coordinates and distance; provincia and municipo are set to null.
     */
    public BusquedaEst (Long id, String caracteristicas, String nombre, Double average,  LatLng latLng, Double distance, String photo, String regala, String kind) {
        this(id);
        this.provincia = null;
        this.municipo = null;
        this.caracteristicas = caracteristicas;
        Nombre = nombre;
        Average = average;
        this.latLng = latLng;
        this.distance = distance;
        this.photo = photo;
        this.regala = regala;
        this.kind = kind;
    }
}
