package de.quavera.dravelio.helper;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;

/** Class with useful methods for number calculation
 *
 */
public class NumberHelper {


    /**Method used to format double to double with specific format.
     *
     * @param value double number
     * @return formatted double number
     */
    public double getTwoDigitDecimal(double value) {
        // Rounds down to at most two fraction digits by formatting with the default locale and
        // parsing back, e.g. 3.14159 gives 3.14 and -1.005 gives -1.0.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        format.setRoundingMode(RoundingMode.DOWN);
        try {
            double firstFormat = format.parse(format.format(value)).doubleValue();
            return firstFormat;
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure falls back to floor, which rounds negative values away from zero,
            // unlike RoundingMode.DOWN.
            return Math.floor(value * 100) / 100;
        }
    }

    /** Method used to find maximal value in array.
     *
     * @param values array of double numbers
     * @return the biggest number in array
     */
    public double getMax(double[] values) {
        // An empty array gives -Double.MAX_VALUE; NaN entries are never picked.
        double max = -Double.MAX_VALUE;
        for(int i = 0; i < values.length; i++)
            if(values[i] > max)
                max = values[i];
        return max;
    }

    /** Method used to find minimal value in array.
     *
     * @param values array of double numbers
     * @return the smallest number in array
     */
    public double getMin(double[] values) {
        // An empty array gives Double.MAX_VALUE; NaN entries are never picked.
        double min = Double.MAX_VALUE;
        for(int i = 0; i < values.length; i++)
            if(values[i] < min)
                min = values[i];
        return min;
    }
}
