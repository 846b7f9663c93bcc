/*
 * Declares an empty final class whose only member is a public no-argument constructor.
 */
package com.minovex.pp.game;

public final class BillingHandler$$ExternalSyntheticBackport0
{

    public BillingHandler$$ExternalSyntheticBackport0()
    {
    }
}
