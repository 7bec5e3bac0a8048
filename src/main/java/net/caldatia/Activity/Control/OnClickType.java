/*
 * Click-handling modes that an IntentReturn carries; no behaviour is attached here.
 */
package net.caldatia.Activity.Control;

public enum OnClickType {


   NO_RETURN, RETURN, FINISH, NO_RETURN_FINISH, RETURN_FINISH, SHARED, TRANSITION
}
