/*
 * Holds a box as its northeast and southwest corner locations.
 */
package net.caldatia.external;

class bounds {
    public location northeast;
    public location southwest;
}
