/*
 * Integer ids for five IFD kinds, numbered 0 through 4, with TYPE_IFD_COUNT equal to the number of
 * ids.
 */
package com.selrorex.onemms.util.exif;

/**
 * Valid IFD ids.
 */
public interface IfdId {
    static final int TYPE_IFD_0 = 0;
    static final int TYPE_IFD_1 = 1;
    static final int TYPE_IFD_EXIF = 2;
    static final int TYPE_IFD_INTEROPERABILITY = 3;
    static final int TYPE_IFD_GPS = 4;
    static final int TYPE_IFD_COUNT = 5;
}
