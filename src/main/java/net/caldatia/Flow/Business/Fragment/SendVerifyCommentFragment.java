/*
 * Shows six yes/no features of a business, lets the user flip each one, and, when the answers
 * differ from the business record, sends the differences as a report before handing control back
 * to the host. The six booleans start as the business fields compared against "S"; each change
 * method flips one flag and calls showCaract, which redraws all six labels and icons and relabels
 * the send button. isEverythingOK and lookForData compare the flags with the same business fields,
 * so the button text and what gets sent agree. The host must implement ActivityForData, and
 * onSaveInstanceState with onCreate carry the business, name, id and flags across recreation.
 */
package net.caldatia.Flow.Business.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.View.custom.TextViewBodyNGMid;
import net.caldatia.pojo.model.Report;
import net.caldatia.pojo.model.business.Business;
import net.caldatia.pojo.model.comment.Comment;

import ww.corp.caldatia.R;

public class SendVerifyCommentFragment extends Fragment implements ActivityForData {

    ImageView dessertImg,adapImg,beerImg,faceImg,menuImg,breadImg;
    TextViewBodyNGBold nameTxt;
    TextViewBodyNGMid menuTxt, adapTxt, dessertTxt,faceTxt,beerTxt,breadTxt;
    private LinearLayout container;
    private Button sendRate;
    private ProgressBar progressBar;
    private Comment comment;
    private Business business;
    private String name;
    private long idEst;
    /**
     * The six flags hold the user's current answers; business keeps the stored values and is only
     * read, so the two are compared and never merged.
     */
    private boolean bread;
    private boolean beer;
    private boolean menu;
    private boolean face;
    private boolean adap;
    private boolean dessert;

    /**
     * For the fragment manager, which builds the fragment again after a rotation or a process
     * restore; onCreate then takes back the business, the name, the id and the flags as shown.
     */
    public SendVerifyCommentFragment() {
    }

    /**
     * Reached through newInstance. Unlike the other two fragments it puts nothing into the
     * arguments, so after recreation only what onSaveInstanceState wrote comes back. Any business
     * value other than "S" yields false.
     */
    private SendVerifyCommentFragment(Comment comment, Business business) {
        this.comment=comment;
        this.business=business;
        this.name=comment.getName();
        this.idEst=comment.getIdEst();
        this.bread=business.getBread().equals("S");
        this.beer=business.getBeer().equals("S");
        this.menu=business.getMenu().equals("S");
        this.face=business.getFace().equals("S");
        this.adap=business.getAdap().equals("S");
        this.dessert=business.getDessert().equals("S");
    }

    public static SendVerifyCommentFragment newInstance(Comment comment, Business business) {
        return new SendVerifyCommentFragment(comment,business);
    }

    protected void getData() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when there is saved state, since on first creation the constructor already
        // filled the fields. The array order bread, beer, menu, face, adap, dessert must match the
        // one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            business = (Business) savedInstanceState.getSerializable("business");
            name = savedInstanceState.getString("name");
            idEst = savedInstanceState.getLong("idEst");
            boolean[] flags = savedInstanceState.getBooleanArray("flags");
            bread = flags[0]; beer = flags[1]; menu = flags[2]; face = flags[3]; adap = flags[4]; dessert = flags[5];
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("business", business);
        outState.putString("name", name);
        outState.putLong("idEst", idEst);
        // The flags travel in one array whose index order must match the read in onCreate.
        outState.putBooleanArray("flags", new boolean[]{bread, beer, menu, face, adap, dessert});
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.opinion_fragment_verify, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // container is the LinearLayout inside the inflated view, and setView looks up every child
        // view from it.
        this.container=v.findViewById(R.id.container);


