/*
 * Feature types; BusquedaEst maps each to a fixed character position, which differs from its
 * ordinal.
 */
package net.caldatia.Common.Data;

public enum TipoCaracteristicas {
    CERVEZA, PAN, CARTA, ADAPTACIONES, FACE, POSTRE, FULLFREE;
}
