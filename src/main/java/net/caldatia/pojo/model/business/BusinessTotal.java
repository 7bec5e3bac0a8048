/*
 * Holds a business count, a list of businesses and a KindsOnPlace counter, and derives two figures
 * from that counter. mountKind hands a kind-id-to-count map and the full kind list to the
 * KindsOnPlace so it can build its named counters. mountTotalFiltered sums counts from that
 * counter's own map for a list of kind ids. Both dereference kindsOnPlace (mountTotalFiltered only
 * when its id list is non-null), so it must be set first, and that counter's map must be non-null
 * too. Jackson skips unknown properties on input and leaves out null fields on output.
 */
package net.caldatia.pojo.model.business;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.caldatia.pojo.model.Kind;
import net.caldatia.pojo.model.base.CeliBase;
import net.caldatia.pojo.model.business.counters.KindsOnPlace;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class BusinessTotal extends CeliBase {
    private static final long serialVersionUID = -2066289442783589083L;

    private Long total;
    private List<Business> bussinesses;
    private KindsOnPlace kindsOnPlace;

    private Long totalFiltered;

    public BusinessTotal(){}

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public List<Business> getBussinesses() {
        return bussinesses;
    }

    public void setBussinesses(List<Business> bussinesses) {
        this.bussinesses = bussinesses;
    }

    public KindsOnPlace getKindsOnPlace() {
        return kindsOnPlace;
    }

    public void setKindsOnPlace(KindsOnPlace kindsOnPlace) {
        this.kindsOnPlace = kindsOnPlace;
    }

    /**
     * The argument order swaps on delegation: the map comes first here and the kind list comes
     * first in mountKinds. The given map, not the counter's stored map, decides which counters are
     * built, and only the counter's kinds list is replaced.
     */
    public void mountKind(Map<Long, Long> kinds, List<Kind> allKinds){
        this.kindsOnPlace.mountKinds(allKinds, kinds);
    }

    public Long getTotalFiltered() {
        return totalFiltered;
    }

    public void setTotalFiltered(Long totalFiltered) {
        this.totalFiltered = totalFiltered;
    }

    /**
     * Example: counter map {1=5, 2=3} with filter [1, 2, 9] gives 5 + 3 + 0 = 8. A null filter
     * list or an empty one leaves totalFiltered at 0 rather than null.
     */
    public void mountTotalFiltered(List<Long> filterdKinds){
        Long filteredTot = 0L;
        if(null!=filterdKinds){
            Map<Long, Long> kinds = this.kindsOnPlace.getKindsOnPlace();
            for(Long k : filterdKinds){
                // A filter id missing from the map counts as 0; duplicate ids are counted twice.
                filteredTot += kinds.containsKey(k) ? kinds.get(k) : 0L;
            }
        }
        totalFiltered = filteredTot;
    }
    /**
     * totalFiltered is left out of equality and hashing, and super.equals is never called, so two
     * totals that differ only in their filtered sum are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BusinessTotal that = (BusinessTotal) o;
        return Objects.equals(total, that.total) &&
                Objects.equals(bussinesses, that.bussinesses) &&
                Objects.equals(kindsOnPlace, that.kindsOnPlace);
    }

    @Override
    public int hashCode() {
        return Objects.hash(total, bussinesses, kindsOnPlace);
    }
}
