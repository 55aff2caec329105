/*
 * Adds Brotli support to HTTP traffic: it compresses byte arrays with the brotli4j encoder and
 * provides a decoding stream factory that is registered under the "br" content-encoding token for
 * Apache HttpClient.
 */
package com.eviware.soapui.impl.wsdl.support;

import com.aayushatharva.brotli4j.Brotli4jLoader;
import com.aayushatharva.brotli4j.decoder.BrotliInputStream;
import com.aayushatharva.brotli4j.encoder.Encoder;

import java.io.IOException;

import org.apache.http.client.entity.InputStreamFactory;
import org.apache.http.config.Lookup;
import org.apache.http.config.RegistryBuilder;

public class BrotliCompression {

    public static final InputStreamFactory BROTLI_FACTORY;

    static {
        // The native Brotli library is loaded once, when the class is initialized, so the encoder
        // and the factory are ready for any later call.
        Brotli4jLoader.ensureAvailability();
        BROTLI_FACTORY = BrotliInputStream::new;
    }

    public static byte[] compress(byte[] bytes) throws IOException {
      return Encoder.compress(bytes);
  }

    public static Lookup<InputStreamFactory> createDecoderRegistry() {
        return RegistryBuilder.<InputStreamFactory>create()
                .register("br", BROTLI_FACTORY)
                .build();
    }
}
