/*
 * Sets up an HTTPS server on local port 443 for tests that reach the app's update host.
 * resolveHere points host lookups at a hosts file and must run before any lookup. start creates or
 * reuses a self-signed PKCS12 key and installs it as the JVM's default TLS key and trust material.
 * It then binds a CloudServer to a TLS socket. These defaults are JVM-wide, so every later HTTPS
 * connection in the run trusts only that key.
 */
package com.ixneno.yunjikong;

import cloud.CloudServer;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The vendor's update site for a run: the code's fixed https://www.vendor.example/... address is resolved to
 * this machine through the hosts file stubs/cloud/hosts (jdk.net.hosts.file), and the cloud stand-in answers it
 * on port 443 over TLS, with a key made here for that host name, which the run trusts.
 */
final class UpdateSite {
	private UpdateSite() { }

	/** Must run before the JVM's first host name lookup (the test fork gets it from the pom's argLine). */
	static void resolveHere() {
		// A value already set, for example on the command line, is kept.
		if (System.getProperty("jdk.net.hosts.file") == null) System.setProperty("jdk.net.hosts.file", "stubs/cloud/hosts");
	}

	/** The stand-in listening on 127.0.0.1:443 over TLS; close it after use. The phone's storage is mounted for the download. */
	static CloudServer start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File ks = new File("target/update-site.p12");
		// The key is made once and reused by later runs until the target folder is removed; each
		// key is valid for 365 days.
		if (!ks.exists()) {
			// Runs the keytool of the running JDK, with the host as both CN and SAN so hostname
			// checks pass.
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
					"-genkeypair", "-alias", "site", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
					"-dname", "CN=www.vendor.example", "-ext", "SAN=dns:www.vendor.example",
					"-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "changeit").inheritIO().start();
			// A non-zero exit stops here instead of failing later on a missing key file.
			if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) { store.load(in, "changeit".toCharArray()); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "changeit".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same store serves as trust material, so clients in this JVM accept the self-signed
		// certificate.
		tmf.init(store);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// HttpsURLConnection keeps its own default socket factory, so it is set as well as the
		// default context.
		SSLContext.setDefault(tls);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket();
		// Lets a later test bind port 443 again soon after the previous server closed.
		server.setReuseAddress(true);
		// Listens on loopback only, with a backlog of 50, as the port-number constructor does.
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
		return new CloudServer("stubs/cloud/seed.json", server);
	}
}
