package com.belvira.icontrol.component;

/**
 * Passed to OnSwitchListener.onSwitched when a switch changes. No caller reads a member of it yet.
 */
public class SwitchInfo {
}
