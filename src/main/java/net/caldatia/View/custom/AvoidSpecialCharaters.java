/*
 * Builds two helpers that keep text to ASCII letters, digits, whitespace and the marks . , ! ? ¿
 * ¡. The TextWatcher strips other characters after an edit lands, while the InputFilter rejects an
 * insertion before it lands. Both factories are package-private.
 */
package net.caldatia.View.custom;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;

public class AvoidSpecialCharaters {

    static TextWatcher getTextWatcher() {
        TextWatcher w = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Don't allow special Characters
                String str = s.toString();
                String filteredStr = str.replaceAll("[^a-zA-Z0-9.,!?¿¡\\s]",
                        "");
                // Replacing the Editable fires afterTextChanged again; this check makes that
                // second pass do nothing, so it does not recurse.
                if (!s.toString().equals(filteredStr)) {
                    s.replace(0, s.length(), filteredStr);
                }
            }
        };
        return w;
    }

    static InputFilter getInputFilter() {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                for (int i = start; i < end; i++) {
                    if (source.toString()
                            .substring(i, i + 1)
                            .matches("[^a-zA-Z0-9.,¿?¡!\\s]")) {
                        // A single disallowed character drops the whole inserted range, so pasting
                        // "ab#" inserts nothing at all.
                        return "";
                    }
                }
                // Returning null tells the framework to keep the source text unchanged.
                return null;
            }
        };
        return filter;
    }

}
