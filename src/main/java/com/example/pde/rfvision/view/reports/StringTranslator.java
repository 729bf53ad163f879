/*
 * Maps fixed English strings to Chinese by whole-string equality. The table holds two groups:
 * report captions and headings, and the parser's regex patterns. translated() swaps a whole
 * string, while translate() replaces several listed captions inside a longer line.
 */
package com.example.pde.rfvision.view.reports;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class StringTranslator {

    /**
     * Keys are unique, so the order of insertion does not change any lookup result.
     */
    private static final Map<String, String> TRANSLATIONS = new LinkedHashMap<>();

    static {
        // Add translations to the map
        TRANSLATIONS.put("Antenna: ", "天线编号 ");
        TRANSLATIONS.put("Antenna Alignment Report: ", "平板天线校准报告 ");
        TRANSLATIONS.put("Additional Pictures: ", "附加图片 ");
        TRANSLATIONS.put("Azimuth Offset: ", "方位角偏移 ");
        TRANSLATIONS.put("Azimuth Threshold: ", "方位角阈值 ");
        TRANSLATIONS.put("Calibration Due: ", "校准到期 ");
        TRANSLATIONS.put("DATUM: ", "基准 ");
        TRANSLATIONS.put("Firmware: ", "固件 ");
        TRANSLATIONS.put("Geoid: ", "大地水准面 ");
        TRANSLATIONS.put("GNSS FW: ", "北斗卫星导航系统 固件 ");
        TRANSLATIONS.put("Microwave Alignment Report: ", "微波对准报告: ");
        // The parser checks whether a document contains this value, without its trailing space, to
        // decide whether to use the Chinese patterns.
        TRANSLATIONS.put("Model#: ", "型号 ");
        TRANSLATIONS.put("Position: ", "位置 ");
        TRANSLATIONS.put("Roll Threshold: ", "横滚角阈值 ");
        TRANSLATIONS.put("Sector: ", "扇区 ");
        TRANSLATIONS.put("Serial#: ", "序列号 ");
        TRANSLATIONS.put("Site: ", "站点 ");
        TRANSLATIONS.put("Time Zone: ", "时区 ");
        TRANSLATIONS.put("Tilt Inverted: ", "下倾角倒置 ");
        TRANSLATIONS.put("Tilt Threshold: ", "下倾角阈值 ");
        TRANSLATIONS.put("Units: ", "单位 ");

        // Each key must match its AntennaAlignmentParser pattern character for character. Every
        // value keeps the English capture group and changes only the caption text.
        TRANSLATIONS.put("Model#:\\s*([^\\s]+)", "型号\\s*([^\\s]+)");
        TRANSLATIONS.put("Firmware:\\s*([^\\s]+)", "固件\\s*([^\\s]+)");
        TRANSLATIONS.put("Units:\\s*(\\w+\\s*\\([^\\)]+\\))", "单位\\s*(\\w+\\s*\\([^\\)]+\\))");
        TRANSLATIONS.put("Azimuth Threshold:\\s*([^\\s]+)", "方位角阈值\\s*([^\\s]+)");
        TRANSLATIONS.put("Roll Threshold:\\s*([^\\s]+)", "横滚角阈值\\s*([^\\s]+)");
        TRANSLATIONS.put("Position:\\s*(\\([^\\)]+\\))", "位置\\s*(\\([^\\)]+\\))");
        TRANSLATIONS.put("Geoid:\\s*([^\\s]+)", "大地水准面\\s*([^\\s]+)");
        TRANSLATIONS.put("Serial#:\\s*([^\\s]+)", "序列号\\s*([^\\s]+)");
        TRANSLATIONS.put("Calibration Due:\\s*([A-Za-z]+\\s+\\d+,\\s+\\d{4})", "校准到期\\s*([A-Za-z]+\\s+\\d+,\\s+\\d{4})");
        TRANSLATIONS.put("DATUM:\\s*([^\\s]+)", "基准\\s*([^\\s]+)");
        TRANSLATIONS.put("Time Zone:\\s*(\\([^\\)]+\\))", "时区\\s*(\\([^\\)]+\\))");
        TRANSLATIONS.put("Tilt Threshold:\\s*([^\\s]+)", "下倾角阈值\\s*([^\\s]+)");
        TRANSLATIONS.put("Azimuth Offset: (\\*+)", "方位角偏移 (\\*+)");
        TRANSLATIONS.put("Tilt Inverted: (\\*+)", "下倾角倒置 (\\*+)");
        TRANSLATIONS.put("GNSS FW:\\s*([^\\s]+)", "北斗卫星导航系统 固件\\s*([^\\s]+)");
    }

    /**
     * Works like a map lookup that falls back to its input. Unknown text comes back unchanged, and
     * null returns null because no key equals null.
     */
    public static String translated(String str) {
        // Look up the translation for an exact match
        for (Map.Entry<String, String> entry : TRANSLATIONS.entrySet()) {
            if (entry.getKey().equals(str)) {
                return entry.getValue();
            }
        }
        return str; // Return input string if no translation found
    }

    /**
     * Each pass translates the first remaining caption, replaces every occurrence of it, then
     * drops it from the array until none remain. For example, "Site: A, Sector: 2" becomes "站点 A,
     * 扇区 2". A caption with no entry is replaced by itself, so it stays English.
     */
    public static String translate(String str, String[] subStr) {
        String translation;

        while (subStr.length > 0) {
            String key = subStr[0];
            translation = translated(key);
            str = str.replace(key, translation);
            subStr = Arrays.copyOfRange(subStr, 1, subStr.length);
        }

        return str;
    }
}
