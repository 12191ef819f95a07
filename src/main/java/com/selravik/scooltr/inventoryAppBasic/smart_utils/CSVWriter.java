/*
 * Wraps an opencsv CSVWriter around the given Writer and passes each line and the close call
 * straight to it, using opencsv's default separator and quoting.
 */
package com.selravik.scooltr.inventoryAppBasic.smart_utils;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes quoted, comma-separated lines through opencsv's writer.
 */
public class CSVWriter {

    private final com.opencsv.CSVWriter writer;

    public CSVWriter(Writer writer) {
        this.writer = new com.opencsv.CSVWriter(writer);
    }

    public void writeNext(String[] nextLine) {
        writer.writeNext(nextLine);
    }

    public void close() throws IOException {
        writer.close();
    }
}
