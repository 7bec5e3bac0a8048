/*
 * Pairs a business request kind from APIBusinessEnum with an APIBusinessFlags holder, and exposes
 * the two flags through methods that delegate to that holder. Each constructor leaves the parts it
 * is not given null: the one-argument form sets no flags, and the boolean-only form sets no kind.
 */
package net.caldatia.API.APIConfiguration.model.business;

public class APIBusiness {
    private APIBusinessEnum apiBusinessEnum;
    private APIBusinessFlags apiBusinessFlags;

    public APIBusiness(APIBusinessEnum apiBusinessEnum) {
        this.apiBusinessEnum = apiBusinessEnum;
    }

    public APIBusiness(APIBusinessEnum apiBusinessEnum, APIBusinessFlags apiBusinessFlags) {
        this.apiBusinessEnum = apiBusinessEnum;
        // Keeps the given holder by reference, so flag changes made through this object are seen
        // by anything else holding it.
        this.apiBusinessFlags = apiBusinessFlags;
    }

    public APIBusiness(APIBusinessEnum apiBusinessEnum, boolean favorite, boolean notRegister) {
        this.apiBusinessEnum = apiBusinessEnum;
        apiBusinessFlags = new APIBusinessFlags(favorite, notRegister);
    }

    public APIBusiness(boolean favorite, boolean notRegister) {
        this.apiBusinessFlags = new APIBusinessFlags(favorite, notRegister);
    }

    public APIBusinessEnum getApiBusinessEnum() {
        return apiBusinessEnum;
    }

    public void setApiBusinessEnum(APIBusinessEnum apiBusinessEnum) {
        this.apiBusinessEnum = apiBusinessEnum;
    }

    /**
     * Like the other flag accessors, this throws NullPointerException while apiBusinessFlags is
     * null, for example after the one-argument constructor, until setApiBusinessFlags supplies a
     * holder.
     */
    public boolean isFavorite() {
        return apiBusinessFlags.isFavorite();
    }

    public void setFavorite(boolean favorite) {
        apiBusinessFlags.setFavorite(favorite);
    }

    public boolean isNotRegister() {
        return apiBusinessFlags.isNotRegister();
    }

    public void setNotRegister(boolean notRegister) {
        apiBusinessFlags.setNotRegister(notRegister);
    }

    public APIBusinessFlags getApiBusinessFlags() {
        return apiBusinessFlags;
    }

    public void setApiBusinessFlags(APIBusinessFlags apiBusinessFlags) {
        this.apiBusinessFlags = apiBusinessFlags;
    }
}
