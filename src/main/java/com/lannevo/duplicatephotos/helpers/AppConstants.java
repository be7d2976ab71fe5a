/*
 * Static holder for values shared across the app: the application context, a preferences name,
 * place search and details endpoints, intent keys, a last known location, activity and permission
 * request codes, and location permission names.
 */
package com.lannevo.duplicatephotos.helpers;

import android.Manifest;
import android.content.Context;
import android.location.Location;

public class AppConstants {

    /**
     * Assigned in DuplicateFileFixerApplication.onCreate; reads before that see null.
     */
    public static Context context;

    public static String PREF_NAME = "DuplicateFileFixerPrefs";

    public static final String PLACES_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/search/json?";

    public static final String PLACES_DETAILS_URL = "https://maps.googleapis.com/maps/api/place/details/json?";

    /**
     * Stays null until some code stores a fix, so readers must handle null.
     */
    public static Location location = null;

    public static String NOTIFICATION_ID = "NotificationId";

    public static final String KEY_INTENT_AROUND = "key_for_passing_object";

    public static final String KEY_INTENT_CATEGORY = "simple_complete_list";

    public static String KEY_PLACE_TYPE = "key_place_type";

    public static String KEY_NOT_FOUND = "Key not found";

    public static final String SEARCH_RADIUS = "searching_area_circular";

    /**
     * Request codes 125 to 129 are all different, so a result or permission callback can tell
     * which request it answers.
     */
    public static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 128;
    public static final int REQUEST_PERMISSION_SEND_SMS = 126;
    public static final int VOICE_RECOGNITION_REQUEST_CODE = 127;
    public static final int RESULT_PICK_CONTACT = 125;
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 129;

    public static final String INTENT_FILTER_LOCATION_UPDATE = "intentFilterLocationUpdate";
    public static final String LBM_EVENT_LOCATION_UPDATE = "lbmLocationUpdate";
    /**
     * Coarse and fine location permissions are asked for together.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public static final int ASK_PERMISSIONS = 11;
    /**
     * A package name is appended after "id=" to build a store listing link.
     */
    public static String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=";
}
