/*
 * Collects free text and sends it either as tags for a new favourite or as a report on a business,
 * depending on how the dialog was set up before it was shown. The setIdEst overloads store the
 * business id and mode, and onCreateView reads them when it builds the screen. In favourite mode
 * the button posts NEW_FAV, adds the business to the local favourites and refreshes the host's
 * favourites menu. In report mode only registered users can send, and empty text sends nothing.
 */
package net.caldatia.Common.Design.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.View.Handler.CustomDesign;
import net.caldatia.pojo.model.Fav;
import net.caldatia.pojo.model.Report;
import net.caldatia.pojo.model.base.SessionEst;

import ww.corp.caldatia.R;

public class EditNameDialog extends DialogFragment {

    Long idEst;
    private EditText mEditText;
    EditText edit_tags;
    View view;
    Context context;
    EditNameDialog editName;
    private String nombre;

    private boolean comentario =false;
    /**
     * Must run before the dialog is shown, because onCreateView reads comentario and idEst when it
     * wires the button.
     */
    public void setIdEst(boolean isReclamo, Long idEst,String nombre) {
        this.comentario =isReclamo;
        this.nombre=nombre;
        this.idEst = idEst;
    }
    /**
     * Leaves comentario as it is, so the dialog stays in favourite mode unless the three-argument
     * overload set report mode on this instance earlier.
     */
    public void setIdEst( Long idEst,String nombre) {
        this.idEst = idEst;
        this.nombre=nombre;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.custom_dialog_tags, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mEditText = view.findViewById(R.id.tags);

        getDialog().setContentView(R.layout.custom_dialog_tags);

        // Lets the anonymous click listeners dismiss this dialog.
        editName = this;

        mEditText.setTypeface(CustomDesign.getTypeFace());

        TextView text1 = view.findViewById(R.id.textView1);
        text1.setTypeface(CustomDesign.getTypeFace());

        // Report mode clears the label above the field and replaces the field's hint with the
        // report prompt.
        if(comentario) {
            text1.setText("");

            mEditText.setHint(MyApplication.getResourceString(R.string.sendReport));

        }

        TextView textTitle = view.findViewById(R.id.title);
        textTitle.setTypeface(CustomDesign.getTypeFace());

        context = getActivity();

        Button editNameOk = view.findViewById(R.id.btnEnviaTags);
        // Same id as mEditText, so both fields hold the same EditText.
        edit_tags = view.findViewById(R.id.tags);
        if(!comentario) {
            editNameOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editName.dismiss();
                    // Closes the dialog first, then sends the typed tags with the session and
                    // business id. The cast below requires the host activity to be a
                    // BusinessActivity.
                    APIController.execute(APIDataType.NEW_FAV, new Fav(new SessionEst(controlBD.getSessionData(), idEst), edit_tags.getText().toString()), getActivity());
                    controlBD.addFav(controlBD.getBusiness(idEst));
                    ((BusinessActivity) getActivity()).trataMenuFavoritos();
                }
            });
        }else {
            TextView title = view.findViewById(R.id.title);
            title.setText(MyApplication.getResourceString(R.string.edit));

            editNameOk.setText(MyApplication.getResourceString(R.string.Envia));

        // Replaces any earlier listener. Unregistered users get the not-logged alert instead, and
        // the dialog stays open.
        editNameOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserFunctions.isRegister()) {
                    editName.dismiss();
                    String tags = edit_tags.getText().toString();
                    // Blank text closes the dialog without sending a report.
                    if (!tags.equals(""))
                        APIController.execute(APIDataType.NEW_REPORT, new Report(tags, controlBD.getUserUniqueId(), idEst), context);
                } else
                    Alertas.alertNologged((BusinessActivity) getActivity());
            }

        });
        }
        return view;
    }
}
