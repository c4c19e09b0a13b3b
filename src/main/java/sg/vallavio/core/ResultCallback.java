/*
 * Takes the outcome of HttpClient.request, delivered through ResultDelivery.
 */
package sg.vallavio.core;

public interface ResultCallback {
	void onResult(FetchResult result);
}
