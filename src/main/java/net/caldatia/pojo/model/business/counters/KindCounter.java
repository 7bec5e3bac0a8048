package net.caldatia.pojo.model.business.counters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Number of businesses of one kind in a place.
 * @see String type name of the kind
 * @see Long count
 * @see Long id id of the kind
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KindCounter implements Serializable {

    private static final long serialVersionUID = -2117934225815999347L;

    private String type;
    private Long count;
    private Long id;

    public KindCounter() {
    }

    public KindCounter(String type, Long count, Long id) {
        this.type = type;
        this.count = count;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
