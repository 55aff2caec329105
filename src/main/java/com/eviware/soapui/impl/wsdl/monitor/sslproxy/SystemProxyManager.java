package com.eviware.soapui.impl.wsdl.monitor.sslproxy;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * The root certificate authority of the recording proxy, with which it signs the certificates of
 * the https hosts it stands in for. The authority is made on first use and kept in a key store in
 * the user's folder; a client trusts the proxy once it trusts the exported root certificate.
 */
public final class SystemProxyManager
{
	private static final Logger log = LogManager.getLogger( SystemProxyManager.class );

	public static final String CA_ALIAS = "ca";
	private static final String CA_NAME = "CN=ReadyAPI Recording Proxy CA, O=ReadyAPI";
	private static final String KEYSTORE_FILE = "recording-proxy-ca.p12";
	private static final char[] KEYSTORE_PASSWORD = new char[0];
	private static final Duration VALIDITY = Duration.ofDays( 3650 );

	private SystemProxyManager()
	{
	}

	private static Path keyStorePath()
	{
		return ReadyApiPaths.readyApiHomeDir().resolve( KEYSTORE_FILE );
	}

	/**
	 * Whether the root authority has been made and is kept.
	 */
	public static synchronized boolean isSmartBearCAInstalled()
	{
		return Files.isRegularFile( keyStorePath() );
	}

	/**
	 * The key store with the root authority's key and certificate, made when missing.
	 */
	public static synchronized KeyStore getOrCreateCA() throws GeneralSecurityException, IOException
	{
		KeyStore keyStore = KeyStore.getInstance( "PKCS12" );
		Path path = keyStorePath();
		if( Files.isRegularFile( path ) )
		{
			try( InputStream in = Files.newInputStream( path ) )
			{
				keyStore.load( in, KEYSTORE_PASSWORD );
			}
			return keyStore;
		}

		KeyPairGenerator generator = KeyPairGenerator.getInstance( "RSA" );
		generator.initialize( 2048, new SecureRandom() );
		KeyPair keyPair = generator.generateKeyPair();
		Instant now = Instant.now();
		X500Name name = new X500Name( CA_NAME );
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder( name,
				new BigInteger( 64, new SecureRandom() ), Date.from( now.minus( Duration.ofDays( 1 ) ) ),
				Date.from( now.plus( VALIDITY ) ), name, keyPair.getPublic() );
		builder.addExtension( Extension.basicConstraints, true, new BasicConstraints( true ) );
		builder.addExtension( Extension.keyUsage, true, new KeyUsage( KeyUsage.keyCertSign | KeyUsage.cRLSign ) );
		X509Certificate certificate;
		try
		{
			certificate = new JcaX509CertificateConverter().getCertificate(
					builder.build( new JcaContentSignerBuilder( "SHA256withRSA" ).build( keyPair.getPrivate() ) ) );
		}
		catch( Exception e )
		{
			throw new GeneralSecurityException( "Failed to make the root certificate", e );
		}

		keyStore.load( null, KEYSTORE_PASSWORD );
		keyStore.setKeyEntry( CA_ALIAS, keyPair.getPrivate(), KEYSTORE_PASSWORD, new Certificate[] { certificate } );
		Files.createDirectories( path.getParent() );
		try( OutputStream out = Files.newOutputStream( path ) )
		{
			keyStore.store( out, KEYSTORE_PASSWORD );
		}
		log.info( "Made the root certificate of the recording proxy in " + path );
		return keyStore;
	}

	/**
	 * The root certificate in PEM form.
	 */
	public static String getCACertificatePem() throws GeneralSecurityException, IOException
	{
		Certificate certificate = getOrCreateCA().getCertificate( CA_ALIAS );
		String base64 = Base64.getMimeEncoder( 64, "\n".getBytes( StandardCharsets.US_ASCII ) )
				.encodeToString( certificate.getEncoded() );
		return "-----BEGIN CERTIFICATE-----\n" + base64 + "\n-----END CERTIFICATE-----\n";
	}

	/**
	 * Asks where to save the root certificate and saves it there, for clients to trust.
	 */
	public static void exportSmartBearCACertificate()
	{
		File file = UISupport.getFileDialogs().saveAs( null, "Export Root Certificate", "Certificate (*.pem)", ".pem",
				null );
		if( file == null )
			return;
		try
		{
			Files.writeString( file.toPath(), getCACertificatePem(), StandardCharsets.US_ASCII );
			UISupport.showInfoMessage( "The root certificate was saved to " + file.getAbsolutePath() );
		}
		catch( GeneralSecurityException | IOException e )
		{
			log.error( "Failed to export the root certificate", e );
			UISupport.showErrorMessage( "Failed to export the root certificate: " + e.getMessage() );
		}
	}

	/**
	 * Removes the root authority; a new one is made on next use, so certificates exported before
	 * are no longer trusted by the proxy.
	 */
	public static synchronized void revokeSmartBearCA()
	{
		try
		{
			Files.deleteIfExists( keyStorePath() );
			log.info( "Removed the root certificate of the recording proxy" );
		}
		catch( IOException e )
		{
			log.error( "Failed to remove the root certificate", e );
			UISupport.showErrorMessage( "Failed to remove the root certificate: " + e.getMessage() );
		}
	}
}
