/*
 * Holds one photo's reference, height, width and attribution strings.
 */
package net.caldatia.external;

class Photo {
        public String[] html_attributions;
        public String photo_reference;
        public Long height;
        public Long width;
    }
