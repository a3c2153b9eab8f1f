package com.dordetra.android.common.stdutils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Filtre d'input pour la saisie de la forme d'un float.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    /** logger */
    private static final Logger LOG = Logger.getLogger(LogTag.TAG, DecimalDigitsInputFilter.class.getSimpleName());

    /** le nombre de digits après la virgule */
    private final int decimalDigits;

    /** valeur minimum */
    private final double min;

    /** valeur maximum */
    private final double max;

    /**
     * Constructeur du filtre.
     * 
     * @param digits
     *            le nombre de digits après la virgule
     * @param min
     *            la valeur minimun
     * @param max
     *            la valeur maximun
     */
    public DecimalDigitsInputFilter(final int digits, final double min, final double max) {
        super();
        this.decimalDigits = digits;
        this.min = min;
        this.max = max;
    }

    /**
     * Constructeur du filtre.
     * 
     * @param digits
     *            le nombre de digits après la virgule
     * @param min
     *            la valeur minimun
     * @param max
     *            la valeur maximun
     */
    public DecimalDigitsInputFilter(final String digits, final String min, final String max) {
        super();
        // Throws NumberFormatException if any of the strings does not parse.
        this.decimalDigits = Integer.parseInt(digits);
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {

        // Cette méthode est appelée à chaque entrée dans une edittext avec source=caractères saisis
        // et dest=contenu précédent de l'edittext
        if (!startsWithSpecialChar(source.toString())) {

            // dotPos holds the index of the first '.' or ',' already in the field, or -1 if there
            // is none.
            int dotPos = -1;
            int len = dest.length();
            for (int i = 0; i < len; i++) {
                char c = dest.charAt(i);
                if (c == '.' || c == ',') {
                    dotPos = i;
                    // Un séparateur décimal est déjà présent : on refuse d'en saisir un second
                    if (source.length() > 0 && (source.charAt(0) == '.' || source.charAt(0) == ',')) {
                        return "";
                    }
                    break;
                }
            }

            if (dotPos >= 0) {
                // Edits before the separator are accepted without the digit or range check.
                if (dend <= dotPos) {
                    return null;
                }
                // len - dotPos counts the separator plus the existing decimals. With decimalDigits
                // 2, "1.23" gives 4 - 1 = 3 > 2 and is refused, while "1.2" gives 2 and accepts
                // one more digit.
                if (len - dotPos > decimalDigits) {
                    return "";
                }
            }

            // The candidate is the field content once source replaces the span dstart..dend.
            String candidate = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, len);
            try {
                Double input = Double.parseDouble(candidate);
                // Only the upper bound is checked while typing: a partial value below the minimum
                // may still grow into a valid one.
                if (input.doubleValue() > Math.max(min, max)) {
                    return "";
                }
            } catch (NumberFormatException nfe) {
                // Text that does not parse, such as a lone '.' or a value with ',', is accepted
                // without a range check.
                if (LOG.isDebugEnabled()) {
                    LOG.d("Could not parse [" + candidate + "] : " + nfe);
                }
            }

            // Returning null keeps the typed text as is; returning "" drops it.
            return null;
        } else
            return ""; // Par défaut on interdit l'appui sur une touche spéciale comme + - / *
    }

    /**
     * Méthode indiquant si la chaine de caractère passée commence par un caractère spécial.
     * 
     * @param source
     *            la chaine à tester
     * @return true si elle commence par un caractère spécial, false sinon
     */
    private boolean startsWithSpecialChar(String source) {
        // A leading '-' is refused like the other operators, so negative values cannot be typed
        // whatever min is.
        boolean result = false;
        if (source.length() > 0) {
            char c = source.charAt(0);
            switch (c) {
            case '+':
            case '-':
            case '*':
            case '/':
                result = true;
                break;
            default:
                // pas de traitement
                break;
            }
        }
        return result;
    }
}
