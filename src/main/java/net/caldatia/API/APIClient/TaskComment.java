/*
 * Runs comment requests against the /comment endpoints by APIData type, then updates the screen.
 * Results are stored through controlBD or the ListCommentsBusiness singleton. onPreExecute shows a
 * progress dialog for the business listing. doInBackground performs the exchange and keeps the
 * sent comment, the user totals or the thrown exception in fields. onPostExecute reads those
 * fields to return a result to OpinionActivity, open OpinionesEstActivity, show a retry alert, or
 * report CARGAVAL loading.
 */
package net.caldatia.API.APIClient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Common.Data.LoadedType;
import net.caldatia.Flow.Business.Activity.OpinionActivity;
import net.caldatia.Flow.Business.Activity.OpinionesEstActivity;
import net.caldatia.Flow.Business.Data.ListCommentsBusiness;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.comment.Comment;
import net.caldatia.pojo.model.comment.CommentUser;
import net.caldatia.pojo.model.comment.CommentUserTotal;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import ww.corp.caldatia.R;

public class TaskComment extends APICall {
    /**
     * Created on first use by showProgressDialog and reused after that; hideProgressDialog
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays null when the failure was a non-OK status rather than a thrown exception, so the retry
     * alert then receives null.
     */
    private Exception exception = null;
    private Comment comment;
    private CommentUserTotal commentUserTotal;

    public TaskComment(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            ResponseEntity<?> commentResponse;
            switch (apiData.getType()) {
                case NEW_COMMENT:
                    commentResponse = new Resttemplate<Comment>().exchange(MyApplication.API_URI + "/comment", apiData, Comment.class);
                    if (commentResponse.getStatusCode() != HttpStatus.OK) return false;
                    // The comment stored locally and kept in the field is the one that was sent,
                    // not the response body; onPostExecute later reads its rating and text.
                    controlBD.addValoracion((Comment) apiData.getData());
                    comment = (Comment) apiData.getData();
                    break;
                case GET_COMMENTS:
                    commentResponse = new Resttemplate<CommentUserTotal>().exchange(MyApplication.API_URI + "/comment/user", apiData, CommentUserTotal.class, ((CeliStringBase) apiData.getData()).getValue());
                    if (commentResponse.getStatusCode() != HttpStatus.OK) return false;
                    Map<Long, Comment> tempMap = new HashMap<>();
                    for (Comment comment: ((CommentUserTotal) commentResponse.getBody()).getComments()) {
                        tempMap.put(comment.getId(),comment);
                    }
                    controlBD.addComments(((CommentUserTotal) commentResponse.getBody()).getComments());
                    commentUserTotal = (CommentUserTotal) commentResponse.getBody();
                    break;
                case GET_COMMENTS_BUSINESS:
                    // The data value holds an id and a photo joined by '#'. For "42#a.jpg" only
                    // "42" is sent. A value without '#' makes indexOf return -1, so substring(0,
                    // -1) throws and the catch returns false.
                    commentResponse = new Resttemplate()
                            .exchange(
                                    MyApplication.API_URI + "/comment/business",
                                apiData,
                                    new ParameterizedTypeReference<List<CommentUser>>() {},
                                    ((CeliStringBase)apiData.getData()).getValue().substring(0, ((CeliStringBase)apiData.getData()).getValue().indexOf("#"))
                            );
                    ListCommentsBusiness.getInstance().setCommentList((List<CommentUser>) commentResponse.getBody());
                    break;
                case GET_COMMENTS_TOTAL:
                    commentResponse = new Resttemplate().exchange(
                            MyApplication.API_URI + "/comment/total",
                            apiData,
                            Long.class,
                            ((CeliStringBase)apiData.getData()).getValue()
                    );
                    if (commentResponse.getStatusCode() != HttpStatus.OK) return false;
                    controlBD.setOtherComments((Long) commentResponse.getBody());
                    break;
            }
        } catch (Exception e) {
            exception = e;
            return false;
        }
        return true;
    }

    @Override
    protected void onPreExecute() {
        switch (apiData.getType()){
            case GET_COMMENTS_BUSINESS:
                showProgressDialog(apiData.getContext().getResources().getString(R.string.searching));
                break;
        }
    }

    /**
     * Does nothing without a context. It shows the dialog only if it is not already showing, so
     * repeated calls neither stack dialogs nor change the message of one already on screen.
     */
    private void showProgressDialog(String message) {
        if (apiData.getContext() == null)
            return;

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(apiData.getContext());
        }

        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Each type reacts only to its own outcome. GET_COMMENTS and GET_COMMENTS_TOTAL do nothing on
     * failure, while NEW_COMMENT and GET_COMMENTS_BUSINESS show a retry alert.
     */
    @Override
    protected void onPostExecute(final Boolean success) {
        switch (apiData.getType()) {
            case NEW_COMMENT:
                if (!success) {
                    Alertas.alertErrorRetry(apiData.getContext(), exception, this.getClass());
                } else {
                    // The context is cast to OpinionActivity, so NEW_COMMENT must be started from
                    // that screen. The rating and text go back under the extras "val" and
                    // "comentario".
                    if (apiData.getContext() != null){
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("val", comment.getRating());
                        returnIntent.putExtra("comentario", comment.getComment());
                        ((Activity) apiData.getContext()).setResult(Activity.RESULT_OK, returnIntent);
                        ((OpinionActivity) apiData.getContext()).commented();
                    }
                }
                break;
            case GET_COMMENTS:
                if (!success) break;

                // Without a data listener the result belongs to the initial load, so CARGAVAL is
                // marked finished there. Otherwise the listener gets the totals fetched in the
                // background step.
                if (apiData.getActivityForData() == null) {
                    ManageInitLoad.getInstance().finish(LoadedType.CARGAVAL);
                } else {
                    apiData.getActivityForData().dataReceived(commentUserTotal);}
                break;
            case GET_COMMENTS_BUSINESS:
                // Hidden before either branch, so the dialog opened in onPreExecute is closed on
                // success and on failure.
                hideProgressDialog();
                if (success) {

                    Intent intent = new Intent(apiData.getContext(), OpinionesEstActivity.class);
                    String source = ((CeliStringBase)apiData.getData()).getValue();
                    // Continuing "42#a.jpg": the split gives ["42", "a.jpg"], so idEst is 42L and
                    // photo is "a.jpg". The calling activity's R.id.scroll view is the shared
                    // element of the transition.
                    String[] idPhoto = source.split("#");
                    intent.putExtra("idEst", Long.valueOf(idPhoto[0]));
                    intent.putExtra("photo", idPhoto[1]);

                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation((Activity) apiData.getContext(),

                                    Pair.create((View) ((Activity) apiData.getContext()).findViewById(R.id.scroll),
                                            apiData.getContext().getString(R.string.transition_card_string)));
                    apiData.getContext().startActivity(intent, options.toBundle());
                } else {
                    Alertas.alertErrorRetry(apiData.getContext(), exception, this.getClass());
                }
                break;
            case GET_COMMENTS_TOTAL:
                if (success) {
                    // Unlike GET_COMMENTS, this case calls getActivityForData without a null
                    // check, so it needs a data listener to be set.
                    apiData.getActivityForData().dataReceived(LoadedType.CARGAVAL);
                }
                break;
        }
    }

    /**
     * Does nothing if no dialog was ever created or it is already hidden.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
