/*
 * Keeps process-wide driver state in static fields and persists it to the one preference file
 * named by Constants.PREFERENCE_FILE_KEY. setApplication must run first, because getUser,
 * getArragementPlace, readUUID, writeTripState, writeStatusRegisterMarketingPlace,
 * writeHomeCompany and writeRecentPlaces use the stored Application, not a passed Context. The
 * driver and the arrangement place are cached lazily: a getter reads preferences only while its
 * field is null, and the write and remove methods update both the file and the cache. Trip state,
 * the saved home and company places, and a five-slot most-recent-first place list are stored under
 * fixed keys or keys with an index or trip id appended.
 */
package com.oblemex.taximailinh.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.oblemex.taximailinh.model.ArrangementPlace;
import com.oblemex.taximailinh.model.User;

import java.util.UUID;

public class Env {
    /**
     * Set only through setApplication and null until then; every method that uses it fails before
     * that call.
     */
    private static Application objApp;
    /**
     * Cache for getUser. Because it stays null when no driver is stored, each getUser call in that
     * state reads preferences again.
     */
    private static User objUser;
    private static ArrangementPlace objPlace;

    /**
     * -1 is also the status readTripState reports when a trip has no stored status or the trip id
     * is empty.
     */
    public static final int TRIP_STATUS_WAITING   = -1;//cho xet duyet
    public static final int TRIP_STATUS_CANCELED  =  0;//huy
    public static final int TRIP_STATUS_NEW       =  1;//new dang tim tai xe
    public static final int TRIP_STATUS_DRIVER_REGISTERED =  2;//co tai xe nhan
    public static final int TRIP_STATUS_DRIVER_COME = 3;//tai xe den diem don
    public static final int TRIP_STATUS_DONE    =  4;//chuyen xong
    public static final int TRIP_STATUS_RATED     =  5;//da danh gia
    public static final int TRIP_STATUS_END     =  100;//dong co, da danh gia roi moi dong

    public static final boolean REGISTED_MARKETING_PLACE = true;

    public static void setUser(User objUser) {
        Env.objUser = objUser;
    }

    public static ArrangementPlace getArragementPlace(){
        // Returns null when no address is stored; the preference lookup is repeated on each call
        // until one is saved.
        if (objPlace == null) {objPlace = readArrangementPlace(getApplication());}
        return objPlace;

    }

    public static void setArrangementPlace(ArrangementPlace objPlace) {
        Env.objPlace = objPlace;
    }

    public static User getUser() {
        if (objUser == null) {objUser = readUser(getApplication());}
        return objUser;
    }

    /**
     * Changed by writeTripState and getCurrentTripIdFromPersistence, so it reflects whichever of
     * the two ran last.
     */
    public static  String currentTripId = "";
    public static int currentTripStatus = TRIP_STATUS_WAITING;
    public static final String EMPTY_TRIP_ID = "";
    public static boolean STATUS_REGISTER_MARKETING_PLACE = false;

    /**
     * Prefers the platform ANDROID_ID. When that is null, it returns a stored fallback, generating
     * a random UUID on first use so later calls return the same value.
     */
    public static String readUUID() {

        String device_id = Settings.Secure.getString(Env.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Fall back to a generated id kept in preferences
        if(device_id == null){
            SharedPreferences pref = Env.getApplication().getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
            if(pref == null){
                return null;
            }
            device_id = pref.getString(Constants.USER_DEVICE_UUID,"");
            // An empty string means no fallback id has been generated yet.
            if(device_id.length() <= 0){
                device_id = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(Constants.USER_DEVICE_UUID, device_id);
                // commit writes synchronously, so the id is already saved when the method returns.
                editor.commit();
            }

        }
        return device_id;
    }

    /**
     * The staff number marks that a driver is stored: a User is built only when STAFF_NUMBER
     * exists. Missing strings stay null, and a missing driver id becomes 0.
     */
    public static User readUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        User objUser = null;
        if (pref != null) {
            int driverId = pref.getInt(Constants.DRIVER_ID, 0);
            String staffno = pref.getString(Constants.STAFF_NUMBER, null);
            String name = pref.getString(Constants.USER_NAME, null);
            String phoneno = pref.getString(Constants.USER_PHONE_NO, null);
            String email = pref.getString(Constants.USER_EMAIL, null);
            String password = pref.getString(Constants.USER_PASSWORD, null);

            if (staffno != null) {
                objUser = new User();
                objUser.setDriverId(driverId);
                objUser.setStaffNumber(staffno);
                objUser.setName(name);
                objUser.setPhoneNo(phoneno);
                objUser.setEmail(email);
                objUser.setPassword(password);
            }
        }
        return objUser;
    }

