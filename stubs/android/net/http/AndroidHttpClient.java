// Stand-in for android.net.http.AndroidHttpClient (gone from android-all 35): the members the
// project calls, handing on to the served Apache httpclient 4.5.14. Plain http only: android-all's
// older org.apache.http.conn.ssl classes come first on the test classpath and break its TLS setup.
// Connections are pooled, as AndroidHttpClient's are, so a request may be aborted from another thread.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public final class AndroidHttpClient {

	private final CloseableHttpClient mClient;

	private AndroidHttpClient(String pUserAgent) {
		// Only http is registered, so https fails here; the platform client served both.
		mClient = HttpClients.custom().setUserAgent(pUserAgent)
				.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	}

	public static AndroidHttpClient newInstance(String pUserAgent) {
		return new AndroidHttpClient(pUserAgent);
	}

	public HttpResponse execute(HttpUriRequest pRequest) throws IOException {
		return mClient.execute(pRequest);
	}

	public void close() {
		try {
			mClient.close();
		} catch (IOException e) {
			// nothing left to free
		}
	}

}
