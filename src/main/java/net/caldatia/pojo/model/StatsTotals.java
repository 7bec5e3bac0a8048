/*
 * Groups five StatsList totals (users, comments, visits, sessions, notifications) and a list of
 * StatsGPS coordinates, with plain accessors and no logic.
 */
package net.caldatia.pojo.model;

import java.util.List;

public class StatsTotals {
    /**
     * Every field starts null; no constructor fills them, so callers set each one.
     */
    private StatsList users, comments, visits, sessions, notifications;

    /**
     * Stored and returned as given, without copying.
     */
    private List<StatsGPS> coordinates;
    public StatsList getUsers() {
        return users;
    }
    public void setUsers(StatsList users) {
        this.users = users;
    }
    public StatsList getComments() {
        return comments;
    }
    public void setComments(StatsList comments) {
        this.comments = comments;
    }
    public StatsList getVisits() {
        return visits;
    }
    public void setVisits(StatsList visits) {
        this.visits = visits;
    }
    public List<StatsGPS> getCoordinates() {return coordinates;}
    public void setCoordinates(List<StatsGPS> coordinates) {this.coordinates = coordinates;}
    public StatsList getSessions() {return sessions;}
    public void setSessions(StatsList sessions) {this.sessions = sessions;}
    public StatsList getNotifications() {return notifications;}
    public void setNotifications(StatsList notifications) {this.notifications = notifications;}
}
