/*
 * Collects InputFilter objects in insertion order and installs them on an EditText in one call,
 * and builds ready-made filters for length, excluded characters, emoji and non-Latin text. Filters
 * take effect only when applyFilters runs, so later adds or removes need another applyFilters call
 * to reach the view.
 */
package com.example.pde.rfvision.utility.filter;

import android.text.InputFilter;
import android.widget.EditText;

import com.example.pde.rfvision.Constants;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//  Class to manage text filters for EditText views
public class EditTextFilterManager {

    /**
     * Order matters: the EditText runs the filters in the order they were added.
     */
    private ArrayList<InputFilter> filterList;

    public EditTextFilterManager() {
        filterList = new ArrayList<>();
    }

    public void addFilter(InputFilter inputFilter){
        if (inputFilter == null)
            return;

        this.filterList.add(inputFilter);
    }

    public void removeFilter(InputFilter inputFilter){
        if (inputFilter == null)
            return;

        this.filterList.remove(inputFilter);
    }

    public void applyFilters(EditText editText){
        // With no filters collected, the EditText keeps whatever filters it already has instead of
        // having them cleared.
        if (this.filterList.size() == 0)
            return;
        editText.setFilters(this.filterList.toArray(new InputFilter[0]));
    }

    public static InputFilter maxLengthFilter(int maxLength){
        // A negative length gives null, which addFilter then ignores.
        if (maxLength < 0)
            return null;
        return new InputFilter.LengthFilter(maxLength);
    }

    public static InputFilter excludeCharacterFilter(String nonCompliantCharcterSet){
        return (source, start, end, dest, dstart, dend) -> {
            // Each inserted character is looked up in the set, and those found are left out, so a
            // paste keeps its other characters. Returning null keeps the insertion as it is.
            if (source == null) {
                return null;
            }
            StringBuilder kept = new StringBuilder();
            for (int index = start; index < end; index++) {
                if (nonCompliantCharcterSet.indexOf(source.charAt(index)) < 0) {
                    kept.append(source.charAt(index));
                }
            }
            // For the set "#%", pasting "a#b" returns "ab", while pasting "ab" returns null and is
            // kept unchanged.
            return kept.length() == end - start ? null : kept.toString();
        };
    }

    public static InputFilter excludeEmojiFilter(){
        return (source, start, end, dest, dstart, dend) -> {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                // One surrogate half or other-symbol character rejects the whole insertion by
                // returning an empty string, so a paste holding one emoji inserts nothing.
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        };
    }

    public static InputFilter excludeNonLatinFilter(){
        return (source, start, end, dest, dstart, dend) -> {
            // The pattern is compiled again on every edit. The whole source text must match it, or
            // the entire insertion is dropped.
            Pattern pattern = Pattern.compile(Constants.LATIN_KEYBOARD_CHARACTER_REGEX);
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            }
            return null;
        };
    }
}
