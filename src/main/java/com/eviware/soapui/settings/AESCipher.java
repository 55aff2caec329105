/*
 * Encrypts and decrypts strings with one AES key that is loaded or created on first use and then
 * cached for the process. Each encryption uses a fresh random nonce, so the same text encrypts
 * differently each time. Decryption reads that nonce back from the first bytes of the decoded
 * text.
 */
package com.eviware.soapui.settings;

import com.welvitro.ready.core.ReadyApiPaths;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts secrets that are kept in settings and project files (passwords, tokens) with AES-GCM.
 * The key is made once per user and kept in the data folder; the text form is Base64 of the
 * nonce followed by the cipher text.
 */
public final class AESCipher
{
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int NONCE_LENGTH = 12;
	/**
	 * GCM appends a 16-byte tag to the cipher text; decryption checks it and throws when the data
	 * or the key does not match.
	 */
	private static final int TAG_BITS = 128;
	private static final SecureRandom random = new SecureRandom();
	private static SecretKey key;

	private AESCipher()
	{
	}

	public static String encrypt( String text ) throws Exception
	{
		byte[] nonce = new byte[NONCE_LENGTH];
		random.nextBytes( nonce );
		Cipher cipher = Cipher.getInstance( TRANSFORMATION );
		cipher.init( Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec( TAG_BITS, nonce ) );
		byte[] encrypted = cipher.doFinal( text.getBytes( StandardCharsets.UTF_8 ) );
		// Example: 5 bytes of UTF-8 text give 5 + 16 = 21 encrypted bytes, and the 12-byte nonce
		// brings this to 33 bytes, which Base64 writes as 44 characters.
		return Base64.getEncoder().encodeToString( ByteBuffer.allocate( nonce.length + encrypted.length ).put( nonce ).put( encrypted ).array() );
	}

	public static String decrypt( String encrypted ) throws Exception
	{
		byte[] data = Base64.getDecoder().decode( encrypted );
		Cipher cipher = Cipher.getInstance( TRANSFORMATION );
		// Input that decodes to fewer than 12 bytes is rejected when the parameter spec is built.
		cipher.init( Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec( TAG_BITS, data, 0, NONCE_LENGTH ) );
		return new String( cipher.doFinal( data, NONCE_LENGTH, data.length - NONCE_LENGTH ), StandardCharsets.UTF_8 );
	}

	/**
	 * Synchronized, so concurrent first calls cannot each create and write a different key.
	 */
	private static synchronized SecretKey getKey() throws Exception
	{
		if( key == null )
		{
			Path file = ReadyApiPaths.readyApiDataDir().resolve( "settings.key" );
			if( Files.isRegularFile( file ) )
			{
				// trim drops a trailing line break from the stored Base64 text.
				key = new SecretKeySpec( Base64.getDecoder().decode( Files.readString( file ).trim() ), "AES" );
			}
			else
			{
				KeyGenerator generator = KeyGenerator.getInstance( "AES" );
				generator.init( 256 );
				key = generator.generateKey();
				Files.createDirectories( file.getParent() );
				Files.writeString( file, Base64.getEncoder().encodeToString( key.getEncoded() ) );
			}
		}
		return key;
	}
}
