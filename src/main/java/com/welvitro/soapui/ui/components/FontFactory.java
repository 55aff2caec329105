/*
 * Static facade that picks a platform font factory once, when the class loads, and routes each
 * regular, italic, semibold or bold request to it, with or without a size. createCustomFont skips
 * that choice and calls the static method on BaseFontFactory directly.
 */
package com.welvitro.soapui.ui.components;

import com.welvitro.ready.ui.style.fonts.BaseFontFactory;
import com.welvitro.ready.ui.style.fonts.LinuxFontFactory;
import com.welvitro.ready.ui.style.fonts.MacFontFactory;
import com.welvitro.ready.ui.style.fonts.WindowsFontFactory;
import com.welvitro.ready.util.ReadyTools;

import java.awt.Font;

public abstract class FontFactory {
	private static BaseFontFactory fontFactory;

	static {
		// Any system that is neither Windows nor Mac gets the Linux factory.
		if (ReadyTools.isWindows()) {
			fontFactory = new WindowsFontFactory();
		} else if (ReadyTools.isMac()) {
			fontFactory = new MacFontFactory();
		} else {
			fontFactory = new LinuxFontFactory();
		}
	}

	public static Font createCustomFont(String family, Float weight, int size) {
		return BaseFontFactory.createCustomFont(family, weight, size);
	}

	/**
	 * The no-argument variants leave the size to the chosen factory's default.
	 */
	public static Font createRegular() {
		return fontFactory.createRegular();
	}

	public static Font createRegular(int size) {
		return fontFactory.createRegular(size);
	}

	public static Font createItalic() {
		return fontFactory.createItalic();
	}

	public static Font createItalic(int size) {
		return fontFactory.createItalic(size);
	}

	public static Font createSemibold() {
		return fontFactory.createSemibold();
	}

	public static Font createSemibold(int size) {
		return fontFactory.createSemibold(size);
	}

	public static Font createBold(int size) {
		return fontFactory.createBold(size);
	}

	public static Font createBold() {
		return fontFactory.createBold();
	}
}
