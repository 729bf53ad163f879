/*
 * Stand-in for the instrument, Wi-Fi side: its HTTP server, on this machine at the address the
 * system property rfvision.instrument.address names (Host sets 127.0.0.2). Port 80 serves
 * /reports/ with one folder per stored report holding its CSV, JPG images and PDF; port 8081
 * serves the REST API of SyncService (info, pending CDM files, their metadata, the files, and the
 * PUT that confirms a download), when the instrument's firmware has it.
 */
package com.example.pde.rfvision.standin;

import com.example.pde.rfvision.device_link.commands.reports.ReportType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

public final class InstrumentServer {

    public static final String ADDRESS = "127.0.0.2";

    private static HttpServer files;
    private static HttpServer rest;
    private static volatile Instrument instrument;
    private static volatile boolean restApi;
    private static final Set<String> confirmed = new HashSet<>();

    private InstrumentServer() {
    }

    /** Serves the reports of this instrument; null stops the server. */
    static synchronized void serve(Instrument served) {
        instrument = served;
        restApi = false;
        confirmed.clear();
        if (served == null && files != null) {
            files.stop(0);
            rest.stop(0);
            files = null;
            rest = null;
        }
        if (served != null && files == null) {
            System.setProperty("java.awt.headless", "true");
            try {
                files = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 16);
                files.createContext("/", InstrumentServer::files);
                files.start();
                rest = HttpServer.create(new InetSocketAddress(ADDRESS, 8081), 16);
                rest.createContext("/", InstrumentServer::rest);
                rest.start();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot serve the instrument on " + ADDRESS, e);
            }
        }
    }

    /** Whether the instrument's firmware offers the REST API (off by default, as on older ones). */
    public static void setRestApi(boolean available) {
        restApi = available;
    }

    /** The CDM files that a sync confirmed over the REST API. */
    public static synchronized Set<String> confirmedFiles() {
        return new HashSet<>(confirmed);
    }

    // ---------------------------------------------------------------- port 80

    private static void files(HttpExchange exchange) throws IOException {
        Instrument served = instrument;
        String path = exchange.getRequestURI().getPath();
        if (served == null || !served.hotspotOn()) {
            send(exchange, 503, "text/plain", new byte[0]);
            return;
        }
        if (path.equals("/reports/") || path.equals("/reports")) {
            StringBuilder html = new StringBuilder("<html><body><a href=\"../\">Parent</a>\n");
            for (Instrument.Report report : served.reports()) {
                html.append("<a href=\"").append(report.folder()).append("/\">").append(report.folder()).append("/</a>\n");
            }
            send(exchange, 200, "text/html", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (Instrument.Report report : served.reports()) {
            String folder = "/reports/" + report.folder() + "/";
            if (path.equals(folder)) {
                StringBuilder html = new StringBuilder("<html><body><a href=\"/reports/\">Parent</a>\n");
                for (String name : fileNames(report)) {
                    html.append("<a href=\"").append(name).append("\">").append(name).append("</a>\n");
                }
                send(exchange, 200, "text/html", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith(folder)) {
                String name = path.substring(folder.length());
                if (name.equals(report.folder() + ".csv")) {
                    send(exchange, 200, "text/csv", csv(report).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (name.equals(report.folder() + ".pdf")) {
                    send(exchange, 200, "application/pdf", pdf(report));
                    return;
                }
                for (int i = 1; i <= report.measurements.size(); i++) {
                    if (name.equals(report.folder() + "-" + i + ".jpg")) {
                        send(exchange, 200, "image/jpeg", jpeg(i));
                        return;
                    }
                }
            }
        }
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> fileNames(Instrument.Report report) {
        List<String> names = new ArrayList<>();
        names.add(report.folder() + ".csv");
        names.add(report.folder() + ".pdf");
        for (int i = 1; i <= report.measurements.size(); i++) {
            names.add(report.folder() + "-" + i + ".jpg");
        }
        return names;
    }

    static String csv(Instrument.Report report) {
        StringBuilder csv = new StringBuilder(report.type == ReportType.SITE_REPORT
                ? "Sector,Antenna,Target Azimuth,Target Tilt,Target Roll,Azimuth,Tilt,Roll,Height,Height Type,Latitude,Longitude,Date,Time,Note,Image\n"
                : "Path ID,Target Latitude,Target Longitude,Target Azimuth,Target Tilt,Target Height,Azimuth,Tilt,Height,Height Type,Latitude,Longitude,Date,Time,Image\n");
        for (String[] measurement : report.measurements) {
            for (int i = 0; i < measurement.length; i++) {
                String field = measurement[i];
                csv.append(i == 0 ? "" : ",").append(field.contains(",") || field.contains("\"")
                        ? "\"" + field.replace("\"", "\"\"") + "\"" : field);
            }
            csv.append('\n');
        }
        return csv.toString();
    }

    private static byte[] jpeg(int index) throws IOException {
        // Each image is made afresh on request as a plain 64x48 block, not a stored photo; its red
        // level is 40 times the index modulo 256, so image 7 gets 280 % 256 = 24.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(40 * index % 256, 120, 200));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A one-page PDF whose text names the report and its measurement count. */
    static byte[] pdf(Instrument.Report report) {
        return Pdf.onePage(report.folder() + ": " + report.measurements.size() + " measurement(s)");
    }

    // ---------------------------------------------------------------- port 8081

    private static void rest(HttpExchange exchange) throws IOException {
        Instrument served = instrument;
        String path = exchange.getRequestURI().getPath();
        if (served == null || !restApi || !served.hotspotOn()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        try {
            if (path.equals("/info")) {
                // Every instrument served gets the same fixed asset type and unique id here and in
                // cdm(), rather than an id of its own.
                JSONObject info = new JSONObject().put("assetType", "RFVISION").put("uniqueId", "RV-123456")
                        .put("apis", new JSONArray().put(new JSONObject().put("name", "syncfiles").put("versions", new JSONArray().put(1))));
                sendJson(exchange, info.toString());
                return;
            }
            if (path.equals("/api/syncfiles/v1/pendingfiles")) {
                JSONArray pending = new JSONArray();
                for (Instrument.Report report : served.reports()) {
                    String uri = cdmUri(report);
                    if (!confirmedFiles().contains(uri)) {
                        pending.put(new JSONObject().put("cdm", true).put("name", report.folder() + ".json")
                                .put("fileUri", uri).put("type", cdmType(report)).put("format", "application/json"));
                    }
                }
                sendJson(exchange, pending.toString());
                return;
            }
            String metadataPrefix = "/api/syncfiles/v1/metadata/";
            String filePrefix = "/api/syncfiles/v1/userfiles/";
            for (Instrument.Report report : served.reports()) {
                String uri = cdmUri(report);
                if (path.equals(metadataPrefix + uri)) {
                    sendJson(exchange, metadata(report).toString());
                    return;
                }
                if (path.equals(filePrefix + uri)) {
                    if (exchange.getRequestMethod().equals("PUT")) {
                        synchronized (InstrumentServer.class) {
                            confirmed.add(uri);
                        }
                        send(exchange, 200, "text/plain", new byte[0]);
                    } else {
                        sendJson(exchange, cdm(report).toString());
                    }
                    return;
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private static String cdmUri(Instrument.Report report) {
        return "reports/" + report.folder() + ".json";
    }

    private static String cdmType(Instrument.Report report) {
        return report.type == ReportType.SITE_REPORT ? "TESTDATA.AntennaAlign" : "TESTDATA.MicrowaveAlign";
    }

    private static JSONObject metadata(Instrument.Report report) throws JSONException {
        String[] first = report.measurements.get(0);
        return new JSONObject().put("name", report.folder() + ".json").put("fileUri", "/" + report.folder() + ".json")
                .put("format", "application/json").put("type", cdmType(report)).put("cdm", true)
                .put("location", report.name.split("-")[0]).put("techId", "")
                .put("latitude", Double.parseDouble(first[10]) * 1000000).put("longitude", Double.parseDouble(first[11]) * 1000000);
    }

    private static JSONObject cdm(Instrument.Report report) throws JSONException {
        boolean site = report.type == ReportType.SITE_REPORT;
        JSONArray data = new JSONArray();
        for (String[] m : report.measurements) {
            data.put(site
                    ? new JSONObject().put("sector", m[0]).put("antenna", m[1])
                        .put("measured", new JSONObject().put("azimuth", Double.parseDouble(m[5])).put("tilt", Double.parseDouble(m[6])).put("roll", Double.parseDouble(m[7])))
                    : new JSONObject().put("pathId", m[0])
                        .put("measured", new JSONObject().put("azimuth", Double.parseDouble(m[6])).put("tilt", Double.parseDouble(m[7]))));
        }
        JSONObject test = new JSONObject().put("type", site ? "AntennaAlign" : "MicrowaveAlign").put("siteId", report.name.split("-")[0])
                .put("results", new JSONObject().put("data", new JSONObject().put(site ? "sectors" : "paths", data)));
        return new JSONObject().put("cdmVersion", "2.0")
                .put("assetInfo", new JSONObject().put("assetType", "RFVISION").put("uniqueId", "RV-123456"))
                .put("tests", new JSONArray().put(test));
    }

    // ---------------------------------------------------------------- helpers

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Writes minimal PDF files: one page, one line of Helvetica text. */
    public static final class Pdf {
        private Pdf() {
        }

        public static byte[] onePage(String text) {
            String content = "BT /F1 18 Tf 72 720 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
            String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                    "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            int[] offsets = new int[objects.length];
            for (int i = 0; i < objects.length; i++) {
                offsets[i] = pdf.length();
                pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
            for (int offset : offsets) {
                pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
            }
            pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.US_ASCII);
        }
    }
}
