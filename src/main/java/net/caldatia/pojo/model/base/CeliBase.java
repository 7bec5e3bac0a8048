/*
 * Abstract serializable root of the session models; Jackson ignores unknown JSON properties on it.
 */
package net.caldatia.pojo.model.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * @see Serializable
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CeliBase implements Serializable {
    private static final long serialVersionUID = 1389972925717149778L;
}
