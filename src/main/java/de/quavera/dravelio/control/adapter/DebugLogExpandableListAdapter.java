/*
 * Backs an expandable list of debug log groups, each group a titled list of LogEntry objects taken
 * from DebugLog. The constructor fills originalList with the four source lists and starts
 * shownEntries with all of them. Each setter for level, query, detail or time stores its value and
 * re-runs filterData, which rebuilds shownEntries from originalList and tells the list to redraw.
 * The view methods read only shownEntries, so group positions index into its key set.
 */
package de.quavera.dravelio.control.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.DebugLog;
import de.quavera.dravelio.gui.settings.LogEntryView;
import de.quavera.dravelio.model.LogEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Source for the debug informations tree lists.
 */

public class DebugLogExpandableListAdapter extends BaseExpandableListAdapter {

    private final String TAG = getClass().getSimpleName();
    public static final int GROUP_VPN = 0;
    public static final int GROUP_APP = 1;
    public static final int GROUP_WEB = 2;
    public static final int GROUP_LIB = 3;
    private Context context;
    /**
     * shownEntries holds the groups and entries currently displayed; originalList keeps the
     * unfiltered source lists that every filter pass starts from.
     */
    private HashMap<String, List<LogEntry>> shownEntries, originalList;
    /**
     * Entries whose level is below this value are dropped by filterData and left out of the group
     * counts.
     */
    private int logLevel = 0;
    /**
     * Chooses which parts of each row are shown; see the switch in getChildView.
     */
    private int detailLevel = 0;
    private String query = "";
    private int timeDetail = 0;

    public DebugLogExpandableListAdapter(Context context) {
        this.context = context;
        prepareListData();
    }

    @Override
    public LogEntry getChild(int groupPosition, int childPosititon) {
        // Group positions map to keys in the HashMap's iteration order, not to the GROUP_
        // constants.
        String group = (String) shownEntries.keySet().toArray()[groupPosition];
        List<LogEntry> groupList = shownEntries.get(group);
        // entries are shown newest first
        LogEntry child = groupList.get(getChildrenCount(groupPosition) - (childPosititon + 1));
        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        final LogEntry child = getChild(groupPosition, childPosition);
        boolean showTime = true, showPrio = true, showDetail = true;
        // Level 1 shows only the priority, 2 hides the time, 3 hides the detail, and 0 or any
        // unknown value shows everything; the priority is always shown.
        switch (detailLevel){
            default:
            case 0:
                break;
            case 1:
                showTime = showDetail = false;
                break;
            case 2:
                showTime = false;
                break;
            case 3:
                showDetail = false;
                break;
        }
        // A recycled row is reused when the list offers one, so the layout is inflated only for
        // new rows; the cast below needs the layout's root to be a LogEntryView.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.debug_log_list_item, null);
        }
        LogEntryView entry = (LogEntryView) convertView;
        entry.setLogItem(child);
        entry.showViews(showTime, showPrio, showDetail, timeDetail);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String group = (String) shownEntries.keySet().toArray()[groupPosition];
        List<LogEntry> groupList = shownEntries.get(group);
        return groupList.size();
    }

    /**
     * Counts entries at or above logLevel; after filterData this equals getChildrenCount, since
     * shownEntries then holds only such entries.
     */
    private int getVisibleChildrenCount(int groupPosition){
        String group = (String) shownEntries.keySet().toArray()[groupPosition];
        List<LogEntry> groupList = shownEntries.get(group);
        int counter = 0;
        for(LogEntry entry : groupList){
            if(entry.getLogLevel()>=logLevel)counter++;
        }
        return counter;
    }

    @Override
    public List<LogEntry> getGroup(int groupPosition) {
        String group = (String) shownEntries.keySet().toArray()[groupPosition];
        List<LogEntry> groupList = shownEntries.get(group);
        return groupList;
    }

    @Override
    public int getGroupCount() {
        return shownEntries.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) shownEntries.keySet().toArray()[groupPosition];
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.group_header);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        lblListHeader.setTextColor(context.getResources().getColor(R.color.cg_yellow));
        TextView childrenCount = (TextView) convertView.findViewById(R.id.group_child_count);
        childrenCount.setTypeface(null, Typeface.ITALIC);
        // Shown in brackets, for example "(12)".
        childrenCount.setText("(" + getVisibleChildrenCount(groupPosition) + ")");
        childrenCount.setTextColor(context.getResources().getColor(R.color.white));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setLogLevel(int level){
        this.logLevel = level;
        filterData();
    }

    private void filterData(){
        // The rebuild starts from an empty map, so a group in which no entry passes both tests
        // drops out of the list and the later groups' positions shift.
        shownEntries.clear();
        for(String key : originalList.keySet()){
            List<LogEntry> entries = originalList.get(key);
            List<LogEntry> newList = new ArrayList<>();
            for(LogEntry entry : entries){
                boolean overLevel = entry.getLogLevel()>=logLevel;
                // Matching is case-insensitive on either the tag or the detail, with
                // English-locale lowercasing so results don't depend on the device locale.
                boolean searchFound = (entry!=null && !entry.equals("") &&
                        (entry.getTag().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH)) ||
                        entry.getDetail().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH))));
                if(overLevel && searchFound){
                    newList.add(entry);
                }
            }
            if(newList.size()>0){
                shownEntries.put(key, newList);
            }
        }
        // Called on every rebuild so the list redraws with the new groups, counts and rows.
        notifyDataSetChanged();
    }

    /**
     * Detail and time settings only change how rows render, but they still run the full filter,
     * which also triggers the redraw.
     */
    public void setDetailLevel(int level){
        this.detailLevel = level;
        filterData();
    }

    public void setQuery(String query){
        this.query = query;
        filterData();
    }

    private void prepareListData() {
        ArrayList<String> logTitlesList = new ArrayList<>();
        // The GROUP_ constants give each title its index in this list.
        logTitlesList.add(GROUP_VPN, "OpenVPN Log");
        logTitlesList.add(GROUP_APP, "Application Log");
        logTitlesList.add(GROUP_WEB, "Javascript Log");
        logTitlesList.add(GROUP_LIB, "Library Log");

        // shownEntries starts unfiltered with all four groups; filterData does not run here.
        shownEntries = new HashMap<>();

        // Adding child data
        shownEntries.put(logTitlesList.get(0), DebugLog.getOpenVpnLog());
        shownEntries.put(logTitlesList.get(1), DebugLog.getSystemLogs());
        shownEntries.put(logTitlesList.get(2), DebugLog.getJsonLogs());
        shownEntries.put(logTitlesList.get(3), DebugLog.getLibraryLogs());

        // originalList is a separate map holding the same list references, so clearing
        // shownEntries later leaves the sources in place.
        originalList = new HashMap<>();
        originalList.putAll(shownEntries);
    }

    public void clear() {
        // The stored logs are cleared first, then the list is re-filtered from originalList and
        // redrawn.
        DebugLog.clear();
        filterData();
    }

    public CharSequence getQuery() {
        return query;
    }

    public void setTimeDetail(int timeDetail) {
        this.timeDetail = timeDetail;
        filterData();
    }

    public int getLogLevel(){
        return logLevel;
    }

    public int getDetailLevel(){
        return detailLevel;
    }

    public int getTimeDetail(){
        return timeDetail;
    }
}
