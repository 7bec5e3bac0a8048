/*
 * Fills image views through Picasso and loads bitmaps, ad data and the user avatar. The short
 * loadImageIntoView overloads fill in the application context and reuse the placeholder as the
 * error image, then reach the full versions. Those pass the URL through getTransformedURI and
 * attach a setErrorCallback that retries on failure. cargaImagen downloads a bitmap synchronously
 * on the calling thread. The avatar is looked up in ManageInitLoad, a local file, the network and
 * finally a bundled drawable, and the result is cached back in ManageInitLoad.
 */
package net.caldatia.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;

import net.caldatia.Common.Image.ImageUtils;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;

import ww.corp.caldatia.R;

public class Loader {

    private static String LOG_TAG = "Loader";
    private static View mainview;
    /**
     * Only whether the value is null matters: any typeCreator makes the full loaders call fit(),
     * while null loads the image at its own size.
     */
    public enum typeCreator {
        FIT
    }

    public static void loadImageIntoViewNetwork(String imageurl, ImageView view, int placeHolderDrawableId, typeCreator fit) {
        loadImageIntoViewNetwork(imageurl, MyApplication.getAppContext(), view, placeHolderDrawableId, placeHolderDrawableId, fit);
    }

    public static void loadImageIntoView(String imageurl, ImageView view, int placeHolderDrawableId, typeCreator fit) {
        loadImageIntoView(imageurl, MyApplication.getAppContext(), view, placeHolderDrawableId, placeHolderDrawableId, fit);
    }

    public static void loadImageIntoView(String imageurl, ImageView view, int placeHolderDrawableId) {
        loadImageIntoView(imageurl, MyApplication.getAppContext(), view, placeHolderDrawableId, placeHolderDrawableId, null);
    }

    public static void loadImageIntoView(int drawableid, ImageView view, int placeHolderDrawableId) {
        loadImageIntoView(drawableid, MyApplication.getAppContext(), view, placeHolderDrawableId, placeHolderDrawableId);
    }

    public static void loadImageIntoView(String imageurl, Context context, ImageView view, int placeHolderDrawableId) {
        loadImageIntoView(imageurl, context, view, placeHolderDrawableId, placeHolderDrawableId, null);
    }

    /**
     * Loads the URL as given, without getTransformedURI or an error retry, and applies the
     * transform from LoaderUtils.getCircleTransform.
     */
    public static void loadImageCircleIntoViewForceNetwork(String imageurl, Context context, ImageView view, int placeHolderDrawableId) {
        Picasso.get()
                .load(imageurl)
                .placeholder(placeHolderDrawableId)
                .transform(new LoaderUtils().getCircleTransform())
                .into(view);
    }

    public static void loadImageCircleIntoViewForceNetwork(int drawableid, Context context, ImageView view, int placeHolderDrawableId) {
        Picasso.get()
                .load(drawableid)
                .placeholder(placeHolderDrawableId)
                .transform(new LoaderUtils().getCircleTransform())
                .into(view);
    }

    /**
     * Only the Uri's path is used, and it is read as a local file.
     */
    public static void loadImageCircleIntoView(Uri imageUri, Context context, ImageView view, int placeHolderDrawableId) {
        Picasso.get()
                .load(new File(imageUri.getPath()))
                .placeholder(placeHolderDrawableId)
                .transform(new LoaderUtils().getCircleTransform())
                .into(view);
    }

    public static void loadImageCircleIntoView(String imageUri, Context context, ImageView view, int placeHolderDrawableId) {
        Picasso.get()
                .load(imageUri)
                .placeholder(placeHolderDrawableId)
                .transform(new LoaderUtils().getCircleTransform())
                .into(view);
    }

    /**
     * For URLs containing "cloudfront", inserts a "400x300" directory before the file name, so
     * …/img/p.jpg becomes …/img/400x300/p.jpg. Other URLs pass through, and any exception leaves
     * the input unchanged.
     */
    private static String getTransformedURI(String imageUrl) {
        try {
            String srcUrl = imageUrl.toString();

            URI uri = new URI(srcUrl);
            String path = uri.getPath();
            String x = srcUrl;
            if (srcUrl.contains("cloudfront")) {
                x = srcUrl.substring(0, srcUrl.lastIndexOf('/') + 1) + "400x300" + "/" + path.substring(path.lastIndexOf('/') + 1);
            }
            imageUrl = x;
        } catch (Exception e) {

        }
        Log.i(LOG_TAG, "Loading " + imageUrl);
        return imageUrl;
    }


