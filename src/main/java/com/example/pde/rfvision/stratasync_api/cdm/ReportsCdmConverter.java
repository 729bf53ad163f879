/*
 * Static helpers convert ReportsCdm to and from JSON strings through a shared ObjectReader and
 * ObjectWriter. Both are built together from one ObjectMapper the first time either is needed,
 * then reused by later calls.
 */
package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportsCdmConverter {
    private static ObjectReader reader;
    private static ObjectWriter writer;

    public ReportsCdmConverter() {
    }

    public static ReportsCdm fromJsonString(String json) throws IOException {
        // Malformed JSON throws IOException.
        return getObjectReader().readValue(json);
    }

    public static String toJsonString(ReportsCdm cdm) throws JsonProcessingException {
        return getObjectWriter().writeValueAsString(cdm);
    }

    private static void instantiateMapper() {
        ObjectMapper mapper = new ObjectMapper();
        // Turns an empty JSON array found where an object is expected into null rather than a read
        // error.
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
        reader = mapper.readerFor(ReportsCdm.class);
        writer = mapper.writerFor(ReportsCdm.class);
    }

    private static ObjectReader getObjectReader() {
        if (reader == null) {
            instantiateMapper();
        }

        return reader;
    }

    private static ObjectWriter getObjectWriter() {
        // A null writer triggers instantiateMapper, which also sets reader, so the first call of
        // either helper prepares both.
        if (writer == null) {
            instantiateMapper();
        }

        return writer;
    }
}
