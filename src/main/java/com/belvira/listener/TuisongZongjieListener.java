/*
 * Single-method callback that passes one boolean flag to TuisongZongjie.
 */
package com.belvira.listener;

public interface TuisongZongjieListener {
    void TuisongZongjie(boolean isTuisong);
}
