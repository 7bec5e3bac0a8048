/*
 * Counts per kind at a place, keyed by kind id, alongside a total and a derived list of
 * KindCounter entries. mountKinds fills that list by matching ids from a supplied id-to-count map
 * against a list of Kind objects, pairing each kind's type and id with its count. Equality and
 * hashing look only at the map, so total and the derived list never affect them. Jackson ignores
 * unknown properties and omits null fields.
 */
package net.caldatia.pojo.model.business.counters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.caldatia.pojo.model.Kind;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class KindsOnPlace implements Serializable {
    private static final long serialVersionUID = -5108494724884440983L;

    /**
     * These fields are package-private. The map goes from kind id to count, and
     * BusinessTotal.mountTotalFiltered reads it through the getter.
     */
    Map<Long, Long> kindsOnPlace;
    Long total;
    List<KindCounter> kinds;

    public KindsOnPlace(){}

    public KindsOnPlace(Map<Long, Long> kindsOnPlace, Long total){
        this.kindsOnPlace = kindsOnPlace;
        this.total = total;
    }

    public KindsOnPlace(Map<Long, Long> kindsOnPlace, Long total, List<KindCounter> kinds){
        this.kindsOnPlace = kindsOnPlace;
        this.total = total;
        this.kinds = kinds;
    }

    public Map<Long, Long> getKindsOnPlace() {
        return kindsOnPlace;
    }

    public void setKindsOnPlace(Map<Long, Long> kindsOnPlace) {
        this.kindsOnPlace = kindsOnPlace;
    }

    /**
     * Each call replaces kinds with a new list, whose order follows the given map's iteration
     * order. Ids with no matching Kind are dropped, and the first match in allKinds wins. The cost
     * is entries times kinds. Example: {3=7} with a kind of id 3 and type "x" yields one
     * KindCounter("x", 7, 3).
     */
    public void mountKinds(List<Kind> allKinds, Map<Long, Long> kindsWithTotals){
        this.kinds = new ArrayList<>();
        for(Map.Entry<Long, Long> kind : kindsWithTotals.entrySet()){
            for(Kind k: allKinds){
                if(k.getId().equals(kind.getKey())){
                    this.kinds.add(new KindCounter(k.getType(), kind.getValue(), k.getId()));
                    break;
                }
            }
        }
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public List<KindCounter> getKinds() {
        return kinds;
    }

    public void setKinds(List<KindCounter> kinds) {
        this.kinds = kinds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KindsOnPlace that = (KindsOnPlace) o;
        return Objects.equals(kindsOnPlace, that.kindsOnPlace);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kindsOnPlace);
    }
}
