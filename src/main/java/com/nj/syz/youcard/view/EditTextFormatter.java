/*
 * Inserts spaces between digit groups of an EditText as its text changes, as a TextWatcher added
 * in the constructor. Each afterTextChanged strips every space, regroups the rest by the sizes
 * groups() gives for the current type, and replaces the whole text only when the result differs.
 * The formatting flag keeps that replace from being reformatted again by its own callback.
 * setFormatType reformats the current text at once.
 */
package com.nj.syz.youcard.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits of an EditText with spaces while typing: bank card 4-4-4-4-…, mobile phone
 * 3-4-4, ID card 6-4-4-4. maxLength counts the spaces too. getText() returns the text without
 * the spaces.
 */
public class EditTextFormatter implements TextWatcher {

    public enum FormatType {
        bankCardNumberType, mobilePhoneNumberType, IDCardNumberType
    }

    private final EditText editText;
    private FormatType formatType = FormatType.bankCardNumberType;
    private boolean formatting;

    public EditTextFormatter(EditText editText, int maxLength) {
        this.editText = editText;
        // setFilters replaces any filters the field already had, and the limit counts the inserted
        // spaces: a mobile number of 11 digits needs 13.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
    }

    public void setFormatType(FormatType formatType) {
        this.formatType = formatType;
        afterTextChanged(editText.getText());
    }

    /**
     * 输入内容, without separators
     */
    public String getText() {
        return editText.getText().toString().replace(" ", "");
    }

    /**
     * Group sizes in order; past the last entry the last size repeats.
     */
    private int[] groups() {
        switch (formatType) {
            case mobilePhoneNumberType:
                return new int[]{3, 4, 4};
            case IDCardNumberType:
                return new int[]{6, 4, 4, 4};
            default:
                return new int[]{4};
        }
    }

    private String format(String raw) {
        int[] groups = groups();
        StringBuilder sb = new StringBuilder();
        int groupIndex = 0;
        // groupEnd is the raw index before which the next space goes; empty input skips the loop
        // and yields an empty string.
        int groupEnd = groups[0];
        for (int i = 0; i < raw.length(); i++) {
            // For the mobile type 13812345678 gets spaces at indexes 3 and 7, giving 138 1234
            // 5678; no space is appended after the last digit.
            if (i == groupEnd) {
                sb.append(' ');
                // The last group size repeats, e.g. bank cards every 4 digits.
                groupIndex = Math.min(groupIndex + 1, groups.length - 1);
                groupEnd += groups[groupIndex];
            }
            sb.append(raw.charAt(i));
        }
        return sb.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The replace below fires this method again; the flag makes that nested call return.
        if (formatting) {
            return;
        }
        String formatted = format(s.toString().replace(" ", ""));
        // Skipping an unchanged text avoids a needless replace and the callback it would trigger.
        if (!formatted.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}
