package net.caldatia.pojo.model.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A key and its value, both Strings.
 * @see String key
 * @see String value
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CeliKeyValueBase extends CeliBase implements Serializable {

    private static final long serialVersionUID = -8323299848721125145L;

    /// key
    private String key;
    /// value of the key
    private String value;

    public CeliKeyValueBase() {
    }

    public CeliKeyValueBase(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
