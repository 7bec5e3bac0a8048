/*
 * Groups a MailScheduler, a NewsStats and two TrackBasic lists, sent and opened, on top of
 * CeliBase; JSON mapping ignores unknown properties and omits nulls, so unset parts are left out
 * of output.
 */
package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import net.caldatia.pojo.model.base.CeliBase;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NewsMail extends CeliBase implements Serializable{

    private static final long serialVersionUID = -7954830357734458893L;
    private MailScheduler mailScheduler;
    /**
     * stats is a separate object; its sent and opened counts are not derived from these lists
     * anywhere in this class.
     */
    private NewsStats stats;
    /**
     * The lists are stored and returned as given, not copied, so changes made by a caller show
     * here.
     */
    private List<TrackBasic> sent, opened;

    public MailScheduler getMailScheduler() {
        return mailScheduler;
    }

    public void setMailScheduler(MailScheduler mailScheduler) {
        this.mailScheduler = mailScheduler;
    }

    public NewsStats getStats() {
        return stats;
    }

    public void setStats(NewsStats stats) {
        this.stats = stats;
    }
    
    public List<TrackBasic> getSent() {
        return sent;
    }

    public void setSent(List<TrackBasic> sent) {
        this.sent = sent;
    }

    public List<TrackBasic> getOpened() {
        return opened;
    }

    public void setOpened(List<TrackBasic> opened) {
        this.opened = opened;
    }

    
}
