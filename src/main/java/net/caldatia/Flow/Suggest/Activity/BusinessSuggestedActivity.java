/*
 * Shows one suggested business and lets the user vote yes or no on it. onCreate reads the business
 * passed in the intent, shows the loading view and starts FirstLoader, which asks APIController
 * for the full suggestion by its correlation id with this activity as the ActivityForData
 * receiver. dataReceived either fills the views through setViewCustom, which also wires the two
 * vote buttons, or closes the screen when no object arrives. A vote stores "Y" or "N" with the
 * correlation id in agreed, shows a progress dialog and runs Vote to send it.
 */
package net.caldatia.Flow.Suggest.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Activity.Base.CollapsedToolBar;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Business.Adapter.CaracteristicasAdapter;
import net.caldatia.Flow.Search.data.ListTipos;
import net.caldatia.Flow.Suggest.Adapter.AgreedAdapter;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.base.CeliKeyValueBase;
import net.caldatia.pojo.model.business.BusinessSuggested;

import ww.corp.caldatia.R;

public class BusinessSuggestedActivity extends CollapsedToolBar implements ActivityForData {

    private Context context;
    /**
     * Starts as the intent's copy, which is needed for its correlation id, and is replaced by the
     * loaded object in dataReceived.
     */
    private BusinessSuggested business;
    private ProgressDialog progressDialog;
    /**
     * The vote last chosen. Vote reads it from its background thread, so it must be set before
     * Vote is executed, as both listeners do.
     */
    private CeliKeyValueBase agreed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_suggested_profile);
        // The data stays hidden behind the loading view until setViewCustom swaps the two back.
        this.findViewById(R.id.data_layout).setVisibility(View.GONE);
        this.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        // The "business" extra must be present, because FirstLoader reads its correlation id.
        this.business = (BusinessSuggested) getIntent().getSerializableExtra("business");
        this.context = this;
        new FirstLoader().execute();
    }

    private void setViewCustom() {
        //caracteristicas
        GridView table = (GridView) findViewById(R.id.caracteristicas);
        table.setAdapter(new CaracteristicasAdapter(BusinessSuggestedActivity.this, business));
        //Personas que han dicho sí a la sugerencia
        GridView tableAgreed = (GridView) findViewById(R.id.agreeded);
        // The agreed-users list must be non-null. Its size drives both the count text and whether
        // that text is shown: zero users hides it.
        tableAgreed.setAdapter(new AgreedAdapter(BusinessSuggestedActivity.this, business.getUserAgreeded()));
        ((TextViewBodyNG) findViewById(R.id.num_agreed)).setText(business.getUserAgreeded().size() + " usuarios ya han dicho estar de acuerdo con esta sugerencia");
        ((TextViewBodyNG) findViewById(R.id.num_agreed)).setVisibility(business.getUserAgreeded().size() > 0 ? View.VISIBLE : View.GONE);

        LinearLayout phoneLayout = (LinearLayout)this.findViewById(R.id.phone_layout);
        TextView phoneNumber = (TextView)this.findViewById(R.id.phone_number);
        TextView web = (TextView)this.findViewById(R.id.web);
        LinearLayout webLayout = (LinearLayout)this.findViewById(R.id.web_layout);

        //Imagen negocio
        Loader.loadImageIntoViewNetwork(business.getPhoto(), (ImageView) this.findViewById(R.id.image_tool_bar),
                R.drawable.foto_generica, Loader.typeCreator.FIT);
        boolean showPhone = business.getPhone() != null && !business.getPhone().trim().equals("");
        boolean showWeb = business.getWeb() != null && !business.getWeb().trim().equals("") &&
                business.getWeb().startsWith("h");


        if (showPhone) {
            phoneNumber.setText(business.getPhone().trim());
        }else{
            phoneLayout.setVisibility(View.GONE);
        }
        if (showWeb) {
            web.setText(business.getWeb());
        }else{
            webLayout.setVisibility(View.GONE);
        }

        ((TextViewBodyNGBold) findViewById(R.id.name_business)).setText(business.getName());
        ((TextViewBodyNG) findViewById(R.id.address_type_bussiness)).setText(business.getAddress() + " / " + ListTipos.getInstance().getListaTipo(business.getKind()));
        TextViewBodyNG comment = ((TextViewBodyNG) findViewById(R.id.text_comment));
        // Only an empty, non-null comment hides the view; any other value is set as the text
        // unchanged.
        if (business.getComment() != null && business.getComment().equals("")) {
            comment.setVisibility(View.GONE);
        } else {
            comment.setText(business.getComment());
        }
        Loader.loadImageCircleIntoViewForceNetwork(business.getUser().getAvatar(), BusinessSuggestedActivity.this, ((ImageView) this.findViewById(R.id.user_profile_photo)), R.drawable.ic_action_profile);
        ((TextViewBodyNG) findViewById(R.id.user_profile_name)).setText("Recomendado por " + business.getUser().getFirstName() + " " + business.getUser().getLastName());
        this.findViewById(R.id.data_layout).setVisibility(View.VISIBLE);
        this.findViewById(R.id.loading).setVisibility(View.GONE);
        // Listeners are attached only after the data is shown, so a vote always uses the loaded
        // correlation id. A later call replaces the earlier listeners.
        setListener();
    }


    private void setListener() {
        findViewById(R.id.LeftTextViewL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button sends "N" and the right button sends "Y", each paired with the
                // suggestion's correlation id.
                agreed = new CeliKeyValueBase("N", business.getCorrelationId());
                showDialog();
                new BusinessSuggestedActivity.Vote().execute();
            }
        });
        findViewById(R.id.RightTextViewL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = new CeliKeyValueBase("Y", business.getCorrelationId());
                showDialog();
                new BusinessSuggestedActivity.Vote().execute();
            }
        });
    }

    @Override
    public void dataReceived(Object... objects) {
        // A null or empty result dismisses any vote dialog and closes the screen. Otherwise the
        // first object replaces business and the views are rebuilt.
        if (objects != null && objects.length > 0) {
            this.business = (BusinessSuggested) objects[0];
            setViewCustom();
        } else {
            hideProgressDialog();
            supportFinishAfterTransition();
        }
    }

    @Override
    public void lookForData() {
    }

    /**
     * Builds a new dialog for each vote and blocks dismissal by touches outside it.
     */
    private void showDialog() {
        progressDialog = new ProgressDialog(context);
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(getResources().getString(R.string.voted));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Null-safe, so it can run even when no vote dialog was ever created.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the VOTE_SUGGESTED call off the main thread with the current agreed value, passing the
     * activity both as context and as receiver.
     */
    public class Vote extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {

            APIController.execute(APIDataType.VOTE_SUGGESTED, BusinessSuggestedActivity.this.agreed,
                    BusinessSuggestedActivity.this, BusinessSuggestedActivity.this);
            return true;
        }
    }

    /**
     * Requests the full suggestion by correlation id off the main thread, with this activity as
     * the ActivityForData receiver.
     */
    public class FirstLoader extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {

            APIController.execute(APIDataType.GET_SUGGESTED_BUSINESS, BusinessSuggestedActivity.this.business.getCorrelationId(), (ActivityForData) BusinessSuggestedActivity.this);
            return true;
        }
    }
}
