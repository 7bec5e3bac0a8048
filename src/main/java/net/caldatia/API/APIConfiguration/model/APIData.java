/*
 * Describes one API request for the tasks: which APIBase subclass to create, the HTTP method, the
 * payload, the callbacks and context to report to, a business descriptor, a notification manager
 * and paging values. setType maps an APIDataType to a task and a method. For some types it also
 * pre-fills the payload, business descriptor or notification manager from the session store, the
 * current location or Notifications. Every typed constructor calls setType first and only then
 * assigns its own arguments, so explicit arguments win over those defaults. APILauncher reads
 * getTask to build the task reflectively and passes this object into it.
 */
package net.caldatia.API.APIConfiguration.model;

import android.app.NotificationManager;
import android.content.Context;

import net.caldatia.API.APIClient.TaskAd;
import net.caldatia.API.APIClient.TaskAuth;
import net.caldatia.API.APIClient.TaskBusiness;
import net.caldatia.API.APIClient.TaskBusinessCities;
import net.caldatia.API.APIClient.TaskCheck;
import net.caldatia.API.APIClient.TaskComment;
import net.caldatia.API.APIClient.TaskConfiguration;
import net.caldatia.API.APIClient.TaskCoordinates;
import net.caldatia.API.APIClient.TaskFav;
import net.caldatia.API.APIClient.TaskImage;
import net.caldatia.API.APIClient.TaskMenu;
import net.caldatia.API.APIClient.TaskNotification;
import net.caldatia.API.APIClient.TaskOption;
import net.caldatia.API.APIClient.TaskRanking;
import net.caldatia.API.APIClient.TaskReport;
import net.caldatia.API.APIClient.TaskSession;
import net.caldatia.API.APIClient.TaskSuggest;
import net.caldatia.API.APIClient.TaskTopic;
import net.caldatia.API.APIClient.TaskTracking;
import net.caldatia.API.APIClient.TaskType;
import net.caldatia.API.APIClient.TaskUser;
import net.caldatia.API.APIClient.TaskVisit;
import net.caldatia.API.APIConfiguration.APIBase;
import net.caldatia.API.APIConfiguration.model.business.APIBusiness;
import net.caldatia.API.APIConfiguration.model.business.APIBusinessEnum;
import net.caldatia.API.APIConfiguration.model.business.APIBusinessFlags;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.CommonConstants;
import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Notifications;
import net.caldatia.pojo.model.Fav;
import net.caldatia.pojo.model.base.CeliBase;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.base.ModelSessionData;
import net.caldatia.pojo.model.base.SessionEst;
import net.caldatia.pojo.model.location.LocationDistance;
import net.caldatia.pojo.model.location.LocationSessionData;

import org.springframework.http.HttpMethod;

public class APIData {

    /**
     * This is the class APILauncher instantiates, so it needs a public constructor taking APIData.
     * It stays null for the no-argument constructor and for any type with no case in setType; the
     * launch then fails and the failure is only printed.
     */
    private Class<? extends APIBase> task;
	/**
	 * Spring HttpMethod chosen per type in setType.
	 */
	private HttpMethod method;
	/**
	 * Request payload, filled by some types in setType. It is then overwritten by any constructor
	 * that takes data, and by APICallSession with session data.
	 */
	private CeliBase data;
	/**
	 * activityForData and activityForAdapter reach the task through this object; each stays null
	 * unless a constructor or setter supplies it.
	 */
	private ActivityForData activityForData;
	private Context context;
    /**
     * Set by the business types in setType, for example NEAR_BUSINESS for GET_NEAR, or by a
     * constructor; setApiBusiness(APIBusinessFlags) requires it to be non-null.
     */
    private APIBusiness apiBusiness;
    private APIDataType type;
    /**
     * Only GET_SUGGEST_ACCEPTED and GET_NEW_PLACE fill this in setType; otherwise it comes from
     * the constructor taking a NotificationManager or from the setter.
     */
    private NotificationManager notificationManager;
    private ActivityForAdapter activityForAdapter;
	/**
	 * Paging values passed through unchanged; they default to 0 when the constructor used does not
	 * take them.
	 */
	private int currentElement;
	private int pageSize;

