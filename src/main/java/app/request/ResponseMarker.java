/*
 * Interface with no methods, usable as a type tag.
 */
package app.request;

public interface ResponseMarker {

}
