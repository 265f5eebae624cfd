/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package app.georadius.geotrack.common;

public class FirebaseTokenCommon {}
