package net.caldatia;

/**
 * Constants shared by the whole app.
 */
public class CommonConstants {
    /**
     * Version of the model this client understands; sent on every request as the model.version
     * header. Boxed because callers call toString() on it.
     */
    public static Long MODEL_VERSION = 2L;
}
