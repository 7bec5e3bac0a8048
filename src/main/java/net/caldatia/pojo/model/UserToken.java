package net.caldatia.pojo.model;

import java.io.Serializable;

/**
 * Model of the User with the synchronized token.
 * @see String unique_id
 * @see String firstName,lastName
 * @see String email
 * @see String avatar
 * @see String phone
 * @see String token
 * @see String created_at
 */
public class UserToken extends User implements Serializable {

    private static final long serialVersionUID = 1974495043179519386L;

    /// Token
    private String token;

    public UserToken() {
    }

    /**
     * Only the id, names, email and creation date are copied from user; avatar and phone stay
     * unset.
     */
    public UserToken(User user, String token) {
        super(user.getUnique_id(), user.getFirstName(), user.getLastName(), user.getEmail(), user.getCreated_at());
        this.token = token;
    }

    public UserToken(String unique_id, String firstName, String lastName, String email, String createdAt, String token) {
        super(unique_id, firstName, lastName, email, createdAt );
        this.token = token;
    }

    /**
     * This is the only constructor here that forwards the avatar and phone to User.
     */
    public UserToken(String unique_id, String firstName, String lastName, String email, String createdAt, String avatar, String phone, String token) {
        super(unique_id, firstName, lastName, email, createdAt, avatar, phone);
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