	/**
	 * Sets the type and the fields that follow from it. Fields a case does not assign keep their
	 * current value, so calling setType again on a used object can leave a payload or business
	 * descriptor from the earlier type. A null type is stored and then throws NullPointerException
	 * at the switch.
	 */
	public void setType(APIDataType dataType) {

		this.type = dataType;
		switch (dataType) {

			// The payload pairs the stored session data with CommonConstants.MODEL_VERSION; the
			// other CONFIGURATION types send no default payload.
			case CONFIGURATION:
				task = TaskConfiguration.class;
				method = HttpMethod.POST;
				data = new ModelSessionData(controlBD.getSessionData(), CommonConstants.MODEL_VERSION);
				break;
			case CONFIGURATION_ORDER:
				task = TaskConfiguration.class;
				method = HttpMethod.GET;
				break;
			case CONFIGURATION_USER:
				task = TaskConfiguration.class;
				method = HttpMethod.GET;
				break;
			case ADD_TO_TOPIC:
				task = TaskTopic.class;
				method = HttpMethod.POST;
				break;
			// AD_CLICK and AD_VIEW map to the same task and method; they differ only in the type
			// value that getType returns.
			case AD_CLICK:
				task = TaskAd.class;
				method = HttpMethod.POST;
				break;
			case AD_VIEW:
				task = TaskAd.class;
				method = HttpMethod.POST;
				break;
			// DELETE_CHECK, GET_CHECK, NEW_CHECK and the PUT_CHECK types all run TaskCheck and
			// differ only in HTTP method and type.
			case DELETE_CHECK:
				task = TaskCheck.class;
				method = HttpMethod.DELETE;
				break;
			case GET_CHECK:
				task = TaskCheck.class;
				method = HttpMethod.GET;
				break;
			case GET_TOKEN:
				task = TaskAuth.class;
				method = HttpMethod.GET;
				break;
			case GET_USER:
				task = TaskUser.class;
				method = HttpMethod.GET;
				break;
			case DELETE_FAV:
				task = TaskFav.class;
				method = HttpMethod.DELETE;
				break;
			case DELETE_IMAGE:
				task = TaskImage.class;
				method = HttpMethod.DELETE;
				break;
			case MENU_VIEW:
				task = TaskMenu.class;
				method = HttpMethod.POST;
				break;
			case NEW_CHECK:
				task = TaskCheck.class;
				method = HttpMethod.POST;
				break;
			case NEW_COMMENT:
				task = TaskComment.class;
				method = HttpMethod.POST;
				break;
			case NEW_FAV:
				task = TaskFav.class;
				method = HttpMethod.POST;
				break;
			// NEW_IMAGE_GENERIC has no statements of its own and shares the NEW_IMAGE mapping.
			case NEW_IMAGE_GENERIC:
			case NEW_IMAGE:
				task = TaskImage.class;
				method = HttpMethod.POST;
				break;
			case NEW_PLACE:
				task = TaskCoordinates.class;
				method = HttpMethod.POST;
				break;
			case NEW_REPORT:
				task = TaskReport.class;
				method = HttpMethod.POST;
				break;
			case NEW_SESSION:
				task = TaskSession.class;
				method = HttpMethod.POST;
				break;
			case NEW_SUGGEST:
				task = TaskSuggest.class;
				method = HttpMethod.POST;
				break;
            case NEW_VISIT:
                task = TaskVisit.class;
                method = HttpMethod.POST;
                break;
			case GET_VISIT:
				task = TaskVisit.class;
				method = HttpMethod.GET;
				break;
			case NOTIFICATION_SENT:
				task = TaskNotification.class;
				method = HttpMethod.POST;
				break;
			case PUT_CHECK_DISMISS:
				task = TaskCheck.class;
				method = HttpMethod.DELETE;
				break;
			case PUT_CHECK_SHOWN:
				task = TaskCheck.class;
				method = HttpMethod.PUT;
				break;
            case SET_USER:
                task = TaskUser.class;
                method = HttpMethod.POST;
                break;
            // SIMPLE_BUSINESS is served by TaskVisit, not TaskBusiness, and sets no business
            // descriptor; GET_EST_SIMPLE is the TaskBusiness variant.
            case SIMPLE_BUSINESS:
                task = TaskVisit.class;
                method = HttpMethod.POST;
                break;
            case UNSUSCRIBE_FROM_TOPIC:
                task = TaskTopic.class;
                method = HttpMethod.DELETE;
                break;

            case UPDATE_USER:
                task = TaskUser.class;
                method = HttpMethod.PUT;
                break;
            case TRACK:
                task = TaskTracking.class;
                method = HttpMethod.POST;
                break;
            case VOTE_SUGGESTED:
                task = TaskSuggest.class;
                method = HttpMethod.POST;
                break;
            case GET_ACTIVITY:
                task = TaskMenu.class;
                method = HttpMethod.GET;
                break;

            // GET_FAV has no break, so it continues into GET_FAV_COUNT. Task and method are set
            // again to the same values, and the Fav payload built here stays.
            case GET_FAV:
                task = TaskFav.class;
                method = HttpMethod.GET;
                data = new Fav(new SessionEst(controlBD.getSessionData(), null));
            case GET_FAV_COUNT:
                task = TaskFav.class;
                method = HttpMethod.GET;
                break;
            // GET_MENU and GET_MENU_NOTIFICATION share one mapping and set no payload.
            case GET_MENU:
            case GET_MENU_NOTIFICATION:
                task = TaskMenu.class;
                method = HttpMethod.GET;
                break;
            // GET_NOTIFICATION, and GET_ADS further down, send the stored session data object
            // itself as the payload, by POST.
            case GET_NOTIFICATION:
                task = TaskNotification.class;
                method = HttpMethod.POST;
                data = controlBD.getSessionData();
                break;
            // TaskBusiness types pick their operation through the APIBusinessEnum set here and use
            // GET, except GET_EST_SIMPLE, which posts. A constructor taking an APIBusiness or
            // APIBusinessEnum replaces the descriptor.
            case GET_BUSINESS_MENU:
                task = TaskBusiness.class;
                method = HttpMethod.GET;
                this.apiBusiness = new APIBusiness(APIBusinessEnum.BUSINESS_MENU);                break;
            case GET_EST_LISTIDS:
                task = TaskBusiness.class;
                method = HttpMethod.GET;
                this.apiBusiness = new APIBusiness(APIBusinessEnum.FAV_BUSINESS);
                break;
            case GET_IMAGE_BUSINESS:
            case GET_IMAGE_MAIN:
            case GET_IMAGE_USER:
                task = TaskImage.class;
                method = HttpMethod.GET;
                break;
            case GET_BUSINESS_CITY:
                task = TaskBusinessCities.class;
                method = HttpMethod.GET;
                break;
            // The payload is built from the session's unique id during construction, so a stored
            // session is needed; if getSessionData() returned null, this would throw
            // NullPointerException inside the constructor.
            case GET_COMMENTS:
                task = TaskComment.class;
                method = HttpMethod.GET;
                data = new CeliStringBase(controlBD.getSessionData().getUnique_id());
                break;
            case GET_COMMENTS_BUSINESS:
            case GET_COMMENTS_INITAL:
            case GET_COMMENTS_TOTAL:
                task = TaskComment.class;
                method = HttpMethod.GET;
                break;
            case GET_RANKINGS:
            case GET_RANKING_BUSINESS:
            case GET_RANKING_USER:
                task = TaskRanking.class;
                method = HttpMethod.GET;
                break;
            case GET_EST_SIMPLE:
                task = TaskBusiness.class;
                method = HttpMethod.POST;
                this.apiBusiness = new APIBusiness(APIBusinessEnum.SIMPLE_BUSINESS_CRITERIA);
                break;
            // Distancia is parsed with Double.parseDouble each time this case runs. A non-numeric
            // value therefore throws NumberFormatException out of the APIData constructor, in the
            // caller of APIController.execute, not in the launcher's catch. Latitude and longitude
            // are read from ManageInitLoad during setType, not when the task runs.
            case GET_NEAR:
                task = TaskBusiness.class;
                method = HttpMethod.GET;
                // Uses the current location and the radius Constants.Distancia.
                data = new LocationDistance(ManageInitLoad.getInstance().getLat(), ManageInitLoad.getInstance().getLongi(), Double.parseDouble(Constants.Distancia));
                this.apiBusiness = new APIBusiness(APIBusinessEnum.NEAR_BUSINESS);                break;
            case GET_BUSINESS:
                task = TaskBusiness.class;
                method = HttpMethod.GET;
                this.apiBusiness = new APIBusiness(APIBusinessEnum.RETRIEVE_BUSINESS);
                break;
            // Same as GET_NEAR, but with Constants.INSIDE_BUSINESS as the distance and the
            // NEAR_BUSINESS_BASIC operation.
            case GET_NEAR_BASIC:
                task = TaskBusiness.class;
                method = HttpMethod.GET;
                data = new LocationDistance(ManageInitLoad.getInstance().getLat(), ManageInitLoad.getInstance().getLongi(), Constants.INSIDE_BUSINESS);
                this.apiBusiness = new APIBusiness(APIBusinessEnum.NEAR_BUSINESS_BASIC);
                break;
            case GET_ADS:
                task = TaskAd.class;
                method = HttpMethod.POST;
                data = controlBD.getSessionData();
                break;
            case GET_SUGGESTED:
            case GET_SUGGESTED_BUSINESS:
            case GET_SUGGESTED_OWN:
                task = TaskSuggest.class;
                method = HttpMethod.GET;
                break;
            case GET_OPTION:
                task = TaskOption.class;
                method = HttpMethod.GET;
                break;
            case GET_SUGGEST_ACCEPTED:
                task = TaskSuggest.class;
                method = HttpMethod.GET;
                notificationManager = Notifications.getNotificationManager();
                break;
            // The payload combines the stored session data with the current latitude and longitude
            // from ManageInitLoad. It is posted to TaskCoordinates, the same task NEW_PLACE uses.
            case GET_NEW_PLACE:
                task = TaskCoordinates.class;
                method = HttpMethod.POST;
                data = new LocationSessionData(controlBD.getSessionData(),ManageInitLoad.getInstance().getLat(), ManageInitLoad.getInstance().getLongi() );
                notificationManager = Notifications.getNotificationManager();
                break;
            case GET_TYPES:
                task = TaskType.class;
                method = HttpMethod.GET;
                break;
        }
	}

