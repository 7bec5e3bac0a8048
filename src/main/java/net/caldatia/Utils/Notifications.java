/*
 * Builds Android notifications and posts them to the system tray. newNotification reads an
 * incoming Notification's type and picks the screen to open. It wraps that screen's Intent in a
 * big-text notification with one action button, posts it under a new id from NotificationID,
 * records it with controlBD.setNotif, and then reports to the API or tracks the action. The other
 * public builders return notifications without posting them, and callers post them through notify.
 * Every notification uses channel "1", and getNotificationManager creates that channel on Android
 * 8.0 and later each time notify fetches the manager.
 */
package net.caldatia.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Flow.Business.Activity.BusinessActivityFromNotif;
import net.caldatia.Flow.Business.Activity.OpinionActivityFromNotif;
import net.caldatia.Flow.Menu.Activity.MenuBaseActivity;
import net.caldatia.Flow.Menu.Converter.CeliParams;
import net.caldatia.Flow.Resultsearch.Activity.BusinessLastVisits;
import net.caldatia.Flow.Resultsearch.Activity.MapNearFromNotifActivity;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.Notification;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.notifications.ActionType;

import ww.corp.caldatia.R;

public class Notifications {

    /**
     * The type string is compared with the typeEnum names. A type other than web, comment, menu or
     * lastVisit posts nothing and makes no call. In the comment and menu branches, getURL() holds
     * a numeric id parsed with Long.valueOf, so a non-numeric value throws NumberFormatException
     * before anything is posted.
     */
    public static void newNotification(Context context, Notification notification) {
        if (notification.getType().equals(Notification.typeEnum.web.name()))
        {
            // The promo is built with the application context, not the context passed in. The id
            // reported in NOTIFICATION_SENT is the incoming notification's own id, not the one
            // used to post it.
            notify(context, NotificationID.getID(), Notifications.getPromoNotification(MyApplication.getAppContext(), notification.getId(), notification.getURL(), notification.getTitle(), notification.getText(), notification.getButton()));
            controlBD.setNotif(Constants.TYPE_GENERAL_NOTIF);
            
            // Api Call
            APIController.execute(APIDataType.NOTIFICATION_SENT, new CeliStringBase(notification.getId().toString()));
        }
        else if (notification.getType().equals(Notification.typeEnum.comment.name()))
        {
            // Api Call
            APIController.execute(APIDataType.GET_BUSINESS, new CeliStringBase(notification.getURL()));
            // This opens the opinion screen for the business id taken from the URL field, with
            // beforePhoto set to 1L. The GET_BUSINESS call above runs before the id is parsed.
            // This branch tracks COMMENT_BEFORE_PHOTO and does not report NOTIFICATION_SENT.
            notify(context, NotificationID.getID(), getBigTextNotification(context,
                    getIntentCommentBusiness(context, Long.valueOf(notification.getURL())).putExtra("beforePhoto", 1L),
                    notification.getText(),
                    notification.getButton(),
                    notification.getTitle()));
            controlBD.setNotif(Constants.TYPE_GENERAL_NOTIF);

            // Api Call
            Track.Track(ActionType.COMMENT_BEFORE_PHOTO,notification.getURL());
        }
        else if (notification.getType().equals(Notification.typeEnum.menu.name()))
        {
            // Here the URL field holds a menu id, passed on as the "menu" extra.
            notify(context, NotificationID.getID(), getBigTextNotification(context,
                    getIntentMenuActivity(context, Long.valueOf(notification.getURL())).putExtra("nuevoInicio", true),
                    notification.getText(),
                    notification.getButton(),
                    notification.getTitle()));
            controlBD.setNotif(Constants.TYPE_GENERAL_NOTIF);

            // Api Call
            APIController.execute(APIDataType.NOTIFICATION_SENT, new CeliStringBase(notification.getId().toString()));
        }
        else if (notification.getType().equals(Notification.typeEnum.lastVisit.name())) {
            // The URL field is not read in this branch, because the last-visits screen takes no
            // id.
            notify(context, NotificationID.getID(), getBigTextNotification(context,
                    getLastVisitActivity(context).putExtra("nuevoInicio", true),
                    notification.getText(),
                    notification.getButton(),
                    notification.getTitle()));
            controlBD.setNotif(Constants.TYPE_GENERAL_NOTIF);

            // Api Call
            APIController.execute(APIDataType.NOTIFICATION_SENT, new CeliStringBase(notification.getId().toString()));
        }

    }

    /**
     * This overload uses the button text both as the summary line under the big text and as the
     * action label.
     */
    private static android.app.Notification getBigTextNotification(Context context, Intent intent, String bigText, String button, String title)
    {
        return getBigTextNotification(context, intent, bigText, button, button, title);
    }

