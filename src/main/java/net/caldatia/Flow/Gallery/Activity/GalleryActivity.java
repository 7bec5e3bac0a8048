/*
 * Shows a grid of images. They come either from the "itemList" extra, with the data type from the
 * "type" extra, or, when no list is passed, from a request for the current user's images through
 * APIController, whose result arrives in dataReceived. In both cases setAdapter builds the grid
 * and sets which panels are visible. Business galleries (GET_IMAGE_BUSINESS) get an add-photo menu
 * item, and an add-photo button when the list is empty. Both start GalleryUtil for a result, and
 * onActivityResult uploads the chosen picture and adds a local entry for it to the grid.
 * removeImage drops entries by id and refreshes the grid.
 */
package net.caldatia.Flow.Gallery.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Activity.Base.ActivityToolbarTitle;
import net.caldatia.Activity.Control.OnClickType;
import net.caldatia.Common.Image.GalleryUtil;
import net.caldatia.Common.Image.ImageUtils;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Gallery.Adapter.ImageGalleryAdapter;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.Interfaces.Photos.UploaderPhotos;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Exception.CaldatiaException;
import net.caldatia.pojo.model.Image;
import net.caldatia.pojo.model.ImageExtended;

import ww.corp.caldatia.R;

public class GalleryActivity extends ActivityToolbarTitle
        implements UploaderPhotos, ActivityForData, ActivityForAdapter {

    private LinearLayout loader,empty;
    private GridView gridPhotos;
    private ArrayList<ImageExtended> listItems;
    private ImageGalleryAdapter gridAdapter;
    private APIDataType dataType;
    private boolean fromUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photos_gallery);
        //instantiate item
        loader = (LinearLayout) findViewById(R.id.loader);
        empty = (LinearLayout) findViewById(R.id.empty);
        gridPhotos = (GridView) findViewById(R.id.gridView);

        this.listItems = (ArrayList<ImageExtended>) this.getIntent().getSerializableExtra("itemList");

        if(listItems == null){

            // In this branch dataType stays null until dataReceived. fromUser lets setAdapter show
            // the empty panel when the user has no images.
            APIController.execute(APIDataType.GET_IMAGE_USER, controlBD.getUserUniqueId(), (ActivityForData) this);
            fromUser = true;

        } else {

            this.dataType =(APIDataType) this.getIntent().getSerializableExtra("type");
            setAdapter();

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            supportFinishAfterTransition();

            return true;
        }
        if (item.getItemId() == R.id.addPhotoMenu) {

            // Unregistered users get a not-logged-in alert instead of the picture picker.
            if(!UserFunctions.isRegister())
                Alertas.alertNologged(this);
            else
                this.startActivityForResult(new Intent(this,GalleryUtil.class),Constants.GALLERY_ACTIVITY_CODE_UPLOADS3_GALLERY);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Only business galleries get the add-photo menu. When dataType is null, as on the user
        // path, no menu is inflated.
        if(dataType == APIDataType.GET_IMAGE_BUSINESS)
            getMenuInflater().inflate(R.menu.gallery, menu);

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code GALLERY_ACTIVITY_CODE_UPLOADS3_GALLERY must match both the menu action and the
        // addPhoto listener that start GalleryUtil.
        if(requestCode == Constants.GALLERY_ACTIVITY_CODE_UPLOADS3_GALLERY) {

            if(resultCode == RESULT_OK){

                String picturePath = data.getStringExtra("picturePath");

                try {
                    // checkAndEncode can throw IOException or CaldatiaException. In either case
                    // nothing is uploaded and the grid is left unchanged.
                    String encoded = ImageUtils.checkAndEncode(picturePath);
                    // The upload name joins the establishment id, the user's unique id and the
                    // file name after the last "/". For example, ids 7 and "u1" with
                    // "/sdcard/DCIM/a.jpg" give "7--u1--a.jpg".
                    APIController.execute(APIDataType.NEW_IMAGE,
                    new Image(controlBD.getIdEstAux(), controlBD.getUserUniqueId(), encoded,
                            controlBD.getIdEstAux() + "--" +  controlBD.getUser().getUnique_id()+"--"+picturePath.substring(picturePath.lastIndexOf("/")+1)));

                    // After a picture is added the list is no longer empty, so the empty-state add
                    // button is hidden.
                    findViewById(R.id.addPhoto).setVisibility(View.GONE);

                    ImageExtended e = new ImageExtended();
                    e.setURI("file://"+picturePath);
                    this.listItems.add(e);

                    // The adapter is rebuilt with the constructor that takes no data type.
                    gridAdapter = new ImageGalleryAdapter(this, R.layout.photos_gallery_item, this.listItems);
                    gridPhotos.setAdapter(gridAdapter);

                    Alertas.buildAlertImageUploaded(this);

                } catch (IOException e) {
                    e.printStackTrace();
                    // The picture could not be read: nothing is uploaded, and the user is told so.
                    Alertas.alertErrorRetry(this, e, getClass());

                } catch (CaldatiaException e) {
                    // Only MAXSIZEEXCEED and NOT_A_IMAGE show an alert. Any other type ends here
                    // without a message.
                    switch (e.getType()){
                        case MAXSIZEEXCEED: Alertas.builderAlertMaxSizeExceed(this);
                            break;
                        case NOT_A_IMAGE: Alertas.builderAlertNotAnImage(this);
                            break;

                    }
                }



            }

        }
    }

    @Override
    public void removeImage(Long id) {

        // Entries are removed through the iterator so the list can change safely while it is being
        // walked.
        Iterator<ImageExtended> i = listItems.iterator();

        while(i.hasNext()){

            ImageExtended next = i.next();

            if(next.getId() == id)
                i.remove();

        }

        // gridAdapter must already exist, from setAdapter or onActivityResult, before an image is
        // removed.
        gridAdapter.notifyDataSetChanged();

    }

    @Override
    public void setAdapter() {

        gridAdapter = new ImageGalleryAdapter(this, R.layout.photos_gallery_item, this.listItems,this.dataType);
        gridPhotos.setAdapter(gridAdapter);

        // The empty panel is shown only for the user's own gallery. An empty business gallery
        // keeps the grid visible and offers the add button instead.
        if(listItems.size() <= 0 && fromUser){
            empty.setVisibility(View.VISIBLE);
            gridPhotos.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            gridPhotos.setVisibility(View.VISIBLE);
        }

        if(listItems.isEmpty() && this.dataType == APIDataType.GET_IMAGE_BUSINESS) {
            // The button uses the same request code as the menu action, so onActivityResult
            // handles a picture chosen either way.
            putListener(R.id.addPhoto,OnClickType.RETURN,GalleryUtil.class, Constants.GALLERY_ACTIVITY_CODE_UPLOADS3_GALLERY);
            findViewById(R.id.addPhoto).setVisibility(View.VISIBLE);
        }else
            findViewById(R.id.addPhoto).setVisibility(View.GONE);


        // The loader is hidden only after the data has been bound to the grid.
        loader.setVisibility(View.GONE);

    }

    @Override
    public void lookForData() {

    }

    @Override
    public void setCurrentActivity() {

    }

    @Override
    public void dataReceived(Object... objects) {

        // The callback must pass the image list first and its APIDataType second.
        this.listItems = (ArrayList<ImageExtended>)objects[0];
        this.dataType = (APIDataType) objects[1];

        setAdapter();
    }

    @Override
    public void setElementFinish(int idx) {

    }
}
