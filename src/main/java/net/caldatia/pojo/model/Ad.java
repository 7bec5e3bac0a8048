package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An ad, stored locally in the publicidad table.
 * @see String ad identifier of the ad
 * @see String image
 * @see String link
 * @see Long priority weight when an ad is picked; must not be null
 * @see String interests
 * @see String tll expiry date
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ad implements Serializable {

    private static final long serialVersionUID = 1616582828747985915L;

    private String ad;
    private String image;
    private String link;
    private Long priority;
    private String interests;
    private String tll;

    public Ad() {
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Long getPriority() {
        return priority;
    }

    public void setPriority(Long priority) {
        this.priority = priority;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public String getTll() {
        return tll;
    }

    public void setTll(String tll) {
        this.tll = tll;
    }
}