    /**
     * Leaves every field unset, with type and task null. setType or setTask must be called before
     * launch, or APILauncher only prints an exception.
     */
    public APIData(){

    }
	/**
	 * Only the defaults from setType apply; the paging values stay 0.
	 */
	public APIData(final APIDataType dataType){
		this.setType(dataType);
	}
	
	public APIData(final APIDataType dataType,final Context context){
		this.setType(dataType);
		this.context = context;
	}
	
	public APIData(final APIDataType dataType,final Context context, final ActivityForAdapter activityForAdapter){
		this.setType(dataType);
		this.context = context;
		this.activityForAdapter = activityForAdapter;
	}

    public APIData(final APIDataType dataType, final ActivityForData activityForData){
        this.setType(dataType);
        this.activityForData = activityForData;
    }

    public APIData(final APIDataType dataType,final ActivityForAdapter activityForAdapter){
        this.setType(dataType);
        this.activityForAdapter = activityForAdapter;
    }

    public APIData(final APIDataType dataType,final ActivityForAdapter activityForAdapter, int currentElement, int pageSize){
        this.setType(dataType);
        this.activityForAdapter = activityForAdapter;
        this.currentElement = currentElement;
        this.pageSize = pageSize;
    }

	/**
	 * setType still runs its pre-fill before data is assigned, so GET_COMMENTS still needs a
	 * stored session even though its payload is then replaced.
	 */
	public APIData(final APIDataType dataType, final CeliBase data){
		this.setType(dataType);
		this.data = data;
        this.activityForData = null;
	}
	
