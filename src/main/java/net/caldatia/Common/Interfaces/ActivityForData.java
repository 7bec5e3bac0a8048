package net.caldatia.Common.Interfaces;

/**
 * Interface para establecer las activities y fragments que necesitan cargar
 * todos sus datos antes de ser mostrados
 */

public interface ActivityForData  {

    /**
     * Called with whatever results the loading step produced; implementers decide what the varargs
     * mean.
     */
    void dataReceived(Object... extra);
    void lookForData();
}
