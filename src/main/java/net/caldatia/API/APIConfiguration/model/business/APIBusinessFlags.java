/*
 * Holds two mutable boolean flags, favorite and notRegister. Both are set together at construction
 * and then changed one at a time; APIBusiness reads and writes them through its delegating
 * accessors.
 */
package net.caldatia.API.APIConfiguration.model.business;

public class APIBusinessFlags {

    private boolean favorite;

    private boolean notRegister;

    public APIBusinessFlags(boolean favorite, boolean notRegister) {
        this.favorite = favorite;
        this.notRegister = notRegister;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isNotRegister() {
        return notRegister;
    }

    public void setNotRegister(boolean notRegister) {
        this.notRegister = notRegister;
    }
}