    public static ArrangementPlace readArrangementPlace(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        ArrangementPlace objPlace = null;
        if (pref != null) {
            // The queue defaults to 1 when an address is stored without a queue number.
            int queue = pref.getInt(Constants.ARRANGEMENT_PLACE_QUEUS, 1);
            String addrPlace = pref.getString(Constants.ARRANGEMENT_PLACE_ADDRESS, null);
            // The address marks a stored place; without it the method returns null even if a queue
            // value exists.
            if (addrPlace != null) {
                objPlace = new ArrangementPlace();
                objPlace.setQueue(queue);
                objPlace.setAddress(addrPlace);
            }
        }
        return objPlace;
    }

    /**
     * A null user throws NullPointerException at the first getter, before anything is written. The
     * cache is replaced only after the commit.
     */
    public static void writeUser(Context context, User user) {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(Constants.DRIVER_ID, user.getDriverId());
            editor.putString(Constants.STAFF_NUMBER, user.getStaffNumber());
            editor.putString(Constants.USER_NAME, user.getName());
            editor.putString(Constants.USER_PHONE_NO, user.getPhoneNo());
            editor.putString(Constants.USER_EMAIL, user.getEmail());
            editor.putString(Constants.USER_PASSWORD, user.getPassword());
            editor.commit();

            setUser(user);
        }
    }

    /**
     * As with writeUser, the cache is set only after the file is committed, so a following
     * getArragementPlace returns this same object.
     */
    public static void writeArrangementPlace(Context context, ArrangementPlace bean) {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(Constants.ARRANGEMENT_PLACE_ADDRESS, bean.getAddress());
            editor.putInt(Constants.ARRANGEMENT_PLACE_QUEUS, bean.getQueue());
            editor.commit();
            setArrangementPlace(bean);
        }
    }

    /**
     * Clears both keys and the cache, so the next getArragementPlace reads preferences again and
     * returns null.
     */
    public static void  removeMarketingPlace(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(Constants.ARRANGEMENT_PLACE_ADDRESS);
            editor.remove(Constants.ARRANGEMENT_PLACE_QUEUS);
            editor.commit();
            setArrangementPlace(null);
        }
    }
    /**
     * After this, getUser reads preferences again and returns null until writeUser stores a new
     * driver.
     */
    public static void removeUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(Constants.DRIVER_ID);
            editor.remove(Constants.STAFF_NUMBER);
            editor.remove(Constants.USER_NAME);
            editor.remove(Constants.USER_PHONE_NO);
            editor.remove(Constants.USER_EMAIL);
            editor.remove(Constants.USER_PASSWORD);
            editor.commit();
            setUser(null);
        }
    }

    public static void setApplication(Application application) {
        Env.objApp = application;
    }

    public static Application getApplication() {
        return objApp;
    }

    /**
     * Updates the static fields first, then persists. The status key carries the trip id, so trip
     * "42" with status 3 is stored as status_trip_id_42 = 3, and earlier trips keep their own
     * status entries.
     */
    public static void writeTripState(String tripId, int status) {
        Env.currentTripId = tripId;
        Env.currentTripStatus = status;
        SharedPreferences pref = objApp.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("currentTripId",tripId);
            editor.putInt("status_trip_id_"+tripId, status);
            editor.commit();
        }
    }

    /**
     * Keeps the in-memory flag and the stored boolean equal after each call; this needs
     * setApplication to have run.
     */
    public static void writeStatusRegisterMarketingPlace(boolean isRegister) {
        Env.STATUS_REGISTER_MARKETING_PLACE = isRegister;
        SharedPreferences pref = objApp.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("STATUS_REGISTER_MARKETING_PLACE",isRegister);
            editor.commit();
        }
    }

    /**
     * Restores only the status, not the id. An empty id or a missing entry gives
     * TRIP_STATUS_WAITING (-1). To restore both fields, call getCurrentTripIdFromPersistence and
     * pass its result here.
     */
    public static void readTripState(String tripId, Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if (pref != null && !EMPTY_TRIP_ID.equals(tripId)) {
            currentTripStatus = pref.getInt("status_trip_id_"+tripId, TRIP_STATUS_WAITING);
        } else {
            currentTripStatus = TRIP_STATUS_WAITING;
        }
    }

    /**
     * Returns the saved id, or EMPTY_TRIP_ID when none is saved, and also overwrites currentTripId
     * with it.
     */
    public static String getCurrentTripIdFromPersistence(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if ( pref == null) {

            return EMPTY_TRIP_ID;
        }
        Env.currentTripId = pref.getString("currentTripId", EMPTY_TRIP_ID);
        return Env.currentTripId;
    }

    /**
     * Fixes both the size of the recent list and the index suffixes, 0 to 4, on its keys.
     */
    public static final int NUM_RECENT_PLACE = 5;
    public static final String HOME_PLACE_ID = "HOME_PLACE_ID";
    public static final String HOME_PLACE_DESC = "HOME_PLACE_DESC";
    public static final String COMP_PLACE_ID = "COMP_PLACE_ID";
    public static final String COMP_PLACE_DESC = "COMP_PLACE_DESC";
    public static final String RECENT_PLACE_ID = "RECENT_PLACE_ID";
    public static final String RECENT_PLACE_DESC = "RECENT_PLACE_DESC";

    /**
     * Only the HOME_PLACE_ID and COMP_PLACE_ID types write anything; any other type commits an
     * empty edit. A null or blank id is ignored.
     */
    public static void writeHomeCompany(Context context, String type, String addrId, String addrDesc) {
        SharedPreferences pref =
                objApp.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if (pref != null && addrId != null && addrId.trim().length() > 0) {
            SharedPreferences.Editor editor = pref.edit();
            if (HOME_PLACE_ID.equals(type)) {
                editor.putString(HOME_PLACE_ID, addrId);
                editor.putString(HOME_PLACE_DESC, addrDesc);
            } else if (COMP_PLACE_ID.equals(type)) {
                editor.putString(COMP_PLACE_ID, addrId);
                editor.putString(COMP_PLACE_DESC, addrDesc);
            }
            editor.commit();
        }
    }

    public static String[] readHomeCompany(Context context, String type) {
        // Returned as is for an unknown type or when nothing is stored, so callers see empty
        // strings rather than null.
        String[] val = {"", ""};
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if (pref != null) {
            if (HOME_PLACE_ID.equals(type)) {
                val[0] = pref.getString(HOME_PLACE_ID, "");
                val[1] = pref.getString(HOME_PLACE_DESC, "");
            } else if (COMP_PLACE_ID.equals(type)) {
                val[0] = pref.getString(COMP_PLACE_ID, "");
                val[1] = pref.getString(COMP_PLACE_DESC, "");
            }

        }
        return val;
    }

    // Puts the place first in the recent list and shifts the older entries down
    public static void writeRecentPlaces(Context context, String addrId, String addrDesc) {
        SharedPreferences pref =
                objApp.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if (pref != null && addrId != null && addrId.trim().length() > 0) {
            // Reads the current list first so older entries can be shifted down one slot. Empty
            // slots hold "", which never matches because blank ids are rejected above.
            String[][] preVal = readRecentPlaces(context);
            int dupIdx = -1;
            for (int i = 0; i < NUM_RECENT_PLACE; i++) {
                if (addrId.equals(preVal[i][0])) {
                    dupIdx = i;
                    break;
                }
            }
            SharedPreferences.Editor editor = pref.edit();
            // If the id is already present at index d, only slots 0 to d are rewritten. For
            // [A,B,C,D,E] with C added again, d is 2, giving [C,A,B,D,E]. Writing A again (d 0)
            // only updates its description.
            if (dupIdx >= 0) {
                editor.putString(RECENT_PLACE_ID + 0, addrId);
                editor.putString(RECENT_PLACE_DESC + 0, addrDesc);
                for (int i = 1; i <= dupIdx; i++) {
                    editor.putString(RECENT_PLACE_ID + i, preVal[i-1][0]);
                    editor.putString(RECENT_PLACE_DESC + i, preVal[i-1][1]);
                }
            } else {
                editor.putString(RECENT_PLACE_ID + 0, addrId);
                editor.putString(RECENT_PLACE_DESC + 0, addrDesc);
                for (int i = 1; i < NUM_RECENT_PLACE; i++) {
                    editor.putString(RECENT_PLACE_ID + i, preVal[i-1][0]);
                    editor.putString(RECENT_PLACE_DESC + i, preVal[i-1][1]);
                }
            }
            editor.commit();
        }
    }

    /**
     * Always returns a 5-by-2 array of id and description, with "" for empty slots. Entries stay
     * null only if no preferences object is returned.
     */
    public static String[][] readRecentPlaces(Context context) {
        String[][] val = new String[NUM_RECENT_PLACE][2];
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        if (pref != null) {
            for (int i = 0; i < NUM_RECENT_PLACE; i++) {
                val[i][0] = pref.getString(RECENT_PLACE_ID + i, "");
                val[i][1] = pref.getString(RECENT_PLACE_DESC + i, "");
            }
        }
        return val;
    }
}
