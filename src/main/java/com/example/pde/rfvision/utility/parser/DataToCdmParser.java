/*
 * Builds a metadata object and a report object for one report directory from its parsed CSV rows,
 * its base64 images and the device's information. constructCdmReport fills the parts both report
 * kinds share: file metadata, asset info, software options, and one Test holding the device
 * configuration. It wraps them in a Pair and passes that Pair to the site or path builder chosen
 * by the report type, which changes the same objects in place. Those builders read the Test back
 * at index 0, fill its sectors or paths, test type, label and site ID, and set the metadata type
 * and position.
 */
package com.example.pde.rfvision.utility.parser;

import android.util.Log;

import com.example.pde.rfvision.data_types.Pair;
import com.example.pde.rfvision.data_types.RfVisionReportData;
import com.example.pde.rfvision.device_link.commands.information.DeviceInfo;
import com.example.pde.rfvision.stratasync_api.cdm.AssetInfo;
import com.example.pde.rfvision.stratasync_api.cdm.Configuration;
import com.example.pde.rfvision.stratasync_api.cdm.ConfigurationPath;
import com.example.pde.rfvision.stratasync_api.cdm.ConfigurationSector;
import com.example.pde.rfvision.stratasync_api.cdm.DataPath;
import com.example.pde.rfvision.stratasync_api.cdm.DataSector;
import com.example.pde.rfvision.stratasync_api.cdm.GeoLocation;
import com.example.pde.rfvision.stratasync_api.cdm.MetaDataCdm;
import com.example.pde.rfvision.stratasync_api.cdm.PathTarget;
import com.example.pde.rfvision.stratasync_api.cdm.ReportsCdm;
import com.example.pde.rfvision.stratasync_api.cdm.SectorTarget;
import com.example.pde.rfvision.stratasync_api.cdm.SwOption;
import com.example.pde.rfvision.stratasync_api.cdm.Test;
import com.example.pde.rfvision.utility.converter.DateTimeConverter;
import com.example.pde.rfvision.utility.converter.LatLongConverter;
import com.example.pde.rfvision.utility.parser.csv.CsvReportEntry;
import com.example.pde.rfvision.utility.parser.csv.CsvReportPath;
import com.example.pde.rfvision.utility.parser.csv.CsvReportSite;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DataToCdmParser {

    /**
     * The metadata type is CDM_FILE_TYPE, a dot, then the antenna or microwave file type, for
     * example "TESTDATA.AntennaAlign".
     */
    private static final String ANTENNA_CDM_FILE_TYPE = "AntennaAlign";
    private static final String CDM_FILE_TYPE = "TESTDATA";
    private static final String CDM_VERSION = "2.0";
    private static final String FILE_FORMAT = "application/json";
    private static final String MICROWAVE_CDM_FILE_TYPE = "MicrowaveAlign";

    /**
     * The test type and label written into the Test for each report kind.
     */
    private static final String TEST_TYPE_ANTENNA = "AntennaAlign";
    private static final String TEST_TYPE_MICROWAVE = "MicrowaveAlign";

    private static final String TEST_LABEL_ANTENNA = "Antenna Alignment";
    private static final String TEST_LABEL_MICROWAVE = "Microwave Alignment";

    /**
     * Every report's single Test gets workflow ID 0, cast to long where it is set.
     */
    private static final int TEST_WORKFLOW_ID = 0;

    //  Build CDM Object containing Report info and Metadata Info
    public static Pair<MetaDataCdm, ReportsCdm> constructCdmReport(String reportsDirPath, RfVisionReportData reportDirData, DeviceInfo deviceInfo) throws ParseException {

        //  Initialize other objects
        ReportsCdm reportsCdm = new ReportsCdm(); //  Report data
        MetaDataCdm metaDataCdm = new MetaDataCdm();  //  File meta data

        metaDataCdm.setFormat(FILE_FORMAT);
        // Creation time is the current wall-clock time in epoch milliseconds.
        metaDataCdm.setCreationTime(System.currentTimeMillis());
        metaDataCdm.setCdm(true);
        // The file URI below removes reportsDirPath from the report path and appends .json, so
        // "/r/1234-abcd-site" under "/r" gives "/1234-abcd-site.json". The location is the report
        // name up to its first hyphen, "1234" here.
        metaDataCdm.setName(reportDirData.getReportName().concat(".json")); // Add .json suffix to the end of the file
        //  Set file URI relative to the reports directory
        metaDataCdm.setFileURI(reportDirData.getReportPath()
                .replace(reportsDirPath, "")
                .concat(".json")); // Add .json suffix to the end of the file
        //  Insert LocationId
        metaDataCdm.setLocation(reportDirData.getReportName().split("-")[0]);
        //  Set TechId as well
        metaDataCdm.setTechID("");

        reportsCdm.setCdmVersion(CDM_VERSION);

        // Asset info copies the device metadata field by field, with no value converted.
        DeviceInfo.MetaData deviceMetaData = deviceInfo.getMetaData();
        AssetInfo assetInfo = new AssetInfo();
        assetInfo.setAssetType(deviceMetaData.getAssetType());
        assetInfo.setUniqueID(deviceMetaData.getUniqueId());
        assetInfo.setModel(deviceMetaData.getModel());
        assetInfo.setManufacturer(deviceMetaData.getManufacturer());
        assetInfo.setSwVersion(deviceMetaData.getSwVersion());
        assetInfo.setHwVersion(deviceMetaData.getHwVersion());
        assetInfo.setCalibrationDate(deviceMetaData.getCalibrationDate());

        List<DeviceInfo.SoftwareOptions> deviceSwOptions = deviceInfo.getSwOptions();
        List<SwOption> swOptionList = new ArrayList<>();
        // Each device software option becomes one SwOption, in the same order. An empty option
        // list gives an empty list on the asset info.
        for (DeviceInfo.SoftwareOptions deviceSwOption : deviceSwOptions) {
            SwOption swOption = new SwOption();
            swOption.setName(deviceSwOption.getName());
            swOption.setOptionLicenseType(deviceSwOption.getType());
            swOption.setExpirationDate(deviceSwOption.getExpiry());
            swOptionList.add(swOption);
        }
        assetInfo.setSwOptions(swOptionList);
        reportsCdm.setAssetInfo(assetInfo);


        // Only this one Test is created, and both builders depend on finding it at index 0 of the
        // tests list.
        Test test = new Test();
        test.setWorkflowID((long)TEST_WORKFLOW_ID);

        //  Get DeviceInfo.UserSettings and save the values to Test.Configuration
        DeviceInfo.UserSettings deviceConfig = deviceInfo.getUserSettings();
        // The device user settings are copied unchanged into the Test configuration. The
        // type-specific builder adds sectors or paths to the same configuration later.
        Configuration configuration = new Configuration();
        configuration.setAzimuthThreshold(deviceConfig.getAzimuthThreshold());
        configuration.setRollThreshold(deviceConfig.getRollThreshold());
        configuration.setTiltThreshold(deviceConfig.getTiltThreshold());
        configuration.setHeightType(deviceConfig.getHeightType());
        configuration.setDatum(deviceConfig.getDatum());
        configuration.setUnits(deviceConfig.getUnits());
        configuration.setPosition(deviceConfig.getPosition());
        configuration.setTimezone(deviceConfig.getTimezone());
        configuration.setGeoid(deviceConfig.getGeoid());

        test.setConfiguration(configuration);

        List<Test> tests = new ArrayList<>();
        tests.add(test);
        reportsCdm.setTests(tests);

        //  Return containing data and meta data objects
        Pair<MetaDataCdm, ReportsCdm> returnObjects = new Pair<>(metaDataCdm, reportsCdm);

        // A report type other than site or path matches no case, so the test type, label and site
        // ID and the metadata type and position stay unset.
        switch (reportDirData.getReportType()){
            case SITE_REPORT:
                constructCdmSiteReport(reportDirData, deviceInfo, returnObjects);
                break;
            case PATH_REPORT:
                constructCdmPathReport(reportDirData, deviceInfo, returnObjects);
                break;
        }

        // This is the same Pair the builder received, and the builder has already changed its
        // objects in place.
        return returnObjects;
    }

    //  For microwave path alignment report
    private static void constructCdmPathReport(RfVisionReportData reportDirData, DeviceInfo deviceInfo, Pair<MetaDataCdm, ReportsCdm> returnObjects) throws ParseException {
        // Works on the objects constructCdmReport created, so it can only run after that method
        // has added the Test.
        MetaDataCdm metaDataCdm = returnObjects.getFirst();
        ReportsCdm reportsCdm = returnObjects.getSecond();

        // Index 0 is the single Test added by constructCdmReport.
        Test test = reportsCdm.getTests().get(0);

        test.setType(TEST_TYPE_MICROWAVE);
        test.setLabel(TEST_LABEL_MICROWAVE);
        // The site ID is the report name up to its first dot, so "A1.B2" gives "A1". A name with
        // no dot is kept whole.
        test.setSiteID(reportDirData.getReportName().replaceAll("\\..*", ""));

        // Images are matched to rows by position: row i uses entry i of the sorted image list, so
        // the sorted image order must follow the CSV row order.
        List<CsvReportEntry> csvDataList = reportDirData.getCsvDataList();
        List<String> base64ImageDataList = reportDirData.getSortedBase64encodedImageList();

        List<ConfigurationPath> configPaths = new ArrayList<>();
        List<DataPath> dataPaths = new ArrayList<>();

        // Every row is cast to CsvReportPath, so a path report must hold only path rows; any other
        // kind throws ClassCastException.
        for (CsvReportEntry data : reportDirData.getCsvDataList()) {
            CsvReportPath csvReportPathData = (CsvReportPath) data;

            //  -- Set parameters of config.Paths -----------------------------------------------
            ConfigurationPath configPath = new ConfigurationPath();
            configPath.setPathID(csvReportPathData.getPathId());
            //  Set parameters of ConfigurationPath.Target
            PathTarget configPathTarget = new PathTarget();
            GeoLocation geoLocation = new GeoLocation();
            // LatLongConverter turns text such as 12° 30' 36" N into 12.51. Text it cannot read
            // throws NumberFormatException and stops the whole report.
            geoLocation.setLatitude(LatLongConverter.toDegreesDecimal(csvReportPathData.getTargetLatitude()));
            geoLocation.setLongitude(LatLongConverter.toDegreesDecimal(csvReportPathData.getTargetLongitude()));
            configPathTarget.setGeoLocation(geoLocation);
            // parseTiltAzimuth gives the number with any asterisk removed as first, and whether an
            // asterisk was present as second. For targets only the number is kept.
            configPathTarget.setAzimuth(RfVisionNumberParser.parseTiltAzimuth(csvReportPathData.getTargetAzimuth()).getFirst());
            configPathTarget.setTilt(RfVisionNumberParser.parseTiltAzimuth(csvReportPathData.getTargetTilt()).getFirst());
            // Height text is split on a space and only the first token is parsed, so "35.5 m"
            // gives 35.5.
            configPathTarget.setHeight(Double.parseDouble(csvReportPathData.getTargetHeight().split(" ")[0]));
            //  Set ConfigurationPath.Target to ConfigurationPath
            configPath.setTarget(configPathTarget);
            //  Add ConfigurationPath to List<ConfigurationPath>
            configPaths.add(configPath);

            //  -- Set parameters of Data.Paths -------------------------------------------------
            DataPath dataPath = new DataPath();
            // The data path shares the path ID and, below, the very same PathTarget instance as
            // the configuration entry, so a change to one target shows in both lists.
            dataPath.setPathID(csvReportPathData.getPathId());
            //  Set parameters of DataPath.Target
            dataPath.setTarget(configPathTarget);
            //  Set parameters of DataPath.Measured
            PathTarget dataPathMeasured = new PathTarget();
            // Measured azimuth and tilt are each parsed twice: the number goes into Measured, and
            // the asterisk flag becomes azimuthOffset or tiltInverted. For example, "*12.5" gives
            // 12.5 and true.
            dataPathMeasured.setAzimuth(RfVisionNumberParser.parseTiltAzimuth(csvReportPathData.getMeasuredAzimuth()).getFirst());
            dataPath.setAzimuthOffset(RfVisionNumberParser.parseTiltAzimuth(csvReportPathData.getMeasuredAzimuth()).getSecond());
            dataPathMeasured.setTilt(RfVisionNumberParser.parseTiltAzimuth(csvReportPathData.getMeasuredTilt()).getFirst());
            dataPath.setTiltInverted(RfVisionNumberParser.parseTiltAzimuth(csvReportPathData.getMeasuredTilt()).getSecond());
            // Measured height takes the first space-separated token of the row's own height. The
            // height type is copied as text.
            dataPathMeasured.setHeight(Double.parseDouble(csvReportPathData.getHeight().split(" ")[0]));
            dataPath.setHeightType(csvReportPathData.getHeightType());
            //  Set DataPath.Measured to DataPath
            dataPath.setMeasured(dataPathMeasured);
            //  Set parameters of DataPath.GeoLocation
            GeoLocation phoneGeoLocation = new GeoLocation();
            // This geolocation is where the row was measured, read from the row's own coordinates
            // rather than the target's.
            phoneGeoLocation.setLatitude(LatLongConverter.toDegreesDecimal(csvReportPathData.getLatitude()));
            phoneGeoLocation.setLongitude(LatLongConverter.toDegreesDecimal(csvReportPathData.getLongitude()));
            //  Set phoneGeoLocation to DataPath
            dataPath.setGeoLocation(phoneGeoLocation);
            //  Parse date and time into ISO 8601 formatted time
            dataPath.setTestTime(DateTimeConverter.DateTimeToIso8601(csvReportPathData.getDate(), csvReportPathData.getTime()));
            //  Insert imageName
            dataPath.setImageName(csvReportPathData.getImageName());

            //  Insert Image data
            try{
                // indexOf gives this row's position in the CSV list. Only the image lookup is
                // guarded: a short image list is logged and leaves the image data unset while the
                // path is still added, but a bad date or number above still aborts the report.
                dataPath.setImageData(base64ImageDataList.get(csvDataList.indexOf(csvReportPathData)));
            }
            catch (Exception e ){
                Log.e("constructCdmReport", csvReportPathData.getImageName()+" not found. Site: "+test.getSiteID());
            }
            //  Add DataPath to List<DataPath>
            dataPaths.add(dataPath);
        }
        //  Set path configuration data
        reportsCdm.getTests().get(0).getConfiguration().setPaths(configPaths);
        // Both lists hold one entry per CSV row, in CSV order, and replace any paths already set.
        reportsCdm.getTests().get(0).getResults().getData().setPaths(dataPaths);

        //  Finalize meta data
        metaDataCdm.setType(CDM_FILE_TYPE+"."+MICROWAVE_CDM_FILE_TYPE);

        // The metadata position is the first path's location times 1,000,000. For example, 12.51
        // becomes 12510000.0. An empty CSV list leaves no first path, and no position is set.
        if (dataPaths.isEmpty()) {
            return;
        }
        // The position is taken from the first path's measured geolocation, not from its target.
        double latitude = reportsCdm.getTests().get(0).getResults().getData().getPaths().get(0).getGeoLocation().getLatitude() * 1000000;
        double longitude = reportsCdm.getTests().get(0).getResults().getData().getPaths().get(0).getGeoLocation().getLongitude() * 1000000;
        metaDataCdm.setLatitude(latitude);
        metaDataCdm.setLongitude(longitude);
    }

    //  For antenna alignment report
    private static void constructCdmSiteReport(RfVisionReportData reportDirData, DeviceInfo deviceInfo, Pair<MetaDataCdm, ReportsCdm> returnObjects) throws ParseException {
        // Works on the objects constructCdmReport created, so it can only run after that method
        // has added the Test.
        MetaDataCdm metaDataCdm = returnObjects.getFirst();
        ReportsCdm reportsCdm = returnObjects.getSecond();

        Test test = reportsCdm.getTests().get(0);

        // Antenna test type and label.
        test.setType(TEST_TYPE_ANTENNA);
        test.setLabel(TEST_LABEL_ANTENNA);
        //  Extract the site number '1234' from the '1234-abcd-site' directory name
        test.setSiteID(reportDirData.getReportName().split("-")[0]);

        // Initialize sector configuration list
        List<ConfigurationSector> configSectors = new ArrayList<>();

        // Images are matched to rows by position, the same way as in the path builder.
        List<CsvReportEntry> csvDataList = reportDirData.getCsvDataList();
        List<String> base64ImageDataList = reportDirData.getSortedBase64encodedImageList();

        List<DataSector> dataSectors = new ArrayList<>();
        // Every row is cast to CsvReportSite, so a site report must hold only site rows; any other
        // kind throws ClassCastException.
        for (CsvReportEntry data : reportDirData.getCsvDataList()) {
            CsvReportSite csvReportSiteData = (CsvReportSite) data;

            //  -- Set parameters of config.Sectors --------------------------------------------
            ConfigurationSector configSector = new ConfigurationSector();
            // Sector and antenna are written to both the configuration entry and the data entry so
            // the two lists can be paired.
            configSector.setSector(csvReportSiteData.getSector());
            configSector.setAntenna(csvReportSiteData.getAntenna());
            //  Set parameters of ConfigurationSector.Target
            SectorTarget configSectorTarget = new SectorTarget();
            configSectorTarget.setAzimuth(RfVisionNumberParser.parseTiltAzimuth(csvReportSiteData.getTargetAzimuth()).getFirst());
            configSectorTarget.setTilt(RfVisionNumberParser.parseTiltAzimuth(csvReportSiteData.getTargetTilt()).getFirst());
            // Roll goes straight to Double.parseDouble, so unlike azimuth and tilt, an asterisk in
            // roll text throws NumberFormatException.
            configSectorTarget.setRoll(Double.parseDouble(csvReportSiteData.getTargetRoll()));
            //  Insert configSectorTarget to configSector
            configSector.setTarget(configSectorTarget);
            //  Insert configSector to List<ConfigurationSector> configSectors
            configSectors.add(configSector);

            //  -- Set parameters of Data.Sectors --------------------------------------------
            DataSector dataSector = new DataSector();
            // The data sector reuses the same SectorTarget instance as the configuration sector
            // below, so both refer to one target.
            dataSector.setSector(csvReportSiteData.getSector());
            dataSector.setAntenna(csvReportSiteData.getAntenna());
            //  Set configSectorTarget to dataSector.Target
            dataSector.setTarget(configSectorTarget);
            //  Set parameters of dataSector.Measured
            SectorTarget dataSectorMeasured = new SectorTarget();
            // As in path reports, the number goes into Measured and the asterisk flag becomes
            // azimuthOffset or tiltInverted.
            dataSectorMeasured.setAzimuth(RfVisionNumberParser.parseTiltAzimuth(csvReportSiteData.getMeasuredAzimuth()).getFirst());
            dataSector.setAzimuthOffset(RfVisionNumberParser.parseTiltAzimuth(csvReportSiteData.getMeasuredAzimuth()).getSecond());
            dataSectorMeasured.setTilt(RfVisionNumberParser.parseTiltAzimuth(csvReportSiteData.getMeasuredTilt()).getFirst());
            dataSector.setTiltInverted(RfVisionNumberParser.parseTiltAzimuth(csvReportSiteData.getMeasuredTilt()).getSecond());
            dataSectorMeasured.setRoll(Double.parseDouble(csvReportSiteData.getMeasuredRoll()));
            dataSector.setMeasured(dataSectorMeasured);
            // Here the height sits on the data sector itself, not on its Measured target as in
            // path reports. Only the first space-separated token is parsed.
            dataSector.setHeight(Double.parseDouble(csvReportSiteData.getHeight().split(" ")[0]));
            dataSector.setHeightType(csvReportSiteData.getHeightType());
            //  Set parameters of dataSector.GeoLocation
            GeoLocation dataSectorGeoLocation = new GeoLocation();
            // The row's measured coordinates, converted to decimal degrees by LatLongConverter.
            dataSectorGeoLocation.setLatitude(LatLongConverter.toDegreesDecimal(csvReportSiteData.getLatitude()));
            dataSectorGeoLocation.setLongitude(LatLongConverter.toDegreesDecimal(csvReportSiteData.getLongitude()));
            dataSector.setGeoLocation(dataSectorGeoLocation);
            //  Parse date and time into ISO 8601 formatted time
            dataSector.setTestTime(DateTimeConverter.DateTimeToIso8601(csvReportSiteData.getDate(), csvReportSiteData.getTime()));
            //  Set notes to dataSector.AlignNotes
            dataSector.setAlignNotes(csvReportSiteData.getNote());
            //  Insert imageName
            dataSector.setImageName(csvReportSiteData.getImageName());

            //  Insert Image data
            try{
                // Only the image lookup is guarded: a missing image is logged and the sector is
                // still added, but a bad date or number above still aborts the report.
                dataSector.setImageData(base64ImageDataList.get(csvDataList.indexOf(csvReportSiteData)));
            }
            catch (Exception e ){
                Log.e("constructCdmReport", csvReportSiteData.getImageName()+" not found. Site: "+test.getSiteID());
            }

            //  Add dataSector to List<DataSector> dataSectors
            dataSectors.add(dataSector);

        }
        //  Set sector configuration data
        reportsCdm.getTests().get(0).getConfiguration().setSectors(configSectors);
        // Both lists hold one entry per CSV row, in CSV order.
        reportsCdm.getTests().get(0).getResults().getData().setSectors(dataSectors);

        //  Finalize meta data
        metaDataCdm.setType(CDM_FILE_TYPE+"."+ANTENNA_CDM_FILE_TYPE);

        // The position is the first sector's measured location times 1,000,000, so 12.51 becomes
        // 12510000.0. Unlike the path builder there is no empty check, so a CSV with no rows makes
        // get(0) throw IndexOutOfBoundsException.
        double latitude = reportsCdm.getTests().get(0).getResults().getData().getSectors().get(0).getGeoLocation().getLatitude() * 1000000;
        double longitude = reportsCdm.getTests().get(0).getResults().getData().getSectors().get(0).getGeoLocation().getLongitude() * 1000000;
        metaDataCdm.setLatitude(latitude);
        metaDataCdm.setLongitude(longitude);

        // The Pair is given back the same instances it already holds, so its contents do not
        // change.
        returnObjects.setFirst(metaDataCdm);
        returnObjects.setSecond(reportsCdm);
    }

}
