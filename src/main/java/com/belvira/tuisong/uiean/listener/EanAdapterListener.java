/*
 * Callback contract with two methods, each taking the adapter position of the row it acts on.
 */
package com.belvira.tuisong.uiean.listener;

public interface EanAdapterListener {

	public void EanShanchu(int position);

	public void EanTihuan(int position);
}
