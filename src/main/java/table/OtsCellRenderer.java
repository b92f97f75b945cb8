/*
 * Declares an empty class with no members or behaviour.
 */
package table;

public class OtsCellRenderer {
}
