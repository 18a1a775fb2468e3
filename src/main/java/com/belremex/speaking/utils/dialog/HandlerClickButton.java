/*
 * No-argument callback that DialogMessage runs when one of its actions is clicked.
 */
package com.belremex.speaking.utils.dialog;

public interface HandlerClickButton
{
	public void clickButton();
}
