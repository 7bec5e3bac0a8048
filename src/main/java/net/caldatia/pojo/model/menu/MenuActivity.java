package net.caldatia.pojo.model.menu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * A menu page: its type picks the layout (ImageText, FullImageText, ImageList, BusinessList) and
 * its elements fill it.
 * @see Long id
 * @see String type
 * @see List<MenuElement> elements
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MenuActivity implements Serializable {

    private static final long serialVersionUID = 5965219474216294245L;

    private Long id;
    private String type;
    private List<MenuElement> elements;

    public MenuActivity() { }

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

    public List<MenuElement> getElements() {
        return elements;
    }

    public void setElements(List<MenuElement> elements) {
        this.elements = elements;
    }
}
