/*
 * Extends SessionEst with an image given either by URI or by encoded content plus a file name;
 * each constructor fills one of the two forms. JSON mapping ignores unknown properties and omits
 * nulls. equals and hashCode add only URI to SessionEst's checks.
 */
package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Objects;

import net.caldatia.pojo.model.base.SessionEst;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Image extends SessionEst implements Serializable {

    private static final long serialVersionUID = 3716852024114896195L;
    private String URI, encoded, fileName;

    public Image(String sessionId, String slug, String action, Long idEst, String URI) {
        super(sessionId, slug, action, idEst);
        this.URI = URI;
    }

    public Image() {
        super();
    }

    /**
     * Argument order differs from the five-argument form: URI first, then idEst and sessionId.
     */
    public Image(String URI, Long idEst, String sessionId) {
        super(sessionId, idEst);
        this.URI = URI;
    }

    /**
     * Leaves URI null; two such images compare by SessionEst fields alone, whatever their encoded
     * or fileName.
     */
    public Image(Long idEst, String sessionId, String encoded, String fileName) {
        super(sessionId, idEst);
        this.encoded = encoded;
        this.fileName = fileName;
    }

    public String getURI() {
        return URI;
    }

    public void setURI(String uri) {
        this.URI = uri;
    }

    public String getEncoded() {
        return encoded;
    }

    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Lets SessionEst.equals decide the inherited fields before URI is compared.
        if (!super.equals(o)) return false;
        Image image = (Image) o;
        return Objects.equals(URI, image.URI);
    }

    @Override
    public int hashCode() {
        // Mixes the parent hash with URI, matching the fields equals checks.
        return Objects.hash(super.hashCode(), URI);
    }
}
