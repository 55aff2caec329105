/*
 * Theme contract exposing an image path suffix, "dark" or "light" in the modern themes.
 */
package com.welvitro.looknfeel;

public interface ReadyAPITheme
{
	String getImagePathSuffix();
}