    /**
     * Same steps as the public six-argument loadImageIntoView: a rewritten URL, the placeholder,
     * fit() only when fit is non-null, and a retrying error callback.
     */
    private static void loadImageIntoViewNetwork(String imageUrl, Context context, ImageView view, int errorDrawableId, int placeHolderDrawableId, typeCreator fit) {
        imageUrl = getTransformedURI(imageUrl);
        if (fit == null) {
            Picasso.get().load(imageUrl)
                    .placeholder(placeHolderDrawableId)
                    .into(view, setErrorCallback(context, imageUrl, errorDrawableId, placeHolderDrawableId, view));

        } else {
            Picasso.get().load(imageUrl)
                    .placeholder(placeHolderDrawableId)
                    .fit()
                    .into(view, setErrorCallback(context, imageUrl, errorDrawableId, placeHolderDrawableId, view));
        }
    }

    public static void loadImageIntoView(String imageUrl, Context context, ImageView view, int errorDrawableId, int placeHolderDrawableId, typeCreator fit) {
        imageUrl = getTransformedURI(imageUrl);
        if (fit == null) {
            Picasso.get().load(imageUrl)
                    .placeholder(placeHolderDrawableId)
                    .into(view, setErrorCallback(context, imageUrl, errorDrawableId, placeHolderDrawableId, view));

        } else {
            Picasso.get().load(imageUrl)
                    .placeholder(placeHolderDrawableId)
                    .fit()
                    .into(view, setErrorCallback(context, imageUrl, errorDrawableId, placeHolderDrawableId, view));
        }
    }


