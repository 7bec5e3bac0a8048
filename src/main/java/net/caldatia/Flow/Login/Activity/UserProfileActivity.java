/*
 * Shows a summary of another user's profile, read from controlBD: name, account age, totals for
 * comments, favourites and images, and the avatar. lookForData asks APIController for GET_USER
 * with this activity as the receiver. Each dataReceived call sets one or more of three load flags
 * and then calls refreshData. refreshData shows a progress bar with blank fields until all three
 * flags are true, then fills every view. onStart and onResume also call refreshData, so the screen
 * always matches whatever state the flags hold.
 */
package net.caldatia.Flow.Login.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Data.LoadedType;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.CustomEncoder;
import net.caldatia.Utils.Loader;

import ww.corp.caldatia.R;

/**
 * Activity que muestrá el resumen del perfil de usuario seleccionado
 */
public class UserProfileActivity extends AppCompatActivity implements ActivityForData {
	/**
	 * Profile fields from controlBD.getDataUser(), read by keys such as "nameother",
	 * "lastnameother" and "dateother"; it is assigned only on the fully loaded path.
	 */
	private HashMap user;
	/**
	 * Load flags; cargaUser is set only by an OTHERUSER result, so the profile cannot appear
	 * before one arrives.
	 */
	private boolean cargaUser = false;
	private boolean cargaFav = false;
	private boolean cargaVal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.manage_account_ng);
		setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);

		configurar();

		// The flags are cleared after configurar has sent the request and drawn the loading state.
		cargaUser = false;
		cargaFav = false;
		cargaVal = false;
	}


	public void configurar() {
		lookForData();
		refreshData();
		findViewById(R.id.tool_bar).setBackgroundColor(getResources().getColor(R.color.primary_light));
		findViewById(R.id.accion_toolbar).setVisibility(View.GONE);

	}

	@Override
	public void onResume() {
		refreshData();
		super.onResume();

	}

	@Override
	public void onStart() {
		// Actualiza los datos que se mostraran al user
		refreshData();
		super.onStart();
	}

	public void refreshData() {

		try {
			// The non-short-circuit & evaluates all three flags, with the same result as &&.
			// Example: after CARGAFAV and CARGAVAL only, cargaUser is still false, so the else
			// branch keeps the spinner and blank fields.
			if (cargaFav & cargaUser & cargaVal) {
				user = controlBD.getDataUser();

				//Condicion que muestra o no el fav dependiendo de la lista de ranking
				findViewById(R.id.star).setVisibility(controlBD.getRankingUsersString().contains(controlBD.getProfileUser()) ? View.VISIBLE : View.INVISIBLE);
				((TextView) (findViewById(R.id.user_profile_name))).setText((String) user.get("nameother") + " " + (String) user.get("lastnameother"));
				((TextView) (findViewById(R.id.user_profile_short_bio))).setText(getResources().getText(R.string.createdAt) + " " + CustomEncoder.getDateDiffFromNowString(CustomEncoder.getDateFromString("yyyy-MM-dd HH:mm:ss", (String) user.get("dateother"))));

				((TextView) findViewById(R.id.opTotal)).setText(controlBD.getComOtherUser().toString());
				((TextView) findViewById(R.id.favTotal)).setText(controlBD.getFavOtherUser().toString());
				((TextView) findViewById(R.id.image_total)).setText(controlBD.getImagesOtherUser().toString());

				// The avatar key is read from a new getDataUser() call rather than from the user
				// field.
				Loader.cargaAvatar((ImageButton) findViewById(R.id.user_profile_photo), (String) controlBD.getDataUser().get("avatarother"));


				findViewById(R.id.opDes).setVisibility(View.VISIBLE);
				findViewById(R.id.favDes).setVisibility(View.VISIBLE);
				findViewById(R.id.imageDes).setVisibility(View.VISIBLE);

				// The spinner is hidden only after the data views are filled.
				findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);

			} else {
				findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.user_profile_name)).setText("");
				((TextView) findViewById(R.id.user_profile_short_bio)).setText("");
				findViewById(R.id.opDes).setVisibility(View.INVISIBLE);
				findViewById(R.id.favDes).setVisibility(View.INVISIBLE);
				findViewById(R.id.imageDes).setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			// Any exception thrown while reading or showing the data finishes the activity with
			// its exit transition.
			supportFinishAfterTransition();
		}
	}

	@Override
	public void lookForData() {
		// The results come back through dataReceived.
		APIController.execute(APIDataType.GET_USER, controlBD.getProfileUser(), (ActivityForData) this);
	}

	@Override
	public void dataReceived(Object... data) {
		// data[0] must be a LoadedType and the remaining arguments are ignored; other LoadedType
		// values change no flag but still trigger a refresh.
		LoadedType loadedType = (LoadedType) data[0];
		switch (loadedType) {
			case CARGAFAV:
				cargaFav = true;
				break;
			// A full user result marks all three parts as loaded at once.
			case OTHERUSER:
				cargaUser = true;
				cargaFav = true;
				cargaVal = true;
				break;
			case CARGAVAL:
				cargaVal = true;
				break;
			default:
				break;
		}
		refreshData();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate closes the screen with its transition.
		if (item.getItemId() == android.R.id.home) {
			supportFinishAfterTransition();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
