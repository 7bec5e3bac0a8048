package net.caldatia.pojo.model.base;

import java.io.Serializable;
import java.util.List;

/**
 * Associate the value to a control and a List keyvalue per each value
 * @see String control
 * @see List<CeliKeyValueBases>
 */
public class CeliControlAndListKeyValue implements Serializable {

    private static final long serialVersionUID = -4943300540941803318L;

    /// control identifier
    private String control;
    /// value (index, value)
    private List<CeliKeyValueBase> celiKeyValueBases;


    /**
     * The list is kept as given, not copied, so later changes made through the caller's reference
     * show here too.
     */
    public CeliControlAndListKeyValue(String control, List<CeliKeyValueBase> celiKeyValueBases) {
        this.control = control;
        this.celiKeyValueBases = celiKeyValueBases;
    }

    /**
     * An empty constructor is kept for deserialization; both fields stay null until set.
     */
    public CeliControlAndListKeyValue() {

    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public List<CeliKeyValueBase> getCeliKeyValueBases() {
        return celiKeyValueBases;
    }

    public void setCeliKeyValueBases(List<CeliKeyValueBase> celiKeyValueBases) {
        this.celiKeyValueBases = celiKeyValueBases;
    }
}
