/*
 * Avatar upload helpers behind ImageUtils. A file Uri is decoded and encoded as PNG, while an
 * already encoded string passes straight through. Both end in newAvatar(String), which clears the
 * cached avatar, puts the string on the stored user and sends UPDATE_USER. It then stores a
 * storage URL built from the device uuid.
 */
package net.caldatia.Common.Image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.User;

public class AvatarUtils {

    /**
     * Encodes the full-size bitmap without resizing, unlike the JPEG path in
     * ImageUtils.encodeBitmap.
     */
    private static void newAvatar(Bitmap bitmap) {
        newAvatar(ImageUtils.encodeBitmapAvatar(bitmap));
    }

    private static void newAvatar(String encodedAvatar) {
        // A NullPointerException at any step, such as no stored user, ends the update silently.
        // Steps already run are not undone.
        try {
            ManageInitLoad.getInstance().setAvatar(null);
            User user = controlBD.getUser();
            user.setEncodedAvatar(encodedAvatar);
            APIController.execute(APIDataType.UPDATE_USER, user);
            // Recorded as soon as execute returns. The URL follows the uuid, not the upload
            // result.
            controlBD.setAvatar("https://storage.example/avatars/" + controlBD.getUuid(MyApplication.getAppContext()) + ".png");
        } catch (NullPointerException ignored) {
        }
    }

    static void uploadAvatar(Uri picUri) {
        newAvatar(BitmapFactory.decodeFile(picUri.getPath()));
    }

    static void uploadAvatar(String encodedAvatar) {
        newAvatar(encodedAvatar);
    }

    public static void avatarFromLogin(String url) {
        // The literal text "NULL" counts as no avatar, the same as null.
        if (url != null && !url.equals("NULL")) {
            ImageUtils.saveAvatarFromURL(url);
        }
    }

}
