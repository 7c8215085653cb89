/*
 * Method-less marker type that createResponse returns and BaseTask routes by concrete class.
 */
package request;

public interface Deliverable<T> {

}
