package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import net.caldatia.pojo.model.base.CeliBase;

/**
 * Model of a user of the system, as the server sends it and as the account is stored locally.
 * @see String unique_id identifier of the user in the system
 * @see String uid local identifier
 * @see String firstName,lastName
 * @see String email
 * @see String created_at
 * @see String avatar
 * @see String phone
 * @see String encodedAvatar new avatar, encoded, sent only when it changes
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class User extends CeliBase implements Serializable {

    private static final long serialVersionUID = -1692531200953025249L;

    private String unique_id;
    private String uid;
    private String firstName;
    private String lastName;
    private String email;
    private String created_at;
    private String avatar;
    private String phone;
    private String encodedAvatar;

    public User() {
    }

    /**
     * Avatar and phone stay null.
     */
    public User(String unique_id, String firstName, String lastName, String email, String created_at) {
        this.unique_id = unique_id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.created_at = created_at;
    }

    public User(String unique_id, String firstName, String lastName, String email, String created_at, String avatar, String phone) {
        this(unique_id, firstName, lastName, email, created_at);
        this.avatar = avatar;
        this.phone = phone;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEncodedAvatar() {
        return encodedAvatar;
    }

    public void setEncodedAvatar(String encodedAvatar) {
        this.encodedAvatar = encodedAvatar;
    }
}
