package com.brabeza;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formats numbers with a pattern and the given separators.
 *
 */
public class NumberFormatter {
    private final DecimalFormat format;

    /**
     * @param pattern a {@link DecimalFormat} pattern
     * @param decimalSeparator the decimal separator
     * @param groupingSeparator the grouping separator
     */
    public NumberFormatter(String pattern, char decimalSeparator, char groupingSeparator) {
        // Symbols other than the two separators come from the default locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(groupingSeparator);
        // Example: pattern "#,##0.00" with ',' decimal and '.' grouping formats 1234.5 as
        // "1.234,50".
        format = new DecimalFormat(pattern, symbols);
    }

    public String format(double value) {
        // DecimalFormat is not thread-safe, so one formatter must not be used by several threads
        // at once.
        return format.format(value);
    }
}
