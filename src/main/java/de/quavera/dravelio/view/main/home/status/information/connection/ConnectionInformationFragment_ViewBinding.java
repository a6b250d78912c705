/*
 * Finds the four views of the connection slide in its inflated layout and assigns them to the
 * fragment's fields. unbind sets them back to null, so the fragment stops holding on to the
 * destroyed view tree.
 */
package de.quavera.dravelio.view.main.home.status.information.connection;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class ConnectionInformationFragment_ViewBinding implements Unbinder {
  private ConnectionInformationFragment target;

  @UiThread
  public ConnectionInformationFragment_ViewBinding(ConnectionInformationFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong view type, so a layout without all
    // four views fails at bind time, inside onCreateView.
    target.mLocationIcon = Utils.findRequiredViewAsType(source, R.id.location_icon, "field 'mLocationIcon'", ImageView.class);
    target.mLocationFlag = Utils.findRequiredViewAsType(source, R.id.location_flag, "field 'mLocationFlag'", ImageView.class);
    target.mLocationValue = Utils.findRequiredViewAsType(source, R.id.location_value, "field 'mLocationValue'", TextView.class);
    target.mIpValue = Utils.findRequiredViewAsType(source, R.id.ip_value, "field 'mIpValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionInformationFragment target = this.target;
    // The target is cleared first, so a second unbind fails. The fragment unbinds in
    // onDestroyView, once for each view it created.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocationIcon = null;
    target.mLocationFlag = null;
    target.mLocationValue = null;
    target.mIpValue = null;
  }
}
