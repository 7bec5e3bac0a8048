/*
 * Holds one place candidate: a closed flag, false by default, and its photos.
 */
package net.caldatia.external;

class Candidates {
    public boolean permanently_closed;
    public Photo[] photos;

    public Candidates() {
        this.permanently_closed = false;
    }
}
