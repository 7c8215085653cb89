/*
 * Package-private class with no fields or methods.
 */
package app.analysis.util;

class EmptyMarker {

}
