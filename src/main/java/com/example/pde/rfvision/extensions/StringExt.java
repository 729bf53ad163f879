package com.example.pde.rfvision.extensions;

public class StringExt {

    public static String[] split(String str, String delimiter) {
        String doubleSplitter = delimiter + delimiter;
        String singleSplitter = delimiter + "\u0001" + delimiter;
        String customStr = str.replace(doubleSplitter, singleSplitter);
        String[] subStrings = customStr.split(delimiter);
        for (int count = 0; count < subStrings.length; count++) {
            subStrings[count] = subStrings[count].replace("\u0001", "");
        }
        return subStrings;
    }

}
