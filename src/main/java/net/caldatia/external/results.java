/*
 * Holds one address result: components, formatted text, geometry and type tags.
 */
package net.caldatia.external;

class results {

    public address_component[] address_components;
    public String formatted_address;
    public geometry geometry;
    public String[] types;
}
