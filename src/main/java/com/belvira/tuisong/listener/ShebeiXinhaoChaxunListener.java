/*
 * Single callback that delivers a whole list of SignalEntity objects at once.
 */
package com.belvira.tuisong.listener;

import com.belvira.tuisong.entity.SignalEntity;

import java.util.List;

public interface ShebeiXinhaoChaxunListener {

    void returnChaxunShebei( List<SignalEntity> str);
}
