/*
 * Collects the device's text replies for three kinds of information into one holder: metadata,
 * software options and user settings. put() walks the delimited fields of a reply and routes each
 * one by its position into MetaData, SoftwareOptions or UserSettings through their setElement
 * methods, whose index constants fix the field order. Software options arrive as triples after a
 * leading field, and each is built up in a working object until it is complete. The public setters
 * copy into the existing holders instead of replacing them, so references taken from the getters
 * stay live.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {

    private String TAG = this.getClass().getSimpleName();

    private final MetaData metaData = new MetaData();

    private SoftwareOptions activeSwOption = new SoftwareOptions();
    private final List<SoftwareOptions> swOptionsList = new ArrayList<>();

    private UserSettings userSettings = new UserSettings();

    /**
     * Parses one reply's fields by position for the given type and returns NO_ERROR. It returns
     * BAD_PARAMETER for an empty array, for a software-option count that is not one more than a
     * multiple of three, or for a type with no case here. A user-settings number field that fails
     * to parse throws NumberFormatException out of this method instead of returning an error.
     */
    AppError put(DeviceInfoType infoType, String[] values) {
        if (values.length == 0) return AppError.BAD_PARAMETER;

        for (int i = 0; i < values.length; i++) {
            String value = values[i];

            switch (infoType) {
                case METADATA:
                    // The first field clears the old values, so any fields this reply leaves out
                    // read as empty strings, and fields past index 6 are ignored by setElement.
                    if (i == 0)
                        metaData.clear();

                    metaData.setElement(value, i);
                    break;

                case SOFTWARE_OPTIONS:
                    // This is checked on every field, but it fails on the first one, before
                    // anything is stored. For example, 7 fields give 7 % 3 = 1 and pass, while 6
                    // fields fail.
                    if (values.length % 3 != 1)
                        return AppError.BAD_PARAMETER;

                    // The leading field carries no option data and is skipped. Later fields map to
                    // name, type and expiry by (i - 1) % 3.
                    if (i == 0)
                        break;

                    switch ((i - 1) % 3) {
                        case SoftwareOptions.NAME_INDEX:
                            activeSwOption.setName(value);
                            break;

                        case SoftwareOptions.TYPE_INDEX:
                            // The type is trimmed and lower-cased, and it is kept only if it
                            // mentions permanent or timed. Otherwise the working option's type
                            // stays as it was.
                            value = value.trim().toLowerCase();

                            if (value.contains("permanent") || value.contains("timed")) {
                                activeSwOption.setType(value);
                            }
                            break;

                        case SoftwareOptions.EXPIRY_INDEX:
                            // An expiry of "---" leaves the expiry unchanged, and an unparsable
                            // one is only printed, which also leaves it unchanged.
                            if (!value.contains("---")) {
                                try {
                                    activeSwOption.setExpiry(Long.parseLong(value));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }

                    // An option is stored as soon as it is valid, and the working object is then
                    // replaced. Trace the fields lead, A, permanent, ---, B, timed, 500: A becomes
                    // valid at its type and is stored, so the "---" lands on the fresh object. B
                    // is still invalid at its type because its expiry is 0, then becomes valid
                    // once 500 is read. The working object is a field, so an incomplete option
                    // stays pending across put calls on the same instance.
                    if (activeSwOption.isValid()) {
                        swOptionsList.add(activeSwOption);
                        activeSwOption = new SoftwareOptions();
                    }
                    break;

                case USER_SETTINGS:
                    // Clearing at the first field resets every setting before this reply's values
                    // are applied in index order.
                    if (i == 0)
                        userSettings.clear();

                    // Only the text before the first space is kept; for example, "X Y" stores "X".
                    if (i == UserSettings.TIMEZONE_INDEX) {
                        value = value.split(" ")[0];
                    }

                    // Indexes 0 to 2 and 9 are parsed as double. Index 10 is parsed as a boolean,
                    // where only "true" in any case gives true. Every other index is stored as
                    // text, and setElement drops any index past 10.
                    if (i < 3 || i == UserSettings.PATHLENGTH_THRESH_INDEX) {
                        userSettings.setElement(Double.parseDouble(value), i);

                    } else if (i == UserSettings.PATHLENGTH_THRESH_ENABLED_INDEX) {
                        userSettings.setElement(Boolean.parseBoolean(value), i);

                    } else userSettings.setElement(value, i);
                    break;

                // This is reached only for a type with no case above, and returning here stops
                // processing at the first field.
                default:
                    return AppError.BAD_PARAMETER;
            }
        }
        return AppError.NO_ERROR;
    }

    //region getters and setters
    public MetaData getMetaData() {
        return metaData;
    }

    /**
     * Copies field by field into the existing final holder, so a MetaData previously returned by
     * getMetaData sees the new values.
     */
    public void setMetaData(MetaData metaData) {
        this.metaData.clear();
        this.metaData.addAll(metaData);
    }


    /**
     * Returns the internal list itself, so any change the caller makes affects this DeviceInfo.
     */
    public List<SoftwareOptions> getSwOptions() {
        return swOptionsList;
    }

    /**
     * Appends to the current list instead of replacing it, so calling this twice keeps both sets.
     */
    public void setSwOptionsList(List<SoftwareOptions> swOptionsList) {
        this.swOptionsList.addAll(swOptionsList);
    }


    public UserSettings getUserSettings() { return userSettings; }

    /**
     * Copies the given settings into the existing holder instead of swapping the reference.
     */
    public void setUserSettings(UserSettings settings) { userSettings.addAll(settings); }
    //endregion

    //region internal classes
    public static class MetaData {
        static final int ASSET_TYPE_INDEX = 0;
        static final int UNIQUE_ID_INDEX = 1;
        static final int MODEL_INDEX = 2;
        static final int MANUFACTURER_INDEX = 3;
        static final int SW_VERSION_INDEX = 4;
        static final int HW_VERSION_INDEX = 5;
        static final int CALIBRATION_DATE_INDEX = 6;

        /**
         * All seven fields stay null until clear or setElement runs, because no constructor sets
         * them.
         */
        private String assetType;
        private String uniqueId;
        private String model;
        private String manufacturer;
        private String swVersion;
        private String hwVersion;
        private String calibrationDate;


        public void clear()
        {
            assetType = "";
            uniqueId = "";
            model = "";
            manufacturer = "";
            swVersion = "";
            hwVersion = "";
            calibrationDate = "";
        }

        /**
         * Stores one field at the position given by the index constants above; negative and
         * out-of-range indexes are ignored.
         */
        public void setElement(String value, int elementIndex)
        {
            if (elementIndex < 0)
                return;

            switch (elementIndex)
            {
                case ASSET_TYPE_INDEX:
                    assetType = value;
                    break;
                case UNIQUE_ID_INDEX:
                    uniqueId = value;
                    break;
                case MODEL_INDEX:
                    model = value;
                    break;
                case MANUFACTURER_INDEX:
                    manufacturer = value;
                    break;
                case SW_VERSION_INDEX:
                    swVersion = value;
                    break;
                case HW_VERSION_INDEX:
                    hwVersion = value;
                    break;
                case CALIBRATION_DATE_INDEX:
                    calibrationDate = value;
                    break;
                default:
                    break;
            }
        }

        /**
         * Replaces every field with the matching one from the given instance, which must not be
         * null.
         */
        public void addAll(MetaData metaData)
        {
            clear();

            this.assetType = metaData.getAssetType();
            this.uniqueId = metaData.getUniqueId();
            this.model = metaData.getModel();
            this.manufacturer = metaData.getManufacturer();
            this.swVersion = metaData.getSwVersion();
            this.hwVersion = metaData.getHwVersion();
            this.calibrationDate = metaData.getCalibrationDate();
        }

        //region getters and setters
        public String getAssetType() {
            return assetType;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public String getModel() {
            return model;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getSwVersion() {
            return swVersion;
        }

        public String getHwVersion() { return hwVersion; }

        public String getCalibrationDate() { return calibrationDate; }
        //endregion
    }

    /**
     * One software option built from a name, type and expiry triple. Its fields start empty or
     * zero so that isValid can tell which parts have been filled.
     */
    public static class SoftwareOptions {
        static final int NAME_INDEX = 0;
        static final int TYPE_INDEX = 1;
        static final int EXPIRY_INDEX = 2;

        private String name;
        private String type;
        private long expiry;

        public SoftwareOptions() {
            name = "";
            type = "";
            expiry = 0;
        }

        /**
         * Valid once both name and type are set. A type containing "timed" also needs a non-zero
         * expiry, so a timed option whose expiry was "---" or unparsable does not complete.
         */
        Boolean isValid() {
            if (name.isEmpty() || type.isEmpty()) return false;

            if (type.contains("timed") && expiry == 0) return false;

            return true;
        }

        //region getters and setters
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getExpiry() {
            return expiry;
        }

        public void setExpiry(long expiry) {
            this.expiry = expiry;
        }
        //endregion
    }

    /**
     * Device settings filled by position: numeric thresholds, the path-length flag and text
     * fields, with indexes matching the order in which put() reads them.
     */
    public static class UserSettings {
        static final int AZIMUTH_THRESH_INDEX = 0;
        static final int ROLL_THRESH_INDEX = 1;
        static final int TILT_THRESH_INDEX = 2;
        static final int HEIGHT_TYPE_INDEX = 3;
        static final int DATUM_INDEX = 4;
        static final int UNITS_INDEX = 5;
        static final int POSITION_INDEX = 6;
        static final int TIMEZONE_INDEX = 7;
        static final int GEOID_INDEX = 8;
        static final int PATHLENGTH_THRESH_INDEX = 9;
        static final int PATHLENGTH_THRESH_ENABLED_INDEX = 10;

        private double azimuthThreshold;
        private double rollThreshold;
        private double tiltThreshold;
        private double pathLengthThreshold;
        private String heightType;
        private String datum;
        private String units;
        private String position;
        private String timezone;
        private String geoid;
        private boolean pathLengthThresholdEnabled;


        public UserSettings() {
            azimuthThreshold = 0;
            rollThreshold = 0;
            tiltThreshold = 0;
            pathLengthThreshold = 0;
            pathLengthThresholdEnabled = false;
            clear();
        }

        public void clear()
        {
            azimuthThreshold = 0;
            rollThreshold = 0;
            tiltThreshold = 0;
            pathLengthThreshold = 0;
            pathLengthThresholdEnabled = false;
            heightType = "";
            datum = "";
            units = "";
            position = "";
            timezone = "";
            geoid = "";
        }

        public void addAll(UserSettings userSettings)
        {
            clear();

            this.azimuthThreshold = userSettings.getAzimuthThreshold();
            this.rollThreshold = userSettings.getRollThreshold();
            this.tiltThreshold = userSettings.getTiltThreshold();
            this.pathLengthThreshold = userSettings.getPathLengthThreshold();
            this.pathLengthThresholdEnabled = userSettings.getPathLengthThresholdEnabled();
            this.heightType = userSettings.getHeightType();
            this.datum = userSettings.getDatum();
            this.units = userSettings.getUnits();
            this.position = userSettings.getPosition();
            this.timezone = userSettings.getTimezone();
            this.geoid = userSettings.getGeoid();
        }

        /**
         * Sets one numeric threshold. Only indexes 0, 1, 2 and 9 have an effect; all others are
         * ignored.
         */
        public void setElement(Double value, int elementIndex)
        {
            if (elementIndex < 0)
                return;

            switch (elementIndex) {
                case AZIMUTH_THRESH_INDEX:
                    azimuthThreshold = value;
                    break;

                case ROLL_THRESH_INDEX:
                    rollThreshold = value;
                    break;

                case TILT_THRESH_INDEX:
                    tiltThreshold = value;
                    break;

                case PATHLENGTH_THRESH_INDEX:
                    pathLengthThreshold = value;
                    break;

                default:
                    break;
            }
        }

        /**
         * Sets one text setting for indexes 3 to 8; numeric and flag indexes are ignored here.
         */
        public void setElement(String value, int elementIndex)
        {
            if (elementIndex < 0)
                return;

            switch (elementIndex) {
                case HEIGHT_TYPE_INDEX:
                    heightType = value;
                    break;

                case DATUM_INDEX:
                    datum = value;
                    break;

                case UNITS_INDEX:
                    units = value;
                    break;

                case POSITION_INDEX:
                    position = value;
                    break;

                case TIMEZONE_INDEX:
                    timezone = value;
                    break;

                case GEOID_INDEX:
                    geoid = value;
                    break;

                default:
                    break;
            }
        }

        /**
         * Both branches assign the flag, so any non-negative index sets it, not only index 10.
         */
        public void setElement(Boolean value, int elementIndex)
        {
            if (elementIndex < 0)
                return;

            switch (elementIndex) {
                case PATHLENGTH_THRESH_ENABLED_INDEX:
                    pathLengthThresholdEnabled = value;
                    break;

                default:
                    pathLengthThresholdEnabled = value;
                    break;
            }
        }

        //region getters and setters
        public double getAzimuthThreshold() {
            return azimuthThreshold;
        }

        public double getRollThreshold() {
            return rollThreshold;
        }

        public double getTiltThreshold() {
            return tiltThreshold;
        }

        public double getPathLengthThreshold() {
            return pathLengthThreshold;
        }

        public String getHeightType() {
            return heightType;
        }

        public String getDatum() {
            return datum;
        }

        public String getUnits() {
            return units;
        }

        public String getPosition() {
            return position;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getGeoid() {
            return geoid;
        }

        public Boolean getPathLengthThresholdEnabled() {
            return pathLengthThresholdEnabled;
        }
        //endregion
    }
    //endregion
}
