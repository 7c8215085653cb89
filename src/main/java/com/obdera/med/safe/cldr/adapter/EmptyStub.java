/*
 * Declares a package-private class with no fields or methods.
 */
package com.obdera.med.safe.cldr.adapter;

class EmptyStub {

}
