/*
 * Holds one point's latitude and longitude, both kept as strings.
 */
package net.caldatia.external;

class location {
    public String lat;
    public String lng;
}
