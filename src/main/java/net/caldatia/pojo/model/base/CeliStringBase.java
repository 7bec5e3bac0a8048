package net.caldatia.pojo.model.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A single String value carried as request data, such as an id, a slug or a uri.
 * @see String value
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CeliStringBase extends CeliBase implements Serializable {

    private static final long serialVersionUID = -7885769603614032014L;

    /// carried value
    private String value;

    /**
     * The value stays null until set.
     */
    public CeliStringBase() {
    }

    public CeliStringBase(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