	public APIData(final APIDataType dataType,final CeliBase data, final Context context){
		this.setType(dataType);
		this.data = data;
		this.context = context;
	}

    public APIData(final APIDataType dataType, final CeliBase data, final Context context, final int currentElement, final int pageSize){
        this.setType(dataType);
        this.data = data;
        this.context = context;
        this.currentElement = currentElement;
        this.pageSize = pageSize;
    }

    public APIData(final APIDataType dataType, final CeliBase data, final Context context, final int currentElement, final int pageSize, final ActivityForAdapter activityForAdapter){
        this.setType(dataType);
        this.data = data;
        this.context = context;
        this.currentElement = currentElement;
        this.pageSize = pageSize;
        this.activityForAdapter = activityForAdapter;
    }

    public APIData(final APIDataType dataType, final CeliBase data, final Context context, final int currentElement, final int pageSize, final ActivityForAdapter activityForAdapter, final ActivityForData activityForData){
        this.setType(dataType);
        this.data = data;
        this.context = context;
        this.currentElement = currentElement;
        this.pageSize = pageSize;
        this.activityForAdapter = activityForAdapter;
        this.activityForData = activityForData;
    }

    public APIData(final APIDataType dataType,final Context context,final int currentElement, final int pageSize, final ActivityForAdapter activityForAdapter){
        this.setType(dataType);
        this.context = context;
        this.currentElement = currentElement;
        this.pageSize = pageSize;
        this.activityForAdapter = activityForAdapter;
    }

