/*
 * Collects a numeric rating from a seek bar and a free-text comment for one business, shows a
 * confirmation dialog that spells out both, and on acceptance sends them as a new comment through
 * APIController. The business name, starting rating, starting text and business id come from an
 * Intent that getData reads before the layout is inflated. setView binds the seek bar to the
 * val_text label and the text box to a counter of characters left, and sendRate later reads those
 * two views back instead of keeping its own copies. After sending, the built Comment is also
 * handed to the host, which must be an OpinionActivity.
 */
package net.caldatia.Flow.Business.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Flow.Business.Activity.OpinionActivity;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.View.custom.TextViewBodyNGMid;
import net.caldatia.pojo.model.comment.Comment;

import ww.corp.caldatia.R;

public class SendCommentFragment extends Fragment{

    EditText editText;
    SeekBar seekBar;
    /**
     * val is the starting rating from the intent and the seek bar's first progress; idEst is the
     * business id copied into the Comment.
     */
    protected Long val,idEst;
    String comentario;
    private String nombre;
    private ProgressBar progressBar;
    /**
     * Filled by sendRate from the label text; 0 means no rating was given.
     */
    Long rate;
    String email;
    String unique_id;
    TextViewBodyNGMid val_text;
    String comment;
    ViewGroup container;
    private ButtonBodyNG sendRate;
    TextViewBodyNGBold valora;
    /**
     * Characters still allowed out of 1000, set by setView and the text watcher and checked by
     * sendRate; being static, it is shared by every instance and holds the value from the last
     * text change in any of them.
     */
    private static float charactersLeft=1000;
    private Intent intent;

    /**
     * For the fragment manager, which builds the fragment again after a rotation or a process
     * restore; getData then takes the intent from the arguments.
     */
    public SendCommentFragment() {
    }

    /**
     * The intent is kept in this field, read in getData, and in the fragment's arguments bundle.
     */
    public SendCommentFragment(Intent intent) {
        this.intent=intent;
        setArguments(new Bundle());
        getArguments().putParcelable("intent", intent);
    }

    public static SendCommentFragment newInstance(Intent intent) {
        return new SendCommentFragment(intent);
    }

