/*
 * Lets the user pick photos for the suggested business and shows them in a grid, then either
 * finishes directly or uploads one photo before finishing. The gallery activity returns file paths
 * to onActivityResult, which checks each file and adds it to the photos list behind the grid
 * adapter. removeImage takes entries out by position. The send button locks itself and shows
 * progress. With no photos it saves the Business and passes it to the host; otherwise it encodes a
 * photo and posts it through APIController with this fragment as the receiver. dataReceived stores
 * the value it is given as the Business photo, saves the Business as JSON and passes it to the
 * host activity.
 */
package net.caldatia.Flow.Suggest.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Image.GalleryUtil;
import net.caldatia.Common.Image.ImageUtils;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Gallery.Adapter.ImageGalleryAdapter;
import net.caldatia.Flow.Suggest.Model.SuggestedPreferences;
import net.caldatia.Interfaces.Photos.UploaderPhotos;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Exception.CaldatiaException;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.CeliFile;
import net.caldatia.pojo.model.Image;
import net.caldatia.pojo.model.ImageExtended;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

/**
 * Fragment para agregar fotos a ntienda.
 */

public class SendPhotosSuggestFragment extends Fragment implements UploaderPhotos, ActivityForData {
    /**
     * Required by ActivityForData; it does nothing here.
     */
    @Override
    public void lookForData() {

    }

    ArrayList<ImageExtended> photos;
    private Button sendRate;
    private ImageGalleryAdapter gridAdapter;
    ViewGroup container;
    private Business business;

    protected Long idEst;
    protected String nombre;

    private ProgressBar progressBar;


    TextViewBodyNGBold title;

    public SendPhotosSuggestFragment() {
        // Required empty public constructor
    }

    protected void getData() {
    }

    /**
     * Private: instances only come from newInstance, carrying the business along, also in the
     * arguments, where onCreateView finds it when the system makes the fragment anew through the
     * public constructor.
     */
    private SendPhotosSuggestFragment(Business business){
        this.business = business;
        setArguments(new Bundle());
        getArguments().putSerializable("business", business);
    }

    public static SendPhotosSuggestFragment newInstance(Business business) {
        return new SendPhotosSuggestFragment(business);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the Business from the arguments when the public constructor was used.
        if (business == null) business = (Business) getArguments().getSerializable("business");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.opinion_fragment_add_photos, container, false);

        // The host must be an AppCompatActivity with a support action bar, or the cast or the
        // setDisplayHomeAsUpEnabled call fails.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar(); // conseguimos la action bar
        actionBar.setDisplayHomeAsUpEnabled(false); // no mostramos la flecha de navegar

        this.container = view.findViewById(R.id.container);

            title = view.findViewById(R.id.valora);
        title.setText(getResources().getText(R.string.aniadeFoto));

