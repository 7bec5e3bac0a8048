/*
 * Names four push data message kinds as constants, nothing more.
 */
package net.caldatia.notifications.values;

public enum PUSH_DATA_MESSAGES {
    REFRESH_SERVICE, GET_NOTIFICATION, NOTIFICATION, NOTIFICATION_BODY
}
