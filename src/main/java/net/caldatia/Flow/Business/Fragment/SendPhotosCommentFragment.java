/*
 * Lets the user attach photos to a Comment built in an earlier step, then sends that Comment with
 * the encoded photos through APIController as a new comment. addPhoto opens GalleryUtil for
 * several pictures; onActivityResult turns each returned path into an ImageExtended holding a file
 * URI and an encoded bitmap and adds it to the photos list that the grid adapter shows. Tapping a
 * grid item goes to Alertas.deleteImage, and removeImage, from UploaderPhotos, takes an index and
 * removes that photo. The send button reports back to the host, which must implement
 * ActivityForData, when no photos were added, and otherwise encodes them into the Comment and
 * sends it.
 */
package net.caldatia.Flow.Business.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Image.GalleryUtil;
import net.caldatia.Common.Image.ImageUtils;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Gallery.Adapter.ImageGalleryAdapter;
import net.caldatia.Interfaces.Photos.UploaderPhotos;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Exception.CaldatiaException;
import net.caldatia.Utils.Exception.CaldatiaExceptionType;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.CeliFile;
import net.caldatia.pojo.model.ImageExtended;
import net.caldatia.pojo.model.comment.Comment;

import ww.corp.caldatia.R;

public class SendPhotosCommentFragment extends Fragment implements UploaderPhotos {

    protected Long idEst;
    protected String nombre;
    /**
     * gridAdapter is built over this list in setView, and every add or remove here is followed by
     * notifyDataSetChanged so the grid redraws.
     */
    ArrayList<ImageExtended> photos;
    ViewGroup container;
    TextViewBodyNGBold title;
    private ImageGalleryAdapter gridAdapter;
    private Button sendRate;
    private ProgressBar progressBar;
    /**
     * The Comment from the previous step; its idEst goes into each file name and it is the payload
     * sent to the API.
     */
    private Comment comment;

    /**
     * For the fragment manager, which builds the fragment again after a rotation or a process
     * restore; onCreateView then takes the comment from the arguments.
     */
    public SendPhotosCommentFragment() {
    }

    /**
     * The comment is held in this field and in the arguments bundle.
     */
    private SendPhotosCommentFragment(Comment comment) {
        this.comment=comment;
        setArguments(new Bundle());
        getArguments().putSerializable("comment", comment);
    }

    public static SendPhotosCommentFragment newInstance(Comment comment) {
        return new SendPhotosCommentFragment(comment);
    }

    protected void getData() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // After the fragment is rebuilt through the no-argument constructor the field is null, so
        // the Comment is read back from the arguments bundle.
        if (comment == null) comment = (Comment) getArguments().getSerializable("comment");
        View v = inflater.inflate(
                R.layout.opinion_fragment_add_photos, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.container=v.findViewById(R.id.container);
        title = v.findViewById(R.id.valora);
        title.setText(getResources().getText(R.string.aniadeFoto));
        setView();
        return v;
    }


    private void setView() {

        // The list is created anew each time the view is built, so photos picked before the view
        // was rebuilt are not kept.
        photos= new ArrayList<>();
        GridView gridView = container.findViewById(R.id.gridView);
        progressBar = container.findViewById(R.id.progressbar);
        gridAdapter = new ImageGalleryAdapter(getActivity(), R.layout.photos_gallery_item_small, photos, false);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the item position is passed on; removeImage below takes a Long index and
                // forwards it to deleteImage.
                Alertas.deleteImage(getActivity(), Long.valueOf(position));

            }
        });
        container.findViewById(R.id.btnAddPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhoto();

            }
        });
        container.findViewById(R.id.addPhotoText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhoto();
            }
        });

        sendRate = container.findViewById(R.id.button_comment);
        sendRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Controls are locked and relabelled before the branch, so they stay locked on
                // both the no-photo path and the upload path.
                progressBar.setVisibility(View.VISIBLE);
                sendRate.setEnabled(false);
                sendRate.setText(R.string.doUploading);
                sendRate.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_button_light));
                // With no photos the comment is not sent from here; the host is told to move on
                // through dataReceived.
                if(photos.isEmpty()){
                    ((ActivityForData)getActivity()).dataReceived();
                    return;
                }

                comment.setEncodedFiles(uploadPhotos());
                APIController.execute(APIDataType.NEW_COMMENT,comment,getActivity());
            }
        });

    }


    private void addPhoto() {
        Intent i = new Intent (getActivity(), GalleryUtil.class);
        i.putExtra("MULTIPLE",true);
        // This is the request code that onActivityResult checks for.
        startActivityForResult(i, Constants.GALLERY_ACTIVITY_CODE_UPLOADS3_OPINION);

    }

    /**
     * Builds one CeliFile per photo in list order and sends nothing itself. Each name joins idEst,
     * the user's unique id and a fresh random UUID with "--", so idEst 12 gives names starting
     * "12--", and two photos of one comment get different names.
     */
    public List<CeliFile> uploadPhotos() {

        List<CeliFile> files=new ArrayList<>();
        for(ImageExtended imageExtended:photos){
            String name=comment.getIdEst()+"--"+ controlBD.getUser().getUnique_id()+"--"+ UUID.randomUUID();
            files.add(new CeliFile(imageExtended.getEncoded(),name));
        }

        return files;
    }



    /**
     * id is a list position; removing shifts later photos down by one, and setButton turns the
     * label back to done once the list is empty.
     */
    private void deleteImage(int id) {
        photos.remove(id);
        gridAdapter.notifyDataSetChanged();
        setButton();
    }

    private void setButton() {
        // done when there is nothing to upload and doUpload otherwise, matching the two branches
        // of the send button.
        sendRate.setText(photos.isEmpty()?R.string.done:R.string.doUpload);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, is ignored apart from the super call.
        if (requestCode == Constants.GALLERY_ACTIVITY_CODE_UPLOADS3_OPINION && resultCode == Activity.RESULT_OK) {
            ArrayList<String> picturesPath = data.getStringArrayListExtra("picturesPath");
            if(picturesPath == null) return;
            boolean maxSizeExceeded=false;
            // Each path is handled alone: a CaldatiaException from checking, loading or encoding
            // skips only that path, and only MAXSIZEEXCEED is remembered for the message below.
            for(String picPath : picturesPath){
                try{
                    ImageExtended image = new ImageExtended();

                    ImageUtils.checkFile(picPath);
                    image.setURI("file://"+picPath);
                    Bitmap btmp = ImageUtils.loadBitmap(getActivity(),picPath);
                    // A file that cannot be opened or decoded is not an image either.
                    if (btmp == null) throw new CaldatiaException(CaldatiaExceptionType.NOT_A_IMAGE);
                    image.setEncoded(ImageUtils.encodeBitmap(btmp));
                    photos.add(image);
                }
                catch(CaldatiaException e){

                    switch (e.getType()){
                        case MAXSIZEEXCEED:
                            maxSizeExceeded=true;
                            break;
                        default:
                            break;
                    }
                    continue;
                }
            }

            // This tests the whole list, not only this batch, so an alert appears only when no
            // photo has been accepted at all; if one pick was too large and the rest were not
            // images, the size alert is the one shown.
            if(photos.isEmpty()){
                if(maxSizeExceeded){
                    Alertas.builderAlertMaxSizeExceed(getActivity());
                }
                else
                    Alertas.builderAlertNotAnImage(getActivity());
            }
            else{

                gridAdapter.notifyDataSetChanged();
            }
            // Runs after either branch so the button label always follows the list.
            setButton();

        }
    }

    @Override
    public void removeImage(Long index) {
        deleteImage(index.intValue());
    }
}