        setView();
        return v;
    }


    /**
     * All twelve labels and icons are looked up before showCaract, which needs every one of them;
     * the six change buttons and the send button are then wired to the methods below.
     */
    private void setView() {


        progressBar = container.findViewById(R.id.progressbar);
        sendRate = container.findViewById(R.id.button_comment);

        breadTxt = container.findViewById(R.id.breadTxt);
        beerTxt = container.findViewById(R.id.beerTxt);
        faceTxt = container.findViewById(R.id.faceTxt);
        dessertTxt = container.findViewById(R.id.dessertTxt);
        adapTxt = container.findViewById(R.id.adapTxt);
        menuTxt = container.findViewById(R.id.menuTxt);

        breadImg = container.findViewById(R.id.breadImg);
        beerImg = container.findViewById(R.id.beerImg);
        faceImg = container.findViewById(R.id.faceImg);
        dessertImg = container.findViewById(R.id.dessertImg);
        adapImg = container.findViewById(R.id.adapImg);
        menuImg = container.findViewById(R.id.menuImg);

        nameTxt=container.findViewById(R.id.name_business);
        nameTxt.setText(name);

        container.findViewById(R.id.changeBread).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBread(v);
            }
        });
        container.findViewById(R.id.changeAdap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAdap(v);
            }
        });
        container.findViewById(R.id.changeBeer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBeer(v);
            }
        });
        container.findViewById(R.id.changeDessert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDessert(v);
            }
        });
        container.findViewById(R.id.changeFace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFace(v);
            }
        });
        container.findViewById(R.id.changeMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMenu(v);
            }
        });
        container.findViewById(R.id.button_comment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                send(v);
            }
        });

        showCaract();
    }

    /**
     * Each flag picks between a positive and a negative string, and a false flag tints its icon
     * gray while a true one clears the tint. The button reads done when every flag still matches
     * the business and send_report otherwise: flipping beer off on a business whose beer is "S"
     * turns it to send_report, and flipping it back restores done.
     */
    public void showCaract() {

        breadTxt.setText(bread?R.string.bread:R.string.no_bread);
        if(!bread) breadImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        else breadImg.setColorFilter(null);

        beerTxt.setText(beer?R.string.beer:R.string.no_beer);
        if(!beer) beerImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        else beerImg.setColorFilter(null);

        faceTxt.setText(face?R.string.face:R.string.no_face);
        if(!face) faceImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        else faceImg.setColorFilter(null);

        menuTxt.setText(menu?R.string.menu_apto:R.string.no_menu_apto);
        if(!menu) menuImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        else menuImg.setColorFilter(null);

        adapTxt.setText(adap?R.string.adap:R.string.no_adap);
        if(!adap) adapImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        else adapImg.setColorFilter(null);

        dessertTxt.setText(dessert?R.string.dessert:R.string.no_dessert);
        if(!dessert) dessertImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        else dessertImg.setColorFilter(null);

        boolean everythingOK= isEverythingOK();

        // button_comment is the same view already held in sendRate.
        Button buttonComment=(Button) container.findViewById(R.id.button_comment);
        buttonComment.setText(getText(everythingOK?R.string.done:R.string.send_report));

    }


    /**
     * Each change method flips one flag and redraws everything, so two flips return a flag to its
     * stored value.
     */
    public void changeMenu(View v) {
        this.menu=!this.menu;
        showCaract();
    }

    public void changeBread(View v) {
        this.bread=!this.bread;
        showCaract();
    }

    public void changeAdap(View v) {
        this.adap=!this.adap;
        showCaract();
    }


    public void changeFace(View v) {
        this.face=!this.face;
        showCaract();
    }

    public void changeBeer(View v) {
        this.beer=!this.beer;
        showCaract();
    }

    public void changeDessert(View v) {
        this.dessert=!this.dessert;
        showCaract();
    }
    /**
     * Any single mismatch returns false, so the order of the checks does not change the result.
     */
    public boolean isEverythingOK() {

        if(this.beer!=business.getBeer().equals("S")) return false;

        if(this.menu!=business.getMenu().equals("S")) return false;

        if(this.face!=business.getFace().equals("S")) return false;

        if(this.adap!=business.getAdap().equals("S")) return false;

        if(this.dessert!=business.getDessert().equals("S")) return false;

        if(this.bread!=business.getBread().equals("S")) return false;

        return true;
    }

    public void send(View v) {
        lookForData();
    }

    @Override
    public void lookForData() {
        String errores = "";

        // Each flag that differs from the business appends a fixed text with its new value as true
        // or false and a closing ";", so flipping beer and bread gives two entries, beer first, in
        // the order of these checks.
        if(this.beer!=business.getBeer().equals("S")) errores +="Las cervezas cambian a: "+this.beer+";";

        if(this.menu!=business.getMenu().equals("S")) errores +="El menu cambia a: "+this.menu+";";

        if(this.face!=business.getFace().equals("S")) errores +="Asociaciones cambian a: "+this.face+";";

        if(this.adap!=business.getAdap().equals("S")) errores +="Adaptaciones cambian a: "+this.adap+";";

        if(this.dessert!=business.getDessert().equals("S")) errores +="Postre cambia a: "+this.dessert+";";

        if(this.bread!=business.getBread().equals("S")) errores +="Pan Cambia a: "+this.bread+";";


        // An empty string means nothing changed, and the host is told directly; otherwise a Report
        // with the text, the user's unique id and idEst is sent, with this fragment passed as the
        // callback so its dataReceived forwards the result.
        if(!errores.equals("")){
            progressBar.setVisibility(View.VISIBLE);
            sendRate.setEnabled(false);
            sendRate.setText(R.string.doSending);
            Report report=new Report(errores,controlBD.getUserUniqueId(),idEst);
            APIController.execute(APIDataType.NEW_REPORT,report,getContext(),this);
            return;
        }
        ((ActivityForData)getActivity()).dataReceived();
    }

    /**
     * Passes the received objects straight on to the host activity.
     */
    @Override
    public void dataReceived(Object... objects) {
        ((ActivityForData)getActivity()).dataReceived(objects);
    }
}
