/*
 * Builds the logged-in user's profile menu: a greeting with the first name, the avatar, and a
 * RecyclerView of destinations. onCreate calls setHolders to bind the views, then customizeViews
 * to build the list and attach a MenuProfileAdapter, then setListeners to route touches. That
 * order matters because the later two methods use the fields that setHolders assigns. Each entry
 * carries a destination string, which ParseOnClick resolves when its row is touched.
 */
package net.caldatia.Flow.Login.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.caldatia.Common.Data.DrawerListItem;
import net.caldatia.Common.Listeners.RecyclerItemClickListener;
import net.caldatia.Flow.Login.Adapter.MenuProfileAdapter;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.Flow.Menu.Listener.ParseOnClick;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.TextViewFancyTitle;

import ww.corp.caldatia.R;

public class UserProfileMenuActivity extends AppCompatActivity {

	TextViewFancyTitle name;
	ImageButton imageProfile;
	/**
	 * The same list instance is passed to the adapter, so a row position indexes both.
	 */
	private ArrayList<DrawerListItem> mDrawerListItems;
	private MenuProfileAdapter adapter;
	private RecyclerView menuOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile_menu);

		setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);

		setHolders();
		customizeViews();
		setListeners();
	}

	public void customizeViews() {
		name.setText("¡Hola " + controlBD.getUser().getFirstName() + "!");
		// Loads the user's avatar into the photo button and forces a network fetch;
		// ic_action_profile is the drawable passed along with it.
		Loader.loadImageCircleIntoViewForceNetwork(controlBD.getUser().getAvatar(), this, imageProfile, R.drawable.ic_action_profile);

		mDrawerListItems = new ArrayList<>();
		// Entries are added only for registered users. Otherwise the list stays empty and no rows
		// show, while the greeting and avatar still appear.
		if (UserFunctions.isRegister()) {
			// Each item takes a title, a second text, an icon and a "#"-separated destination;
			// several rows reuse cercademiDesc as their second text.
			mDrawerListItems.add(new DrawerListItem(getResources().getString(R.string.my_data), getResources().getString(R.string.my_data), R.drawable.ic_action_account, "FixedActivity#ChangeUserDataActivity"));
			mDrawerListItems.add(new DrawerListItem(getResources().getString(R.string.MiFavTitle), getResources().getString(R.string.cercademiDesc), R.drawable.ic_fav_action2, "FixedActivity#FavActivity"));
			mDrawerListItems.add(new DrawerListItem(getResources().getString(R.string.MiOpinionTitle), getResources().getString(R.string.cercademiDesc), R.drawable.ic_action_comment_green, "FixedActivity#MyCommentsActivity"));
			mDrawerListItems.add(new DrawerListItem(getResources().getString(R.string.MiFotos), getResources().getString(R.string.cercademiDesc), R.drawable.ic_action_photo, "FixedActivity#GalleryActivity"));
			mDrawerListItems.add(new DrawerListItem(getResources().getString(R.string.rateOldPlaces), getResources().getString(R.string.rateOldPlaces), R.drawable.ic_action_location, "FixedActivity#BusinessLastVisits"));
			// This is the only destination with a third segment, "own".
			mDrawerListItems.add(new DrawerListItem(getResources().getString(R.string.own_suggested), getResources().getString(R.string.own_suggested), R.drawable.ic_action_recomend, "FixedActivity#SuggestListActivity#own"));
		}

		adapter = new MenuProfileAdapter(UserProfileMenuActivity.this, mDrawerListItems);
		menuOptions.setAdapter(adapter);
	}

	public void setHolders() {
		name = (TextViewFancyTitle) findViewById(R.id.name);
		imageProfile = (ImageButton) findViewById(R.id.user_profile_photo);
		menuOptions = (RecyclerView) findViewById(R.id.left_drawer);
		// The layout manager is set here, before customizeViews attaches the adapter; a
		// RecyclerView lays out no rows without one.
		menuOptions.setLayoutManager(new LinearLayoutManager(this));
	}

	public void setListeners() {
		menuOptions.addOnItemTouchListener(new RecyclerItemClickListener(this, menuOptions, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The position maps directly into mDrawerListItems because the adapter shows that
				// list in order.
				ParseOnClick.onClickFromActivity(mDrawerListItems.get(position).destination, UserProfileMenuActivity.this);
			}

			@Override
			public void onItemLongClick(View view, int position) {
				// A long press does the same navigation as a tap.
				ParseOnClick.onClickFromActivity(mDrawerListItems.get(position).destination, UserProfileMenuActivity.this);
			}
		}));
	}
}
