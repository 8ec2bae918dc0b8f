/*
 * Empty marker type; HttpClient casts every non-null instance to HttpCallback.
 */
package http;

public interface ResultCallback {
}
