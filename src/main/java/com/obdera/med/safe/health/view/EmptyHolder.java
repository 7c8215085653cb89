/*
 * An empty class with no fields or methods, so it carries no state.
 */
package com.obdera.med.safe.health.view;

class EmptyHolder {
}
