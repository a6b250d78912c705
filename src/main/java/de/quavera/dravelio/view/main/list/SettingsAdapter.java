/*
 * Turns a list of ListItem entries into settings rows in a RecyclerView. Each item's view type is
 * a layout resource id, which onCreateViewHolder inflates and pairs with a matching holder;
 * onBindViewHolder then fills that holder from the item's content. Text comes from the injected
 * StringHelper and group rows get the injected click listener, so both fields must be set before
 * rows are bound. setDataSource replaces the whole list and redraws every row.
 */
package de.quavera.dravelio.view.main.list;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.quavera.dravelio.R;
import de.quavera.dravelio.helper.StringHelper;
import de.quavera.dravelio.view.main.settings.Group;
import de.quavera.dravelio.view.main.settings.Setting;
import de.quavera.dravelio.view.main.settings.SettingsTabPresenter;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Shows {@link de.quavera.dravelio.view.main.settings.Setting Settings} in a {@link RecyclerView}
 */
public class SettingsAdapter extends RecyclerView.Adapter
{
    private static final int MAX_SETTINGS_PER_GROUP = 5;

    /**
     * Shared by every group row; the tag stored under R.id.SETTING_GROUP is what tells the rows
     * apart, since the listener only receives the clicked View.
     */
    @Inject
    @Named("groupClickListener")
    View.OnClickListener mOnGroupedSettingClicked;
    @Inject
    StringHelper mStringHelper;

    /**
     * Kept as passed to setDataSource, not copied; it is null until then, which getItemCount and
     * getItemViewType treat as an empty list.
     */
    private List<ListItem> mItems;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The view type is itself the layout id, so it can be inflated directly; false leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(viewType, parent, false);

        final RecyclerView.ViewHolder holder;

        switch (viewType)
        {
            case R.layout.layout_divider:
                holder = new DividerViewHolder(view);
                break;
            case R.layout.layout_group:
                holder = new GroupViewHolder(view);
                break;
            case R.layout.layout_section_title:
                holder = new SectionTitleViewHolder(view);
                break;
            case R.layout.layout_wifi_info:
                holder = new WifiInfoViewHolder(view);
                break;

            // Any other layout id, including layout_setting, gets a SettingViewHolder.
            default:
                holder = new SettingViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The content's class must match the holder chosen for this view type: a Group for section
        // titles and group rows, a Setting for setting rows and a WifiInfo for the wifi row, or
        // the cast below throws. Divider holders get no binding here.
        final Object content = mItems.get(position)
                                     .getContent();
        if (holder instanceof SectionTitleViewHolder)
        {
            apply((SectionTitleViewHolder) holder, (Group) content);
        } else if (holder instanceof SettingViewHolder)
        {
            apply((SettingViewHolder) holder, (Setting) content);
        } else if (holder instanceof GroupViewHolder)
        {
            apply((GroupViewHolder) holder, (Group) content);
        } else if (holder instanceof WifiInfoViewHolder)
        {
            apply((WifiInfoViewHolder) holder, (SettingsTabPresenter.WifiInfo) content);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Positions past the end fall back to the base adapter's view type.
        if (mItems != null && position < mItems.size())
            return mItems.get(position)
                         .getViewType();
        else
            return super.getItemViewType(position);
    }

    @Override
    public int getItemCount()
    {
        return mItems != null ? mItems.size() : 0;
    }

    public void setDataSource(List<ListItem> items)
    {
        mItems = items;
        notifyDataSetChanged();
    }

    private String getLabel(Group group)
    {
        switch (group)
        {
            case ACCOUNT:
                return mStringHelper.getString(R.string.settings_account_section_title);
            case WIFI:
                return mStringHelper.getString(R.string.settings_hotspot_security_section_title);
            case APP:
                return mStringHelper.getString(R.string.settings_app_section_title);
            case SUPPORT:
                return mStringHelper.getString(R.string.side_menu_help);

            // Groups without their own string resource show their enum constant name.
            default:
                return group.name();
        }
    }

    private String getSecondaryText(Group group)
    {
        switch (group)
        {
            // The WIFI group shows the same status text as its WIFI_AUTO_PROTECT setting, which is
            // the R.string.on text.
            case WIFI:
                return getSecondaryText(Setting.WIFI_AUTO_PROTECT);
            default:
                return null;
        }
    }

    private String getLabel(Setting setting)
    {
        switch (setting)
        {
            case WIFI_AUTO_PROTECT:
                return mStringHelper.getString(R.string.setting_hotspot_protection_title);
            default:
                return setting.name();
        }
    }

    private String getSecondaryText(Setting setting)
    {
        switch (setting)
        {
            case WIFI_AUTO_PROTECT:
                return mStringHelper.getString(R.string.on);
            default:
                return null;
        }
    }

    private void apply(SettingViewHolder holder, Setting setting)
    {
        holder.getLabel()
              .setText(getLabel(setting));

        final String secondaryText = getSecondaryText(setting);
        // Visibility is set in both branches because holders are recycled; a row reused from an
        // entry that had secondary text would otherwise keep showing it.
        if (secondaryText != null)
        {
            holder.getSecondaryText()
                  .setText(secondaryText);
            holder.getSecondaryText()
                  .setVisibility(View.VISIBLE);
        } else
        {
            holder.getSecondaryText()
                  .setVisibility(View.GONE);
        }
    }

    private void apply(SectionTitleViewHolder holder, Group group)
    {
        final String label = getLabel(group);

        holder.getTitleText()
              .setText(label);
    }

    private void apply(GroupViewHolder holder, Group group)
    {
        final String label = getLabel(group);

        holder.getLabel()
              .setText(label);

        final String secondaryText = getSecondaryText(group);
        if (secondaryText != null)
        {
            holder.getSecondaryText()
                  .setText(secondaryText);
            holder.getSecondaryText()
                  .setVisibility(View.VISIBLE);
        } else
        {
            holder.getSecondaryText()
                  .setVisibility(View.GONE);
        }

        // Stores the group on the row itself, so the shared click listener, which only gets the
        // View, can tell which group was tapped.
        holder.itemView.setTag(R.id.SETTING_GROUP, group);
        holder.itemView.setOnClickListener(mOnGroupedSettingClicked);
    }

    private void apply(WifiInfoViewHolder holder, SettingsTabPresenter.WifiInfo wifi)
    {
        holder.ssid.setText(wifi.ssid);
        holder.security.setText(wifi.security);
        holder.action.setText(wifi.action);
    }
}
