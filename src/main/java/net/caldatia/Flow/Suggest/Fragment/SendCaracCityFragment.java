/*
 * Lets the user toggle six yes/no features of a business (bread, beer, menu, face, adap, dessert)
 * and send them. The constructor takes the starting flags from the business's stored "S" values
 * and resets company, comment and kids. Each change method flips one flag and calls showCaract,
 * which redraws all six labels and icons. showCaract also labels the send button by comparing the
 * flags with the business's stored values. send writes the flags back as "S" or "-", saves the
 * business as JSON in default shared preferences and passes it to the activity through
 * ActivityForData.
 */
package net.caldatia.Flow.Suggest.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Suggest.Model.SuggestedPreferences;
import net.caldatia.MyApplication;
import net.caldatia.Utils.Actions;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.View.custom.TextViewBodyNGMid;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

public class SendCaracCityFragment extends Fragment{
    ViewGroup container;
    Business business;
    private Button sendRate;
    private ProgressBar progressBar;

    /**
     * Working copies of the six features; the business keeps its stored values until send writes
     * these back.
     */
    private boolean bread;
    private boolean beer;
    private boolean menu;
    private boolean face;
    private boolean adap;
    private boolean dessert;

    TextViewBodyNGMid breadTxt;
    TextViewBodyNGMid beerTxt;
    TextViewBodyNGMid faceTxt;
    TextViewBodyNGMid menuTxt;
    TextViewBodyNGMid adapTxt;
    TextViewBodyNGMid dessertTxt;

    ImageView breadImg;
    ImageView beerImg;
    ImageView faceImg;
    ImageView menuImg;
    ImageView adapImg;
    ImageView dessertImg;

    public SendCaracCityFragment() {
    }

