/*
 * Image helpers for checking, resizing, encoding, circular cropping, downloading and storing
 * bitmaps. The upload path is checkAndEncode: size limit, extension check, decode, resize to 600
 * px on the long side, JPEG at quality 85, then Base64 without line breaks. The result is passed
 * to AvatarUtils. Failed checks throw CaldatiaException, while decode and storage failures are
 * mostly swallowed and show up as null bitmaps. Downloaded avatars are written as PNG under
 * external storage and also cached in ManageInitLoad.
 */
package net.caldatia.Common.Image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Exception.CaldatiaException;
import net.caldatia.Utils.Exception.CaldatiaExceptionType;
import net.caldatia.Utils.Loader;

public class ImageUtils {

    /**
     * Limit in bytes, compared with File.length(): 26214400 = 25 × 1024 × 1024, so 25 MiB.
     */
    public static int MAX_SIZE = 26214400;

    public static void uploadAvatar(Uri picUri) {
        AvatarUtils.uploadAvatar(picUri);
    }

    public static void uploadAvatar(String encodedAvatar) {
        AvatarUtils.uploadAvatar(encodedAvatar);
    }

    /**
     * Checks only the size. The extension and whether the file decodes are not checked here.
     */
    public static void checkFile(String picPath) throws CaldatiaException {
        checkMaxSize(picPath);
    }

    /**
     * Order matters: size and extension are checked before the image is decoded, so oversized or
     * non-image files are rejected without being loaded. A file that cannot be opened or decoded
     * is not an image either.
     */
    public static String checkAndEncode(String picPath) throws IOException, CaldatiaException {
        checkMaxSize(picPath);
        checkExtension(picPath);
        Bitmap bitmap = loadBitmap(MyApplication.getAppContext(),picPath);
        if (bitmap == null) throw new CaldatiaException(CaldatiaExceptionType.NOT_A_IMAGE);
        return encodeBitmap(bitmap);
    }

    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always scales, so smaller images grow too: 300×200 becomes 600×400.
        bitmap = getResizedBitmap(bitmap, 600);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    public static String encodeBitmapAvatar(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored. The bitmap is encoded at full size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /**
     * A missing file reports length 0 and passes. Returns the size in bytes.
     */
    public static long checkMaxSize(String picPath) throws CaldatiaException {
        File file = new File(picPath);
        if (file.length() > MAX_SIZE)
            throw new CaldatiaException(CaldatiaExceptionType.MAXSIZEEXCEED);
        return file.length();
    }

    public static void checkExtension(String picUri) throws CaldatiaException {
        // Exact, case-sensitive match against this list, so "Jpg" or "Png" is rejected.
        String[] extensions = new String[]{"jpg", "png", "gif", "jpeg", "bmp", "JPG", "PNG", "GIF", "JPEG", "BMP"};
        String extension = "";
        try {
            // Tries the MIME type from the content resolver first; if that throws or there is none
            // (a file path), falls back to the text after the last dot, or the whole string if there is none.
            extension = getFileExtension(Uri.parse(picUri));
        }catch (Exception e){
            extension = picUri.substring(picUri.lastIndexOf(".")+1);
        }
        // Example fallback: "/sdcard/pic.JPG" gives "JPG", which is accepted.
        if (extension == null) extension = picUri.substring(picUri.lastIndexOf(".")+1);
        if (Arrays.asList(extensions).contains(extension))
            return;
        else throw new CaldatiaException(CaldatiaExceptionType.NOT_A_IMAGE);
    }

    public static String getFileExtension( Uri uri) {
        ContentResolver cR = MyApplication.getAppContext().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Returns null when the resolver knows no MIME type, as for a plain file path.
        // checkExtension handles that case.
        return mime.getExtensionFromMimeType(cR.getType(uri));
    }


    //Redimensiona las imagenes
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // The longer side becomes maxSize and the other is scaled by the ratio and truncated.
        // 1200×800 with 600 gives ratio 1.5, so 600×400. 800×1200 gives ratio 0.667, so 400×600. A
        // square image takes the else branch.
        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        // Scales only when wider than newWidth. Each axis uses its own factor, so 1000×500 to
        // 500×500 gives 0.5 and 1.0 and changes the aspect ratio.
        if(width>newWidth) {
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;

            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);

            // "RECREATE" THE NEW BITMAP
            Bitmap resizedBitmap = Bitmap.createBitmap(
                    bm, 0, 0, width, height, matrix, false);
            // The source is recycled only on this branch. Callers must not use bm after a resize,
            // but get the same object back when no resize happens.
            bm.recycle();
            return resizedBitmap;
        }
        else {
            return bm;
        }
    }

    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        BitmapShader shader = new BitmapShader (bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // The radius is half the width, with integer division. Pixels outside the circle stay
        // transparent in the ARGB_8888 output.
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        return output;
    }



    // Reads the bounds from the first stream, then decodes the bitmap from the second one
    public static Bitmap getBitmapFromInputStream(InputStream is, InputStream isC) throws IOException {
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // Decodes only the dimensions into o. The pixels come from the second stream, since
            // this one has been read.
            BitmapFactory.decodeStream(is, null, o);

            int scale = 1;

                BitmapFactory.Options o2 = new BitmapFactory.Options();
                // Sample size 1 decodes at full resolution.
                o2.inSampleSize = scale;
                b = BitmapFactory.decodeStream(isC, null, o2);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception gives null, the same as an undecodable stream.
            b = null;
        }
        return b;
    }

    public static void saveAvatarFromURL(String url){
        Bitmap b =Loader.cargaImagen(url);
        // The file name is the text after the last '/': ".../a/b.png" gives "b.png". The cache is
        // set even if the download returned null.
        storeBitmap(Constants.PATH_AVATAR,b,url.substring(url.lastIndexOf('/')+1));
        ManageInitLoad.getInstance().setAvatar(b);
    }

    public static void saveBitmapFromURL(String path, String url){
        Bitmap b =Loader.cargaImagen(url);
        storeBitmap(path,b,url.substring(url.lastIndexOf('/')+1));
    }

    public static void storeBitmap(String path, Bitmap bitmap, String name){
        try {

            // The path is joined to the storage root by plain string joining, so it needs
            // separators at both ends, as in "/dir/".
            File outputDir = new File(Environment.getExternalStorageDirectory()+path);
            if(!outputDir.exists()){
                outputDir.mkdirs();
            }
            File storePath = new File(Environment.getExternalStorageDirectory()+path+name);
            OutputStream fOutputStream = null;
            fOutputStream = new FileOutputStream(storePath);
            // A null bitmap still leaves an empty file at storePath.
            if(bitmap!=null)
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOutputStream);

            fOutputStream.flush();
            fOutputStream.close();

        }
        catch(Exception e)
        {
            // Any failure, such as creating the directory or opening the file, is only printed.
            e.printStackTrace();
        }
    }

    public static Bitmap loadBitmap(Context context, String picUri) {

        // Expects a plain file path, which is wrapped as a file Uri for the content resolver.
        Uri uri = Uri.fromFile(new File(picUri));
        Bitmap bitmap = null;

        // A file that can't be opened gives null, and decodeStream also returns null for data that
        // isn't an image.
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
        }

        return bitmap;
    }

    public static Bitmap loadBitmap(String path, String name) {
        // The name is appended to path directly, so path must end with a separator.
        return loadBitmap(MyApplication.getAppContext(),path+name);
    }
}
