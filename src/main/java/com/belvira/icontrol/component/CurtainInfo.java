package com.belvira.icontrol.component;

/**
 * Passed to OnCurtainListener.OnCurtain when a curtain action occurs. No caller reads a member of it yet.
 */
public class CurtainInfo {
}
