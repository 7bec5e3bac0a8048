package net.caldatia.Utils.Exception;

/**
 * Failure kinds a CaldatiaException can carry via getType.
 */
public enum CaldatiaExceptionType {
    NOT_A_IMAGE,MAXSIZEEXCEED,BAD_REQ,CONFLICT,NOT_FOUND;
}
