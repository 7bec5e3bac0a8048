/*
 * Holds two ranked lists, one of scored businesses and one of scored users. The setters store the
 * list references they are given, and equality covers both lists.
 */
package net.caldatia.pojo.model.complex;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import net.caldatia.pojo.model.UserScored;
import net.caldatia.pojo.model.base.CeliBase;
import net.caldatia.pojo.model.business.BusinessScored;

/**
 * This class has no Jackson annotations, unlike the other models here, so unknown properties and
 * null fields follow whatever the mapper's default settings are.
 */
public class Rankings extends CeliBase implements Serializable{
    private static final long serialVersionUID = -5136992290643906839L;

    private List<BusinessScored> rankingBusiness;
    private List<UserScored> rankingUser;

    public Rankings(){}

    public List<BusinessScored> getRankingBusiness() {
        return rankingBusiness;
    }

    public void setRankingBusiness(List<BusinessScored> rankingBusiness) {
        this.rankingBusiness = rankingBusiness;
    }

    public List<UserScored> getRankingUser() {
        return rankingUser;
    }

    public void setRankingUser(List<UserScored> rankingUser) {
        this.rankingUser = rankingUser;
    }

    /**
     * Equality uses List.equals, so element order and each element's own equals both matter.
     * super.equals is not called.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Rankings rankings = (Rankings) o;
        return Objects.equals(rankingBusiness, rankings.rankingBusiness) &&
                Objects.equals(rankingUser, rankings.rankingUser);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rankingBusiness, rankingUser);
    }
}
