package com.obdera.med.safe.dialog;

/**
 * Holds no members.
 */
class EmptyStub {}
