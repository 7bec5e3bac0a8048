package net.caldatia.Common.Data;

/**
 * A place to search in: a city (id_municipio) or a province (its ID, name starting with
 * "Provincia de"), or id 0 for a free "Cerca de ..." entry.
 */
public class LocationData {
    private Long id;
    private String name;

    public LocationData(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
