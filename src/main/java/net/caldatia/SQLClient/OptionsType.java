/*
 * Eight option kinds, distinguished only by constant name.
 */
package net.caldatia.SQLClient;

public enum  OptionsType {
    VALUE,
    VALUE_EXT,
    VALUES_STRING,
    VALUE_REAL,
    VALUE_DATE,
    VALUE_LONG,
    VALUE_AND_LONG,
    VALUE_AND_DATE
}
