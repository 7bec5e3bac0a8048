package net.caldatia.external;

/**
 * Groups a result's point location, its location type, and two boxes.
 */
class geometry {
    public bounds bounds;
    public location location;
    public String location_type;
    public bounds viewport;
}
