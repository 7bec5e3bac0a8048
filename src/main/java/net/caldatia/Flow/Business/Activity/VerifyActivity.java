/*
 * Shows a business's six feature flags received through the launching Intent and lets the user
 * toggle each one. It then submits a report listing which flags now differ from the values it
 * started with. onCreate copies the extras into fields, and setView binds the views and calls
 * showCaract. Each change handler flips one field and calls showCaract again to repaint the
 * labels, the icon tints and the send button. The Intent extras stay the untouched baseline:
 * isEverythingOK and lookForData both re-read them to compare. send builds the report through
 * lookForData, and the API callback dataReceived closes the screen.
 */
package net.caldatia.Flow.Business.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Activity.Base.ActivityToolbarWithoutTitle;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.View.custom.TextViewBodyNGMid;
import net.caldatia.pojo.model.Report;

import ww.corp.caldatia.R;

public class VerifyActivity extends ActivityToolbarWithoutTitle implements ActivityForData {

    /**
     * name is shown in the header. idEst goes into the report and is 0 when the extra is absent.
     */
    private String name;
    private long idEst;

    /**
     * These are the user-editable current values. They start equal to the extras, and a missing
     * extra reads as false.
     */
    private boolean beer;
    private boolean bread;
    private boolean menu;
    private boolean face;
    private boolean adap;
    private boolean dessert;

    TextViewBodyNGBold nameTxt;

    TextViewBodyNGMid faceTxt;
    TextViewBodyNGMid breadTxt;
    TextViewBodyNGMid menuTxt;
    TextViewBodyNGMid beerTxt;
    TextViewBodyNGMid adapTxt;
    TextViewBodyNGMid dessertTxt;

    ImageView faceImg;
    ImageView breadImg;
    ImageView menuImg;
    ImageView beerImg;
    ImageView adapImg;
    ImageView dessertImg;

    /**
     * The six flags are copied from the extras before setView runs, because showCaract reads them
     * to render the first state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.business_verify_data);
        super.onCreate(savedInstanceState);

        name = getIntent().getStringExtra("name");
        idEst = getIntent().getLongExtra("idEst",0L);

        beer = getIntent().getBooleanExtra("beer", false);
        bread = getIntent().getBooleanExtra("bread", false);
        menu = getIntent().getBooleanExtra("menu", false);
        face = getIntent().getBooleanExtra("face", false);
        adap = getIntent().getBooleanExtra("adap", false);
        dessert = getIntent().getBooleanExtra("dessert", false);

        setView();
    }


    protected void setView() {

        // NO SHOW ACTION BAR
        findViewById(R.id.accion_toolbar).setVisibility(View.GONE);

        // Each cast assumes the layout declares that id with that view class; any other class
        // throws ClassCastException here.
        breadTxt = (TextViewBodyNGMid) findViewById(R.id.breadTxt);
        beerTxt = (TextViewBodyNGMid) findViewById(R.id.beerTxt);
        faceTxt = (TextViewBodyNGMid) findViewById(R.id.faceTxt);
        dessertTxt = (TextViewBodyNGMid) findViewById(R.id.dessertTxt);
        adapTxt = (TextViewBodyNGMid) findViewById(R.id.adapTxt);
        menuTxt = (TextViewBodyNGMid) findViewById(R.id.menuTxt);

        breadImg = (ImageView) findViewById(R.id.breadImg);
        beerImg = (ImageView) findViewById(R.id.beerImg);
        faceImg = (ImageView) findViewById(R.id.faceImg);
        dessertImg = (ImageView) findViewById(R.id.dessertImg);
        adapImg = (ImageView) findViewById(R.id.adapImg);
        menuImg = (ImageView) findViewById(R.id.menuImg);

        nameTxt = (TextViewBodyNGBold) findViewById(R.id.name_business);
        // name comes straight from the "name" extra and may be null when the Intent lacks it.
        nameTxt.setText(name);


        showCaract();
    }

    /**
     * Every feature is rendered the same way: a positive or negative string resource, and a gray
     * tint on the icon when false. Passing null clears the tint when true. Clearing is needed
     * because the same ImageView is repainted on every toggle.
     */
    public void showCaract() {
        breadTxt.setText(bread ? R.string.bread: R.string.no_bread);
        if(!bread)
            breadImg.setColorFilter( ContextCompat.getColor(this,R.color.gray));
        else
            breadImg.setColorFilter(null);

        beerTxt.setText(beer ? R.string.beer: R.string.no_beer);
        if(!beer)
            beerImg.setColorFilter( ContextCompat.getColor(this,R.color.gray));
        else
            beerImg.setColorFilter(null);

        faceTxt.setText(face ? R.string.face: R.string.no_face);
        if(!face)
            faceImg.setColorFilter( ContextCompat.getColor(this,R.color.gray));
        else
            faceImg.setColorFilter(null);

        menuTxt.setText(menu ? R.string.menu_apto: R.string.no_menu_apto);
        if(!menu)
            menuImg.setColorFilter( ContextCompat.getColor(this,R.color.gray));
        else
            menuImg.setColorFilter(null);

        adapTxt.setText(adap ? R.string.adap: R.string.no_adap);
        if(!adap)
            adapImg.setColorFilter( ContextCompat.getColor(this,R.color.gray));
        else
            adapImg.setColorFilter(null);

        dessertTxt.setText(dessert ? R.string.dessert: R.string.no_dessert);
        if(!dessert)
            dessertImg.setColorFilter( ContextCompat.getColor(this,R.color.gray));
        else
            dessertImg.setColorFilter(null);

        // isEverythingOK is true while every flag still matches its extra. So the send button
        // stays disabled and gray until at least one flag differs, and toggling that flag back
        // disables it again. Example: started with beer=true, one tap on beer gives beer=false,
        // isEverythingOK returns false, and the button is enabled in the accent color.
        boolean error = isEverythingOK();
        findViewById(R.id.send_button).setEnabled(!error);
        findViewById(R.id.send_button).setClickable(!error);
        findViewById(R.id.send_button).setBackgroundColor(getResources().getColor(error ? R.color.gray: R.color.accent));
    }

