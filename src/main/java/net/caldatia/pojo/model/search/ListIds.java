package net.caldatia.pojo.model.search;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import net.caldatia.pojo.model.base.CeliBase;

/**
 * A list of ids carried as request data; most requests use only the first one.
 * @see List<Long> ids
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListIds extends CeliBase implements Serializable {

    private static final long serialVersionUID = 834714162018995290L;

    /// identifiers
    private List<Long> ids;

    public ListIds() {
    }

    /**
     * The list is kept as given, not copied.
     */
    public ListIds(List<Long> ids) {
        this.ids = ids;
    }

    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    /**
     * The first id of the list; an empty list throws IndexOutOfBoundsException.
     */
    @JsonIgnore
    public Long getId() {
        return ids.get(0);
    }

    /**
     * The ids joined by commas, for example "3,5,8"; an empty list gives "".
     */
    @JsonIgnore
    public String getIdsCommaSeparated() {
        StringBuilder joined = new StringBuilder();
        for (Long id : ids) {
            if (joined.length() > 0)
                joined.append(',');
            joined.append(id);
        }
        return joined.toString();
    }
}
