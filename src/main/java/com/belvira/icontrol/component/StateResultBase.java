package com.belvira.icontrol.component;

/**
 * State result handed to an IStateListener. No caller reads a member of it yet.
 */
public class StateResultBase {
}
