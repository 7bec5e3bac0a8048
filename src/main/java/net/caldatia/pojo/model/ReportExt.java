/*
 * Extends Report with display data for a report: user and business slugs and names, tim, and an
 * idSuggest. The eight-argument constructor passes sessionId, slug and idEst to Report and fills
 * the rest except idSuggest, which only its setter sets. equals and hashCode build on Report's and
 * add the user and business fields and tim.
 */
package net.caldatia.pojo.model;

import java.io.Serializable;
import java.util.Objects;

public class ReportExt extends Report implements Serializable {

    private static final long serialVersionUID = 7558143237207816769L;
    private String userSlug, businessSlug, userName, businessName, tim;
    private Long idSuggest;

    /**
     * Leaves every field declared here null.
     */
    public ReportExt() {
        super();
    }

    /**
     * Parameter order groups by owner: userSlug, userName, then businessSlug, businessName, unlike
     * the field declaration order.
     */
    public ReportExt(String sessionId, String slug, Long idEst, String userSlug, String userName, String businessSlug,
                     String businessName, String tim) {
        super(sessionId, slug, idEst);
        this.userSlug = userSlug;
        this.userName = userName;
        this.businessSlug = businessSlug;
        this.businessName = businessName;
        this.tim = tim;
    }

    public Long getIdSuggest() {
        return idSuggest;
    }

    public void setIdSuggest(Long idSuggest) {
        this.idSuggest = idSuggest;
    }

    public String getUserSlug() {
        return userSlug;
    }

    public void setUserSlug(String userSlug) {
        this.userSlug = userSlug;
    }

    public String getBusinessSlug() {
        return businessSlug;
    }

    public void setBusinessSlug(String businessSlug) {
        this.businessSlug = businessSlug;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getTim() {
        return tim;
    }

    public void setTim(String tim) {
        this.tim = tim;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Report.equals decides the inherited fields first; the getClass check above means a plain
        // Report never equals a ReportExt.
        if (!super.equals(o)) return false;
        ReportExt reportExt = (ReportExt) o;
        // idSuggest is not compared, so two reports differing only in it are equal.
        return Objects.equals(userSlug, reportExt.userSlug) && Objects.equals(userName, reportExt.userName) && Objects.equals(businessSlug, reportExt.businessSlug) && Objects.equals(businessName, reportExt.businessName) && Objects.equals(tim, reportExt.tim);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, on top of Report's hash.
        return Objects.hash(super.hashCode(), userSlug, userName, businessSlug, businessName, tim);
    }
}
