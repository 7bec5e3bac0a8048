package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A file sent inside a request, as base64 content and a file name.
 * @see String encoded
 * @see String name
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CeliFile implements Serializable {

    private static final long serialVersionUID = 1871286828361844876L;

    private String encoded;
    private String name;

    public CeliFile() {
    }

    public CeliFile(String encoded, String name) {
        this.encoded = encoded;
        this.name = name;
    }

    public String getEncoded() {
        return encoded;
    }

    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
