/*
 * Adds a topic name to SessionData; built empty, from session id, slug and action, or by copying
 * another SessionData.
 */
package net.caldatia.notifications;

import net.caldatia.pojo.model.base.SessionData;

public class Topic extends SessionData {

    private static final long serialVersionUID = -6311735796070153466L;
    private String topic;

    public Topic(String sessionId, String slug, String action, String topic) {
        super(sessionId, slug, action);
        this.topic = topic;
    }
    
    public Topic() {
        super();
    }

    /**
     * Copies the session fields through SessionData's copy constructor, then sets the topic.
     */
    public Topic(SessionData sessionData, String topic) {
        super(sessionData);
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
