/*
 * Single callback that receives a Timeout instance.
 */
package com.belremex.speaking.listener;

import com.belremex.speaking.utils.Timeout;

public interface TimeoutListener {
	void onTimeout(Timeout data);
}
