/*
 * Reads only an answer's code and message, from text or a stream, with the mapper of Service,
 * which skips any other fields.
 */
package com.jalvetix.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the common Response head from an answer.
 */
public class Parser {

    public static Response parse(String text) throws IOException {
        return Service.createMapper().readValue(text, Response.class);
    }

    public static Response parse(InputStream stream) throws IOException {
        try {
            return Service.createMapper().readValue(stream, Response.class);
        } finally {
            // The stream is closed even when parsing throws.
            stream.close();
        }
    }
}
