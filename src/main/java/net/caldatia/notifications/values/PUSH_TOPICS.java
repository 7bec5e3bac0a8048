/*
 * Lists the push topics and checks strings against their names.
 */
package net.caldatia.notifications.values;

import java.util.HashSet;

public enum PUSH_TOPICS {
    GENERAL, PODCAST;
    
    public static HashSet<String> getEnums() {
        // Builds a fresh set on each call, so callers may change it freely.
        HashSet<String> ret = new HashSet<>();
        for(PUSH_TOPICS enu : PUSH_TOPICS.values()) {
            ret.add(enu.name());
        }
        return ret;
    }
    
    public static boolean contains(String enu) {
        // Case-sensitive: "GENERAL" gives true, "general" false, and null false.
        return PUSH_TOPICS.getEnums().contains(enu);
    }
    
}
