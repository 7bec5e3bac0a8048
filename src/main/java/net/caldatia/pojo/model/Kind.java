package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A kind of business (restaurant, bakery...).
 * @see Long id
 * @see String type name of the kind
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Kind implements Serializable {

    private static final long serialVersionUID = -3582630295320148251L;

    private Long id;
    private String type;

    public Kind() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
