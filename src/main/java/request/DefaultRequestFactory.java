/*
 * Concrete subclass with no overrides; RequestFactory.getInstance uses it to create the factory
 * singleton.
 */
package request;

final class DefaultRequestFactory extends RequestFactory {

}
