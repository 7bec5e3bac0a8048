/*
 * Builds and shows one-off alert dialogs for the app's screens. Each static method creates an
 * AlertDialog on the caller's context, takes its text from string resources through
 * MyApplication.getAppContext(), and wires buttons that either close the dialog or start a
 * follow-up action. Most dialogs have a single OK button that only cancels. The others go back,
 * open RegisterUserActivity, delete an image locally or through a background TaskImage, pass an
 * encoded bitmap to ActivityToolbar.uploadPhoto, or open the system location settings for a
 * result. No state is kept between calls, and because the methods create and show dialogs they
 * must run on the main thread with a context that can host a window.
 */
package net.caldatia.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import net.caldatia.API.APIClient.TaskImage;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Activity.Base.ActivityToolbar;
import net.caldatia.Common.Image.ImageUtils;
import net.caldatia.Flow.Login.Activity.RegisterUserActivity;
import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.Interfaces.Photos.UploaderPhotos;
import net.caldatia.MyApplication;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.notifications.ActionType;

import ww.corp.caldatia.R;

/**
 * All members are static and the class has no fields, so each call is independent and several
 * dialogs can be open at once.
 */
public class Alertas {

    /**
     * error with retry
     *
     * @param context
     */
    public static void alertErrorRetry(Context context, final Exception e, final Class c) {
        // The try covers tracking, building and showing; anything thrown there is caught and
        // dropped, so the caller carries on as if the alert had appeared. It does not cover the
        // later button click.
        try {
            if (e != null) {
                // Class.toString adds a prefix, so for c = a.Foo.class and an IOException with
                // message "timeout" the tracked text is "class a.Foo:class
                // java.io.IOException:timeout"; a null c gives "null:..." through string
                // concatenation.
                Track.Track(ActionType.ERROR, c + ":" + e.getClass() + ":" + e.getMessage());
            } else {
                // Without an exception only the class and the fixed tag GENERAL are tracked, e.g.
                // "class a.Foo:GENERAL".
                Track.Track(ActionType.ERROR, c + ":" + "GENERAL");
            }

            // The builder uses the caller's context to host the dialog window, while every string
            // below comes from the application context.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // With setCancelable(false) the back key and touches outside do not close the dialog;
            // OK only cancels it and re-runs nothing.
            builder.setMessage(MyApplication.getAppContext().getResources().getString(R.string.retry))
                    .setCancelable(false)
                    .setPositiveButton(MyApplication.getAppContext().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e1) {
        }
    }

    /**
     * Not results found
     *
     * @param context
     */
    public static void alertNotResults(Context context, final Activity activity) {
        // As in alertErrorRetry, a failure while building or showing is caught and dropped.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(MyApplication.getAppContext().getResources().getString(R.string.noResultsFound))
                    .setCancelable(false)
                    .setPositiveButton(MyApplication.getAppContext().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                            // Cancel comes first, then onBackPressed on the given activity, which
                            // may differ from context; a null activity fails here on click,
                            // outside the try above.
                            activity.onBackPressed();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
        }
    }

    /**
     * user conflict
     *
     * @param context
     */
    public static void alertUserConflict(Context context, final Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(MyApplication.getAppContext().getResources().getString(R.string.isAConflict))
                    .setCancelable(false)
                    .setPositiveButton(MyApplication.getAppContext().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                            // RegisterUserActivity is started on top of activity, which is not
                            // finished, so pressing back returns to it.
                            activity.startActivity(new Intent(activity, RegisterUserActivity.class));
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
        }
    }

    /**
     * Show message not logged
     *
     * @param context
     */
    public static void alertNologged(Context context) {
        // Unlike the three methods above there is no try here, so an exception from building or
        // showing reaches the caller.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(MyApplication.getAppContext().getResources().getString(R.string.noLogged))
                .setCancelable(false)
                .setPositiveButton(MyApplication.getAppContext().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Not develop yet
     *
     * @param context
     */
    public static void alertNoDevelop(Context context) {
        // Same single-OK, non-cancelable pattern as alertNologged, differing only in the message
        // resource.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(MyApplication.getAppContext().getResources().getString(R.string.noDevelop))
                .setCancelable(false)
                .setPositiveButton(MyApplication.getAppContext().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Message if there is no location
     *
     * @param context
     */
    public static void buildAlertMessageNoLocation(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(MyApplication.getAppContext().getResources().getString(R.string.noGPS)).setCancelable(false).setPositiveButton(MyApplication.getAppContext().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Message if the image size is too big
     *
     * @param context
     */
    public static void builderAlertMaxSizeExceed(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(MyApplication.getAppContext().getResources().getString(R.string.maxSizeExceed))
                .setCancelable(false)
                .setPositiveButton(MyApplication.getAppContext().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Message if it is not an image
     *
     * @param context
     */
    public static void builderAlertNotAnImage(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // confirmUpload also calls this from its OK handler when the picture could not be decoded
        // into a bitmap.
        builder.setMessage(MyApplication.getAppContext().getResources().getString(R.string.notAnImage))
                .setCancelable(false)
                .setPositiveButton(MyApplication.getAppContext().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Message when the image has been uploaded
     *
     * @param context
     */
    public static void buildAlertImageUploaded(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(MyApplication.getAppContext().getResources().getString(R.string.imageUploaded))
                .setCancelable(false)
                .setPositiveButton(MyApplication.getAppContext().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * delete uploaded image
     *
     * @param context
     */
    public static void deleteUploadedImage(Context context, Long idImage) {
        // Marks the image as already on the server, so confirming the deletion first sends a
        // DELETE_IMAGE request through TaskImage.
        deleteImage(context, idImage, true);
    }

    /**
     * delete no uploaded image
     *
     * @param context
     */
    public static void deleteImage(Context context, Long idImage) {
        // Marks the image as local only, so confirming just calls removeImage with no request.
        deleteImage(context, idImage, false);
    }

    /**
     * @param context
     */
    public static void deleteImage(final Context context, final Long idImage, final boolean alreadyUploaded) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancelable: back or a touch outside closes the dialog with nothing deleted, and there is
        // no negative button.
        builder.setMessage(MyApplication.getAppContext().getResources().getString(R.string.imageDelete))
                .setCancelable(true)
                .setPositiveButton(MyApplication.getAppContext().getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The context must implement UploaderPhotos, or the cast fails with
                        // ClassCastException when Delete is pressed. On the uploaded path idImage
                        // must be non-null because toString is called on it.
                        if (alreadyUploaded) {
                            // The delete task runs in the background with the image id, so the UI
                            // thread does not wait for the server; the image is removed only once
                            // the server has deleted it.
                            new TaskImage(new APIData(APIDataType.DELETE_IMAGE, new CeliStringBase(idImage.toString()))) {
                                @Override
                                protected void onPostExecute(Boolean success) {
                                    // removeImage runs only when the task reports true; on false
                                    // the image is left in place.
                                    if (success) ((UploaderPhotos) context).removeImage(idImage);
                                }
                            }.execute();
                        } else {
                            ((UploaderPhotos) context).removeImage(idImage);
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * confirm image to upload
     *
     *
     * @param context
     */
    public static void confirmUpload(final ActivityToolbar activityToolbar, final String picturePath, final Context context) {
        // get dialog_image.xml view
        LayoutInflater li = LayoutInflater.from(activityToolbar);
        // Inflated with a null parent because setView below hands the view to the dialog, which
        // attaches it.
        View promptsView = li.inflate(R.layout.dialog_image, null);

        // The file is decoded once, as soon as the dialog is built and before the user answers,
        // and the same bitmap is both previewed and later encoded on OK. The context argument is
        // used only for this load.
        final Bitmap bitmap = ImageUtils.loadBitmap(context, picturePath);
        ImageView image = (ImageView) promptsView.findViewById(R.id.dialog_imageview);
        image.setImageBitmap(bitmap);

        // The dialog and the later uploadPhoto call are bound to activityToolbar, not to the
        // context argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(activityToolbar);
        builder.setMessage(MyApplication.getAppContext().getResources().getString(R.string.upToUpload))
                .setCancelable(true)
                .setPositiveButton(MyApplication.getAppContext().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The bitmap is encoded only when the user presses OK. Cancel and dismiss
                        // upload nothing, and neither does a file that could not be decoded.
                        if (bitmap == null) builderAlertNotAnImage(activityToolbar);
                        else activityToolbar.uploadPhoto(ImageUtils.encodeBitmap(bitmap), picturePath);
                    }
                })
                .setNegativeButton(MyApplication.getAppContext().getResources().getString(R.string.Cancelar), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                }).setView(promptsView);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * If for some reason the GPS is disable, the user can go to enable
     *
     * @param activity            activity where alert is
     * @param activityForAdapter activity where redirect if user select option No
     */
    public static void buildAlertMessageNoGps(final Activity activity,
                                              final ActivityForAdapter activityForAdapter) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Message and buttons are given here as resource ids, so they resolve against the
        // activity's context rather than the application context.
        builder.setMessage(R.string.activaGPS)
                .setCancelable(false).setPositiveButton(R.string.Si, new DialogInterface.OnClickListener() {
                    @SuppressWarnings("unused")
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The settings screen is opened for a result with REQUEST_GPS_LATLONG
                        // (126), so the activity gets that code in onActivityResult when the user
                        // returns. The AlertDialog button closes the dialog on its own.
                        activity.startActivityForResult(new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                Constants.REQUEST_GPS_LATLONG);
                    }
                })
                .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        // Declining GPS hands NEAR to setElementFinish on the adapter
                        // activity before closing the dialog.
                        activityForAdapter.setElementFinish(ActivityForAdapter.NEAR);
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
