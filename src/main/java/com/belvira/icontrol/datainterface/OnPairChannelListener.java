/*
 * Pairing callbacks: success carries the paired channel, and failure carries nothing.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.Channel;

/**
 * 配对回调
 */
public interface OnPairChannelListener {
	void PairSuccess(Channel channel);
	void PairFailure();
}
