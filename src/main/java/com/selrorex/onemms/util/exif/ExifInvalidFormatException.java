/*
 * A checked exception that carries a message about data in an invalid format.
 */
package com.selrorex.onemms.util.exif;

public class ExifInvalidFormatException extends Exception {
    public ExifInvalidFormatException(final String meg) {
        super(meg);
    }
}
