package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Credentials and personal data sent to log in, register or update the account. Null fields are
 * left out of the JSON.
 * @see String email
 * @see String password
 * @see String firstName,lastName
 * @see String nickName
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LoginData implements Serializable {

    private static final long serialVersionUID = -2130458652725443626L;

    private String email;
    private String password;
    private String firstName;
    private String lastName;
    private String nickName;

    public LoginData() {
    }

    /**
     * Login form; the names stay null.
     */
    public LoginData(String email, String password) {
        this.email = email;
        this.password = password;
    }

    /**
     * Register form. The argument order is the one registerUser uses; every String fits, so a
     * caller with another order still compiles and fills the wrong fields.
     */
    public LoginData(String firstName, String lastName, String email, String nickName, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.nickName = nickName;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
