/*
 * Turns an image URL into a Swing icon. The SVG loader renders the file with Batik at nine scales
 * from 1 to 3, combines the results into one multi-resolution image, and caches that icon per URL
 * for ten minutes. The PNG loader hands the URL to the AWT toolkit without caching it.
 */
package com.eviware.soapui.support.icons;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.welvitro.ready.core.Logging;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BaseMultiResolutionImage;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.TranscodingHints;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.apache.batik.transcoder.keys.LengthKey;

public interface ImageTypeLoader {
	Icon load(URL url) throws Exception;

	class SVG implements ImageTypeLoader {

		/**
		 * A custom hint key that carries the scale factor from transcode to setImageSize.
		 */
		private static final TranscodingHints.Key KEY_SCALE = new LengthKey();
		private static final String FAILED_TO_CREATE_ICON_MSG = "Failed to create icon from SVG: ";

		/**
		 * Each cache miss transcodes the SVG nine times, so a cached entry saves repeated
		 * rendering of the same URL.
		 */
		LoadingCache<URL, Icon> iconCache = CacheBuilder.newBuilder().maximumSize(1000).
				expireAfterWrite(10, TimeUnit.MINUTES).build(new CacheLoader<URL, Icon>() {
					@Override
					public Icon load(URL key) {
						return loadImageFromDisk(key);
					}
				});

		@Override
		public Icon load(URL url) throws Exception {
			return iconCache.get(url);
		}

		final ImageIcon loadImageFromDisk(URL key) {
			TranscoderInput transcoderInput = new TranscoderInput(key.toString());

			// A scale whose transcoding fails is dropped, so the icon holds only the variants that
			// rendered.
			BufferedImage[] loadedImages = Stream.of(1f, 1.25f, 1.5f, 1.75f, 2f, 2.25f, 2.5f, 2.75f, 3f)
					.map(scale -> transcode(transcoderInput, scale))
					.filter(Objects::nonNull)
					.toArray(BufferedImage[]::new);

			return new ImageIcon(new BaseMultiResolutionImage(loadedImages));
		}

		/**
		 * A fresh transcoder is used per call so the scale hint of one call never carries over to
		 * another. Errors are logged and give null.
		 */
		public BufferedImage transcode(TranscoderInput transcoderInput, Float scale) {
			BufferedImageTranscoder transcoder = new BufferedImageTranscoder();

			transcoder.addTranscodingHint(KEY_SCALE, scale);

			try {
				// The output is null because writeImage keeps the image in the transcoder instead
				// of writing to an output.
				transcoder.transcode(transcoderInput, null);

			} catch (TranscoderException e) {
				Logging.logError(e, FAILED_TO_CREATE_ICON_MSG + e);
				return null;
			}

			return transcoder.getBufferedImage();
		}

		private static class BufferedImageTranscoder extends ImageTranscoder {

			protected BufferedImage bufferedImage;

			public BufferedImage createImage(int width, int height) {
				return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			}

			public void writeImage(BufferedImage img, TranscoderOutput output) {
				this.bufferedImage = img;
			}

			/**
			 * Sets the width hint to the document width times the scale before the base class
			 * sizes the image. For example, a 16-unit-wide SVG at scale 1.5 gets a width hint of
			 * 24.
			 */
			@Override
			protected void setImageSize(float docWidth, float docHeight) {
				if (hints.containsKey(KEY_SCALE)) {
					float scale = (Float) hints.get(KEY_SCALE);
					hints.put(KEY_WIDTH, docWidth * scale);
				}
				super.setImageSize(docWidth, docHeight);
			}

			public BufferedImage getBufferedImage() {
				return this.bufferedImage;
			}
		}
	}

	class PNG implements ImageTypeLoader {
		@Override
		public Icon load(URL url) throws Exception {
			// Icons are not cached here, unlike SVG icons.
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			return new ImageIcon(image);
		}
	}

}
