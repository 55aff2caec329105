package com.eviware.soapui.support;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers the fonts that come with the program (the Inter family the styles name) with the
 * graphics environment, so that components and look and feel defaults can create them by family
 * name. Fonts the class path does not hold are left to the platform, which falls back to its own
 * family.
 */
public final class FontUtils {
	private static final Logger log = LoggerFactory.getLogger(FontUtils.class);

	public static final String FONTS_FOLDER = "/com/welvitro/fonts/";
	static final String[] FONT_FILES = { "Inter-Regular.ttf", "Inter-Italic.ttf", "Inter-Medium.ttf",
			"Inter-SemiBold.ttf", "Inter-Bold.ttf" };

	private static List<String> loadedFonts;

	private FontUtils() {
	}

	/**
	 * Registers each bundled font once; later calls return the names registered the first time.
	 *
	 * @return the font names registered
	 */
	public static synchronized List<String> loadFonts() {
		if (loadedFonts != null) {
			return loadedFonts;
		}
		List<String> names = new ArrayList<>();
		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		for (String fontFile : FONT_FILES) {
			try (InputStream in = FontUtils.class.getResourceAsStream(FONTS_FOLDER + fontFile)) {
				if (in == null) {
					log.debug("Font [{}] is not bundled, the platform font is used", fontFile);
					continue;
				}
				Font font = Font.createFont(Font.TRUETYPE_FONT, in);
				if (environment.registerFont(font)) {
					names.add(font.getFontName());
				}
			} catch (IOException | FontFormatException e) {
				log.warn("Failed to load font [{}]: {}", fontFile, e.getMessage());
			}
		}
		loadedFonts = List.copyOf(names);
		return loadedFonts;
	}
}
