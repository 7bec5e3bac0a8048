/*
 * Runs one image request chosen by apiData's type and then acts on the outcome. doInBackground
 * calls Resttemplate with a path under MyApplication.API_URI and treats a non-OK status or any
 * exception as failure. On success it either stores the result through controlBD or keeps it in
 * the uri and imageList fields, which onPostExecute reads for the same type. A type missing from
 * the switch makes no request and still returns true.
 */
package net.caldatia.API.APIClient;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Common.Data.LoadedType;
import net.caldatia.Flow.Gallery.Activity.GalleryActivity;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.communication.model.CaldatiaAtomMessage;
import net.caldatia.pojo.model.Image;
import net.caldatia.pojo.model.ImageExtended;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.search.ListIds;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskImage extends APICall {
    private String uri = null;
    /**
     * Filled by GET_IMAGE_BUSINESS or GET_IMAGE_USER, then handed on in onPostExecute to the
     * gallery or to the data receiver.
     */
    private ArrayList<ImageExtended> imageList;

    public TaskImage(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {

            switch (apiData.getType()) {
                case NEW_IMAGE:
                    // The cast runs before the request, so a payload of the wrong type throws here
                    // and the catch turns it into false. The image is saved locally with controlBD
                    // only after the server answers OK.
                    Image image = (Image) apiData.getData();
                    ResponseEntity<CaldatiaAtomMessage> responseImage = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/image/user/auth", apiData, CaldatiaAtomMessage.class);
                    if (responseImage.getStatusCode() != HttpStatus.OK) return false;
                    controlBD.addImagen(image);
                    break;
                case NEW_IMAGE_GENERIC:
                    ResponseEntity<CaldatiaAtomMessage> response = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/image/user/auth", apiData, CaldatiaAtomMessage.class);
                    if (response.getStatusCode() != HttpStatus.OK) return false;
                    // The response message becomes uri. A null body throws here, is caught and
                    // returns false, and uri stays null.
                    uri = response.getBody().getMessage();
                    break;
                case DELETE_IMAGE:
                    // The id arrives as text. A non-numeric value throws NumberFormatException,
                    // which the catch turns into false before any request is sent.
                    Long id = Long.parseLong(((CeliStringBase) apiData.getData()).getValue());
                    ResponseEntity<CaldatiaAtomMessage> deleteResponse = new Resttemplate<CaldatiaAtomMessage>().exchange(MyApplication.API_URI + "/image", apiData, CaldatiaAtomMessage.class, id);
                    if (deleteResponse.getStatusCode() != HttpStatus.OK) return false;
                    break;
                case GET_IMAGE_BUSINESS:
                    ListIds listExpIds = (ListIds) apiData.getData();
                    // The anonymous ParameterizedTypeReference subclass keeps the
                    // ArrayList<ImageExtended> element type available at runtime. The ListIds id
                    // is passed as the extra exchange argument.
                    ResponseEntity<ArrayList<ImageExtended>> imageBusinessResponse = new Resttemplate<ArrayList<ImageExtended>>().exchange(MyApplication.API_URI + "/image/business",
                            apiData,
                            new ParameterizedTypeReference<ArrayList<ImageExtended>>() {
                            }, listExpIds.getId());
                    if (imageBusinessResponse.getStatusCode() != HttpStatus.OK) return false;
                    imageList = imageBusinessResponse.getBody();
                    break;
                case GET_IMAGE_USER:
                    ResponseEntity<ArrayList<ImageExtended>> imageUserResponse = new Resttemplate<ArrayList<ImageExtended>>().exchange(MyApplication.API_URI + "/image/user",
                            apiData,
                            new ParameterizedTypeReference<ArrayList<ImageExtended>>() {
                            }, ((CeliStringBase) apiData.getData()).getValue());
                    if (imageUserResponse.getStatusCode() != HttpStatus.OK) return false;
                    imageList = imageUserResponse.getBody();
                    break;
                case GET_IMAGE_MAIN:
                    ResponseEntity<List<Image>> responseImageMain = new Resttemplate<List<Image>>().exchange(MyApplication.API_URI + "/image",
                            apiData,
                            new ParameterizedTypeReference<List<Image>>() {
                            });

                    if (responseImageMain.getStatusCode() != HttpStatus.OK) return false;
                    controlBD.addImages(responseImageMain.getBody());
                    break;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        switch (apiData.getType()) {
            case NEW_IMAGE_GENERIC:
                // Runs whether or not the request succeeded, so after a failure the receiver gets
                // null.
                apiData.getActivityForData().dataReceived(uri);
                break;
            case GET_IMAGE_BUSINESS:
            case GET_IMAGE_USER:
                if (success) {
                    // With no data receiver, the list opens in GalleryActivity as the "itemList"
                    // extra, with the request type as "type". With a receiver, dataReceived gets
                    // the list and the type directly.
                    if (apiData.getActivityForData() == null) {
                        Intent intent = new Intent(apiData.getContext(), GalleryActivity.class);
                        intent.putExtra("itemList", imageList);
                        intent.putExtra("type", apiData.getType());
                        apiData.getContext().startActivity(intent);
                    } else {
                        apiData.getActivityForData().dataReceived(imageList, apiData.getType());
                    }
                }
                break;
            case GET_IMAGE_MAIN:
                // Called regardless of success, so CARGALOGOS is marked finished even when the
                // images could not be fetched.
                ManageInitLoad.getInstance().finish(LoadedType.CARGALOGOS);
                break;
        }
    }
}
