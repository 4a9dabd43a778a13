package com.ixteza;

public final class Manifest {
    public static final class permission {
        /**
         * Permission to handle GCM messages.
         */
        public static final String C2D_MESSAGE = "com.ixteza.samplestore.permission.C2D_MESSAGE";
    }
}