    public APIData(final APIDataType dataType,final CeliBase data, final ActivityForData activityForData){
        this.setType(dataType);
        this.data = data;
        this.activityForData = activityForData;
    }

    public APIData(final APIDataType dataType,final CeliBase data, final ActivityForAdapter activityForAdapter){
        this.setType(dataType);
        this.data = data;
        this.activityForAdapter = activityForAdapter;
    }

    /**
     * The enum is wrapped in a new APIBusiness that replaces any descriptor setType created; for
     * GET_BUSINESS, RETRIEVE_BUSINESS is swapped for the given enum.
     */
    public APIData(final APIDataType dataType, APIBusinessEnum apiBusinessEnum){
        this.setType(dataType);
        this.activityForData = null;
        this.apiBusiness = new APIBusiness(apiBusinessEnum);
    }
    public APIData(final APIDataType dataType, final CeliBase data, APIBusinessEnum apiBusinessEnum){
        this.setType(dataType);
        this.data = data;
        this.activityForData = null;
        this.apiBusiness = new APIBusiness(apiBusinessEnum);
    }
    /**
     * Stores the caller's APIBusiness object itself, so later changes through
     * setApiBusiness(APIBusinessFlags) apply to that same object.
     */
    public APIData(final APIDataType dataType, final CeliBase data, APIBusiness apiBusiness){
        this.setType(dataType);
        this.data = data;
        this.activityForData = null;
        this.apiBusiness = apiBusiness;
    }

    public APIData(final APIDataType dataType, final Context context, APIBusiness apiBusiness){
        this.setType(dataType);
        this.context = context;
        this.activityForData = null;
        this.apiBusiness = apiBusiness;
    }

    public APIData(final APIDataType dataType, APIBusiness apiBusiness){
        this.setType(dataType);
        this.activityForData = null;
        this.apiBusiness = apiBusiness;
    }

	/**
	 * The only constructor that sets notificationManager; it replaces the one setType fetches for
	 * GET_SUGGEST_ACCEPTED and GET_NEW_PLACE.
	 */
	public APIData(final APIDataType dataType, CeliBase data, Context context, NotificationManager notificationManager) {
        this.setType(dataType);
        this.data = data;
        this.context = context;
        this.notificationManager = notificationManager;
	}

    public APIData(final APIDataType dataType, CeliBase data, Context context, final ActivityForData activityForData) {
        this.setType(dataType);
        this.data = data;
        this.context = context;
        this.activityForData = activityForData;
    }

    /**
     * Read by APILauncher to build the task by reflection.
     */
    public Class<? extends APIBase> getTask() {
		return task;
	}

	public void setTask(Class<? extends APIBase> task) {
		this.task = task;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public CeliBase getData() {
		return data;
	}

	/**
	 * Also called by APICallSession after construction to replace the payload with session data.
	 */
	public void setData(CeliBase data) {
		this.data = data;
	}

	public ActivityForData getActivityForData() {
		return activityForData;
	}

	public void setActivityForData(ActivityForData activityForData) {
		this.activityForData = activityForData;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

    public APIBusiness getApiBusiness() {
        return apiBusiness;
    }

    public void setApiBusiness(APIBusiness apiBusiness) {
        this.apiBusiness = apiBusiness;
    }
    /**
     * This overload does not replace the descriptor but changes its flags. apiBusiness must
     * already be set, by a business type in setType or by a constructor, or this throws
     * NullPointerException.
     */
    public void setApiBusiness(APIBusinessFlags apiBusinessFlags) {
        this.apiBusiness.setApiBusinessFlags(apiBusinessFlags);
    }

    /**
     * There is no setter for type alone; change it through setType so that task and method follow.
     */
    public APIDataType getType() {
        return type;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public void setNotificationManager(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    public ActivityForAdapter getActivityForAdapter() {
        return activityForAdapter;
    }

    public void setActivityForAdapter(ActivityForAdapter activityForAdapter) {
        this.activityForAdapter = activityForAdapter;
    }

    public int getCurrentElement() {
        return currentElement;
    }

    /**
     * Stored without checks, so negative values pass through to the task.
     */
    public void setCurrentElement(int currentElement) {
        this.currentElement = currentElement;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
