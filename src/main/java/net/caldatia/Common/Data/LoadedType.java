/*
 * Names eight kinds of load as plain constants with no attached values.
 */
package net.caldatia.Common.Data;

public enum LoadedType {
    CARGAESTABLECIMIENTO,
    CARGATIPOS,
    CARGAVAL,
    CARGAFAV,
    CARGAPUBLI,
    CARGALOGOS,
    OTHERUSER,
    CARGAESTFAV
}
