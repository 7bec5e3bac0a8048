package net.caldatia.Common.Image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Invisible picker: asks the device's gallery for an image and returns RESULT_OK with the path
 * of a local copy in "picturePath" and all the paths in "picturesPath" (several only when
 * started with the extra MULTIPLE=true). Anything else, including a cancelled pick, returns
 * RESULT_CANCELED.
 */
public class GalleryUtil extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the gallery was open: its result is still on its way.
        if (savedInstanceState != null) return;

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra("MULTIPLE", false));
        try {
            startActivityForResult(pick, PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (getIntent().getBooleanExtra("MULTIPLE", false) && clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++)
                    uris.add(clipData.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            } else if (clipData != null && clipData.getItemCount() > 0) {
                uris.add(clipData.getItemAt(0).getUri());
            }
            // A picture that cannot be read is left out.
            for (Uri uri : uris) {
                try {
                    paths.add(copyToCache(uri, paths.size()));
                } catch (IOException | RuntimeException ignored) {
                }
            }
        }

        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra("picturePath", paths.get(0));
            result.putStringArrayListExtra("picturesPath", paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * Content uris have no file path, so the picture is copied into the app's cache folder; the
     * extension comes from its MIME type (jpg when unknown).
     */
    private String copyToCache(Uri uri, int index) throws IOException {
        String extension = ImageUtils.getFileExtension(uri);
        if (extension == null)
            extension = "jpg";

        File file = new File(getCacheDir(), "gallery_" + System.currentTimeMillis() + "_" + index + "." + extension);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("No stream for " + uri);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        } catch (IOException | RuntimeException e) {
            file.delete();
            throw e;
        }
        return file.getAbsolutePath();
    }
}
