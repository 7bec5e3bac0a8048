package net.caldatia.communication.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Smallest answer of the server: a single message text.
 * @see String message
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CaldatiaAtomMessage implements Serializable {

    private static final long serialVersionUID = 4127730585167334561L;

    /// message sent by the server
    private String message;

    public CaldatiaAtomMessage() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
