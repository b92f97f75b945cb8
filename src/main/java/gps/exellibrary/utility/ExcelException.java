/*
 * Declares an empty class with no fields or methods.
 */
package gps.exellibrary.utility;

public class ExcelException {
}
