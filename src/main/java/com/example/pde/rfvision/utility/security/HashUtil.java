package com.example.pde.rfvision.utility.security;

import com.example.pde.rfvision.stratasync_api.cdm.ReportsCdm;
import com.example.pde.rfvision.stratasync_api.cdm.ReportsCdmConverter;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checksums of CDM reports.
 */
public final class HashUtil {

    private HashUtil() {
    }

    /**
     * @return the lower-case hex SHA-256 of the report's JSON, taken with its checksum field empty
     * so that the result does not depend on an earlier checksum
     */
    public static String calculateChecksumFromCdm(ReportsCdm cdm) throws JsonProcessingException, NoSuchAlgorithmException {
        String previousChecksum = cdm.getChecksum();
        cdm.setChecksum("");
        String json;
        try {
            json = ReportsCdmConverter.toJsonString(cdm);
        } finally {
            cdm.setChecksum(previousChecksum);
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
