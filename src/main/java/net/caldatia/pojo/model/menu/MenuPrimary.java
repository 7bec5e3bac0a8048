package net.caldatia.pojo.model.menu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * One entry of a main menu strip, as exchanged in JSON; entries are grouped by their menu name.
 * @see Long id id of the menu page opened on click
 * @see String menu name of the strip this entry belongs to
 * @see String image "x#drawableName"
 * @see String text
 * @see String onclick
 * @see String typeClick
 * @see boolean textBlack
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MenuPrimary implements Serializable {

    private static final long serialVersionUID = 5473422001769138614L;

    private Long id;
    private String menu;
    private String image;
    private String text;
    private String onclick;
    private String typeClick;
    private boolean textBlack;

    public MenuPrimary() { }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getTypeClick() {
        return typeClick;
    }

    public void setTypeClick(String typeClick) {
        this.typeClick = typeClick;
    }

    public boolean isTextBlack() {
        return textBlack;
    }

    public void setTextBlack(boolean textBlack) {
        this.textBlack = textBlack;
    }
}
