/*
 * Holds one address part: its long and short names and type tags.
 */
package net.caldatia.external;

class address_component {
    public String long_name;
    public String short_name;
    public String[] types;
}
