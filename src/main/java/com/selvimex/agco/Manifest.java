/*
 * Groups the app's custom permission names as string constants in a nested permission class, so
 * code can refer to them by name.
 */
package com.selvimex.agco;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.agco.techconnect.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.agco.techconnect.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA = "com.agco.techconnect.permission.UA_DATA";
    }
}
