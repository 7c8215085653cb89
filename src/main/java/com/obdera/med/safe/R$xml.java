/*
 * Holds the single Android resource ID for an XML resource, type 0x0f.
 */
package com.obdera.med.safe;

public final class R$xml {
	public static final int uriquestion = 0x7f0f0000;
}
