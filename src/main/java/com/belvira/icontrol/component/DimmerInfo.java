package com.belvira.icontrol.component;

/**
 * Passed to OnDimmerListener.onDimmered when a dimmer changes. No caller reads a member of it yet.
 */
public class DimmerInfo {
}