        setView();
        return view;
    }

    /**
     * Runs after inflation and looks up views through container, which onCreateView has just set.
     */
    private void setView() {
        this.photos = new ArrayList<>();

        GridView gridView = (GridView)container.findViewById(R.id.gridView);

        progressBar = (ProgressBar) container.findViewById(R.id.progressbar);

        gridAdapter = new ImageGalleryAdapter(getActivity(), R.layout.photos_gallery_item_small, this.photos,false);

        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
                // Deletion is left to the alert, and only the grid position is passed to it.
                Alertas.deleteImage(getActivity(), Long.valueOf(position));
            }
        });

        // The add button and the add text both start the same gallery picker.
        container.findViewById(R.id.btnAddPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                addPhoto();
            }
        });
        container.findViewById(R.id.addPhotoText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                addPhoto();
            }
        });

        this.sendRate = container.findViewById(R.id.button_comment);
        this.sendRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locks the button and shows progress for the send; uploadPhotos gives the button
                // back only when no photo could be encoded.
                progressBar.setVisibility(View.VISIBLE);

                sendRate.setEnabled(false);

                sendRate.setText(R.string.doUploading);
                sendRate.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.rounded_button_light));
                if (!photos.isEmpty()) {
                    uploadPhotos();
                } else {
                    // Without photos the Business is saved and handed over at once, with no
                    // upload.
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
                    Gson gson = new Gson();
                    settings.edit().putString(SuggestedPreferences.name, gson.toJson(business)).apply();
                    ((ActivityForData) getActivity()).dataReceived(business);
                }
            }
        });
    }

    private void addPhoto() {
        Intent intent = new Intent(getActivity(), GalleryUtil.class);
        // The result comes back to onActivityResult under this same request code.
        startActivityForResult(intent, Constants.GALLERY_ACTIVITY_CODE_UPLOADS3_OPINION);
    }

    /**
     * Returns after the first image whose encoding succeeds, so at most one photo is sent; images
     * that fail encoding are skipped and the next is tried. If every one fails, nothing is sent
     * and the button is given back, so the user can remove the photos or try again.
     */
    public void uploadPhotos(){
        ArrayList<Image> images = new ArrayList<>();
        for (ImageExtended image:photos){
            try {
                CeliFile encodedData = new CeliFile(
                        ImageUtils.checkAndEncode(image.getURI().substring(7)),
                        UUID.randomUUID() + "--" + controlBD.getUser().getUnique_id() + "--" + image.getURI().substring(7).substring(image.getURI().substring(7).lastIndexOf("/")+1)
                );
                Image imageModel = new Image(null,controlBD.getUserUniqueId(), encodedData.getEncoded(), encodedData.getName());
                // This fragment is passed as the receiver of the request, and the return right
                // after it ends the loop at the first image that gets this far.
                APIController.execute(
                        APIDataType.NEW_IMAGE_GENERIC,
                        imageModel,
                        this);
                return;
            } catch (IOException | CaldatiaException e) {
                e.printStackTrace();
            }
        }
        // Reached only when every image threw while encoding; setButton restores the usual label.
        progressBar.setVisibility(View.GONE);
        sendRate.setEnabled(true);
        setButton();
    }

    /**
     * A position out of range throws IndexOutOfBoundsException from remove.
     */
    private void deleteImage(int position) {
        photos.remove(position);
        gridAdapter.notifyDataSetChanged();
        setButton();
    }
    private void setButton() {
        // The label is done when there are no photos and doUpload otherwise.
        sendRate.setText((photos.isEmpty()) ? R.string.done : R.string.doUpload);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, including a cancelled pick, leaves the list unchanged.
        if (requestCode == Constants.GALLERY_ACTIVITY_CODE_UPLOADS3_OPINION && resultCode == Activity.RESULT_OK) {
            ArrayList<String> filePaths = data.getStringArrayListExtra("picturesPath");
            if (filePaths != null) {
                // Set when any file in this batch was too large; other check failures are dropped
                // without a message.
                Boolean maxSize = false;
                for (String paths : filePaths) {
                    try {
                        ImageExtended imageExtended = new ImageExtended();
                        // checkFile throws CaldatiaException for files it rejects, so only files
                        // that pass are added.
                        ImageUtils.checkFile(paths);
                        imageExtended.setURI("file://" + paths);
                        photos.add(imageExtended);
                    } catch (CaldatiaException e) {
                        switch (e.getType()) {
                            case MAXSIZEEXCEED:
                                maxSize = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
                // photos also counts earlier picks, so an alert shows only when the whole list is
                // still empty. The size alert shows if any file was too large, and the
                // not-an-image alert otherwise. A rejected file in a batch that adds others gives
                // no message.
                if (photos.isEmpty()) {
                    if (maxSize) {
                        Alertas.builderAlertMaxSizeExceed(MyApplication.getAppContext());
                    } else {
                        Alertas.builderAlertNotAnImage(MyApplication.getAppContext());
                    }
                } else {
                    gridAdapter.notifyDataSetChanged();
                }
                setButton();
            }
        }
    }

    @Override
    public void removeImage(Long position) {
        // The Long from the UploaderPhotos interface is narrowed to an int index.
        deleteImage(position.intValue());
    }

    @Override
    public void dataReceived(Object ...data) {
        // data[0] must be a String or the cast throws ClassCastException. The Business is then
        // saved and handed over the same way as the no-photo path.
        business.setPhoto((String)data[0]);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        Gson gson = new Gson();
        settings.edit().putString(SuggestedPreferences.name, gson.toJson(business)).apply();
        ((ActivityForData) getActivity()).dataReceived(business);
    }
}
