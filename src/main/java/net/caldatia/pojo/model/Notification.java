package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A notification to show, read from the server (Jackson) and from push messages (Gson), so the
 * field names are the JSON names.
 * @see Long id
 * @see String type one of typeEnum
 * @see String url target: a web address, a business id or a menu id, depending on the type
 * @see String title
 * @see String text
 * @see String button
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification implements Serializable {

    private static final long serialVersionUID = 1973927171357627991L;

    /// types of notification
    public enum typeEnum {web, comment, menu, lastVisit}

    private Long id;
    private String type;
    private String url;
    private String title;
    private String text;
    private String button;

    public Notification() {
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

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
