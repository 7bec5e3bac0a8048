/*
 * Fills a holder view's image and bold text from a picture link and a description. It passes
 * foto_generica to Loader along with the link, and hides the text when the description is blank.
 */
package net.caldatia.Flow.Menu.Adapter;

import android.view.View;
import android.widget.ImageView;

import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.TextViewBodyNGBold;

import ww.corp.caldatia.R;

public class MenuLoader {

    public static void LoadImageText(View holder, String picLink, String descr, boolean showInCenter) {

        ImageView image = holder.findViewById(R.id.image);

        Loader.loadImageIntoView(picLink, image, R.drawable.foto_generica);

        TextViewBodyNGBold text = holder.findViewById(R.id.text);

        text.setText(descr);
        // Whitespace-only text such as "  " counts as blank here.
        if (descr != null && descr.trim().length() < 1) {
            text.setVisibility(View.GONE);
        }
    }
}
