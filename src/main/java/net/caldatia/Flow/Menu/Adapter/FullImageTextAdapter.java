/*
 * Renders a full-image menu from the menu's elements: a header image with an optional title, a
 * text body, any number of buttons, and optional colors, image sizing and a close icon.
 * setActivity stores the activity and the menu. setHolders then swaps in
 * activity_menu_full_image_text and wires the toolbar, and customizeView walks the elements in
 * order. Button colors are collected during the walk and applied only at the end, so the accent
 * elements may come before or after the buttons.
 */
package net.caldatia.Flow.Menu.Adapter;

import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.caldatia.MyApplication;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.menu.MenuActivity;
import net.caldatia.pojo.model.menu.MenuElement;

import ww.corp.caldatia.R;

public class FullImageTextAdapter extends MenuAdapter {

    private LinearLayout buttonLayout;
    private TextViewBodyNG         content;
    private ImageView              imagenToolBar;
    private TextViewBodyNGBold        title;
    private ButtonBodyNG button;

    @Override
    public void setActivity(AppCompatActivity activity, MenuActivity menuActivity) {
        super.setActivity(activity, menuActivity);
        setContentView();
    }

    private void setContentView() {
        setHolders();
        customizeView();
    }

    /**
     * The layout must be set before super.setHolders, because that method looks up the toolbar in
     * the current content view.
     */
    protected void setHolders() {
        activity.setContentView(R.layout.activity_menu_full_image_text);
        super.setHolders();
        content = (TextViewBodyNG) activity.findViewById(R.id.content);
        imagenToolBar = (ImageView) activity.findViewById(R.id.image);
        button = (ButtonBodyNG) activity.findViewById(R.id.button);
        buttonLayout = (LinearLayout) activity.findViewById(R.id.layout_button);
        title = (TextViewBodyNGBold) activity.findViewById(R.id.title);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    private void customizeView() {

        Map<String, View> holderForId = new HashMap<>();
        List<ButtonBodyNG> buttonList=new ArrayList<>();

        // view is not reset per element. An element that sets no view, such as a color or image
        // entry, is passed to setOnClick with the view from the most recent text or button
        // element, or null if none has come yet.
        View view = null;

        // Both stay null unless accentColor or accentTextColor elements appear; the buttons then
        // keep their own style.
        Integer buttonBackground = null;
        Integer buttonText = null;
        for (MenuElement element : menuActivity.getElements()) {
            switch(element.getType()) {
                case "text":
                    content.setText(element.getSource());
                    view = content;
                    break;
                case "image":
                    // source is "imageUrl#title"
                    String[] split = element.getSource().split("#");
                    // For example, "a.jpg#Hi" gives split[0] "a.jpg" and the title "Hi". "a.jpg"
                    // and "a.jpg#" both give a single part, since split drops trailing empty
                    // strings, so the title view is left as it was.
                    if(split.length>1){
                        title.setText(split[1]);
                        title.setVisibility(View.VISIBLE);
                    }

                    Loader.loadImageIntoView(split[0], activity, imagenToolBar, R.drawable.cover_business_image_light);
                    break;
                case "button":
                    // The first button element reuses the button already in the layout; each later
                    // one gets a new ButtonNG-styled button appended to layout_button.
                    if(buttonList.size()==0){
                        view = button;
                        button.setVisibility(View.VISIBLE);
                        button.setText(element.getSource());
                        buttonList.add(button);
                    }
                    else {
                        ButtonBodyNG myButton
                                = new ButtonBodyNG(new ContextThemeWrapper(activity,R.style.ButtonNG));
                        view = myButton;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        myButton.setLayoutParams(layoutParams);
                        myButton.setText(element.getSource());
                        buttonLayout.addView(myButton);
                        buttonList.add(myButton);
                    }
                    break;
                case "backgroundColor":
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException on anything else, which ends the walk.
                    activity.findViewById(R.id.container).setBackgroundColor(Color.parseColor(element.getSource()));
                    activity.getWindow().setNavigationBarColor(Color.parseColor(element.getSource()));
                    activity.getWindow().setStatusBarColor(Color.parseColor(element.getSource()));
                    break;
                case "textColor":
                    content.setTextColor(Color.parseColor(element.getSource()));
                    title.setTextColor(Color.parseColor(element.getSource()));
                    break;
                case "accentColor":
                    buttonBackground = Color.parseColor(element.getSource());
                    break;
                case "accentTextColor":
                    buttonText = Color.parseColor(element.getSource());
                    break;
                case "closeable":
                    // Replaces the up arrow with a cross at the toolbar's end that finishes the
                    // activity when tapped.
                    ImageView closeImage = new ImageView(MyApplication.getAppContext());
                    closeImage.setImageResource(R.drawable.ic_action_cross);
                    Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                            Toolbar.LayoutParams.WRAP_CONTENT,
                            Toolbar.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.END;
                    // Margin values here are in pixels, not dp.
                    layoutParams.setMarginEnd(16);
                    closeImage.setLayoutParams(layoutParams);
                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.supportFinishAfterTransition();
                        }
                    });
                    Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
                    toolbar.addView(closeImage);
                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    activity.getSupportActionBar().setHomeButtonEnabled(false);
                    break;
                case "imageSize":
                    // The source is a pixel height parsed as an int; for example "300" makes the
                    // image 300 px tall. A non-numeric value throws NumberFormatException.
                    imagenToolBar.getLayoutParams().height=Integer.parseInt(element.getSource());
                    break;

            }
            setOnClick(element, view);
        }


        // Covers both the layout's own button and the ones added to layout_button.
        for (ButtonBodyNG currentCellButton : buttonList) {
            if (buttonBackground != null) currentCellButton.setBackgroundColor(buttonBackground);
            if (buttonText != null) currentCellButton.setTextColor(buttonText);
        }

    }
}
