/*
 * Finds the trusted root for a certificate by reflectively invoking a stored issuer-and-signature
 * method on the given X509TrustManager and returning the matched anchor's certificate.
 */
package trust

import tls.TrustRootIndex
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

internal data class CustomTrustRootIndex(
	private val trustManager: X509TrustManager,
	private val findByIssuerAndSignatureMethod: Method,
) : TrustRootIndex {
	
	// Returns null when the lookup method itself throws
	override fun findTrustedCert(cert: X509Certificate): X509Certificate? = try {
		val trustAnchor = findByIssuerAndSignatureMethod.invoke(trustManager, cert) as TrustAnchor
		trustAnchor.trustedCert
	} catch (e: IllegalAccessException) {
		// A reflection access failure is not treated as a miss; it surfaces as an AssertionError.
		throw AssertionError("unable to get issues and signature", e)
	} catch (e: InvocationTargetException) {
		null
	}
}
