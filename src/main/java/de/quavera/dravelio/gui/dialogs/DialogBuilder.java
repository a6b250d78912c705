/*
 * Collects a dialog's title and content resource ids, an optional checkbox, buttons and intent
 * extras, then either starts the dialog activity or posts a notification. Buttons are kept in a
 * JSONArray of objects holding a description and a text resource id, and each description appears
 * at most once because adding an existing one only updates its text. show serialises this state as
 * a JSON string under INSTRUCTIONS, which DraveLioDialogTemplate.onCreate parses, so the key
 * constants here must match what the template reads. The static lastMessage suppresses repeats of
 * the same notification across all builders.
 */
package de.quavera.dravelio.gui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.Log;
import de.quavera.dravelio.control.PersistentDataManager;
import de.quavera.dravelio.gui.MainActivity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogBuilder {

    public static final String DESCRIPTION = "description";
    public static final String POSITIVE_BUTTON = "positiveButton";
    public static final String NEGATIVE_BUTTON = "negativeButton";
    public static final String TEXT_RESOURCE = "textRes";

    public static final String CHECKBOX = "checkbox";
    public static final String BUTTONS = "buttons";

    public static final String CONTENT_TEXT_RES = "text";
    public static final String TITLE = "titleText";

    public static final String INSTRUCTIONS = "instructions";
    private static final String NOTIFICATION_TEXT = "notificationText";

    private static final String TAG = DialogBuilder.class.getSimpleName();
    /**
     * Shared by every builder: the title plus text of the last notification posted, empty until
     * the first one.
     */
    private static String lastMessage = "";

    private Context mContext;
    /**
     * Only its runtime class is used, as the target activity of the intent.
     */
    private DraveLioDialogTemplate mClass;
    /**
     * The title, content and checkbox ids stay 0 if their setters are never called.
     */
    private int mTitleRes;
    private int mContentTextRes;
    private int mCheckBoxTextRes;
    private boolean mHasCheckBox = false;
    /**
     * Array order is the order the template reads the buttons in.
     */
    private JSONArray mButtons;
    private HashMap<String, Serializable> mExtras;
    private String mNotificationText;

    public DialogBuilder(Context c, DraveLioDialogTemplate cl){
        mContext = c;
        mClass = cl;
        mButtons = new JSONArray();
        mExtras = new HashMap<String, Serializable>();
    }

    /**
     * With b false, textRes is ignored and the positive entry is removed; if there is none,
     * getButton returns null and deleteButton keeps every entry.
     */
    public void setPositiveButton(int textRes, boolean b){
        if(b){
            addCustomButton(textRes, POSITIVE_BUTTON);
        }else{
            try {
                deleteButton(getButton(POSITIVE_BUTTON));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setNotificationText(String s){
        mNotificationText = s;
    }

    public void setNegativeButton(int textRes, boolean b){
        if(b){
            addCustomButton(textRes, NEGATIVE_BUTTON);
        }else{
            try {
                deleteButton(getButton(NEGATIVE_BUTTON));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts only string resources whose name starts with "<package>:string/", e.g.
     * "com.example.app:string/yes"; any other resource throws NotFoundException, as does
     * getResourceName for an unknown id. A repeated description overwrites the stored text id
     * instead of adding a second button.
     */
    public void addCustomButton(int textRes, String description){
        String packageId = mContext.getApplicationContext().getPackageName()+":string/";
        String name = mContext.getResources().getResourceName(textRes);
        if(name != null && name.startsWith(packageId)){
            try {
                JSONObject button = getButton(description);
                if(button == null){
                    addButton(textRes, description);
                }else{
                    button.put(TEXT_RESOURCE, textRes);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            String debug = "package id: "+packageId+" | name: " + (name == null ? "null" : name);
            Log.d(TAG, debug);
            throw new Resources.NotFoundException(debug);
        }
    }



    /**
     * Linear scan that returns the first entry with a matching description, or null. Entries
     * without a description are logged and skipped.
     */
    private JSONObject getButton(String description){
        for(int i = 0; i < mButtons.length(); ++i){
            try {
                JSONObject jsonObject = mButtons.getJSONObject(i);
                if(jsonObject.getString(DESCRIPTION).equals(description)){
                    return jsonObject;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void addButton(int textRes, String description) throws JSONException{
        JSONObject button = new JSONObject();
        button.put(TEXT_RESOURCE, textRes);
        button.put(DESCRIPTION, description);
        mButtons.put(button);
    }

    /**
     * Rebuilds the array, keeping every entry that is not equal to the given object, which is
     * normally the one getButton returned.
     */
    private void deleteButton(JSONObject json) throws JSONException{
        JSONArray tmp = new JSONArray();
        for(int i = 0; i < mButtons.length(); ++i){
            JSONObject json2 = mButtons.getJSONObject(i);
            if( ! json2.equals(json)){
                tmp.put(json2);
            }
        }
        mButtons = tmp;
    }

    /**
     * The checkbox key is written only when enabled, because the template decides whether to show
     * the row from its presence. Example: title 5, content 6, no checkbox, and a positive button
     * with text 7 gives
     * {"titleText":5,"text":6,"buttons":[{"textRes":7,"description":"positiveButton"}]}.
     */
    private JSONObject getInstructionsJson() throws JSONException{
        JSONObject json = new JSONObject();
        json.put(TITLE, mTitleRes);
        json.put(CONTENT_TEXT_RES, mContentTextRes);
        if(mHasCheckBox){
            json.put(CHECKBOX, mCheckBoxTextRes);
        }
        json.put(BUTTONS, mButtons);
        if(mNotificationText != null && !mNotificationText.equals("")){
            json.put(NOTIFICATION_TEXT, mNotificationText);
        }
        return json;
    }


    public void setContentText(int resourceId) {
        mContentTextRes = resourceId;
    }

    public void setTitle(int resourceId){
        mTitleRes = resourceId;
    }

    /**
     * Starts the dialog activity if the app is active or pop-ups are preferred.<br/>
     * Otherwise it shows a notification that opens the dialog when tapped.
     */
    public void show(){
        Log.d(TAG, "entered Builder.show()");
        try {

            // Starts from MainActivity's resume intent and retargets only its component class, so
            // anything else that intent carries is kept.
            Intent newIntent = MainActivity.getResumeIntent(mContext);
            newIntent.setClass(mContext, mClass.getClass());
            newIntent.putExtra(INSTRUCTIONS, getInstructionsJson().toString());
            // The key set is copied again on each pass; order does not matter because every extra
            // is added.
            for(int i = 0; i < mExtras.size(); ++i){
                String key = (String) mExtras.keySet().toArray()[i];
                Serializable entry = mExtras.get(key);
                newIntent.putExtra(key, entry);
            }

            // A notification replaces the dialog only when the app is inactive and the user does
            // not prefer pop-ups.
            if( ! MainActivity.isAppActive(mContext) && ! PersistentDataManager.doPreferPopUps(mContext) ){
                Log.d(TAG, "app is not active");
                // inform client that the requested intent is not executed at the moment
                String title = mContext.getResources().getString(mTitleRes);
                String text;
                // Notification text set through setNotificationText takes priority over the
                // content resource.
                if(mNotificationText != null && ! mNotificationText.equals("")){
                    text = mNotificationText;
                }else{
                    text = mContext.getResources().getString(mContentTextRes);
                }

                // lastMessage is never cleared, so an identical title and text is posted again
                // only after a different message has gone out in between.
                if( ! (title+text).equals(lastMessage)){
                    MainActivity.showNotification(mContext, title, text,
                            newIntent, R.drawable.ic_stat_notify);
                    lastMessage = (title+text);
                }
            }else{
                Log.d(TAG, MainActivity.isAppActive(mContext) ? "app is active" : "prefer popups to show up every time");
                mContext.startActivity(newIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Activates a checkbox with title text in the dialog
     * @param checkBoxTextRes String id of a resource to be shown as the checkbox text
     * @param b true if a checkbox should be set, false otherwise (setting false, does not erase
     *          the input of setCheckBox)
     */
    public void setCheckBox(int checkBoxTextRes, boolean b) {
        // When b is false the previously stored text id is kept, and getInstructionsJson omits the
        // checkbox key.
        mHasCheckBox = b;
        if (mHasCheckBox) {
            mCheckBoxTextRes = checkBoxTextRes;
        }
    }

    /**
     * Adds Serializable data to Intent.
     * @param key String, the identifier through which the data can be retrieved.
     * @param value A serializable object
     */
    public void putExtra(String key, Serializable value) {
        // A later put with the same key replaces the earlier value.
        mExtras.put(key, value);
    }

}
