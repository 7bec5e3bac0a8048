/*
 * Holds sent and opened counts and an open rate, recomputed as a percentage whenever either count
 * is set.
 */
package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import net.caldatia.pojo.model.base.CeliBase;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NewsStats extends CeliBase implements Serializable {

    private static final long serialVersionUID = -7954830357734458893L;
    private Long sent, opened;
    private Double openRate;

    public Long getSent() {
        return sent;
    }

    public void setSent(Long sent) {
        this.sent = sent;
        calculate();
    }

    public Long getOpened() {
        return opened;
    }

    public void setOpened(Long opened) {
        this.opened = opened;
        calculate();
    }

    private void calculate() {
        // Skips while sent is null or not positive or opened is null, keeping the previous
        // openRate and avoiding division by zero.
        if(this.sent == null || this.sent <= 0 || opened == null) {
            return;
        }
        // E.g. opened 25, sent 200: 2500 / 200 = 12.5; the long product is cast to double before
        // dividing, so the fraction survives.
        this.openRate = (double)(opened *100)/ this.sent;
    }

    public Double getOpenRate() {
        return openRate;
    }

    /**
     * A value set here is overwritten by the next setSent or setOpened that can compute a rate.
     */
    public void setOpenRate(Double openRate) {
        this.openRate = openRate;
    }
    
}
