package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An award won by a business.
 * @see Long awardId
 * @see String title
 * @see int position 1, 2 or 3 for the podium, any other value for a plain award
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Award implements Serializable {

    private static final long serialVersionUID = 6352307618787193010L;

    private Long awardId;
    private String title;
    private int position;

    public Award() {
    }

    public Long getAwardId() {
        return awardId;
    }

    public void setAwardId(Long awardId) {
        this.awardId = awardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
