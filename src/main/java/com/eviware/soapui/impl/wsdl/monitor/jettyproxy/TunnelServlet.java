/*
 * Tunnels monitored requests to one fixed endpoint given at construction and records each
 * exchange. The constructor picks the scheme from the endpoint prefix and splits out host text and
 * port. rewriteURI points the outgoing method at that host. customizeHttpMethod attaches the
 * client key store settings and sets the full URI, including the path taken from the endpoint.
 * executeRequest can share one HTTP context across requests, depending on a setting.
 */
package com.eviware.soapui.impl.wsdl.monitor.jettyproxy;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.monitor.SoapMonitorAction;
import com.eviware.soapui.impl.wsdl.monitor.ContentTypes;
import com.eviware.soapui.impl.wsdl.monitor.JProxyServletWsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitorListenerCallBack;
import com.eviware.soapui.impl.wsdl.submit.transports.http.ExtendedHttpMethod;
import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiCoreModule;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.utils.URIUtils;
import org.apache.http.protocol.BasicHttpContext;

public class TunnelServlet extends AbstractRouteServlet {

	private String sslEndPoint;
    private int sslPort = 443;
    private String prot = "https://";

    /**
     * Starts with the monitor's default content types, and setIncludedContentTypes falls back to
     * them when given null.
     */
    private ContentTypes includedContentTypes = SoapMonitorAction.defaultContentTypes();


    public TunnelServlet( WsdlProject project, String sslEndpoint, SoapMonitorListenerCallBack listenerCallBack )
    {
        super(listenerCallBack, project);
            //we have to cut out the ssl port and ssl end..

            if( !sslEndpoint.startsWith("https")) {
                // Any endpoint that does not begin with the lowercase text "https" is tunneled
                // over plain http.
                prot = "http://";
            }

            // prefix is the index of "://", or -1 when the endpoint has no scheme.
            int prefix = sslEndpoint.indexOf("://");
            int c = sslEndpoint.indexOf( prefix, ':' );
            // When c is positive, everything after it is parsed as sslPort, and a non-numeric
            // remainder makes the constructor throw NumberFormatException.
            if (c > 0) {
                sslPort = Integer.parseInt(sslEndpoint.substring(c + 1));
                sslEndPoint = sslEndpoint.substring(prefix, c);
            } else if (prefix > 0) {
                //we also have to cut out the protocol out here too
                sslEndPoint = sslEndpoint.substring(prefix + 3);
            }
    }

    public void setIncludedContentTypes( ContentTypes includedContentTypes ) {
        this.includedContentTypes = includedContentTypes != null ? includedContentTypes : SoapMonitorAction.defaultContentTypes();
    }

    public String getServletInfo() {
        return ReadyApiCoreModule.READY_API_NAME + " Monitor Tunnel";
    }

    @Override
    protected void customizeHttpMethod( ExtendedHttpMethod httpMethod ) {
        // The key store path and password are joined by one space, and each defaults to an empty
        // string, so with neither set the value is a single space.
        httpMethod.getParams().setParameter(
                "soapui.sslConfig",
                settings.getString("HTTP tunnel - Set SSL Client Key Store path", "") + " " +
                        settings.getString("HTTP tunnel - Set SSL Client Key Store Password", ""));

        String path = null;

        // The path is everything from the first slash of sslEndPoint on. For example, "host/svc/x"
        // gives "/svc/x", and "host" alone gives "/".
        if (!sslEndPoint.contains("/")) {
            path = "/";
        } else {
            path = sslEndPoint.substring(sslEndPoint.indexOf("/"), sslEndPoint.length());
        }

        URI uri = null;
        try {
            // If prot plus sslEndPoint does not parse, the error is logged and the method's URI is
            // not changed here.
            uri = new URI(prot + sslEndPoint);
        } catch( URISyntaxException e ) {
            Logging.logError( e );
        }

        if( uri != null ) {
            URI createURI = null;
            try {
                // Scheme, host and port come from the endpoint, while the path is replaced by the
                // one computed above.
                createURI = URIUtils.createURI( uri.getScheme(), uri.getHost(), uri.getPort(), path, uri.getQuery(), uri.getFragment() );
                httpMethod.setURI( createURI );
            } catch( URISyntaxException e ) {
                Logging.logError( e );
            }
        }


    }

    @Override
    protected URI rewriteURI(HttpServletRequest httpRequest, ExtendedHttpMethod httpMethod) {
        // Building the socket address attempts to resolve sslEndPoint, and the URI below uses only
        // the scheme and host name.
        InetSocketAddress inetAddress = new InetSocketAddress(sslEndPoint, sslPort);

        URI uri = URI.create(prot + inetAddress.getHostName());
        httpMethod.setURI(uri);
        return uri;
    }


    @Override
    protected void customizeMessageExchangeAfterRequest(HttpServletRequest request, JProxyServletWsdlMonitorMessageExchange capturedData) {

    }

    @Override
    protected void executeRequest( ExtendedHttpMethod httpMethod ) throws IOException {
        // When "Reuse request state" is on, one BasicHttpContext is created lazily in the
        // inherited httpState field and passed to every later execution, so state HttpClient keeps
        // in the context carries over between tunneled requests. When the setting is off, each
        // request runs without it.
        if( settings.getBoolean( "Reuse request state" ) )
        {
            if( httpState == null )
                httpState = new BasicHttpContext();

            HttpClientSupport.execute( httpMethod, httpState );
        }
        else
        {
            HttpClientSupport.execute( httpMethod );
        }
    }


}
