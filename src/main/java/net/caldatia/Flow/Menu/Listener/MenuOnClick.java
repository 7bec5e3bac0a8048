/*
 * Turns menu entries into screen launches: the click type of a MenuElement picks the in-app web
 * view, an external browser, another menu or a business page, and its onclick string carries the
 * url or numeric id. The overloads without a View launch at once, while those taking a View only
 * install a listener so the launch runs on each tap. The View versions pass urls through
 * CeliParams.addToURL at tap time, so login state is read then. The MenuPrimary overloads always
 * open MenuBaseActivity with the entry's id.
 */
package net.caldatia.Flow.Menu.Listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Menu.Activity.MenuBaseActivity;
import net.caldatia.Flow.Menu.Converter.CeliParams;
import net.caldatia.Flow.Web.Activity.WebActivity;
import net.caldatia.pojo.model.menu.MenuElement;
import net.caldatia.pojo.model.menu.MenuPrimary;

public class MenuOnClick {
    /**
     * Launches immediately; click types outside these three cases, business included, do nothing,
     * and for web the onclick string is passed on as given.
     */
    public static void onClick(final MenuElement menuElement, final Activity activity) {
        if(menuElement.getTypeClick()!=null && !menuElement.equals("")) {
            switch (menuElement.getTypeClick()) {
                case "web":
                    Intent i=new Intent(activity, WebActivity.class);
                    i.putExtra("web", menuElement.getOnclick());
                    activity.startActivity(i);
                    break;
                case "externalWeb":
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(menuElement.getOnclick())));
                    break;
                case "activity":
                    Intent iMenu=new Intent(activity,MenuBaseActivity.class);
                    // onclick must hold a decimal number here, otherwise Long.parseLong throws
                    // NumberFormatException.
                    iMenu.putExtra("menu", Long.parseLong(menuElement.getOnclick()));
                    // aplicamos el fade-in y fade-out a la animación
                    Bundle b = ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in,
                            android.R.anim.fade_out).toBundle();
                    activity.startActivity(iMenu, b);
            }
        }
    }

    /**
     * A View whose click type matches no case gets no listener from this method, so any listener
     * it already had stays in place.
     */
    public static void onClick(final MenuElement menuElement, final View v, final Activity activity) {
        if(menuElement.getTypeClick()!=null && !menuElement.equals("")) {
            switch (menuElement.getTypeClick()) {
                case "web":
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i=new Intent(activity,  WebActivity.class);
                            i.putExtra("web", CeliParams.addToURL(menuElement.getOnclick()));
                            activity.startActivity(i);
                        }
                    });
                    break;
                case "externalWeb":
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(CeliParams.addToURL(menuElement.getOnclick())));
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "activity":
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i=new Intent(activity,MenuBaseActivity.class);
                            // Parsing happens on the tap, so a non-numeric onclick fails only when
                            // the user taps.
                            i.putExtra("menu", Long.parseLong(menuElement.getOnclick()));
                            // aplicamos el fade-in y fade-out a la animación
                            Bundle b = ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in,
                                    android.R.anim.fade_out).toBundle();
                            activity.startActivity(i, b);
                        }
                    });
                    break;
                case "business":
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent iMenu=new Intent(activity, BusinessActivity.class);
                            // The business id is sent under the establecimiento extra as a Long.
                            iMenu.putExtra("establecimiento", Long.valueOf(menuElement.getOnclick()));
                            activity.startActivity(iMenu);
                        }
                    });
                    break;
            }
        }
    }

    public static void onClick(MenuPrimary menuPrimary, Activity activity) {
        // A null activity makes this a no-op.
        if(activity!=null) {
            Intent i = new Intent(activity, MenuBaseActivity.class);
            i.putExtra("menu", menuPrimary.getId());
            activity.startActivity(i);
        }
    }

    /**
     * Defers to the immediate overload, so the id is read when the view is tapped rather than when
     * the listener is set.
     */
    public static void onClick(View v, MenuPrimary menuPrimary, Activity activity) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuOnClick.onClick(menuPrimary, activity);
            }
        });
    }
}
