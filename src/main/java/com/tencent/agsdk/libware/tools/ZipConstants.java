package com.tencent.agsdk.libware.tools;

public class ZipConstants {
    /**
     * End of central directory record signature (0x06054b50).
     */
    protected static final ZipLong EOCD_SIGNATURE = new ZipLong(0x06054B50);


    /**
     * Holds an unsigned 16-bit value. The int constructor does no range check, and toBytes keeps
     * only the low 16 bits.
     */
    public static final class ZipShort implements Cloneable {
        /**
         * Value of this ZipShort as an unsigned integer stored in a java int
         */
        private int value;

        /**
         * Create instance from an unsigned integer stored in
         * an int value.
         *
         * @param value the <strong>unsigned</strong> int to store as a ZipShort
         */
        public ZipShort(int value) {
            this.value = value;
        }

        /**
         * Convert a byte array to an unsigned integer.  The
         * array must be at least two elements long.
         *
         * @param bytes byte array to convert
         */
        public ZipShort(byte[] bytes) {
            this(bytes, 0);
        }

        /**
         * Convert a byte array to an unsigned integer.  The
         * two bytes used in the conversion start at a given
         * offset in the array.
         *
         * @param bytes  byte array to convert
         * @param offset the offset to start at
         */
        public ZipShort(byte[] bytes, int offset) {
            // Little-endian: high byte follows the low byte
            value = ((bytes[offset + 1] << 8) & 0xFF00) ;
            // Masking with 0xFF undoes the sign extension of Java bytes. For example, {0x34, 0x12}
            // gives 0x1234 and {0xFF, 0xFF} gives 65535, not -1. Needs offset + 1 inside the
            // array.
            value += (bytes[offset] & 0xFF);
        }

        /**
         * Get bytes from short value.
         * Returned bytes are in little-endian order
         *
         * @return a byte[] of length 2
         */
        public byte[] toBytes() {
            byte[] result = new byte[2];
            result[0] = (byte) (value & 0xFF);
            result[1] = (byte) ((value & 0xFF00) >> 8);
            return result;
        }

        /**
         * Get value as an int.
         *
         * @return unsigned short represented as an int
         */
        public int getValue() {
            return value;
        }

        /**
         * Override to make two instances with same value equal.
         *
         * @param o an object to compare
         * @return true if the objects are equal
         */
        public boolean equals(Object o) {
            return (o != null
                    && o instanceof ZipShort
                    && value == ((ZipShort) o).getValue());
        }

        /**
         * Override to make two instances with same value equal.
         *
         * @return the value stored in the ZipShort
         */
        @Override
        public int hashCode() {
            return value;
        }
    }


    /**
     * Holds an unsigned 32-bit value in a long. toBytes writes only the low 32 bits.
     */
    public static final class ZipLong implements Cloneable {

        /**
         * Value of this ZipLong.
         */
        private long value;

        /**
         * Create instance from a number.
         *
         * @param value the long to store as a ZipLong
         */
        public ZipLong(long value) {
            this.value = value;
        }

        /**
         * Get bytes from long value.
         * Returned bytes are in little-endian order
         *
         * @return a byte[] of length 4
         */
        public byte[] toBytes() {
            byte[] result = new byte[4];
            // For example, 0x06054B50 becomes bytes 50 4B 05 06, the order the signature takes in
            // a ZIP file.
            result[0] = (byte) ((value & 0xFFL));
            result[1] = (byte) ((value & 0xFF00L) >> 8);
            result[2] = (byte) ((value & 0xFF0000L) >> 16);
            result[3] = (byte) ((value & 0xFF000000L) >> 24);
            return result;
        }

        /**
         * Get value as long.
         *
         * @return long value of this ZipLong
         */
        public long getValue() {
            return value;
        }

        /**
         * Override to make two instances with same value equal.
         *
         * @param o an object to compare
         * @return true if the objects are equal
         */
        public boolean equals(Object o) {
            return (o != null
                    && o instanceof ZipLong
                    && value == ((ZipLong) o).getValue());
        }

        /**
         * Override to make two instances with same value equal.
         *
         * @return the value stored in the ZipLong
         */
        @Override
        public int hashCode() {
            // The cast keeps the low 32 bits, and equal values always share a hash.
            return (int) value;
        }

    }

}
