/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obdera.med.safe.faq.ui;

class EmptyPlaceholder {
}
