package request;

/**
 * Empty package-private class with no fields or methods.
 */
class Marker {
}
