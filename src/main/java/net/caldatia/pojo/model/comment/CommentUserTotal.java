package net.caldatia.pojo.model.comment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Opinions of a user with their average rating and their count.
 * @see List<Comment> comments
 * @see Double average
 * @see int total
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentUserTotal implements Serializable {

    private static final long serialVersionUID = 7074262798072830031L;

    private List<Comment> comments;
    private Double average;
    private int total;

    public CommentUserTotal() {
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public Double getAverage() {
        return average;
    }

    public void setAverage(Double average) {
        this.average = average;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
