/*
 * A text field that accepts only decimal digits and, optionally, values between a lower and an
 * upper bound. createDefaultModel installs NumericDocument, whose insertString checks each
 * insertion against the text it would produce. An insertion that fails is dropped with a beep,
 * plus an error dialog when it is out of range. The bounds are fixed at construction by
 * validateMinMax and read by the document through the enclosing instance.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumericTextField extends JTextField {

    /**
     * Marks a bound as off; an enforced min is 0 or 1 and an enforced max is never negative, so -1
     * never clashes with a real bound.
     */
    private final int NOT_ENFORCED = -1;
    private int       min          = NOT_ENFORCED;
    private int       max          = NOT_ENFORCED;
    
    /**
     * Examples: (1, 10) enforces both; (5, 10) keeps only max 10; (1, 0) drops both and logs the
     * conflict; (0, -3) keeps only min 0.
     */
    private void validateMinMax(int min, int max) {
        // min is only enforced when it is 0 or 1; max only when it is not negative and,
        // if min is enforced, not less than min
        if (min == 0 || min == 1) {
            this.min = min;
        } else {
            this.min = NOT_ENFORCED;
        }
        
        if (max < 0) {
            this.max = NOT_ENFORCED;
        } else if (this.min == NOT_ENFORCED) {
            this.max = max;
        } else if (max >= min) {
            this.max = max;
        } else { // min > max
            vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                    "min > max, so not enforcing. min: " + min + ", max: " + max);
            this.min = NOT_ENFORCED;
            this.max = NOT_ENFORCED;
        }
    }
    
    public NumericTextField() {
        super();
    }
    
    public NumericTextField(int columns) {
        super(columns);
    }
    
    public NumericTextField(int min, int max) {
        super();
        validateMinMax(min, max);
    }
    
    public NumericTextField(int columns, int min, int max) {
        super(columns);
        validateMinMax(min, max);
    }
    
    
    /**
     * returns a String representation of value
     */
    public String getValue() {
        return super.getText();
    }
    
    /**
     * Sets value of text field as String that has been created from the int
     * passed in.
     */
    public void setValue(int value) {
        super.setText(String.valueOf(value));
    }
    
    /**
     * JTextField calls this when it builds its own document, so every constructor gets the numeric
     * checks.
     */
    protected Document createDefaultModel() {
        return new NumericDocument();
    }
    
    protected class NumericDocument extends PlainDocument {
        /**
         * Matches an empty string or any run of digits 0-9, so signs, decimal points and spaces
         * are refused.
         */
        private final Pattern DIGITS = Pattern.compile("\\d*");
        
        /** Offset at which the string being checked will be inserted. */
        private int insertOffset;
        
        /**
         * With bounds on, the text as it would read after insertion is parsed and compared: with
         * min 1, max 10 and text "1", inserting "5" at offset 1 gives 15, which is over max, so
         * the insertion is refused and the range message is shown.
         */
        private boolean isValidValue(String str) throws BadLocationException {
            boolean retVal = false;
            if (str != null && DIGITS.matcher(str).matches()) {
                retVal = true;
                if (min != NOT_ENFORCED || max != NOT_ENFORCED) {
                    // min or max is being enforced, so let's get the new value that will be in the text field
                    // if the string is added
                    StringBuffer newValueSB = new StringBuffer(super.getText(0, super.getLength()));
                    // insertOffset must already hold the pending insertion's offset, which
                    // insertString sets before calling this method.
                    newValueSB.insert(insertOffset, str);
                    int newValue = Integer.parseInt(newValueSB.toString());
                    if ((min != NOT_ENFORCED && newValue < min) || (max != NOT_ENFORCED && newValue > max)) {
                        retVal = false;
                        // show an invalid entry message
                        Toolkit.getDefaultToolkit().beep();
                        
                        String msg = null;
                        // The message names whichever bounds are active, filled into the localized
                        // text by MessageFormat.
                        if (min != NOT_ENFORCED && max != NOT_ENFORCED) {
                            msg = MessageFormat.format(vcdbaRes.getLS("MSG.ERROR.NOT_IN_RANGE", vcdbaRes.rb), min, max);
                        } else if (min != NOT_ENFORCED) {
                            msg = MessageFormat.format(vcdbaRes.getLS("MSG.ERROR.LESS_THAN_MIN", vcdbaRes.rb), min);
                        } else if (max != NOT_ENFORCED) {
                            msg = MessageFormat.format(vcdbaRes.getLS("MSG.ERROR.GREATER_THAN_MAX", vcdbaRes.rb), max);
                        } else {
                            msg = "Invalid number";
                        }
                        
                        JOptionPane.showMessageDialog(null, msg, vcdbaRes.getLS("TITLE.ERROR"), JOptionPane.ERROR_MESSAGE);
                        vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                                "Returning false: " + msg);
                    }
                }
            } else {
                vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                                                "isValidValue: not numeric: " + str); 
                Toolkit.getDefaultToolkit().beep();
            }
            return retVal;
        }
        
        public void insertString(int offset, String str, AttributeSet attr)
                throws BadLocationException{
            // Records the offset for isValidValue, then inserts only if the resulting text passes;
            // a refused insertion leaves the document unchanged.
            insertOffset = offset;
            if (isValidValue(str)) {
                super.insertString(offset, str, attr);
            }
        }
        
        public void replace(int offset, int length, String str, AttributeSet attr) 
        throws BadLocationException{
            // AbstractDocument.replace removes the range and then calls insertString, so
            // typed-over or pasted text still goes through the check above.
            super.replace(offset, length, str, attr);
        }
    } // class NumericDocument
} // class NumericTextField
