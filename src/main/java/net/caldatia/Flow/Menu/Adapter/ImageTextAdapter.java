/*
 * Renders a menu with a header image, a text body and at most one button, all taken from the
 * menu's elements. setActivity stores the activity and the menu, and setHolders loads
 * activity_menu_image_text and the toolbar. customizeView then walks the elements in order,
 * binding each one and handing it to setOnClick.
 */
package net.caldatia.Flow.Menu.Adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.pojo.model.menu.MenuActivity;
import net.caldatia.pojo.model.menu.MenuElement;

import ww.corp.caldatia.R;

public class ImageTextAdapter extends MenuAdapter {

    private ButtonBodyNG         button;
    private TextViewBodyNG         content;
    private ImageView imagenToolBar;

    @Override
    public void setActivity(AppCompatActivity activity, MenuActivity menuActivity) {
        super.setActivity(activity, menuActivity);
        setContentView();
    }

    private void setContentView() {
        setHolders();
        customizeView();
    }

    protected void setHolders() {
        activity.setContentView(R.layout.activity_menu_image_text);
        super.setHolders();
        content = (TextViewBodyNG) activity.findViewById(R.id.content);
        imagenToolBar = (ImageView) activity.findViewById(R.id.image_tool_bar);
        button = (ButtonBodyNG) activity.findViewById(R.id.button);
    }

    private void customizeView() {

        Map<String, View> holderForId = new HashMap<>();

        View view = null;

        // view keeps its last value across elements. An image element is therefore passed to
        // setOnClick with the previous text or button view, or with null when none came before.
        for (MenuElement element : menuActivity.getElements()) {
            switch(element.getType()) {
                case "text":
                    content.setText(element.getSource());
                    view = content;
                    break;
                case "image":
                    // "pic.jpg#Menu" loads pic.jpg and sets the toolbar title to "Menu"; without a
                    // second part the toolbar title is left alone.
                    String[] split = element.getSource().split("#");
                    if(split.length>1){
                        toolbar.setTitle(split[1]);
                    }

                    Loader.loadImageIntoView(split[0], activity, imagenToolBar, R.drawable.cover_business_image_light);
                    break;
                case "button":
                    // There is only one button, so a later button element overwrites the text set
                    // by an earlier one.
                    view = button;
                    button.setVisibility(View.VISIBLE);
                    button.setText(element.getSource());
            }
            setOnClick(element, view);
        }

    }

}
