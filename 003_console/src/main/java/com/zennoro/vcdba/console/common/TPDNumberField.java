package com.zennoro.vcdba.console.common;

import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A TextField that only allows the user to enter integers, or digits and dots
 * for IP input. It uses an internal number formatter.
 */
public class TPDNumberField extends JTextField {
    private NumberFormat integerNumber;
    public static final int INTEGER_INPUT_FLAG = 0;
    public static final int ENTERNET_IP_FLAG   = 1;
    /**
     * Integer input is the default, which the one-argument constructor keeps.
     */
    private int flag                           = INTEGER_INPUT_FLAG;

    /**
     * Creates a new NumberField with the given number of columns.
     */
    public TPDNumberField(int arg_length) {
        super(arg_length);

    }

    public TPDNumberField(int arg_length, int flag) {
        super(arg_length);
        this.flag = flag;
    }

    /**
     * Sets the number field up for input of integer numbers
     *
     * @param arg_numberValue
     *            The initial value shown in this NumberField.
     */
    public void setIntegerType(int arg_numberValue) {
        // Must run before setIntValue, since integerNumber is created only here. Locale grouping
        // such as "12,345" is dropped by NumberDocument, leaving "12345".
        integerNumber = NumberFormat.getNumberInstance();
        integerNumber.setParseIntegerOnly(true);
        flag = INTEGER_INPUT_FLAG;
        setIntValue(arg_numberValue);
    }

    /**
     * @return The current value of this NumberField as a string.
     */
    public String getValue() {
        return getText();
    }

    /**
     * Sets the value of the number field
     *
     * @param arg_numberValue
     *            The new value of this NumberField as an integer value.
     */
    public void setIntegerValue(int arg_numberValue) {
        // Needs no formatter, so it works before setIntegerType.
        setText(String.valueOf(arg_numberValue));
    }

    /**
     * Sets the value of the number field
     *
     * @param arg_numberValue
     *            The new value of this NumberField as an integer value.
     */
    public void setIntValue(int arg_numberValue) {
        setText(integerNumber.format(arg_numberValue));
    }

    /**
     * Overridden to create our own document.
     */
    protected Document createDefaultModel() {
        return new NumberDocument();
    }

    /**
     * Filters every insert, typed or pasted: digits only, plus '.' in IP mode. For example,
     * "1a2.3" becomes "123", or "12.3" in IP mode. Any other flag value drops all input.
     */
    protected class NumberDocument extends PlainDocument {
        public void insertString(int offs, String input, AttributeSet atr)
                throws BadLocationException {
            char[] nist = input.toCharArray();
            char[] nout = new char[nist.length];
            int p = 0;
            if (flag == INTEGER_INPUT_FLAG) {
                for (int i = 0; i < nout.length; i++) {
                    if (Character.isDigit(nist[i])) {
                        nout[p++] = nist[i];
                    }
                }
            } else if (flag == ENTERNET_IP_FLAG) {
                for (int i = 0; i < nout.length; i++) {
                    if (Character.isDigit(nist[i])) {
                        nout[p++] = nist[i];
                    }
                    else if (nist[i] == '.') {
                        nout[p++] = nist[i];
                    }
                }
            }
            // p counts the kept characters, so only that prefix of nout is inserted; an empty
            // result inserts "".
            super.insertString(offs, new String(nout, 0, p), atr);
        }
    }
}
