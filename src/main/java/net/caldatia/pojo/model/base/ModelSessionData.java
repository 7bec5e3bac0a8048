/*
 * Pairs the user id, device and token of SessionData with a model version number. When Jackson
 * writes it, a null modelVersion or null inherited field is left out of the JSON. Equality and
 * hashing build on SessionData, add modelVersion, and require the same runtime class.
 */
package net.caldatia.pojo.model.base;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Objects;

/**
 * Extends the sessionData to add the model version required by this user.
 *
 * @see SessionData
 * @see Long modelVersion version
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelSessionData extends SessionData implements Serializable {

    private static final long serialVersionUID = -3437655975106121258L;

    private Long modelVersion;

    public ModelSessionData() {
    }

    /**
     * Copies the three session fields from sessionData; a null argument throws
     * NullPointerException.
     */
    public ModelSessionData(SessionData sessionData, Long modelVersion) {
        super(sessionData);
        this.modelVersion = modelVersion;
    }

    public ModelSessionData(String unique_id, String device, String token, Long modelVersion) {
        super(unique_id, device, token);
        this.modelVersion = modelVersion;
    }

    public Long getModelVersion() {
        return modelVersion;
    }

    public void setModelVersion(Long modelVersion) {
        this.modelVersion = modelVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ModelSessionData that = (ModelSessionData) o;
        return Objects.equals(modelVersion, that.modelVersion);
    }

    @Override
    public int hashCode() {
        // Mixes the SessionData hash with modelVersion so objects that are equal also hash alike.
        return Objects.hash(super.hashCode(), modelVersion);
    }
}