    /**
     * Tapping the body and tapping the action button fire the same PendingIntent. FLAG_IMMUTABLE
     * keeps the receiving app from changing the intent's extras.
     */
    private static android.app.Notification getBigTextNotification(Context context, Intent intent, String bigText, String titleSummary, String button, String title) {
        // Each notification gets its own request code (the time it is built), so a later
        // notification to the same activity does not reuse an earlier one's PendingIntent and its
        // extras: Intent extras are not part of PendingIntent identity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .bigText(bigText)
                .setSummaryText(titleSummary);
        // The logo must be a bitmap drawable, or the cast fails. It is scaled without filtering to
        // the platform's large-icon size.
        Bitmap bitmapicon = ((BitmapDrawable) ContextCompat.getDrawable(MyApplication.getAppContext(), R.drawable.logopeque)).getBitmap();
        Resources resources = MyApplication.getAppContext().getResources();
        int iconwidth = (int) resources.getDimension(android.R.dimen.notification_large_icon_width);
        int iconheight = (int) resources.getDimension(android.R.dimen.notification_large_icon_height);
        bitmapicon = Bitmap.createScaledBitmap(bitmapicon, iconwidth, iconheight, false);

        // Channel "1" must already exist on Android 8.0 and later, or the notification is not
        // shown. Posting through notify makes sure it does.
        NotificationCompat.Builder n = new NotificationCompat.Builder(MyApplication.getAppContext(), "1");
        NotificationCompat.Action action = new NotificationCompat.Action.Builder(
                R.drawable.ic_action_click,
                button,
                contentIntent).build();
        android.app.Notification notification = n.setContentTitle(title)
                .setContentText(bigText)
                .setSmallIcon(R.drawable.ic_launcher_trans)
                .setStyle(bigTextStyle)
                .setLargeIcon(bitmapicon)
                .addAction(action)
                .setSmallIcon(R.drawable.ic_launcher_trans)
                .setContentIntent(contentIntent)
                .build();

        // Auto-cancel removes the notification from the tray once it is tapped.
        notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * The business the user is staying at comes from controlBD, and c is the activity to open with
     * its id as "idEst". The opinion string serves as both the summary line and the button label.
     */
    public static android.app.Notification getBuilderInbox(Context context, final Class c){
        String nombre = controlBD.getNombreEstWhereStays();

        Intent intent = new Intent(context, c);
        intent.putExtra("idEst", controlBD.getIdEstWhereStays());

        return getBigTextNotification(context, intent,
                MyApplication.getResourceString(R.string.stay2) + " " + nombre + "?\n" + MyApplication.getResourceString(R.string.stay),
                MyApplication.getResourceString(R.string.opinion),
                MyApplication.getResourceString(R.string.merece) + " " + nombre);
    }

    /**
     * Each of these helpers opens a fixed activity. The business helpers pass the id as "idEst",
     * and the menu helper passes it as "menu".
     */
    private static Intent getIntentEst(Context context, Long idEst){
        Intent intent = new Intent(context, BusinessActivityFromNotif.class);
        intent.putExtra("idEst", idEst);
        return intent;
    }

    private static Intent getIntentCommentBusiness(Context context, Long idEst){
        Intent intent = new Intent(context, OpinionActivityFromNotif.class);
        intent.putExtra("idEst", idEst);
        return intent;
    }

    private static Intent getIntentMenuActivity(Context context, Long idMenu){
        Intent intent = new Intent(context, MenuBaseActivity.class);
        intent.putExtra("menu", idMenu);
        return intent;
    }

    private static Intent getLastVisitActivity(Context context){
        return new Intent(context, BusinessLastVisits.class);
    }


    /**
     * idEst is stored as the auxiliary id before the name is read. The business and user returned
     * by controlBD are dereferenced directly. The action_type extra lets the business screen know
     * the suggestion was accepted.
     */
    public static android.app.Notification getSuggestedCreated(Context context, Long idEst) throws Exception {

        Intent intent = getIntentEst(context, idEst);

        intent.putExtra("action_type", ActionType.CLICK_SUGGESTION_ACCEPTED);

        controlBD.setIdEstAux(idEst);
        String nombre = controlBD.getBusiness(idEst).getName();

        return getBigTextNotification(context, intent,
                MyApplication.getResourceString(R.string.added_caldatia0) + " " + nombre + " " + MyApplication.getResourceString(R.string.added_caldatia),
                MyApplication.getResourceString(R.string.thank_you) + "!!",
                MyApplication.getResourceString(R.string.check_profile),
                MyApplication.getResourceString(R.string.thank_you) + " " + controlBD.getUser().getFirstName() + "!!");


    }

    /**
     * place is put into the big text, the summary and button label (shared through the
     * five-argument overload), and the title.
     */
    public static android.app.Notification getNewPlaceNotification(Context ctx, String place) {

        Intent intent = new Intent(ctx, MapNearFromNotifActivity.class);

        return getBigTextNotification(ctx, intent, MyApplication.getResourceString(R.string.welcomeTxt) + " " + place + "!!!\n" + MyApplication.getResourceString(R.string.welcomeTxt2),
                MyApplication.getResourceString(R.string.welcomeTxt) + " " + place,
                MyApplication.getResourceString(R.string.discoverTxt) + " " + place);
    }

    /**
     * The target URL passes through CeliParams.addToURL before it is parsed, and the result opens
     * in whatever app handles ACTION_VIEW for it.
     */
    public static android.app.Notification getPromoNotification(Context ctx, Long idNotif, String urlTargeted, String title, String bigText, String button) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CeliParams.addToURL(urlTargeted)));
        return getBigTextNotification(ctx, intent, bigText, button, title);
    }


    public static android.app.Notification getBuilderBigPicture(Context ctx, final Class c, Long... idEst){


        Intent intent = new Intent(ctx, c);
        // Only the last id passed is kept, in the intent and as the auxiliary id. If no ids are
        // given, or the last id is 0, the recommended business id is used instead.
        Long id = 0L;
        // For example, ids (5, 0) leave id at 0, so both the intent and the auxiliary id get the
        // recommended id. Ids (0, 7) give 7 to both.
        for (Long current : idEst) {
            id = current;
            controlBD.setIdEstAux(current == 0L ? controlBD.getIdEstRecommended() : current);
        }
        intent.putExtra("idEst", id == 0L ? controlBD.getIdEstRecommended() : id);

        // The scaling matches getBigTextNotification.
        Bitmap bitmapicon = ((BitmapDrawable) ContextCompat.getDrawable(MyApplication.getAppContext(), R.drawable.logopeque)).getBitmap();
        int iconwidth = (int) MyApplication.getAppContext().getResources().getDimension(android.R.dimen.notification_large_icon_width);
        int iconheight = (int) MyApplication.getAppContext().getResources().getDimension(android.R.dimen.notification_large_icon_height);
        bitmapicon = Bitmap.createScaledBitmap(bitmapicon, iconwidth, iconheight, false);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        // The picture, and the title below, always describe the recommended business, whatever ids
        // were passed in.
        bigPictureStyle.bigPicture(Loader.cargaImagen(controlBD.getImageEstRecommended()));

        // Its own request code, as in getBigTextNotification, so an earlier pending one's extras
        // are not reused.
        PendingIntent pIntent = PendingIntent.getActivity(ctx, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Action action = new NotificationCompat.Action.Builder(
                R.drawable.ic_action_click,
                MyApplication.getResourceString(R.string.discover), pIntent).build();

        // Built but not attached to the notification
        new NotificationCompat.Action.Builder(
                R.drawable.location_action,
                "Share", pIntent).build();

        // Channel "1", the one getNotificationManager creates, or nothing is shown on Android 8.0
        // and later.
        android.app.Notification notification = new NotificationCompat.Builder(MyApplication.getAppContext(), "1")
                .setContentTitle(MyApplication.getResourceString(R.string.didYouProbe) + " " + controlBD.getNombreEstRecommended() + "?").setContentText(MyApplication.getResourceString(R.string.youAreClose))
                .setSmallIcon(R.drawable.ic_launcher_trans)
                .setLargeIcon(bitmapicon)
                .setStyle(bigPictureStyle)
                .addAction(action)
                .setContentIntent(pIntent).build();

        // These light settings apply only below Android 8.0. From 8.0 on, the lights follow
        // channel "1".
        notification.defaults |= android.app.Notification.DEFAULT_LIGHTS;
        notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        notification.flags |= android.app.Notification.FLAG_SHOW_LIGHTS;

        return notification;
    }


    /**
     * Fetching the manager through getNotificationManager creates the channel first. Posting again
     * with the same id replaces the shown notification.
     */
    public static void notify(Context context, int id, android.app.Notification notification)
    {
        NotificationManager mNotificationManager = getNotificationManager(context);
        // id allows updating the notification later on.
        mNotificationManager.notify(id, notification);
    }

    /**
     * This overload uses the application context.
     */
    public static NotificationManager getNotificationManager() {
        return  getNotificationManager(MyApplication.getAppContext());
    }

    /**
     * The channel is rebuilt on every call. Creating a channel that already exists does not reset
     * its user-visible behaviour, so changes to the lights or vibration here do not reach devices
     * where channel "1" was already created.
     */
    public static NotificationManager getNotificationManager(Context context) {
        NotificationManager notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Configure the notification channel.
            NotificationChannel notificationChannel =
                    new NotificationChannel("1", "Caldatia", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(context, R.color.primary));
            notificationChannel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return notificationManager;
    }

}
