/*
 * One row of the settings list of known networks, laid out horizontally as network name, trusted
 * checkbox, ask-again checkbox and delete button. The constructors build nothing: setNetwork
 * stores the network and creates the child views, so it must run before setEnabled. Toggling
 * either checkbox updates the Network object and saves it through PersistentDataManager. The
 * delete button removes the network from storage and then removes this row from its parent.
 */
package de.quavera.dravelio.gui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.Log;
import de.quavera.dravelio.control.PersistentDataManager;
import de.quavera.dravelio.model.Network;

public class NetworkListViewEntry extends LinearLayout {

    private static final String TAG = NetworkListViewEntry.class
            .getSimpleName();

    private Context mContext;
    /**
     * Network shown by this row; the checkbox listeners change it in place and then save it again.
     */
    private Network mNetwork;
    private TextView mNetworkName;
    private CheckBox mTrusted;
    private CheckBox mAskAgain;
    private ImageButton mDelete;

    public NetworkListViewEntry(Context context) {
        super(context);
        mContext = context;
    }

    public NetworkListViewEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public NetworkListViewEntry(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * This is what builds the children, so the row stays empty until it is called.
     */
    public void setNetwork(Network n) {
        mNetwork = n;

        createChildViews();
    }

    private void createChildViews() {
        { // Network name
            mNetworkName = new TextView(mContext);
            mNetworkName.setText(mNetwork.getSsid());
            // Widths come from weights on a zero base width: the name gets 2 of 5 shares and each
            // other child gets 1, so a 500 px row gives the name 200 px and the others 100 px
            // each.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 2f;
            mNetworkName.setLayoutParams(params);
            mNetworkName.setTextColor(getResources().getColor(
                    R.color.gray_light));
        }
        { // Trusted
            mTrusted = new CheckBox(mContext);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1f;
            mTrusted.setLayoutParams(params);
            mTrusted.setGravity(Gravity.CENTER);
            mTrusted.setTextColor(getResources().getColor(R.color.gray_light));
            mTrusted.setChecked(mNetwork.isTrusted());
            mTrusted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    // The change is saved at once by passing the updated network to
                    // addKnownNetwork, so every toggle writes to storage.
                    mNetwork.trust(isChecked);
                    PersistentDataManager.addKnownNetwork(mContext, mNetwork);
                }
            });
        }
        { // Ask again
            mAskAgain = new CheckBox(mContext);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1f;
            mAskAgain.setLayoutParams(params);
            mAskAgain.setGravity(Gravity.CENTER);
            mAskAgain.setTextColor(getResources().getColor(R.color.gray_light));
            mAskAgain.setChecked(mNetwork.getAskAgain());
            mAskAgain
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                            // Same save path as the trusted checkbox, applied to the ask-again
                            // flag.
                            mNetwork.setAskAgain(isChecked);
                            PersistentDataManager.addKnownNetwork(mContext,
                                    mNetwork);

                        }
                    });
        }
        { // Delete
            mDelete = new ImageButton(mContext);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1f;
            mDelete.setLayoutParams(params);
            mDelete.setImageDrawable(mContext.getResources().getDrawable(android.R.drawable.ic_menu_delete));
            mDelete.setBackgroundColor(mContext.getResources().getColor(
                    R.color.transparency));
            mDelete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(TAG, "delete.onClick");
                    // Storage is updated first, then the row detaches itself; its parent must be a
                    // ViewGroup.
                    PersistentDataManager.removeNetworkFromList(mContext,
                            mNetwork);
                    ((ViewGroup) getParent()).removeView(NetworkListViewEntry.this);
                }
            });
        }

        // The order of these calls sets the left-to-right order of the children in the row.
        addView(mNetworkName);
        addView(mTrusted);
        addView(mAskAgain);
        addView(mDelete);
    }

    @Override
    public void setEnabled(boolean b) {
        // Holds a resolved color value, not a resource id: light gray when enabled, very dark gray
        // when disabled.
        int colorId;
        if (b) {
            colorId = getResources().getColor(R.color.gray_light);
        } else {
            colorId = getResources().getColor(R.color.gray_very_dark);
        }
        mNetworkName.setTextColor(colorId);

        // Each child is switched on its own because enabling or disabling the LinearLayout does
        // not pass down to its children.
        mNetworkName.setClickable(b);
        mNetworkName.setEnabled(b);
        mAskAgain.setClickable(b);
        mAskAgain.setEnabled(b);
        mDelete.setClickable(b);
        mDelete.setEnabled(b);
        mTrusted.setClickable(b);
        mTrusted.setEnabled(b);

        setClickable(b);
        super.setEnabled(b);
    }
}
