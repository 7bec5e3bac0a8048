/*
 * Carries the free text of a report about a business, plus the unique_id and idEst that the
 * constructor hands to SessionEst. It is exchanged as JSON, and unknown properties are ignored
 * when it is read.
 */
package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

import net.caldatia.pojo.model.base.SessionEst;

/**
 * A report of a user about a business: wrong data, errors found...
 * @see SessionEst
 * @see String text
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Report extends SessionEst implements Serializable {

    private static final long serialVersionUID = 7151677506222483709L;

    private String text;

    public Report() {
        super();
    }

    public Report(String text, String unique_id, Long idEst) {
        super(unique_id, idEst);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means a Report never equals an
        // instance of a subclass, or of the parent alone, even when their fields match.
        if (o == null || getClass() != o.getClass()) return false;
        // The fields held by SessionEst are compared first, through the parent's equals; only then
        // is the text compared.
        if (!super.equals(o)) return false;
        Report report = (Report) o;
        return Objects.equals(text, report.text);
    }

    @Override
    public int hashCode() {
        // The parent's hash is mixed with the text, so objects that are equal under equals also
        // get equal hashes.
        return Objects.hash(super.hashCode(), text);
    }
}
