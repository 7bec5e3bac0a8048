/*
 * Holds menu data in a lazily created singleton, grouping MenuPrimary entries by their getMenu()
 * key into a map that ScrollMenu reads by id. getInstance creates the instance with an empty map
 * on first use, setMenuPrimaries appends entries into that map, and clear swaps in a fresh map.
 */
package net.caldatia.Flow.Main.Activity.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.caldatia.pojo.model.menu.MenuActivity;
import net.caldatia.pojo.model.menu.MenuPrimary;

public class MainData {
    private static MainData instance = null;

    private static void initInstance() {
        if (MainData.instance == null) {
            MainData.instance = new MainData();
            MainData.instance.setMenus(new HashMap<>());
        }
    }

    public static MainData getInstance() {
        MainData.initInstance();
        return MainData.instance;
    }

    List<MenuPrimary> menuPrimaries;
    Map<String, List<MenuPrimary>> menus;
    List<MenuActivity> menuActivities;

    public MainData() {}

    public List<MenuPrimary> getMenuPrimaries() {
        return menuPrimaries;
    }

    public void setMenuPrimaries(
            List<MenuPrimary> menus) {
        this.menuPrimaries = menus;
        // Each entry is appended to any list already under its key, so calling this again without
        // clear() adds the same entries a second time.
        for (MenuPrimary menu : menus) {
            if (this.menus.get(menu.getMenu()) == null) {
                this.menus.put(menu.getMenu(), new ArrayList<MenuPrimary>() {{
                    add(menu);
                }});
            } else {
                this.menus.get(menu.getMenu()).add(menu);
            }
        }
    }

    public List<MenuActivity> getMenuActivities() {
        return menuActivities;
    }

    public void setMenuActivities(List<MenuActivity> menuActivities) {
        this.menuActivities = menuActivities;
    }

    public Map<String, List<MenuPrimary>> getMenus() {
        return menus;
    }

    /**
     * A missing key gives a new empty list that is not stored, so adding to it leaves the map
     * unchanged.
     */
    public List<MenuPrimary> getMenu(String menu) {
        if (menus.get(menu) != null) {
            return this.menus.get(menu);
        }
        return new ArrayList<>();
    }

    private void setMenus(Map<String, List<MenuPrimary>> menus) {
        this.menus = menus;
    }

    public void addMenu(String menuName, List<MenuPrimary> menu) {
        menus.put(menuName, menu);
    }

    public void clear() {
        // Only the grouped map is reset; menuPrimaries and menuActivities keep their values.
        instance.setMenus(new HashMap<>());
    }
}