    /**
     * Takes the intent from the arguments when the field is empty, as after the no-argument
     * constructor; missing extras give 0 for val and idEst and null for the strings. It must run
     * before the layout is used, since onCreateView reads nombre and setView reads val.
     */
    protected void getData() {
        if (intent == null) intent = getArguments().getParcelable("intent");
        rate=0L;
        comentario=null;
        val=this.intent.getLongExtra("val",0L);
        comentario=this.intent.getStringExtra("com");
        nombre=this.intent.getStringExtra("nombre");
        idEst=this.intent.getLongExtra("idEst",0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getData();
        View v = inflater.inflate(
                R.layout.opinion_fragment_add_comment, container, false);

        // Every later findViewById in setView and sendRate starts from this inner container, so it
        // has to be set before setView runs.
        this.container=v.findViewById(R.id.container);
        progressBar = v.findViewById(R.id.progressbar);
        sendRate = v.findViewById(R.id.button_comment);
        sendRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRate();

            }
        });
        valora = v.findViewById(R.id.valora);
        // If the nombre extra was missing, string concatenation prints "null" after the rate text.
        valora.setText(getResources().getText(R.string.rate) + " " + nombre);

        setView();
        return v;
    }

    /**
     * Checks, in order, that a user is registered, that the text is within the limit, and that
     * there is something to send, building the confirmation message along the way; nothing goes to
     * the API until the dialog's positive button is pressed.
     */
    private void sendRate() {
        if(!UserFunctions.isRegister()){
            Alertas.alertNologged(getActivity());
            return;
        }
        // With 1003 characters typed, charactersLeft is -3, so the too-long alert is shown and
        // nothing is sent; exactly 1000 characters gives 0 and passes.
        if((charactersLeft)<0){
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.Vote))
                    .setMessage(getResources().getString(R.string.tooLong))
                    .setIcon(R.drawable.uno)
                    .setPositiveButton(android.
                            R.string.ok, null)
                    .show();
            return;
        }

        email=controlBD.getUser().getEmail();
        unique_id=controlBD.getUser().getUnique_id();
        //REALIZAMOS LA REVISON DE TODA LA INFORMACION QUE VA A ENVIAR
        String votacion = getResources().getString(R.string.vote0)+" ";
        // The label shows "-" for a rating of 0, so "-" maps to null here and then to 0 below;
        // with the seek bar at 4 the label reads "4", rate becomes 4 and the vote1 part with 4 is
        // added to the message.
        rate =(!val_text.getText().equals("-"))?Long.parseLong((String)val_text.getText()):null;
        if(rate !=null && rate >0){
            votacion +=getResources().getString(R.string.vote1)+" "+ rate +" ";
        }
        else{
            rate=0L;
        }


        comment = ((EditText)container.findViewById(R.id.editText)).getText().toString();

        // The "and" joiner is added only when both a rating and a text are present, so rating 4
        // with text gives vote0, vote1 4, and, vote2 "text", then vote3 and the name.
        if(!comment.equals("")){
            if(rate !=null && rate >0) {
                votacion += getResources().getString(R.string.and)+" ";
            }
            votacion +=getResources().getString(R.string.vote2)+" "+ "\""+comment +"\" ";
        }

        // The message is built in full before the empty check that follows, so empty text with
        // rating 0 ends the method with no dialog shown.
        votacion+=getResources().getString(R.string.vote3)+" "+nombre+"."+getResources().getString(R.string.correcto);

        //SI NO HAY COMENTARIO Y NO HAY VALORACION NO HACEMOS NADA
        if(comment.equals("")  && rate <=0) return;

        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.Vote))
                .setMessage(votacion)
                .setIcon(R.drawable.uno)
                .setPositiveButton(android.
                        R.string.yes, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The button is disabled and relabelled so it cannot be pressed again
                        // while the request runs.
                        progressBar.setVisibility(View.VISIBLE);
                        sendRate.setEnabled(false);
                        sendRate.setText(R.string.doSending);
                        sendRate.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_button_light));
                        // Uses rate and the text that sendRate stored in fields before opening the
                        // dialog; the third argument is null and the encoded file list is set to
                        // an empty list.
                        Comment comment=new Comment(rate, SendCommentFragment.this.comment,null,idEst,nombre,unique_id);
                        comment.setEncodedFiles(new ArrayList<>());
                        APIController.execute(APIDataType.NEW_COMMENT,comment, getActivity());
                        ((OpinionActivity)getActivity()).setComment(comment);
                    }})
                .setNegativeButton(android.
                        R.string.no, null).show();
    }


    /**
     * The seek bar starts at val and changeValoracion is called once by hand so the label matches
     * before the user moves anything.
     */
    private void setView() {
        seekBar = container.findViewById(R.id.seekBar1);
        seekBar.setProgress(val.intValue());
        val_text = container.findViewById(R.id.valoracion);
        changeValoracion(val.intValue());
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        changeValoracion(progress);
                    }
                }
        );
        editText = container.findViewById(R.id.editText);
        editText.setText(comentario);

        final TextView countTextView = container.findViewById(R.id.countTextView);
        // The counter is first set to the full 1000 and then overwritten with 1000 minus the
        // length of the prefilled text; charactersLeft is synced too, so sendRate sees the limit
        // even if the user never types, and a 40-character saved comment shows 960.
        String count = MyApplication.getAppContext().getString(R.string.counter)+" "+1000+" "+ MyApplication.getAppContext().getString(R.string.caracteres);
        countTextView.setText(count);
        count = MyApplication.getAppContext().getString(R.string.counter)+" "+(1000-editText.getText().toString().length())+" "+ MyApplication.getAppContext().getString(R.string.caracteres);
        countTextView.setText(count);
        charactersLeft=1000-editText.getText().toString().length();

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable textBody) {

                // Recomputed from the whole text after every edit, so pasting and deleting count
                // the same way; the value can drop below 0, and sendRate refuses to send when it
                // does.
                String count = MyApplication.getAppContext().getString(R.string.counter)+" "+(1000-textBody.toString().length())+ " "+ MyApplication.getAppContext().getString(R.string.caracteres);
                countTextView.setText(count);
                charactersLeft = (1000-textBody.toString().length());

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Progress of 0 or less is shown as "-", which sendRate reads back as no rating.
     */
    private void changeValoracion(int progress) {
        if (progress > 0)
            val_text.setText(String.valueOf(progress));
        else
            val_text.setText("-");
    }

}
