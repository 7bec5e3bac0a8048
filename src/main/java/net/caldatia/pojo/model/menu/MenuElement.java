/*
 * A serializable bean describing one menu element through an id, three strings about what it shows
 * and how it reacts to a click, a click type and an activity number. It has no equals or hashCode,
 * so comparisons are by identity. Jackson ignores unknown properties and omits null fields.
 */
package net.caldatia.pojo.model.menu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MenuElement implements Serializable {

    private static final long serialVersionUID = 3260019076418922155L;

    private Long id;
    private String type;
    private String source;
    private String onclick;
    private String typeClick;
    private Long activity;

    public MenuElement(){ }

    /**
     * The parameter order is id, type, source, onclick, typeClick, activity. type, source and
     * onclick are all Strings, so swapping them at a call site still compiles.
     */
    public MenuElement(Long id, String type, String source, String onclick, String typeClick, Long activity) {
        this.id = id;
        this.type = type;
        this.source = source;
        this.onclick = onclick;
        this.typeClick = typeClick;
        this.activity = activity;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public Long getActivity() {
        return activity;
    }

    public void setActivity(Long activity) {
        this.activity = activity;
    }

    public String getTypeClick() {
        return typeClick;
    }

    public void setTypeClick(String typeClick) {
        this.typeClick = typeClick;
    }
}