    /**
     * On failure the same URL is requested again, now with fit() and the error drawable. That
     * request carries a fresh callback of this kind, so each further failure starts another
     * attempt. Success adds nothing beyond Picasso's own display.
     */
    private static Callback setErrorCallback(final Context context, final String imageUrl, final int errorDrawableId, final int placeHolderDrawableId, final ImageView view) {
        return new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                Picasso.get().load(imageUrl)
                        .error(errorDrawableId)
                        .placeholder(placeHolderDrawableId)
                        .fit()
                        .into(view, setErrorCallback(context, imageUrl, errorDrawableId, placeHolderDrawableId, view));
            }
        };
    }

    /**
     * Resource-id counterpart: the first id is the one retried and the second is the error image.
     * loadImageIntoView(int, ...) passes its own drawable first, so a failed resource load is
     * retried with the caller's error drawable.
     */
    private static Callback setErrorCallback(final Context context, final int errorDrawableId, final int errorDrawableId2, final int placeHolderDrawableId, final ImageView view) {
        return new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                Picasso.get().load(errorDrawableId)
                        .error(errorDrawableId2)
                        .placeholder(placeHolderDrawableId)
                        .fit()
                        .into(view, setErrorCallback(context, errorDrawableId, errorDrawableId2, placeHolderDrawableId, view));
            }
        };
    }

    /**
     * The one id serves as both the error image and the placeholder.
     */
    public static void loadImageIntoView(int drawableid, Context context, ImageView view, int errorDrawableId2) {
        loadImageIntoView(drawableid, context, view, errorDrawableId2, errorDrawableId2);
    }
    public static void loadImageIntoView(int drawableid, Context context, ImageView view, int errorDrawableId, int placeHolderDrawableId) {
        Picasso.get().load(drawableid)
                .placeholder(placeHolderDrawableId)
                .into(view, setErrorCallback(context, drawableid, errorDrawableId, placeHolderDrawableId, view));
    }

    public static Bitmap cargaImagen(String imagenUrl) {
        return cargaImagen("generico",imagenUrl);
    }

    /**
     * Blocks the calling thread. "cesta" and "welcome" use fixed image URLs, while "minipubli" and
     * "generico" use imagenUrl. Any IOException, including a malformed URL or a timeout, gives
     * null, as does a stream that BitmapFactory cannot decode.
     */
    public static Bitmap cargaImagen(String tipo, String imagenUrl) {


        // permitAll lifts StrictMode checks for the calling thread, so network I/O on the main
        // thread does not throw NetworkOnMainThreadException; the policy stays set after the
        // method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            URL url = null;
            if (tipo.equals("cesta")) {
                url = new URL("http://media.example/imagenes/cestaNavidad.jpg");
            }
            if (tipo.equals("welcome")) {
                url = new URL("http://media.example/imagenes/fondoAlternativo.jpg");
            }
            if (tipo.equals("minipubli")) {
                url = new URL(imagenUrl);
            }
            if (tipo.equals("generico")) {
                url = new URL(imagenUrl);
            }

            // instrument wraps the connection so Firebase Performance Monitoring records the
            // request.
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // Connecting and reading each have a 2-second limit.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            conn.connect();

            InputStream input = conn.getInputStream();
            return BitmapFactory.decodeStream(input);


        } catch (IOException e) {
            return null;
        }

    }

    /**
     * Returns an empty map while no ad id is stored. Otherwise the "publicidad", "imagen" and
     * "enlace" values from controlBD.getPublicidad are copied under the keys "Publi", "imagen" and
     * "enlace".
     */
    public static HashMap<String, String> getPubli() {
        HashMap<String, String> publi = new HashMap<String, String>();
        if (!ManageInitLoad.getInstance().getAd().equals("")) {
            HashMap publicidad = controlBD.getPublicidad(ManageInitLoad.getInstance().getAd());
            publi.put("Publi", (String) publicidad.get("publicidad"));
            publi.put("imagen", (String) publicidad.get("imagen"));
            publi.put("enlace", (String) publicidad.get("enlace"));
        }
        return publi;
    }

    public static void cargaPatrocinio(View mainview, String tipo) {
        HashMap<String, String> publi;
        publi = getPubli();
        Loader.mainview = mainview;
    }


    public static void cargaAvatar() {
        ImageUtils.saveAvatarFromURL(controlBD.getAvatar());
    }

    /**
     * Tries, in order: the bitmap cached in ManageInitLoad; the PNG under PATH_AVATAR named after
     * the UUID from controlBD; a download of the stored avatar URL when it is neither empty nor
     * "NULL"; and the bundled ic_action_profile drawable. The download step blocks, so callers
     * should stay off the UI thread, as cargaAvatar(ImageButton) does.
     */
    public static Bitmap cargaAvatarBitmap() {
        Bitmap bmp;
        bmp = ManageInitLoad.getInstance().getAvatar();
        if (bmp == null) {
            bmp = ImageUtils.loadBitmap(Constants.PATH_AVATAR, controlBD.getUuid(MyApplication.getAppContext()) + ".png");
        }
        if (bmp == null && !controlBD.getAvatar().equals("") && !controlBD.getAvatar().equals("NULL")) {
            bmp = cargaImagen(controlBD.getAvatar());
        }
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.ic_action_profile);
        }
        return bmp;
    }

    public static void cargaAvatar(ImageButton vistaAvatar) {
        // The avatar may have to be downloaded, so it is read off the UI thread and shown there.
        new Thread(() -> {
            Bitmap bmp = cargaAvatarBitmap();
            vistaAvatar.post(() -> {
                vistaAvatar.setImageBitmap(bmp);
                vistaAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            });
            // Caching the bitmap lets the next cargaAvatarBitmap call stop at its first step. This
            // runs on the worker thread, possibly before the posted UI update.
            saveAvatar(bmp);
        }).start();
    }

    public static void saveAvatar(Bitmap bmp) {
        ManageInitLoad.getInstance().setAvatar(bmp);
    }

    /**
     * A non-empty uri is loaded as a circle with the profile icon as placeholder; a null or empty
     * uri shows the profile icon itself through the same transform.
     */
    public static void cargaAvatar(ImageButton vistaAvatar, String uri) {
        if (uri!=null && !uri.equals("")) {
            Loader.loadImageCircleIntoView(uri, MyApplication.getAppContext(), vistaAvatar, R.drawable.ic_action_profile);
        } else loadImageCircleIntoViewForceNetwork(R.drawable.ic_action_profile, MyApplication.getAppContext(), vistaAvatar, R.drawable.ic_action_profile);
    }




}
