/*
 * Holds the id and name of a business, read from and written to JSON with unknown properties
 * ignored. Two instances are equal when both fields match, and null fields take part in the
 * comparison.
 */
package net.caldatia.pojo.model.business;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

import net.caldatia.pojo.model.base.CeliBase;

/**
 * Id and name of a business, the base of every business model.
 * @see Long id
 * @see String name
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessIdName extends CeliBase implements Serializable {

    private static final long serialVersionUID = -5071220595174340233L;

    /**
     * Protected, so subclasses can read and set the fields directly without the accessors.
     */
    protected Long id;
    protected String name;

    public BusinessIdName() {
    }

    public BusinessIdName(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a subclass instance with the same id and name is not
        // equal to a plain BusinessIdName.
        if (o == null || getClass() != o.getClass()) return false;
        BusinessIdName that = (BusinessIdName) o;
        // Objects.equals treats two nulls as equal, so two instances with no id and no name
        // compare equal.
        return Objects.equals(id, that.id) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps hashing consistent when instances are
        // keys in sets or maps.
        return Objects.hash(id, name);
    }
}
