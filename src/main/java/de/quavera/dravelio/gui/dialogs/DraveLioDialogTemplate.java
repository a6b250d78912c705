/*
 * A base activity that draws the dialog described by the INSTRUCTIONS JSON from DialogBuilder.
 * onCreate sets the title and content from resource ids and shows the checkbox row only if the
 * checkbox key exists. It then rebuilds the button bar as positive, then custom buttons, then
 * negative. Each button is tagged under R.string.text_res_id with its text resource id and uses
 * this activity as its click listener, so a subclass's onClick tells buttons apart by that tag.
 * Subclasses supply create to configure and show a builder, and onClick to act on a choice.
 */
package de.quavera.dravelio.gui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.quavera.dravelio.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DraveLioDialogTemplate extends Activity implements View.OnClickListener {

    /**
     * Maps a custom button's description to its inflated view; being a HashMap, it does not keep
     * the builder's order.
     */
    protected HashMap<String, Button> customButtons;

    protected TextView titleText;
    protected TextView contentText;
    protected ScrollView contentContainer;
    protected CheckBox checkBox;
    protected TextView checkBoxText;
    protected LinearLayout buttonBar;
    protected Button positiveButton;
    protected Button negativeButton;
    protected LinearLayout checkBoxContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_infomation);

        try {
            // A missing key throws JSONException, which is only printed, and the rest of the setup
            // is skipped, leaving later fields null.
            JSONObject instructions = new JSONObject(getIntent().getStringExtra(DialogBuilder.INSTRUCTIONS));
            int resource_id;
            resource_id = instructions.getInt(DialogBuilder.TITLE);
            titleText = (TextView) findViewById(R.id.dialog_information_title_text);
            titleText.setText(resource_id);

            ScrollView textContainer;
            textContainer = (ScrollView) findViewById(R.id.information_text_container);
            // set a text from ressources
            int content_text_res = instructions.getInt(DialogBuilder.CONTENT_TEXT_RES);
            contentText = (TextView) textContainer.findViewById(R.id.dialog_content_text);
            // An unknown content id, e.g. 0 when setContentText was never called, falls back to
            // the fatal_error text.
            try{
                contentText.setText(content_text_res);
            }catch(Resources.NotFoundException e){
                contentText.setText(R.string.fatal_error);
            }

            checkBoxContainer = (LinearLayout) findViewById(R.id.check_box_container);
            // The builder writes this key only when the checkbox is enabled.
            if (instructions.has(DialogBuilder.CHECKBOX)) {
                checkBoxContainer.setVisibility(View.VISIBLE);
                checkBox = (CheckBox) checkBoxContainer.findViewById(R.id.check_box);
                checkBox.setVisibility(View.VISIBLE);
                checkBoxText = (TextView) checkBoxContainer.findViewById(R.id.check_box_text);
                checkBoxText.setVisibility(View.VISIBLE);
                checkBoxText.setText(instructions.getInt(DialogBuilder.CHECKBOX));
                // The label and the whole row both toggle the box, so the tap target is larger
                // than the box itself.
                checkBoxText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.toggle();
                    }
                });
                checkBoxContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.toggle();
                    }
                });
            }
            else{
                // remove empty row
                View divider = findViewById(R.id.divider_text);
                // With no checkbox, the divider is anchored below the text container and the
                // checkbox row is removed from its parent.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.information_text_container);
                divider.setLayoutParams(params);
                ((ViewGroup)checkBoxContainer.getParent()).removeView(checkBoxContainer);
            }

            buttonBar = (LinearLayout) findViewById(R.id.button_container);
            // make default buttons only visible if they are enabled
            positiveButton = (Button) findViewById(R.id.button_ok);
            // Both default buttons are hidden and detached, and their visibility then records
            // whether the builder listed them.
            positiveButton.setVisibility(View.INVISIBLE);
            buttonBar.removeView(positiveButton); // remove the button, because it is readded in the end
            negativeButton = (Button) findViewById(R.id.button_cancel);
            negativeButton.setVisibility(View.INVISIBLE);
            buttonBar.removeView(negativeButton); // remove the button, because it is readded in the end

            // fill buttonBar layout dynamically dependent on the created instructions by the dialog builder
            customButtons = new HashMap<String, Button>();
            JSONArray buttons = instructions.getJSONArray(DialogBuilder.BUTTONS);
            for (int i = 0; i < buttons.length(); ++i) {
                JSONObject json = buttons.getJSONObject(i);
                String description = json.getString(DialogBuilder.DESCRIPTION);
                int text = json.getInt(DialogBuilder.TEXT_RESOURCE);

                Button button;
                // make default buttons only visible if they are enabled
                if (description.equals(DialogBuilder.POSITIVE_BUTTON)) {
                    positiveButton.setVisibility(View.VISIBLE);
                    button = positiveButton;
                }
                else if(description.equals(DialogBuilder.NEGATIVE_BUTTON)) {
                    negativeButton.setVisibility(View.VISIBLE);
                    button = negativeButton;
                }
                else {
                    // load default button view and layout to customButtons
                    button = (Button) LayoutInflater.from(this).
                            inflate(R.layout.button_bar_template,null);
                    customButtons.put(description, button);
                }
                button.setText(text);
                // onClick reads this tag, e.g. a button labelled with R.string.yes reports that
                // id.
                button.setTag(R.string.text_res_id, Integer.valueOf(text));
                button.setOnClickListener(this);
            }

            // add default buttons in the order ok, [custom], cancel
            if (positiveButton.getVisibility() == View.VISIBLE) {
                buttonBar.addView(positiveButton);
            }
            for (int i = 0; i < customButtons.size(); ++i) {
                // values() is copied again on each pass, and the custom buttons appear in hash
                // order.
                Button button = (Button) customButtons.values().toArray()[i];
                buttonBar.addView(button);
            }
            if (negativeButton.getVisibility() == View.VISIBLE) {
                buttonBar.addView(negativeButton);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on an instance that only supplies its class to DialogBuilder; it is not the instance
     * later shown.
     */
    public abstract void create(Context c, Object... params);

    public abstract void onClick(View v);
}
