/*
 * Declares an empty package-private class with no members.
 */
package com.obdera.med.safe.faq.view;

class EmptyViewHelper {
}
