/*
 * A text view that shows a single integer as its decimal text, or shows nothing when the value is
 * null.
 */
package de.quavera.dravelio.view.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One digit of a countdown.
 */
public class DigitTextView extends AppCompatTextView {

    public DigitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(Integer value) {
        setText(value == null ? "" : String.valueOf(value));
    }
}
