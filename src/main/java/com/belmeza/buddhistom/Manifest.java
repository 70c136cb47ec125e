/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.belmeza.buddhistom;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.belmeza.buddhistom.permission.C2D_MESSAGE";
    }
}
