/*
 * Displays one LogEntry as up to three text views (time, tag and detail), colored by the entry's
 * log level. setLogItem has to run first: it stores the entry and builds the views without
 * attaching them. showViews then clears this layout and attaches only the requested, non-empty
 * views, reformatting the time to the chosen precision. A click on the row calls
 * toggleDetailLevel.
 */
package de.quavera.dravelio.gui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.quavera.dravelio.control.DebugLog;
import de.quavera.dravelio.model.LogEntry;

import java.util.Date;

public class LogEntryView extends LinearLayout {
    private LogEntry logEntry;
    private TextView timeView;
    private TextView tagView;
    private TextView detailView;
    private Context  context;


    public LogEntryView(Context context) {
        super(context);
        this.context = context;
        prepare();
    }

    public LogEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        prepare();
    }

    public LogEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        prepare();
    }

    private void prepare()
    {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDetailLevel();
            }
        });
    }

    protected void toggleDetailLevel()
    {
    }

    public void setLogItem(LogEntry logEntry)
    {
        this.logEntry = logEntry;
        createChildViews();
    }

    private void createChildViews()
    {
        // getLevelColor returns a color resource ID, which each view resolves through
        // getResources, so all three views share one color.
        int colorID = DebugLog.getLevelColor(this.logEntry.getLogLevel());
        timeView = new TextView(this.context);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeView.setLayoutParams(tp);
        // This full Date text mainly serves as a non-empty marker for the check in showViews,
        // which replaces it with the formatted time.
        timeView.setText(new Date(logEntry.getTimestamp()).toString());
        timeView.setTextColor(this.context.getResources().getColor(colorID));
        timeView.setTextIsSelectable(true);

        tagView = new TextView(this.context);
        LinearLayout.LayoutParams tgp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagView.setLayoutParams(tgp);
        tagView.setText(logEntry.getTag());
        tagView.setTextColor(this.context.getResources().getColor(colorID));
        tagView.setTextIsSelectable(true);

        detailView = new TextView(this.context);
        LinearLayout.LayoutParams dtp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detailView.setLayoutParams(dtp);
        detailView.setText(logEntry.getDetail());
        detailView.setTextColor(this.context.getResources().getColor(colorID));
        detailView.setTextIsSelectable(true);
    }

    public void showViews( boolean showTime, boolean showTag, boolean showDetail, int timeDetail)
    {
        // Clears the existing children without a layout pass; the addView calls below request one.
        this.removeAllViewsInLayout();
        // A view whose text is empty is skipped even when it is requested.
        if(showTime && !timeView.getText().toString().equals(""))
        {
            // Date gives a zero-based month and a year offset by 1900, hence the additions. No
            // zero-padding is applied, so 9 h 7 min 3 s becomes 9:7:3, and timeDetail 1 puts
            // month.day in front of it.
            Date d = new Date(this.logEntry.getTimestamp());
            String s = "";
            String time = d.getHours() + ":" + d.getMinutes() + ":" + d.getSeconds();
            String day = (d.getMonth() + 1) + "." + d.getDate();
            String year = "" + (d.getYear() + 1900);
            // A timeDetail outside 0 to 2 leaves s empty. The time view is then added with no
            // text, and because its text is now empty, later showTime calls skip it.
            switch(timeDetail)
            {
                case 0: s = day + "." + year + " " + time; break;
                case 1: s = day + " "  + time;           break;
                case 2: s = time;                        break;
            }
            timeView.setText(s);
            this.addView(timeView);
        }
        if(showTag && !tagView.getText().toString().equals(""))
        {
            this.addView(tagView);
        }
        if(showDetail && !detailView.getText().toString().equals(""))
        {
            this.addView(detailView);
        }
    }

    public LogEntry getLogEntry()
    {
        return logEntry;
    }
}
