/*
 * Fixed string keys shared between classes, so the writer and the reader of a value use the same
 * name.
 */
package net.caldatia.Utils;

public class FlowConstants {
    public final static String IMAGES="images";
    public final static String POSITION_IMAGES="postion_images";
    public final static String FROM_IMAGES="from_images";
    public final static String FIRST_ACTIVITY="nuevoInicio";
    public final static String MENU = "menu";
}
