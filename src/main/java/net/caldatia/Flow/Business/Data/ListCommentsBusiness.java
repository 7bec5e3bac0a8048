package net.caldatia.Flow.Business.Data;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.pojo.model.comment.CommentUser;

/**
 * A single shared instance holds the comments of the business being shown, from the request that
 * loads them to the screen that lists them.
 */
public class ListCommentsBusiness {
    private static ListCommentsBusiness instance = null;
    private List<CommentUser> commentList = new ArrayList<>();

    public static ListCommentsBusiness getInstance() {
        if (instance == null) {
            instance = new ListCommentsBusiness();
        }
        return instance;
    }

    public List<CommentUser> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentUser> commentList) {
        this.commentList = commentList;
    }
}
