/*
 * Holder for one drawer entry; the constructor leaves color unset, so it starts at 0.
 */
package net.caldatia.Common.Data;

public class DrawerListItem {
    public String mTitle;
    public String mSubtitle;
    public int mIcon;
    public String destination;
    public int color;

    public DrawerListItem(String title, String subtitle, int icon, String destination) {
        mTitle = title;
        mSubtitle = subtitle;
        mIcon = icon;
        this.destination = destination;
    }
}