    /**
     * Stored values count as true only when exactly "S"; null or anything else starts as false.
     * Business is kept in the arguments too, where onCreateView finds it when the system makes the
     * fragment anew through the no-argument constructor.
     */
    public SendCaracCityFragment(Business business) {
        this.business = business;
        bread = business.getBread()!= null && business.getBread().equals("S");
        beer = business.getBeer()!= null && business.getBeer().equals("S");
        menu = business.getMenu()!= null && business.getMenu().equals("S");
        face = business.getFace()!= null && business.getFace().equals("S");
        adap = business.getAdap()!= null && business.getAdap().equals("S");
        dessert = business.getDessert()!= null && business.getDessert().equals("S");
        // Each time this constructor runs, company and kids become "-" and comment becomes empty,
        // before the business is stored in the arguments.
        business.setCompany("-");
        business.setComment("");
        business.setKids("-");
        setArguments(new Bundle());
        getArguments().putSerializable("business", business);
    }
    public static SendCaracCityFragment newInstance(Business business) {
        return new SendCaracCityFragment(business);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        if (business == null) business = (Business) getArguments().getSerializable("business");
        View rootView  = inflater.inflate(R.layout.opinion_fragment_verify, container, false);
        this.container = (ViewGroup) rootView.findViewById(R.id.container);

        TextViewBodyNGBold valora = rootView.findViewById(R.id.name_business);
        valora.setText(getText(R.string.suggesting) + " " + business.getName() + " - CARACTERISTICAS");

        Actions.hideKeyboard(getActivity());


        // These lookups go through container rather than rootView, so the views must sit inside
        // R.id.container.
        progressBar = (ProgressBar)  this.container.findViewById(R.id.progressbar);
        sendRate =  this.container.findViewById(R.id.button_comment);

        breadTxt =  this.container.findViewById(R.id.breadTxt);
        beerTxt =  this.container.findViewById(R.id.beerTxt);
        faceTxt =  this.container.findViewById(R.id.faceTxt);
        dessertTxt =  this.container.findViewById(R.id.dessertTxt);
        adapTxt =  this.container.findViewById(R.id.adapTxt);
        menuTxt =  this.container.findViewById(R.id.menuTxt);

        breadImg =  this.container.findViewById(R.id.breadImg);
        beerImg =  this.container.findViewById(R.id.beerImg);
        faceImg =  this.container.findViewById(R.id.faceImg);
        dessertImg =  this.container.findViewById(R.id.dessertImg);
        adapImg =  this.container.findViewById(R.id.adapImg);
        menuImg =  this.container.findViewById(R.id.menuImg);

        TextViewBodyNGMid addCaract = this.container.findViewById(R.id.add_caract);
        addCaract.setText(R.string.add_caracteristicas);

        // Each change view toggles exactly one flag; the six listeners differ only in the method
        // they call.
        this.container.findViewById(R.id.changeBread).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeBread(view);
            }
        });

        this.container.findViewById(R.id.changeAdap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeAdap(view);
            }
        });

        this.container.findViewById(R.id.changeBeer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeBeer(view);
            }
        });

        this.container.findViewById(R.id.changeDessert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDessert(view);
            }
        });

        this.container.findViewById(R.id.changeFace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFace(view);
            }
        });

        this.container.findViewById(R.id.changeMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMenu(view);
            }
        });


        // This is the same view as sendRate, so a click always runs send, whichever label it
        // shows.
        this.container.findViewById(R.id.button_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send(view);
            }
        });


        // showCaract must run only after every view above is found, since it writes to all of
        // them.
        showCaract();

        return rootView;
    }

    /**
     * A false feature gets the gray color filter and a true one has its filter cleared, so
     * toggling back restores the icon's own colors.
     */
    public void showCaract(){

        breadTxt.setText(bread ? R.string.bread : R.string.no_bread);
        if(!bread) {
            breadImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        }else {
            breadImg.setColorFilter(null);
        }

        beerTxt.setText(beer ? R.string.beer : R.string.no_beer);
        if(!beer) {
            beerImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        }else {
            beerImg.setColorFilter(null);
        }

        faceTxt.setText(face ? R.string.face : R.string.no_face);
        if(!face) {
            faceImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        }else {
            faceImg.setColorFilter(null);
        }

        menuTxt.setText(menu ? R.string.menu_apto : R.string.no_menu_apto);
        if(!menu) {
            menuImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        }else {
            menuImg.setColorFilter(null);
        }

        adapTxt.setText(adap ? R.string.adap : R.string.no_adap);
        if(!adap) {
            adapImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        }else {
            adapImg.setColorFilter(null);
        }

        dessertTxt.setText(dessert ? R.string.dessert : R.string.no_dessert);
        if(!dessert) {
            dessertImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        }else {
            dessertImg.setColorFilter(null);
        }

        // The label is done while no flag differs from the stored values, and send once any does.
        // For example, with beer stored as "S" and the rest null, turning bread on gives true
        // against false, so the button reads send.
        boolean everythingOK = isEverythingOK();

        Button button = container.findViewById(R.id.button_comment);
        button.setText(getText(everythingOK ? R.string.done : R.string.send));

    }

    /**
     * Every toggle redraws all six features and the button label, not just the one that changed.
     */
    public void changeMenu(View view){
        menu = !menu;
        showCaract();

    }
    public void changeBread(View view){
        bread = !bread;
        showCaract();

    }

    public void changeAdap(View view){
        adap = !adap;
        showCaract();

    }

    public void changeFace(View view){
        face = !face;
        showCaract();

    }

    public void changeBeer(View view){
        beer = !beer;
        showCaract();

    }

    public void changeDessert(View view){
        dessert = !dessert;
        showCaract();
    }

    /**
     * Each stored value is read by the constructor's rule: only "S" is true, and null or anything
     * else is false. With beer stored as "S" and the beer flag toggled off, the first comparison
     * is false and so is the result.
     */
    public boolean isEverythingOK(){

        return beer == (business.getBeer()!= null && business.getBeer().equals("S"))

                && menu == (business.getMenu()!= null && business.getMenu().equals("S"))

                && face == (business.getFace()!= null && business.getFace().equals("S"))

                && adap == (business.getAdap()!= null && business.getAdap().equals("S"))

                && dessert == (business.getDessert()!= null && business.getDessert().equals("S"))

                && bread == (business.getBread()!= null && business.getBread().equals("S"));

    }

    public void send(View view){

        // False features are written as "-", not null, so the constructor's rule reads them back
        // as false.
        business.setMenu(menu ? "S" : "-");
        business.setDessert(dessert ? "S" : "-");
        business.setBeer(beer ? "S": "-");
        business.setBread(bread ? "S" : "-");
        business.setAdap(adap ? "S": "-");
        business.setFace(face ? "S" : "-");

        Gson gson = new Gson();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        // The key is the same one the other suggest fragments use, so this overwrites the earlier
        // saved business.
        sharedPreferences.edit().putString(SuggestedPreferences.name,gson.toJson(business)).apply();

        ((ActivityForData) getActivity()).dataReceived(business);

    }



}
