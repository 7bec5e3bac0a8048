/*
 * Review flow opened from a notification. Before the first step is built, it checks registration,
 * tracks which notification was tapped and starts a business fetch. When the business is already
 * stored locally, it writes the name, rating and comment into the intent for the comment step.
 * Leaving by home or back always opens the business screen for the same establishment.
 */
package net.caldatia.Flow.Business.Activity;

import android.content.Intent;
import android.view.MenuItem;

import java.util.HashMap;

import net.caldatia.API.APIClient.TaskBusiness;
import net.caldatia.Common.Data.ListaCaracteristicasValoracion;
import net.caldatia.Flow.Business.Fragment.SendCommentFragment;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.Track;
import net.caldatia.pojo.model.business.Business;
import net.caldatia.pojo.model.notifications.ActionType;

import ww.corp.caldatia.R;

public class OpinionActivityFromNotif extends OpinionActivity {

    private boolean loaded;


    @Override
    protected void getData() {

        // Shows the not-logged alert but still carries on building the flow.
        if (!UserFunctions.isRegister()) {
            Alertas.alertNologged(this);
        }

        idEst = getIntent().getLongExtra("idEst", 0);
        Long beforePhoto = getIntent().getLongExtra("beforePhoto", 0);
        Business current = controlBD.getBusiness(idEst);
        if (current != null)
            nombre = current.getName();
        // A missing or zero "beforePhoto" counts as a nearby notification tap; any other value
        // counts as a comment-before-photo tap.
        if (beforePhoto == 0) {
            Track.Track(ActionType.CLICK_NEAR_NOTIFICATION, idEst.toString());
        } else {
            Track.Track(ActionType.CLICK_COMMENT_BEFORE_PHOTO, idEst.toString());
        }

        TaskBusiness task = new TaskBusiness(idEst, this, OpinionActivityFromNotif.class, null);
        task.execute();

        Business b = controlBD.getBusiness(idEst);
        // Records whether the comment step can be built from local data now, or must wait for
        // loadData.
        loaded = (b != null);
        if (loaded)
            loadDataGetVar(b);
    }


    public void loadData(Business business) {
        // Does nothing when getData already had the business, so the first step is not rebuilt
        // twice.
        if (!loaded) {
            loadDataGetVar(business);
            // The first step was built before the business arrived, so it is built again with it.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, SendCommentFragment.newInstance(getIntent())).commitAllowingStateLoss();
        }
    }

    public void loadDataGetVar(Business business) {

        // Must run before SendCommentFragment.newInstance(getIntent()), which reads these extras.
        nombre = business.getName();

        //PROCESADO DATOS
        getIntent().putExtra("val", 0L);

        HashMap<String, String> datos = controlBD.getValoracionEst(idEst);

        if (datos.size() > 0) {
            // The rating is parsed as a base-10 long, so "4" becomes 4L and non-numeric text
            // throws.
            if (datos.get("valoracion") != null)
                getIntent().putExtra("val", Long.parseLong(datos.get("valoracion"), 10));

            if (datos.get("comentario") != null)
                getIntent().putExtra("com", datos.get("comentario"));
        }

        getIntent().putExtra("nombre", nombre);
    }


    @Override
    public boolean onOptionsItemSelected(  MenuItem item) {
        int id = item.getItemId();

        // Home opens the business screen and then closes this one; other items return false
        // without reaching the parent.
        if (id == android.R.id.home) {
            inicioEstablecimientoActivity();
            supportFinishAfterTransition();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        inicioEstablecimientoActivity();
        super.onBackPressed();
    }

    public void inicioEstablecimientoActivity() {
        // Registers the business details before the business screen opens, marked as a new start.
        ListaCaracteristicasValoracion.getInstance().newDetalle(controlBD.getBusiness(idEst));
        Intent inte = new Intent(this, BusinessActivityFromOther.class);
        inte.putExtra("establecimiento", idEst);
        inte.putExtra("nuevoInicio", true);
        startActivity(inte);
    }
}
