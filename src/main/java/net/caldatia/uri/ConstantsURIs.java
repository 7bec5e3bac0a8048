/*
 * String constants for the path segments that requests are built from, plus a development and a
 * production base API address. Paths can be joined with each other or appended to a base address.
 */
package net.caldatia.uri;

/**
 * The class holds only static constants. It keeps the default public constructor, so nothing
 * prevents creating an instance.
 */
public class ConstantsURIs {
    /**
     * Every path starts with a slash and has no trailing slash, so plain concatenation joins them.
     * For example, BUSINESS_URI + NAME_URI gives "/business/name", equal to BUSINESS_NAME_URI, and
     * COMMENT_URI + TOTAL_URI gives "/comment/total". Because these are static final String
     * literals, the compiler inlines them into classes that use them, so any class reading a
     * changed value must be recompiled.
     */
    public final static String UNIQUE_URI = "/unique";
    public final static String ACTIVITY_URI = "/activity";
    public final static String SESSION_URI = "/session";
    public final static String BUSINESS_URI = "/business";
    /**
     * Compound paths are written out in full rather than built from the single segments. Changing
     * BUSINESS_URI therefore does not change these, and both must be edited together.
     */
    public final static String BUSINESS_MENU_URI = "/business/menu";
    public final static String BUSINESS_SINGLE_URI = "/business/single";
    public final static String BUSINESS_NAME_URI = "/business/name";
    public final static String COMMENTS_BUSINESS_URI = "/comment/business";
    public final static String COMMENT_URI = "/comment";
    public final static String CONFIRM_URI = "/confirm";
    public final static String COMMENTS_USER_URI = "/comment/user";
    public final static String IMAGE_URI = "/image";
    public final static String IMAGES_USER_URI = "/image/user";
    public final static String IMAGES_BUSINESS_URI = "/image/business";
    public final static String IMAGES_UNIQUE_URI = "/image/unique";
    public final static String MAIL_URI = "/mail";
    public final static String MAILCHIMP_URI = "/mailchimp";
    public final static String REGISTER_URI = "/register";
    public final static String LOGIN_URI = "/login";
    public final static String AUTH_URI = "/auth";
    public final static String GOOGLE_URI = "/google";
    public final static String TOKEN_URI = "/token";
    public final static String UPLOAD_URI = "/upload";
    public final static String DUMB_URI = "/dumb";
    public final static String USER_URI = "/user";
    public final static String TOTAL_URI = "/total";
    /**
     * The segment order differs between families: "/fav/total" and "/comment/total" put the
     * subject first, while "/business/near" sits beside a separate NEAR_URI.
     */
    public final static String TOTAL_FAV_URI = "/fav/total";
    public final static String TOTAL_COMMENT_URI = "/comment/total";
    public final static String ID_URI = "/id";
    public final static String SLUG_URI = "/slug";
    /**
     * Segment styles are mixed, with camelCase here and in "/resetRequested" and an underscore in
     * "/update_user". Each value is sent exactly as written.
     */
    public final static String CHANGE_PASSW_URI = "/changePassword";
    public final static String SETTING_URI = "/setting";
    public final static String OPTION_URI = "/option";
    public final static String CITY_URI = "/city";
    public final static String FILTER_URI = "/filter";
    public final static String SEARCH_URI = "/search";
    public final static String VIEW_URI = "/view";
    public final static String CLICK_URI = "/click";
    public final static String AD_URI = "/ad";
    public final static String AD_VIEW_URI = "/ad/view";
    public final static String AD_CLICK_URI = "/ad/click";
    public final static String VISIT_URI = "/visit";
    public final static String MENU_URI = "/menu";
    public final static String MENU_VIEW_URI = "/menu/view";
    public final static String STATE_URI = "/state";
    public final static String REPORT_URI = "/report";
    public final static String NAME_URI = "/name";
    public final static String STATS_URI = "/stats";
    public final static String DELETE_URI = "/delete";
    public final static String LAST_URI = "/last";
    public final static String AVATAR_URI = "/avatar";
    public final static String FAV_URI = "/fav";
    public final static String PUBLIC_URI = "/public";
    public final static String PRIVATE_URI = "/private";
    public final static String TRACK_URI = "/track";
    public final static String HISTORY_URI = "/history";
    public final static String CHECK_URI = "/check";
    public final static String COORDINATES_URI = "/coordinates";
    public final static String COORDINATES_NEW_PLACE_URI = "/coordinates/newPlace";
    public final static String COORDINATES_BUSINESS_CITY_URI = "/coordinates/city";
    public final static String TAG_URI = "/tag";
    public final static String NOTIFICATION_URI = "/notification";
    public final static String REDIRECT_URI = "/redirect";
    public final static String KIND_URI = "/kind";
    public final static String SUGGEST_URI = "/suggest";
    public final static String CONFIGURATION_URI = "/config";
    public final static String CONFIGURATION_USER_URI = "/config/user";
    public final static String UPDATE_USER_URI = "/update_user";
    public final static String ADMIN_URI = "/admin";
    public final static String TOPIC_URI = "/topic";
    public final static String RANKING_URI = "/ranking";
    public final static String RANKING_USER_URI = "/ranking/user";
    public final static String RANKING_BUSINESS_URI = "/ranking/business";
    public final static String CLEAR_URI = "/clear";
    public final static String NEAR_URI = "/near";
    public final static String NEAR_BUSINESS_URI = "/business/near";
    /**
     * WEBINAR has no _URI suffix, but like the others it holds a single slash-led path.
     */
    public final static String WEBINAR = "/webinar";
    public final static String RESET_PASSW_URI = "/reset";
    public final static String RESET_REQUESTES_PASSW_URI = "/resetRequested";

    /**
     * Both base addresses end in "/v1" with no trailing slash, so appending any path constant
     * above forms a full address. The development one uses plain http and a different host from
     * the production one, which uses https.
     */
    public final static String DEV_API_URI = "http://10.0.2.2:8081/v1";
    public final static String PRD_API_URI = "https://api.backend.example:8081/v1";
}
