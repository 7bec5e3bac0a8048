/*
 * Interprets action strings of the form Kind#Name[#extra], split on '#'. MenuActivity#id opens a
 * menu, and FixedActivity#Name opens one of a fixed set of screens, rates the app or logs out. Any
 * other Name is loaded as a class by reflection. Screens are handed to
 * CustomClickableMenu.initMenu instead of being started here, and onClickFromActivity builds such
 * a menu around a plain Activity for outside callers. The boolean result is true only for the
 * branches that return it explicitly, and isLogout lets callers spot logout before dispatching.
 */
package net.caldatia.Flow.Menu.Listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import net.caldatia.Flow.Check.Activity.CheckActivity;
import net.caldatia.Flow.Comment.Activity.MyCommentsActivity;
import net.caldatia.Flow.Favorites.Activity.FavActivity;
import net.caldatia.Flow.Gallery.Activity.GalleryActivity;
import net.caldatia.Flow.Login.Activity.ChangeUserDataActivity;
import net.caldatia.Flow.Login.Activity.UserProfileMenuActivity;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.Flow.Menu.Activity.CustomClickableMenu;
import net.caldatia.Flow.Menu.Activity.MenuBaseActivity;
import net.caldatia.Flow.Podcast.Activity.PodCastActivity;
import net.caldatia.Flow.Resultsearch.Activity.BusinessLastVisits;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListSuggestedActivity;
import net.caldatia.Flow.Search.Activity.SearchActivity;
import net.caldatia.Flow.Suggest.Activity.BusinessSuggestedMenu;
import net.caldatia.Flow.Web.Activity.WebActivity;

public class ParseOnClick {

    //Como un onClick pero mirando si son iguales
    public static boolean isLogout(String args) {
        // Only the second segment is checked, whatever the first: FixedActivity#LogoutActivity and
        // Other#LogoutActivity both give true, and a string without '#' gives false.
        String[] elements = args.split("#");
        if (elements.length > 1) {
            return elements[1].equals("LogoutActivity");
        }
        return false;
    }

    public static boolean onClickFromActivity(String args, Activity activity) {
        CustomClickableMenu customClick=new CustomClickableMenu();
        customClick.setActivity(activity);
        return onClick(args,customClick,activity);
    }

    public static boolean onClick(String args, CustomClickableMenu customClick) {
        // The menu serves both as the handler and as the context used to build the intents.
        return onClick(args,customClick,customClick);
    }
    public static boolean onClick(String args, CustomClickableMenu customClick, Activity activity) {
        // String.split drops trailing empty segments, so MenuActivity#12 gives two parts, while
        // FixedActivity# gives one and is ignored.
        String[] elements = args.split("#");
        if (elements.length > 1) {
            switch (elements[0]) {
                case "MenuActivity":
                    Intent i=new Intent(activity,MenuBaseActivity.class);
                    // The second segment must be numeric, or parseLong throws.
                    i.putExtra("menu", Long.parseLong(elements[1]));
                    customClick.initMenu(i);
                    return true;
                case "FixedActivity":
                    switch (elements[1]) {
                        case "UserProfileMenuActiviy":
                            customClick.initMenu(new Intent(activity, UserProfileMenuActivity.class));
                            break;
                        case "ChangeUserDataActivity":
                            customClick.initMenu(new Intent(activity, ChangeUserDataActivity.class));
                            break;
                        case "WebActivity":
                            Intent intent=new Intent(activity, WebActivity.class);
                            // WebActivity needs a third segment holding the url; with only two
                            // segments, reading elements[2] throws ArrayIndexOutOfBoundsException.
                            intent.putExtra("web", elements[2]);
                            customClick.initMenu(intent);
                            return true;
                        case "SuggestActivity":
                            customClick.initMenu(new Intent(activity, BusinessSuggestedMenu.class));
                            break;
                        case "SuggestListActivity":
                            Intent iBu=new Intent(activity, BusinessListSuggestedActivity.class);
                            // Any non-empty third segment marks the list as OWN; because trailing
                            // empties are dropped, FixedActivity#SuggestListActivity# does not.
                            if(elements.length>2) {
                                iBu.putExtra("OWN",true);
                            }
                            customClick.initMenu(iBu);
                            break;
                        case "MyCommentsActivity":
                            customClick.initMenu(new Intent(activity, MyCommentsActivity.class));
                            break;
                        case "PodcastActivity":
                            customClick.initMenu(new Intent(activity, PodCastActivity.class));
                            break;
                        case "RateActivity":
                            try {
                                // Tries the store app's link scheme first and falls back to the
                                // store's web page when no activity handles it; a failure of the
                                // fallback is not caught.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ww.corp.caldatia")));
                            } catch(ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ww.corp.caldatia")));
                            }
                            break;
                        case "LogoutActivity":
                            // Logout starts no screen.
                            UserFunctions userFunction = new UserFunctions();
                            userFunction.logoutUser();
                            break;
                        case "GalleryActivity":
                            customClick.initMenu(new Intent(activity,GalleryActivity.class));
                            break;
                        case "FavActivity":
                            customClick.initMenu(new Intent(activity, FavActivity.class));
                            break;
                        case "CheckActivity":
                            customClick.initMenu(new Intent(activity, CheckActivity.class));
                            break;
                        case "SearchActivity":
                            Intent i2=new Intent(activity,SearchActivity.class);
                            customClick.initMenu(i2);
                            return true;
                        case "BusinessLastVisits":
                            customClick.initMenu(new Intent(activity, BusinessLastVisits.class));
                            break;
                        default:
                            try {
                                // Unlisted names are taken as fully qualified class names; if
                                // loading fails the customClick activity finishes with its exit
                                // transition, and true is returned either way.
                                customClick.initMenu(new Intent(activity,Class.forName(elements[1]) ));
                            } catch (ClassNotFoundException e) {
                                customClick.supportFinishAfterTransition();
                            }
                            return true;
                    }
                    break;
            }
        }
        // Every FixedActivity case that breaks out of the inner switch ends here and returns
        // false, even though a screen may have been started, so only MenuActivity, WebActivity,
        // SearchActivity and reflective names report true.
        return false;
    }
}
