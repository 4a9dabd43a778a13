/*
 * Holds a mutable offset and length pair, compared and hashed by value so that two spans with
 * equal fields match as keys in hash-based collections.
 */
package com.ixteza.utils;

public class Span {

    public Span(int offset, int length) {
        mOffset = offset;
        mLength = length;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int length) {
        mLength = length;
    }

    private int mOffset;
    private int mLength;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Span span = (Span) o;

        if (mLength != span.mLength) return false;
        if (mOffset != span.mOffset) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines both fields with multiplier 31; for example, offset 2 and length 5 give 31*2+5
        // = 67.
        int result = mOffset;
        result = 31 * result + mLength;
        return result;
    }

}
