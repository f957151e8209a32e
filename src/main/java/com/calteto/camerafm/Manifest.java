/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.calteto.camerafm;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE= "com.example.stationapp.permission.C2D_MESSAGE";
    }
}
