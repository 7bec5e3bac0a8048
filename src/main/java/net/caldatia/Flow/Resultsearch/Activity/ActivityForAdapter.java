/*
 * Contract the ranking fragments implement: setAdapter rebuilds their list, and setCurrentActivity
 * registers them with MyApplication.
 */
package net.caldatia.Flow.Resultsearch.Activity;

public interface ActivityForAdapter
{
    void setAdapter(); //recarga el adapter
    int MENU = 1, MENU_ORDER_1 = 3, NEAR = 2, CHECK = 4, BUSINESS_SUGGESTED = 5, CONFIGURATION_USER_LOAD = 6, MENU_NOTIFICATION = 7;
    void setElementFinish(int finalDetalle1);
    void setCurrentActivity();
}