    /**
     * Each change handler flips exactly one flag and calls showCaract, which also re-evaluates the
     * send button. The View argument is not used.
     */
    public void changeMenu(View view) {
        menu = !menu;
        showCaract();
    }

    public void changeBread(View view) {
        bread = !bread;
        showCaract();
    }

    public void changeAdap(View view) {
        adap = !adap;
        showCaract();
    }

    public void changeFace(View view) {
        face = !face;
        showCaract();
    }

    public void changeBeer(View view) {
        beer = !beer;
        showCaract();
    }

    public void changeDessert(View view) {
        dessert = !dessert;
        showCaract();
    }

    /**
     * Each field is compared against a fresh getBooleanExtra with the same false default, so a
     * missing extra counts as false on both sides.
     */
    public boolean isEverythingOK() {
        return beer == getIntent().getBooleanExtra("beer", false)
                && menu == getIntent().getBooleanExtra("menu", false)
                && face == getIntent().getBooleanExtra("face", false)
                && adap == getIntent().getBooleanExtra("adap", false)
                && dessert == getIntent().getBooleanExtra("dessert", false)
                && bread == getIntent().getBooleanExtra("bread", false);

    }

    /**
     * Sends nothing when no flag differs, because lookForData only calls the API for a non-empty
     * result.
     */
    public void send(View view) {
        lookForData();
    }

    @Override
    public void lookForData() {
        // Appends one semicolon-terminated sentence per changed flag, in the fixed order beer,
        // menu, face, adap, dessert, bread. Example: only menu changed from false to true gives
        // "El menu cambia a: true;".
        String result = "";

        if(beer != getIntent().getBooleanExtra("beer", false)) {
            result += "Las cervezas cambian a: "+beer+";";
        }
        if(menu != getIntent().getBooleanExtra("menu", false)) {
            result += "El menu cambia a: "+menu+";";
        }
        if(face != getIntent().getBooleanExtra("face", false)) {
            result += "Asociaciones cambian a: "+face+";";
        }
        if(adap != getIntent().getBooleanExtra("adap", false)) {
            result += "Adaptaciones cambian a: "+adap+";";
        }
        if(dessert != getIntent().getBooleanExtra("dessert", false)) {
            result += "Postre cambia a: "+dessert+";";
        }
        if(bread != getIntent().getBooleanExtra("bread", false)) {
            result += "Pan Cambia a: "+bread+";";
        }

        // Only a non-empty text produces a Report, built from the text, the user's unique id and
        // idEst. It is handed to APIController with this activity as the ActivityForData that
        // receives the reply.
        if(!result.equals("")) {
            Report report = new Report(result,controlBD.getUserUniqueId(),idEst);
            APIController.execute(APIDataType.NEW_REPORT,report,getContext(),this);
        }

    }

    // Interface
    @Override
    public void dataReceived(Object...data) {
        // Any reply closes the screen, whatever data it carries.
        cancel(null);
    }

    /**
     * The View argument is not used, which is why dataReceived can pass null.
     */
    public void cancel(View view) {
        supportFinishAfterTransition();
    }
}
